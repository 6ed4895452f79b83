/*
 * Message content type for the Rong IM library that carries an image Uri, given at construction,
 * and an optional thumbnail Uri set afterwards through its setter.
 */
package com.galvotra.lite.model.entity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.model.MessageContent;

/**
 * Silences the lint check that expects a CREATOR field on Parcelable types, which this class does
 * not declare.
 */
@SuppressLint("ParcelCreator")
public class ShareDirecMessage extends MessageContent {
    private Uri imgUrl;
    private Uri mThumbUri;

    public static ShareDirecMessage buildShareDirecMessage(Uri img) {
        return new ShareDirecMessage(img);
    }
    public Uri getmThumbUri() {
        return mThumbUri;
    }

    public void setmThumbUri(Uri mThumbUri) {
        this.mThumbUri = mThumbUri;
    }
    public ShareDirecMessage(Uri imgurl) {
        this.imgUrl = imgurl;
    }

    public Uri getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(Uri imgUrl) {
        this.imgUrl = imgUrl;
    }

    @Override
    public byte[] encode() {
        return new byte[0];
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

}
