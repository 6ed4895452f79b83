/*
 * Popup window holding two tabs over a ViewPager that pages through caller-supplied fragments,
 * sized to the full screen width and half its height. The constructor inflates the layout and
 * looks up the tab bar, pager and root, then initPopWindow sizes the window and connects the pager
 * to the tab bar. The context passed in must be an Activity.
 */
package com.galvotra.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.galvotra.lite.R;

import java.util.ArrayList;
import java.util.List;

public class LiteChatPopWindow extends PopupWindow {


    private static final String LITE_TAB_ASK = "提问";
    private static final String LITE_TAB_CHAT = "聊天";
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private List<String> tabList;
    private LinearLayout rootView;


    public LiteChatPopWindow(Context context, List<Fragment> fragmentList, FragmentManager fragmentManager) {
        super(context);

        View contentView = LayoutInflater.from(context).inflate(R.layout.chat_popwindow, null);
        setContentView(contentView);

        tabLayout = contentView.findViewById(R.id.chat_popwindow_tab);
        tabLayout.setSelectedTabIndicatorColor(Color.WHITE);

        viewPager = contentView.findViewById(R.id.chat_popwindow_vp);
        rootView = contentView.findViewById(R.id.chat_popwindow_root);

        // The cast throws ClassCastException if the context is not an Activity.
        initPopWindow((Activity) context, fragmentList, fragmentManager);
    }

    public void initPopWindow(Activity activity, List<Fragment> fragmentList, FragmentManager fragmentManager) {
        // Reading the size here means a null fragmentList throws immediately.
        Log.i("LiteChatPopWindow", "initPopWindow fragmentList:  " + fragmentList.size());
        DisplayMetrics dm = new DisplayMetrics();
        // Real metrics include system bars, so the sizes are full physical pixels; e.g. 1080x2340
        // gives a 1080x1170 window.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        setHeight(screenHeight / 2);
        setWidth(screenWidth);

        setAnimationStyle(R.style.chat_popwindow_anim_style);
        setOutsideTouchable(true);
        // Tab order fixes which fragment goes with which title: position 0 is chat and position 1
        // is ask.
        tabList = new ArrayList<>();
        tabList.add(LITE_TAB_CHAT);
        tabList.add(LITE_TAB_ASK);
        viewPager.setAdapter(new FragmentStatePagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                // The page count comes from the two titles, so fragmentList needs at least two
                // entries or getItem throws.
                return tabList.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return tabList.get(position);
            }
        });

        tabLayout.setupWithViewPager(viewPager);
        // A limit of 2 keeps both pages alive while either one is shown.
        viewPager.setOffscreenPageLimit(2);//Set the number of fragments on a cached page
    }
}
