/*
 * Image view that clips its drawing so only the two left corners are rounded, with 8-pixel
 * quadratic curves, while the right corners stay square. onLayout stores the laid-out size, which
 * onDraw uses to build the clip path before the image is drawn.
 */
package com.galvotra.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

public class LiteListImageView extends AppCompatImageView {

    float width, height;

    public LiteListImageView(Context context) {
        this(context, null);
    }

    public LiteListImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiteListImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Path clipping on a hardware canvas needs API 18, so older devices draw this view in
        // software.
        if (Build.VERSION.SDK_INT < 18) setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both sides must exceed the 8-pixel corner, otherwise the image is drawn unclipped.
        if (width > 8 && height > 8) {
            Path path = new Path();
            path.moveTo(0, 0);
            path.lineTo(width, 0);
            // The control point and end point equal the current point, so this curve has zero
            // length and the top-right corner stays square; the same holds at bottom right.
            path.quadTo(width, 0, width, 0);
            path.lineTo(width, height);
            path.quadTo(width, height, width, height);
            path.lineTo(8, height);
            // Bottom-left rounding: e.g. for a 50x30 view it curves from (8,30) to (0,22) with
            // control point (0,30).
            path.quadTo(0, height, 0, height - 8);
            path.lineTo(0, 8);
            path.quadTo(0, 0, 8, 0);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
