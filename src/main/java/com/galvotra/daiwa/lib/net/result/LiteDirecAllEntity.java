/*
 * Holds a response whose DataBean carries a list of ListBean items plus two flags, and a
 * response-level int preChecked with a setter. ListBean is the one Parcelable type here:
 * writeToParcel and the Parcel constructor must handle its fields in the same order, and CREATOR
 * is how Android rebuilds it.
 */
package com.galvotra.daiwa.lib.net.result;

import android.os.Parcel;
import android.os.Parcelable;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LiteDirecAllEntity extends BaseResult {
    private DataBean data;
    private int preChecked;

    public DataBean getData() {
        return data;
    }

    public int getPreChecked() {
        return preChecked;
    }

    public void setPreChecked(int preChecked) {
        this.preChecked = preChecked;
    }

    public static class DataBean implements Serializable {
        private List<ListBean> list;
        private boolean setDelete;
        private boolean setCreate;

        public List<ListBean> getList() {
            return list;
        }

        public boolean isSetDelete() {
            return setDelete;
        }

        public boolean isSetCreate() {
            return setCreate;
        }

        public static class ListBean implements Parcelable {
            private long _id;
            private long babyId;
            private boolean checked;
            private String title;
            private long playTime;
            private List<FamilyRecordEntity.DataBean.PlayerBean> player;

            public long get_id() {
                return _id;
            }

            public long getBabyId() {
                return babyId;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            public String getTitle() {
                return title;
            }

            public long getPlayTime() {
                return playTime;
            }

            public List<FamilyRecordEntity.DataBean.PlayerBean> getPlayer() {
                return player;
            }

            public ListBean() {
            }

            /**
             * Reads _id, babyId, checked, title, playTime and player in the order writeToParcel
             * writes them; changing one order without the other misreads every later field.
             */
            protected ListBean(Parcel in) {
                _id = in.readLong();
                babyId = in.readLong();
                // Any nonzero byte reads as true; writeToParcel writes 1 for true and 0 for false.
                checked = in.readByte() != 0;
                title = in.readString();
                playTime = in.readLong();
                // Gets back the ArrayList written by writeToParcel, or null when player was null;
                // the cast is unchecked.
                player = (List<FamilyRecordEntity.DataBean.PlayerBean>) in.readSerializable();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeLong(_id);
                dest.writeLong(babyId);
                dest.writeByte((byte) (checked ? 1 : 0));
                dest.writeString(title);
                dest.writeLong(playTime);
                // Copies the list into an ArrayList, which is Serializable while List itself is
                // not; a null list is written as null.
                dest.writeSerializable(player == null ? null : new ArrayList<>(player));
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Android calls this to rebuild a ListBean from a Parcel and to size arrays of them.
             */
            public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
                @Override
                public ListBean createFromParcel(Parcel in) {
                    return new ListBean(in);
                }

                @Override
                public ListBean[] newArray(int size) {
                    return new ListBean[size];
                }
            };
        }
    }
}
