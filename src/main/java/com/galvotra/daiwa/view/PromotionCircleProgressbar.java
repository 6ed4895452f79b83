/*
 * A TextView that draws a ring over its text. setProgress clamps the value to 0 to MAX and
 * redraws, and onDraw sweeps an arc in proportion to it.
 */
package com.galvotra.daiwa.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The "skip" button of the promotion page: a ring that empties as the wait (in ms) runs out.
 */
public class PromotionCircleProgressbar extends TextView {

    /**
     * Progress value of a full ring; a new view starts full.
     */
    private static final int MAX = 3000;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress = MAX;

    public PromotionCircleProgressbar(Context context) {
        this(context, null);
    }

    public PromotionCircleProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4);
        mPaint.setColor(Color.parseColor("#00BEBE"));
    }

    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by half the 4-pixel stroke width so the ring is not clipped at the view edges.
        mOval.set(2, 2, getWidth() - 2, getHeight() - 2);
        // Starts at -90 degrees, the top, and sweeps clockwise; 360f keeps float division, so
        // progress 1 gives 0.12 degrees rather than 0.
        canvas.drawArc(mOval, -90, 360f * mProgress / MAX, false, mPaint);
    }
}
