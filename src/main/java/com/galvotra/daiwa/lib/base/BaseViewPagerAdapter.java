/*
 * Each page is one of the given views. It is added to the pager when instantiated and removed when
 * destroyed, and the view serves as its own key.
 */
package com.galvotra.daiwa.lib.base;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager适配器: one page per view in the list
 */
public class BaseViewPagerAdapter<V extends View> extends PagerAdapter {

    private List<V> views;

    public BaseViewPagerAdapter(List<V> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        V view = views.get(position);
        // A view can have only one parent, so it is detached from any earlier parent before being
        // added again.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
