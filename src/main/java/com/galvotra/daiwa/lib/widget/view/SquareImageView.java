/*
 * Sizes an image view so that its height is its measured width divided by a width/height rate,
 * whatever height the parent offers.
 */
package com.galvotra.daiwa.lib.widget.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView whose height follows its width by a width/height rate (1 gives a square).
 */
public class SquareImageView extends AppCompatImageView {
    private double rate = 1;

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRate(double rate) {
        // Zero or negative rates fall back to 1, so onMeasure never divides by zero. requestLayout
        // makes the new ratio take effect.
        this.rate = rate <= 0 ? 1 : rate;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // The width is kept and the height is truncated to an int: width 300 at rate 1.5 gives
        // height 200.
        setMeasuredDimension(width, (int) (width / rate));
    }
}
