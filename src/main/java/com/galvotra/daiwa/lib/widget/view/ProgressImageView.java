/*
 * An image view that lays a translucent dark cover over the bottom part of the image, sized by the
 * share given to setRatio.
 */
package com.galvotra.daiwa.lib.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 带进度的图片
 */

public class ProgressImageView extends AppCompatImageView {

    private static final int COVER_COLOR = Color.parseColor("#33000000");

    private float ratio;
    private Paint paint = new Paint();

    public ProgressImageView(Context context) {
        super(context);
        paint.setColor(COVER_COLOR);
    }

    public ProgressImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(COVER_COLOR);
    }

    public ProgressImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(COVER_COLOR);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The cover runs from height*(1-ratio) to the bottom: with height 100 and ratio 0.3 it
        // spans 70 to 100, ratio 0 covers nothing, ratio 1 covers all, and the ratio is not
        // clamped.
        canvas.drawRect(0, getHeight() * (1 - ratio), getWidth(), getHeight(), paint);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        invalidate();
    }
}
