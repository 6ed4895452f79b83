/*
 * Shows recommended families as an auto-advancing, looping pager with three cards per page.
 * setRecommendFamilyList builds the pages. When there is more than one real page, it adds a copy
 * of the last page in front and a copy of the first page at the end, and onPageSelected jumps from
 * a copy to its real page without animation. Auto-advance is a handler runnable that is posted
 * again each time scrolling goes idle. A bus subscription keeps join state the same on every card
 * of a family, copies included. Page height is that of the tallest child, and a replaced scroller
 * makes every animated page change take 1000 ms.
 */
package com.galvotra.daiwa.main.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseViewPagerAdapter;
import com.galvotra.daiwa.lib.net.result.BabyResult;
import com.galvotra.daiwa.lib.widget.view.DepthPageTransformer;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class RecommendFamilyViewPager extends ViewPager implements Runnable {

    /**
     * Three cards per page, matching the child ids main_page_recommend_family_item_0 to _2 in the
     * page layout.
     */
    private static final int PAGE_ITEM_SIZE = 3;
    private BaseViewPagerAdapter<View> adapter;
    private List<RecommendFamilyInfoView> recommendFamilyInfoViews = new ArrayList<>();
    private Handler handler = new Handler();
    private long delayMillis;


    public RecommendFamilyViewPager(Context context) {
        this(context, null);
    }

    public RecommendFamilyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers on the event bus as soon as it is built, so the owner must call onDestroy to
        // unregister.
        EventBusUtils.register(this);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MainViewPager);
        // Index 0 of the styleable attributes is the auto-advance pause, 3000 ms by default.
        delayMillis = a.getInt(0, 3 * 1000);
        setPageTransformer(true, new DepthPageTransformer());
        setViewPagerScrollSpeed();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each page is measured with no height limit and the largest height is kept. Pages of
            // 120 and 150 pixels give the pager an exact height of 150, so a wrap_content height
            // works.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > height) height = h;
        }

        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Subscribe
    public void onEventMainThread(EventBusMessage eventBusMessage) {
        // Event 47 comes from a card's join request. A family can sit on both a real page and its
        // copy, so every card with a matching id is updated.
        if (eventBusMessage.getKey() == 47) {
            long familyId = (long) eventBusMessage.get("familyId");
            boolean isJoin = (boolean) eventBusMessage.get("isJoin");
            for (RecommendFamilyInfoView recommendFamilyInfoView : recommendFamilyInfoViews) {
                if (familyId == recommendFamilyInfoView.getFamilyId()) {
                    recommendFamilyInfoView.setJoin(isJoin);
                }
            }
        }
    }

    public void onDestroy() {
        EventBusUtils.unRegister(this);
    }

    public void setRecommendFamilyList(List<BabyResult> recommendFamilyList) {
        // Clears the old cards and listeners first, so a new list does not leave stale views or
        // duplicate listeners behind.
        recommendFamilyInfoViews.clear();
        clearOnPageChangeListeners();
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //首尾两页是用于循环的副本，滑到时跳到对应的真实页
                int currentPos = position;
                //第一页
                if (position == 0) {
                    // With 7 families there are 3 real pages (7/3 = 2, plus 1 for the remainder)
                    // at positions 1 to 3. Position 0, the copy of the last page, maps to 3, and
                    // position 4, the copy of the first page, maps to 1.
                    currentPos = recommendFamilyList.size() / PAGE_ITEM_SIZE + (recommendFamilyList.size() % PAGE_ITEM_SIZE == 0 ? 0 : 1);
                } else if (position == recommendFamilyList.size() / PAGE_ITEM_SIZE + (recommendFamilyList.size() % PAGE_ITEM_SIZE == 0 ? 0 : 1) + 1) {
                    currentPos = 1;
                }
                final int finalCurrentPos = currentPos;
                if (position != finalCurrentPos) {
                    // After 200 ms the pager switches to the real page with animation off, so the
                    // swap does not show as a scroll.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setCurrentItem(finalCurrentPos, false);
                        }
                    }, 200);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Each return to idle schedules the next auto-advance, and any drag or settling
                // cancels the pending one.
                if (state == SCROLL_STATE_IDLE) {
                    handler.postDelayed(RecommendFamilyViewPager.this, delayMillis);
                } else {
                    handler.removeCallbacks(RecommendFamilyViewPager.this);
                }
            }
        });
        List<View> views = new ArrayList<>();
        int pageSize = recommendFamilyList.size() / 3 + (recommendFamilyList.size() % PAGE_ITEM_SIZE == 0 ? 0 : 1);
        boolean isCanScroll = pageSize > 1;
        if (isCanScroll) {
            // Adds the two copy pages that make the looping possible.
            pageSize += 2;
        }
        for (int i = 0; i < pageSize; i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_main_page_recommend_family_page, null);
            for (int i2 = 0; i2 < PAGE_ITEM_SIZE; i2++) {
                int index = i * PAGE_ITEM_SIZE + i2;
                if (isCanScroll) {
                    if (i == 0) {
                        // The first page copies the last real page. pageSize minus PAGE_ITEM_SIZE
                        // equals the real page count minus one here, because pageSize already
                        // includes the two copies and PAGE_ITEM_SIZE is 3. With 7 families and
                        // pageSize 5 this gives indices 6 to 8, the same as real page 3.
                        index = (pageSize - PAGE_ITEM_SIZE) * PAGE_ITEM_SIZE + i2;
                    } else if (i == pageSize - 1) {
                        // The last page copies the first real page, indices 0 to 2.
                        index = 0 * PAGE_ITEM_SIZE + i2;
                    } else {
                        // Real pages are shifted by one because of the leading copy, so page 1
                        // holds indices 0 to 2.
                        index = (i - 1) * PAGE_ITEM_SIZE + i2;
                    }
                }

                // Finds the i2-th card slot in the page by building its id name and looking it up
                // through getIdentifier.
                RecommendFamilyInfoView recommendFamilyInfoView  = ((RecommendFamilyInfoView) view.findViewById(getResources().getIdentifier("main_page_recommend_family_item_" + i2, "id", getContext().getPackageName())));
                // Slots past the end of the list get null, which leaves the card invisible.
                recommendFamilyInfoView.setBabyResult(index < recommendFamilyList.size() ? recommendFamilyList.get(index) : null);
                recommendFamilyInfoViews.add(recommendFamilyInfoView);
            }
            views.add(view);
        }
        adapter = new BaseViewPagerAdapter<>(views);
        setAdapter(adapter);
        // Opens on position 1, which is the first real page when copies are present.
        setCurrentItem(1);
        handler.postDelayed(this, delayMillis);
    }

    /**
     * @param start
     * @Title: toggleScroll
     * @Description: 控制轮播
     */
    public void toggleScroll(boolean start) {
        if (start) {
            handler.postDelayed(this, delayMillis);
        } else {
            handler.removeCallbacks(this);
        }
    }

    @Override
    public void run() {
        // Moves forward one page with animation. Reaching the trailing copy makes onPageSelected
        // jump back to page 1. The next post comes from the idle scroll state, not from this
        // method.
        setCurrentItem(getCurrentItem() + 1);
    }

    private void setViewPagerScrollSpeed() {
        try {
            Field mScroller;
            // Replaces ViewPager's private mScroller through reflection with the fixed-duration
            // scroller below. If any reflection step fails, the default scroller stays.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            MScroller scroller = new MScroller(getContext());
            mScroller.set(this, scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
    }

    class MScroller extends Scroller {
        private int mDuration = 1000;

        public MScroller(Context context) {
            super(context);
        }

        public MScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public MScroller(Context context, Interpolator interpolator, boolean flywheel) {
            super(context, interpolator, flywheel);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Ignores the requested duration, so every scroll the pager animates takes mDuration,
            // 1000 ms.
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // The same fixed duration applies when no duration is given.
            super.startScroll(startX, startY, dx, dy, mDuration);
        }
    }
}
