/*
 * Draws a ring of faint full track plus a coloured arc for progress, with the percentage text
 * centred, all sized from the view's own width and height.
 */
package com.galvotra.daiwa.lib.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills clockwise with a progress of 0 to 100 and shows the percentage in its middle.
 */
public class CircleProgressbar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CircleProgressbar(Context context) {
        this(context, null);
    }

    public CircleProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        // Clamped to 0..100, so 150 shows as 100 and -5 as 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring width is one twelfth of the view width, at least 4 px; a 120 px view gets 10
        // px, and the oval is inset by that much.
        float stroke = Math.max(4, getWidth() / 12f);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0x55ffffff);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(0xff6cd5d9);
        // Starts at the top (-90 degrees) and sweeps clockwise; progress 25 sweeps 90 degrees.
        canvas.drawArc(oval, -90, 360 * progress / 100f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xffffffff);
        paint.setTextSize(getHeight() / 4f);
        // The baseline is lowered by a third of the text size so the digits sit roughly centred
        // vertically.
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f + paint.getTextSize() / 3, paint);
    }
}
