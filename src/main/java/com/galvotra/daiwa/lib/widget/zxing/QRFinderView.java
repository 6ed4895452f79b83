/*
 * Draws the scan overlay: a centred square two thirds of the view's shorter side, with thick
 * corner marks in cornerColor, a horizontal scan line through its middle and dots for candidate
 * result points. startImage clears the points and sets the scale from decoded-image width to frame
 * width, and addPossibleResultPoint appends to them. Both guard the list and use postInvalidate,
 * so they can be called off the UI thread. onDraw draws from a snapshot of the list.
 */
package com.galvotra.daiwa.lib.widget.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Scan frame drawn over the preview: a square with marked corners, a scan line, and the points
 * the decoder found. Points arrive in the coordinates of the decoded image.
 */
public class QRFinderView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Guarded by its own monitor in every access.
     */
    private final List<ResultPoint> possibleResultPoints = new ArrayList<>();
    private int cornerColor = Color.parseColor("#00BEBE");
    private int frameColor = Color.WHITE;
    private int scanLineColor = Color.parseColor("#00BEBE");
    /**
     * Frame pixels per decoded-image pixel, applied to both x and y.
     */
    private float pointScale = 1f;

    public QRFinderView(Context context) {
        this(context, null);
    }

    public QRFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int cornerColor, int frameColor, int scanLineColor) {
        this.cornerColor = cornerColor;
        this.frameColor = frameColor;
        this.scanLineColor = scanLineColor;
        invalidate();
    }

    /**
     * Clears the points of an earlier image; imageWidth maps the new image's points onto the frame.
     */
    public void startImage(int imageWidth) {
        synchronized (possibleResultPoints) {
            possibleResultPoints.clear();
        }
        Rect frame = getFrame();
        // A 480 px frame and a 960 px wide image give 0.5. A zero image width, or a frame with
        // zero width because the view is not laid out yet, keeps 1.
        pointScale = imageWidth > 0 && frame.width() > 0 ? frame.width() / (float) imageWidth : 1f;
        postInvalidate();
    }

    public void addPossibleResultPoint(ResultPoint point) {
        synchronized (possibleResultPoints) {
            possibleResultPoints.add(point);
        }
        postInvalidate();
    }

    public List<ResultPoint> getPossibleResultPoints() {
        synchronized (possibleResultPoints) {
            // Returns a snapshot so onDraw iterates without holding the lock while another thread
            // adds points.
            return new ArrayList<>(possibleResultPoints);
        }
    }

    private Rect getFrame() {
        // A 1080 x 1920 view gives side 720, left 180 and top 600.
        int side = Math.min(getWidth(), getHeight()) * 2 / 3;
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = getFrame();
        // Corner marks are one eighth of the side long and side / 80 thick, at least 2 px; a 720
        // px frame gives 90 and 9.
        int corner = frame.width() / 8;
        int stroke = Math.max(2, frame.width() / 80);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(frameColor);
        canvas.drawRect(frame, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(cornerColor);
        // Each corner gets two bars, one horizontal and one vertical, so eight rectangles in all.
        canvas.drawRect(frame.left, frame.top, frame.left + corner, frame.top + stroke, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + stroke, frame.top + corner, paint);
        canvas.drawRect(frame.right - corner, frame.top, frame.right, frame.top + stroke, paint);
        canvas.drawRect(frame.right - stroke, frame.top, frame.right, frame.top + corner, paint);
        canvas.drawRect(frame.left, frame.bottom - stroke, frame.left + corner, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - corner, frame.left + stroke, frame.bottom, paint);
        canvas.drawRect(frame.right - corner, frame.bottom - stroke, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - stroke, frame.bottom - corner, frame.right, frame.bottom, paint);
        paint.setColor(scanLineColor);
        // The line is 2 px high across the centre, inset by the corner thickness.
        canvas.drawRect(frame.left + stroke, frame.centerY() - 1, frame.right - stroke, frame.centerY() + 1, paint);
        for (ResultPoint point : getPossibleResultPoints()) {
            // Points are drawn in scanLineColor, which the paint still holds, with radius twice
            // the stroke, measured from the frame's top-left corner.
            canvas.drawCircle(frame.left + point.getX() * pointScale, frame.top + point.getY() * pointScale, stroke * 2, paint);
        }
    }
}
