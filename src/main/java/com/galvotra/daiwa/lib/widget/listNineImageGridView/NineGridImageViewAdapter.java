package com.galvotra.daiwa.lib.widget.listNineImageGridView;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

/**
 * Says how a {@link NineGridImageView} shows one item and what a tap on it does.
 */
public abstract class NineGridImageViewAdapter<T> {

    protected abstract void onDisplayImage(Context context, ImageView imageView, T t);

    protected void onItemImageClick(Context context, ImageView imageView, int index, List<T> list) {
    }

    protected ImageView generateImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
