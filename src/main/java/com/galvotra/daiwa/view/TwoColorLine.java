/*
 * Draws a filled rectangle from the view's left edge to drawMarginLeft pixels across, over
 * whatever background the view has. Callers move the boundary with setDrawMarginLeft, and that
 * redraws the view.
 */
package com.galvotra.daiwa.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bar over its background colour, filled from the left edge up to drawMarginLeft pixels.
 */
public class TwoColorLine extends View {
    private final Paint paint = new Paint();
    private int drawMarginLeft;

    public TwoColorLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The fill colour is fixed here and cannot be changed afterwards.
        paint.setColor(Color.parseColor("#8833daed"));
    }

    public void setDrawMarginLeft(int drawMarginLeft) {
        this.drawMarginLeft = drawMarginLeft;
        // Requests a redraw so the new boundary shows without waiting for another layout pass.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clamping to getWidth() makes any value past the right edge fill the whole width. For
        // example, 500 on a 300-pixel-wide view draws 0 to 300.
        canvas.drawRect(0, 0, Math.min(drawMarginLeft, getWidth()), getHeight(), paint);
    }
}
