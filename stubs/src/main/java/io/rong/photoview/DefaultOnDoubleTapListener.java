// Stands in for RongCloud IM (photoview): a double tap steps the zoom through its levels (medium, maximum, back).
package io.rong.photoview;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class DefaultOnDoubleTapListener implements GestureDetector.OnDoubleTapListener {
    private final PhotoViewAttacher attacher;

    public DefaultOnDoubleTapListener(PhotoViewAttacher attacher) {
        this.attacher = attacher;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // The real listener calls the attacher's photo-tap and view-tap listeners; this stub only
        // clicks the image view.
        return attacher.getImageView().performClick();
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        float scale = attacher.getScale();
        float next;
        if (scale < attacher.getMediumScale()) {
            next = attacher.getMediumScale();
        } else if (scale < attacher.getMaximumScale()) {
            next = attacher.getMaximumScale();
        } else {
            next = attacher.getMinimumScale();
        }
        attacher.setScale(next, e.getX(), e.getY(), true);
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }
}
