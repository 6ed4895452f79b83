// Stand-in for the LiteAV video view: a plain frame the players put their video surface in.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The surface always fills the view. */
    public void setRenderMode(int mode) {
    }

    public void onDestroy() {
        removeAllViews();
    }
}
