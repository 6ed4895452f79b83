/*
 * Base class that a NineImageGridView uses to create its cells and fill them with data. Subclasses
 * supply onDisplayImage, and onItemImageClick does nothing unless overridden.
 */
package com.galvotra.daiwa.lib.widget.nineImageGridView;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.galvotra.daiwa.lib.widget.ProgressImageView;

import java.util.List;

public abstract class NineImageGridViewAdapter<T> {

    protected abstract void onDisplayImage(Context context, ProgressImageView imageView, T t, int position);
    protected void onItemImageClick(Context context, ImageView imageView, int index, List<T> list) {

    }
    protected ProgressImageView generateImageView(Context context,boolean isNeedDelete,GridImageView.OnClickDeleteListener deleteListener) {
        // The context must be an Activity, since it is cast for the cell's constructor.
        ProgressImageView iv = new ProgressImageView((Activity) context, isNeedDelete);
        iv.getImageView().setOnClickDeleteListener(deleteListener);
        iv.getImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
        return iv;
    }
}
