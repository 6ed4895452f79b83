/*
 * Forwards each scroll offset change of this ScrollView to one optional listener, after the
 * platform has handled the change.
 */
package com.galvotra.daiwa.lib.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scroll changes to an OnScrollChangedListener.
 */
public class ScrollViewWithOnScrollChange extends ScrollView {

    /**
     * Only one listener is held. Setting another replaces it, and null turns reporting off.
     */
    private OnScrollChangedListener mListener;

    public ScrollViewWithOnScrollChange(Context context) {
        super(context);
    }

    public ScrollViewWithOnScrollChange(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The super call runs first, so the view's own scroll handling is finished before the
        // listener gets the new (l, t) and old (oldl, oldt) offsets.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            mListener.onScrollChange(this, l, t, oldl, oldt);
        }
    }
}
