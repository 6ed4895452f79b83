/*
 * Parcelable value object carrying two nickname strings so they can be passed between Android
 * components, for example inside an Intent. writeToParcel and the Parcel constructor must handle
 * the fields in the same order, and CREATOR is what the platform calls to rebuild an instance from
 * a Parcel.
 */
package com.galvotra.lite.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareDirecEntity implements Parcelable {
    private String nickname1;
    private String nickname2;

    public ShareDirecEntity() {}

    public String getNickname1() {
        return nickname1;
    }

    public void setNickname1(String nickname1) {
        this.nickname1 = nickname1;
    }

    public String getNickname2() {
        return nickname2;
    }

    public void setNickname2(String nickname2) {
        this.nickname2 = nickname2;
    }

    /**
     * Reads in the order writeToParcel wrote, nickname1 then nickname2; swapping the order on
     * either side silently swaps the two values.
     */
    protected ShareDirecEntity(Parcel in) {
        nickname1 = in.readString();
        nickname2 = in.readString();
    }

    @Override
    public void writeToParcel( Parcel dest, int flags) {
        dest.writeString(nickname1);
        dest.writeString(nickname2);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShareDirecEntity> CREATOR = new Creator<ShareDirecEntity>() {
        @Override
        public ShareDirecEntity createFromParcel(Parcel in) {
            return new ShareDirecEntity(in);
        }

        @Override
        public ShareDirecEntity[] newArray(int size) {
            return new ShareDirecEntity[size];
        }
    };
}
