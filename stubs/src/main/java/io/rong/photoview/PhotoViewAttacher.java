// Stands in for RongCloud IM (photoview): pinch, double-tap and drag zoom for an ImageView, kept in a matrix.
package io.rong.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Setting the scale or dragging is not checked against the view's bounds or the scale levels in
 * this stub: any value passed to setScale is applied, and the picture can be dragged past its
 * edges. PhotoView keeps the picture inside the view when it is dragged.
 */
public class PhotoViewAttacher implements View.OnTouchListener {
    private final ImageView imageView;
    private final boolean zoomable;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private final Matrix suppMatrix = new Matrix();
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private float minScale = 1f;
    private float midScale = 1.75f;
    private float maxScale = 3f;
    private View.OnLongClickListener longClickListener;

    public PhotoViewAttacher(ImageView imageView, boolean zoomable) {
        this.imageView = imageView;
        this.zoomable = zoomable;
        imageView.setOnTouchListener(this);
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                onDrag(-dx, -dy);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(PhotoViewAttacher.this.imageView);
                }
            }
        });
        gestureDetector.setOnDoubleTapListener(new DefaultOnDoubleTapListener(this));
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float target = Math.max(minScale, Math.min(maxScale, getScale() * detector.getScaleFactor()));
                setScale(target, detector.getFocusX(), detector.getFocusY(), false);
                return true;
            }
        });
    }

    public ImageView getImageView() {
        return imageView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!zoomable) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        apply();
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        gestureDetector.setOnDoubleTapListener(listener);
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
    }

    public void setScaleLevels(float minimumScale, float mediumScale, float maximumScale) {
        minScale = minimumScale;
        midScale = mediumScale;
        maxScale = maximumScale;
    }

    public void setMaximumScale(float maximumScale) {
        maxScale = maximumScale;
    }

    public float getMinimumScale() {
        return minScale;
    }

    public float getMediumScale() {
        return midScale;
    }

    public float getMaximumScale() {
        return maxScale;
    }

    /** The zoom the user has applied on top of the fitted picture. */
    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X] + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    public void setDisplayMatrix(Matrix matrix) {
        suppMatrix.set(matrix);
        apply();
    }

    public void setScale(float scale) {
        setScale(scale, false);
    }

    public void setScale(float scale, boolean animate) {
        setScale(scale, imageView.getWidth() / 2f, imageView.getHeight() / 2f, animate);
    }

    /**
     * The animate flag is ignored in this stub, so the zoom changes at once. PhotoView animates it
     * when the flag is true.
     */
    public void setScale(float scale, float focalX, float focalY, boolean animate) {
        float current = getScale();
        if (current > 0) {
            suppMatrix.postScale(scale / current, scale / current, focalX, focalY);
            apply();
        }
    }

    public void onDrag(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
        apply();
    }

    /** Fits the picture into the view by the scale type, then applies the user's zoom and drag. */
    private void apply() {
        Drawable drawable = imageView.getDrawable();
        Matrix matrix = new Matrix();
        if (drawable != null && imageView.getWidth() > 0 && drawable.getIntrinsicWidth() > 0) {
            RectF source = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF target = new RectF(0, 0, imageView.getWidth(), imageView.getHeight());
            if (scaleType == ImageView.ScaleType.CENTER_CROP) {
                float scale = Math.max(target.width() / source.width(), target.height() / source.height());
                matrix.setScale(scale, scale);
                matrix.postTranslate((target.width() - source.width() * scale) / 2, (target.height() - source.height() * scale) / 2);
            } else {
                matrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
            }
        }
        matrix.postConcat(suppMatrix);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageMatrix(matrix);
    }
}
