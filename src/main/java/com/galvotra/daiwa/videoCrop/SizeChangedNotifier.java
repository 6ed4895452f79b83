/*
 * Lets a view report its new and old width and height to one registered listener.
 */
package com.galvotra.daiwa.videoCrop;

import android.view.View;

/**
 * 尺寸改变通知
 */

public interface SizeChangedNotifier {

    public interface Listener {
        void onSizeChanged(View view, int w, int h, int oldw, int oldh);
    }

    void setOnSizeChangedListener(Listener l);
}
