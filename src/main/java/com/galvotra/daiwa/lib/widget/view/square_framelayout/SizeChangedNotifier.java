/*
 * Lets a view register a listener that receives the view together with its new and old width and
 * height.
 */
package com.galvotra.daiwa.lib.widget.view.square_framelayout;

import android.view.View;

public interface SizeChangedNotifier {

    interface Listener {
        void onSizeChanged (View target, int sizeW, int sizeH, int oldSizeW, int oldSizeH);
    }

    void setOnSizeChangedListener(Listener listener);
}
