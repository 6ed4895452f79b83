/*
 * ViewPager that sizes its height to the current page. In onMeasure, when the current item is past
 * index 0, it gets the page from the adapter through instantiateItem, taking a Fragment's view or
 * a plain View. It measures that page with an unconstrained height and then forces the pager to
 * exactly that height before the superclass measures. At index 0, the incoming height spec is used
 * unchanged.
 */
package com.galvotra.daiwa.lib.widget.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class WrapViewPager extends ViewPager {
    public WrapViewPager(Context context) {
        super(context);
    }

    public WrapViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int currentItem = this.getCurrentItem();

        // Item 0 keeps the parent's height spec as it is.
        if (currentItem > 0) {
            View itemView = null;
            int height = 0;

            // instantiateItem is called again for each type check and cast.
            if (getAdapter().instantiateItem(this, currentItem) instanceof Fragment) {
                itemView = ((Fragment) getAdapter().instantiateItem(this, currentItem)).getView();
            } else if (getAdapter().instantiateItem(this, currentItem) instanceof View) {
                itemView = ((View) getAdapter().instantiateItem(this, currentItem));
            }

            if (null != itemView) {
                // An UNSPECIFIED height lets the page report its full natural height.
                itemView.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                height = itemView.getMeasuredHeight();
            }

            // If no page view was found, height stays 0 and the pager is measured at exactly zero
            // height.
            int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
            heightMeasureSpec = heightSpec;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
