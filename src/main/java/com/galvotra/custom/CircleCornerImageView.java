/*
 * Image view that clips everything it draws to its own bounds with all four corners rounded by
 * quadratic curves reaching 12 pixels along each edge. onLayout stores the laid-out size in the
 * fields, and onDraw builds the clip path from them before the image is drawn.
 */
package com.galvotra.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

public class CircleCornerImageView extends AppCompatImageView {

    /**
     * Zero until the first layout, so a draw before then skips clipping; refreshed on every layout
     * pass.
     */
    float width, height;

    public CircleCornerImageView(Context context) {
        this(context, null);
    }

    public CircleCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Clipping to a path on a hardware-accelerated canvas needs API 18, so older devices
        // render this view in software.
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
        // Both sides must exceed the 12-pixel corner, otherwise the image draws unclipped; e.g. a
        // 100x40 view gets its top-right curve from (88,0) to (100,12) with control point (100,0).
        if (width > 12 && height > 12) {
            Path path = new Path();
            path.moveTo(12, 0);
            path.lineTo(width - 12, 0);
            path.quadTo(width, 0, width, 12);
            path.lineTo(width, height - 12);
            path.quadTo(width, height, width - 12, height);
            path.lineTo(12, height);
            path.quadTo(0, height, 0, height - 12);
            path.lineTo(0, 12);
            path.quadTo(0, 0, 12, 0);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
