/*
 * A horizontal pager that lays out videos four per page and auto-advances through them in a loop.
 * When there is more than one page, setVideoList adds a copy of the last page in front and a copy
 * of the first page behind. It also installs a listener that jumps from either copy to the real
 * page it mirrors. That listener drives auto-advance: run moves one page, and each time scrolling
 * settles the next run is posted. Page scrolls use a fixed slower duration installed through
 * reflection.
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
import com.galvotra.daiwa.lib.net.result.ExperienceResult;
import com.galvotra.daiwa.lib.widget.view.DepthPageTransformer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 主页精选视频VideoViewPager
 */
public class MainPageVideoViewPager extends ViewPager implements Runnable {

    private static final int PAGE_ITEM_SIZE = 4;

    private Handler handler = new Handler();

    private long delayMillis;

    private BaseViewPagerAdapter<View> adapter;

    public MainPageVideoViewPager(Context context) {
        this(context, null);
    }

    public MainPageVideoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        /**
         * 获取自定义属性，滚动间隔时间
         */
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MainViewPager);
        // Index 0 of the MainViewPager styleable is the auto-advance interval, defaulting to 3000
        // ms.
        delayMillis = typedArray.getInt(0, 3000);
        setPageTransformer(true, new DepthPageTransformer());
        // 设置滚动时间
        setViewPagerScrollSpeed();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int max = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            // Each child is measured with unbounded height and the tallest result becomes an exact
            // height, so the pager sizes to its largest page instead of filling the parent.
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = view.getMeasuredHeight();
            if (height > max) {
                max = height;
            }
        }
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Each call replaces the page-change listener of an earlier call.
     */
    public void setVideoList(final List<ExperienceResult.Data> videoList) {
        clearOnPageChangeListeners();

        /**
         * 设置无缝轮播
         */
        addOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                int newPosition = position;
                if (position == 0) { //第一页则切换到最后一页
                    // The leading copy at position 0 maps to the last real page, whose position
                    // equals the real page count; the trailing copy at count + 1 maps to page 1.
                    // With 10 videos there are 3 real pages, so 0 jumps to 3 and 4 jumps to 1.
                    newPosition = (videoList.size() / PAGE_ITEM_SIZE + ((videoList.size() % PAGE_ITEM_SIZE == 0) ? 0 : 1));
                } else if (position == (videoList.size() / PAGE_ITEM_SIZE + ((videoList.size() % PAGE_ITEM_SIZE == 0) ? 0 : 1)) + 1) { // 最后一页则切换到第一页
                    newPosition = 1;
                }
                final int realPosition = newPosition;
                if (position != realPosition) {
                    // The jump is delayed 200 ms and made without animation; the copy shows the
                    // same videos as its target, so the switch is not visible.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setCurrentItem(realPosition, false);
                        }
                    }, 200);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                // State 0 is SCROLL_STATE_IDLE: once scrolling stops, the next auto-advance is
                // posted. Any drag or settle removes the pending one, so a user swipe pauses the
                // cycle until it ends.
                if (state == 0) {
                    handler.postDelayed(MainPageVideoViewPager.this, delayMillis);
                } else {
                    handler.removeCallbacks(MainPageVideoViewPager.this);
                }

            }

        });

        List<View> videoViewList = new ArrayList<>();
        int pageCount = videoList.size() / PAGE_ITEM_SIZE + ((videoList.size() % PAGE_ITEM_SIZE == 0) ? 0 : 1);

        boolean needScoll = pageCount > 1;
        if (needScoll) {    //每页最前面和最后面各多一页，用于实现无缝滚动
            pageCount += 2;
        }

        for (int i = 0; i < pageCount; i++) { //将4个视频数据分页显示
            View page = LayoutInflater.from(getContext()).inflate(R.layout.layout_main_page_videos_page, null);
            for (int j = 0; j < PAGE_ITEM_SIZE; j++) {
                // The four tile ids are looked up by name, main_page_video_item_0 to
                // main_page_video_item_3, so the page layout must define all four.
                MainPageVideoInfoView videoInfoView = (MainPageVideoInfoView) page.findViewById(getResources().getIdentifier("main_page_video_item_" + j, "id", getContext().getPackageName()));
                if (!needScoll) {
                    videoInfoView.setVideoInfo(i * PAGE_ITEM_SIZE + j < videoList.size() ? videoList.get(i * PAGE_ITEM_SIZE + j) : null);
                } else {
                    if (i == 0) {    //第一页，显示最后一页的数据
                        // The leading copy reads the last real page, whose first index is
                        // (pageCount - 3) * 4. With 10 videos pageCount is 5, giving indexes 8 to
                        // 11; 10 and 11 fall past the list and leave empty slots.
                        videoInfoView.setVideoInfo((pageCount - 3) * PAGE_ITEM_SIZE + j < videoList.size() ? videoList.get((pageCount - 3) * PAGE_ITEM_SIZE + j) : null);
                    } else if (i == pageCount - 1) { //最后一页
                        videoInfoView.setVideoInfo(j < videoList.size() ? videoList.get(j) : null);
                    } else {
                        videoInfoView.setVideoInfo((i - 1) * PAGE_ITEM_SIZE + j < videoList.size() ? videoList.get((i - 1) * PAGE_ITEM_SIZE + j) : null);
                    }
                }
            }
            videoViewList.add(page);
        }

        adapter = new BaseViewPagerAdapter<>(videoViewList);
        setAdapter(adapter);
        setCurrentItem(1);
        handler.postDelayed(this, delayMillis);
    }

    public void toggleScroll(boolean start) {
        if (start) {
            handler.postDelayed(this, delayMillis);
        } else {
            handler.removeCallbacks(this);
        }
    }

    @Override
    public void run() {
        // run does not repost itself; the next tick comes from the idle state reported after this
        // scroll.
        setCurrentItem(getCurrentItem() + 1);
    }

    private void setViewPagerScrollSpeed() {

        try {
            Field mScroller = null;
            // ViewPager's private mScroller is swapped for MScroller. If the field cannot be found
            // or set, the exceptions are ignored and the default scroll speed stays.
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

        // 此处调节时间，数值越大，滚动越慢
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
            // The requested duration is ignored, so every scroll started through this scroller
            // takes mDuration, 1000 ms.
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

    }

}
