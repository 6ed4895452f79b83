/*
 * A grid of picture views rebuilt on each setPics call. Old views are removed, then one
 * fixed-size, centre-cropped image per URL is added and loaded through GlideAttach, wrapping after
 * every three.
 */
package com.galvotra.daiwa.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;
import android.widget.ImageView;

import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.utils.DisplayUtils;

import java.util.List;

/**
 * The pictures of a first-time note, three to a row.
 */
public class PicsGridView extends GridLayout {

    private static final int COLUMNS = 3;

    public PicsGridView(Context context) {
        this(context, null);
    }

    public PicsGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(COLUMNS);
    }

    public void setPics(List<String> pics) {
        removeAllViews();
        // A null list leaves the grid empty, just as an empty list does.
        if (pics == null) {
            return;
        }
        // Each cell is 96 dp square, while the margins of 2 below are raw pixels, not dp.
        int size = DisplayUtils.dp2px(96);
        for (String url : pics) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams params = new LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(2, 2, 2, 2);
            image.setLayoutParams(params);
            GlideAttach.loadDefault(getContext(), image, url);
            addView(image);
        }
    }
}
