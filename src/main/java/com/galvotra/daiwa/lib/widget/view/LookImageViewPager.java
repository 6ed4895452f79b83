package com.galvotra.daiwa.lib.widget.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for zoomable pictures: a multi-touch gesture handed over by a zooming page can make
 * the pager's intercept throw, which is swallowed here.
 */
public class LookImageViewPager extends ViewPager {

    public LookImageViewPager(Context context) {
        super(context);
    }

    public LookImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
