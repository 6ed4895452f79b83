/*
 * Image view with pinch zoom, provided by a PhotoViewAttacher that is created in the constructor.
 * When a drawable is set, it computes a scale that fits the image to the content width, plus
 * centring offsets, and hands the attacher a matching matrix and three zoom levels before passing
 * the drawable to the superclass. The other methods forward listeners and scale queries or changes
 * to the attacher, which handles the touch input.
 */
package com.galvotra.daiwa.lib.widget.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageView;

import io.rong.photoview.PhotoViewAttacher;

/**
 * Description：图片查看控件(支持放大，缩小等操作)
 */

public class WatchImageView extends AppCompatImageView {

    private PhotoViewAttacher photoViewAttacher;

    public WatchImageView(Context context) {
        this(context, null);
    }

    public WatchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WatchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // setImageDrawable checks for a null attacher because the superclass constructor can set a
        // drawable before this line runs.
        photoViewAttacher = new PhotoViewAttacher(this, true);
        photoViewAttacher.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        if (null != drawable && null != photoViewAttacher) {

            int dw = drawable.getIntrinsicWidth();
            int dh = drawable.getIntrinsicHeight();


            // Uses the current view size; before layout these values are 0, so the scale works out
            // to 0.
            float width = getWidth() - getPaddingLeft() - getPaddingRight();
            float height = getHeight() - getPaddingTop() - getPaddingBottom();

            // The scale fits the drawable's width to the content width, for example 1080 / 540 =
            // 2, so dx comes out 0 apart from rounding.
            float scale = width / (float) dw;
            float dx = (width - dw * scale) * 0.5f;
            // The image is centred vertically only when its scaled height fits; with height 1920,
            // dh 400 and scale 2, the scaled height is 800 and dy is 560.
            float dy = (dh * scale > height) ? 0f : (height - dh * scale) * 0.5f;

            Matrix imageMatrix = new Matrix();
            imageMatrix.setScale(scale, scale);
            imageMatrix.postTranslate((float) Math.round(dx), (float) Math.round(dy));

            setImageMatrix(imageMatrix);

            // For a landscape image, maxScale lets the image grow until it is twice the view
            // height, for example 1920 / (400*2/2) = 4.8. Otherwise maxScale is twice the fit
            // scale.
            float maxScale;
            if (dw > dh) {
                maxScale = height / (dh * scale / 2);
            } else {
                maxScale = 2 * scale;
            }

            // If the fit scale is above the maximum, the minimum is dropped to 90% of the maximum
            // so the three levels stay in ascending order.
            if(scale > maxScale){
                scale = maxScale * 0.9f;
            }

            photoViewAttacher.setScaleLevels(scale, (scale + maxScale) / 2, maxScale);
            photoViewAttacher.setDisplayMatrix(imageMatrix);
            photoViewAttacher.setScale(scale);

            // When the scaled image is taller than the view, half of the overflow is passed as the
            // vertical drag.
            float translateY = (scale * dh > height) ? (scale * dh - height) * 0.5f : 0;
            photoViewAttacher.onDrag(Math.round(dx), translateY);
        }

        // Always reached, so a null drawable still clears the view.
        super.setImageDrawable(drawable);
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        photoViewAttacher.setOnDoubleTapListener(listener);
    }

    /**
     * Long clicks go to the attacher, since the attacher takes over touch handling for this view.
     */
    @Override
    public void setOnLongClickListener(@Nullable View.OnLongClickListener l) {
        photoViewAttacher.setOnLongClickListener(l);
    }

    /**
     * This and the following scale methods all read or change the attacher's zoom state.
     */
    public float getScale() {
        return photoViewAttacher.getScale();
    }

    public float getMediumScale() {
        return photoViewAttacher.getMediumScale();
    }

    public void setScale(float scale) {
        photoViewAttacher.setScale(scale);
    }

    public void setScale(float scale, boolean animate) {
        photoViewAttacher.setScale(scale, animate);
    }

    public void setScale(float scale, float focalX,
                         float focalY, boolean animate) {
        photoViewAttacher.setScale(scale, focalX, focalY, animate);
    }

    public float getMaximumScale() {
        return photoViewAttacher.getMaximumScale();
    }

    public float getMinimumScale() {
        return photoViewAttacher.getMinimumScale();
    }

}
