// Stand-in for FlycoTabLayout's SlidingTabLayout.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * A scrolling row of text tabs tied to a support ViewPager, with an underline under the current
 * tab.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private final LinearLayout tabs;
    private final Paint indicator = new Paint();
    private ViewPager viewPager;
    private OnTabSelectListener listener;
    private int currentTab;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setWillNotDraw(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator.setColor(TabStyle.SELECTED);
    }

    public void setViewPager(ViewPager vp) {
        // A missing adapter gives zero tabs here, while the library's SlidingTabLayout throws
        // IllegalStateException for a null ViewPager or adapter.
        int count = vp.getAdapter() != null ? vp.getAdapter().getCount() : 0;
        String[] titles = new String[count];
        for (int i = 0; i < count; i++) {
            CharSequence title = vp.getAdapter().getPageTitle(i);
            titles[i] = title != null ? title.toString() : "";
        }
        setViewPager(vp, titles);
    }

    /**
     * Titles are not checked against the page count here, while the library rejects an empty
     * titles array or one whose length differs from the page count.
     */
    public void setViewPager(ViewPager vp, String[] titles) {
        viewPager = vp;
        tabs.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = TabStyle.newTab(getContext(), titles[i]);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == currentTab) {
                        if (listener != null) {
                            listener.onTabReselect(position);
                        }
                    } else {
                        viewPager.setCurrentItem(position);
                        if (listener != null) {
                            listener.onTabSelect(position);
                        }
                    }
                }
            });
            // Every tab takes an equal share of the width; the library sizes tabs to their text
            // unless its equal-space attribute is set.
            tabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                update(position);
            }
        });
        update(vp.getCurrentItem());
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
        update(position);
    }

    private void update(int position) {
        currentTab = position;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TabStyle.select((TextView) tabs.getChildAt(i), i == position);
        }
        View tab = tabs.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabs.getChildAt(currentTab);
        if (tab != null) {
            float h = 2 * getResources().getDisplayMetrics().density;
            float inset = tab.getWidth() / 4f;
            canvas.drawRect(tab.getLeft() + inset, getHeight() - h, tab.getRight() - inset, getHeight(), indicator);
        }
    }
}
