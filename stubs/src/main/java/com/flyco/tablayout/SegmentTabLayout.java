// Stand-in for FlycoTabLayout's SegmentTabLayout.
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A row of text segments, each showing its own fragment in the given container.
 */
public class SegmentTabLayout extends LinearLayout {
    private FragmentManager fragmentManager;
    private ArrayList<Fragment> fragments = new ArrayList<>();

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        // Attributes reach only LinearLayout; the library's tl_ styling attributes are not read,
        // and no segment indicator or border is drawn.
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(String[] titles, FragmentActivity fa, int containerViewId, ArrayList<Fragment> fragments) {
        this.fragments = fragments;
        fragmentManager = fa.getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (Fragment f : fragments) {
            ft.add(containerViewId, f).hide(f);
        }
        ft.commitAllowingStateLoss();
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = TabStyle.newTab(getContext(), titles[i]);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTab(position);
                }
            });
            addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        setCurrentTab(0);
    }

    public void setCurrentTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TabStyle.select((TextView) getChildAt(i), i == position);
        }
        if (fragmentManager != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (int i = 0; i < fragments.size(); i++) {
                if (i == position) {
                    ft.show(fragments.get(i));
                } else {
                    ft.hide(fragments.get(i));
                }
            }
            ft.commitAllowingStateLoss();
        }
    }
}
