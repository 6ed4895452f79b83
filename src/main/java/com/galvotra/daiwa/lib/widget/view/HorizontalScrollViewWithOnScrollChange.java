/*
 * Forwards every scroll change, after the HorizontalScrollView has handled it, to the one listener
 * set.
 */
package com.galvotra.daiwa.lib.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that reports its scroll changes to an OnScrollChangedListener.
 */
public class HorizontalScrollViewWithOnScrollChange extends HorizontalScrollView {

    /**
     * At most one listener; setting another replaces it, and null stops the calls.
     */
    private OnScrollChangedListener mListener;

    public HorizontalScrollViewWithOnScrollChange(Context context) {
        super(context);
    }

    public HorizontalScrollViewWithOnScrollChange(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            // l and t are the new scroll x and y, oldl and oldt the previous ones, passed with
            // this view.
            mListener.onScrollChange(this, l, t, oldl, oldt);
        }
    }
}
