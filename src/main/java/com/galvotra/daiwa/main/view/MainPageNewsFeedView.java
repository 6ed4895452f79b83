/*
 * An auto-scrolling home-page block that shows news-feed items two at a time. Two page containers,
 * each holding two item tiles, are stacked in this FrameLayout. On every tick run loads the next
 * pair into the page that is about to come in, then slides the current page up and out while the
 * other rises from below into place. setNewsFeedList must be called before toggleScroll, which
 * starts the cycle only when there are more than two items.
 */
package com.galvotra.daiwa.main.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.net.result.FirstResult;

import dk.zenvenix.utils.SystemUtils;

import java.util.List;

public class MainPageNewsFeedView extends FrameLayout implements Runnable {

    private static final int MAX_FAMILY_ALBUM_FEATURED_LENGTH = 2;

    private Handler handler = new Handler();

    private long delayMillis;

    private long duration;

    private int role;

    private List<FirstResult.Data> newsFeedList;

    /**
     * This is the index of the next page to load; changeShowData advances it after each load, and
     * run wraps it to 0 once it reaches pageCount.
     */
    private int showPosition;

    private int pageCount;

    /**
     * True when the next tick should fill and bring in page1 while pushing page0 out; it is
     * flipped after every tick.
     */
    private boolean isShow = true;

    private LinearLayout newsFeedPage0;

    private MainPageNewsFeedInfoView newsFeedInfoView0;

    private MainPageNewsFeedInfoView newsFeedInfoView1;

    private LinearLayout newsFeedPage1;

    private MainPageNewsFeedInfoView newsFeedInfoView2;

    private MainPageNewsFeedInfoView newsFeedInfoView3;

    public MainPageNewsFeedView(Context context) {
        this(context, null);
    }

    public MainPageNewsFeedView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainPageNewsFeedView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        /**
         * 获取自定义属性，滚动间隔时间与动画时间
         */
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PlanNoticeView);
        // Attributes are read by index from the PlanNoticeView styleable: index 0 is the delay
        // between ticks (default 3000 ms) and index 1 is the slide duration (default 300 ms).
        delayMillis = typedArray.getInt(0, 3000);
        duration = typedArray.getInt(1, 300);
        newsFeedPage0 = new LinearLayout(getContext());
        newsFeedPage0.setOrientation(LinearLayout.VERTICAL);
        newsFeedInfoView0 = (MainPageNewsFeedInfoView) LayoutInflater.from(context).inflate(R.layout.layout_main_page_family_album_featured_item1, null);
        newsFeedInfoView1 = (MainPageNewsFeedInfoView) LayoutInflater.from(context).inflate(R.layout.layout_main_page_family_album_featured_item2, null);
        newsFeedPage0.addView(newsFeedInfoView0);
        newsFeedPage0.addView(newsFeedInfoView1);
        addView(newsFeedPage0);
        newsFeedPage1 = new LinearLayout(getContext());
        newsFeedPage1.setOrientation(LinearLayout.VERTICAL);
        newsFeedInfoView2 = (MainPageNewsFeedInfoView) LayoutInflater.from(context).inflate(R.layout.layout_main_page_family_album_featured_item1, null);
        newsFeedInfoView3 = (MainPageNewsFeedInfoView) LayoutInflater.from(context).inflate(R.layout.layout_main_page_family_album_featured_item2, null);
        newsFeedPage1.addView(newsFeedInfoView2);
        newsFeedPage1.addView(newsFeedInfoView3);
        addView(newsFeedPage1);
    }

    @Override
    public void run() {
        if (showPosition == pageCount) {
            showPosition = 0;
        }
        changeShowData();
        startY0 = isShow ? 0 : newsFeedPage0.getHeight();
        endY0 = isShow ? -newsFeedPage0.getHeight() : 0;
        ObjectAnimator animator0 = ObjectAnimator.ofFloat(newsFeedPage0, "translationY", startY0, endY0).setDuration(duration);
        animator0.start();
        startY1 = isShow ? newsFeedPage1.getHeight() : 0;
        endY1 = isShow ? 0 : -newsFeedPage1.getHeight();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(newsFeedPage1, "translationY", startY1, endY1).setDuration(duration);
        animator1.start();
        isShow = !isShow;
        // The runnable reposts itself, so the cycle continues until toggleScroll removes it.
        handler.postDelayed(this, delayMillis);
    }

    private int startY0;

    private int endY0;

    private int startY1;

    private int endY1;

    private void changeShowData() {
        if (isShow) {
            newsFeedInfoView2.setNewsFeed(newsFeedList.get(showPosition * 2), role);
            // For a one-item list, showPosition 0 gives (0+1)*2 = 2 > 1, so the second tile is
            // bound to null and hidden. Longer lists are padded to an even size and never reach
            // this case.
            newsFeedInfoView3.setNewsFeed((showPosition + 1) * 2 > newsFeedList.size() ? null : newsFeedList.get(showPosition * 2 + 1), role);
        } else {
            newsFeedInfoView0.setNewsFeed(newsFeedList.get(showPosition * 2), role);
            newsFeedInfoView1.setNewsFeed((showPosition + 1) * 2 > newsFeedList.size() ? null : newsFeedList.get(showPosition * 2 + 1), role);
        }
        showPosition++;
    }

    public void setNewsFeedList(List<FirstResult.Data> newsFeedList, int role) {

        this.newsFeedList = newsFeedList;
        this.role = role;

        /**
         * 这里对newsFeedList进行处理
         */
        if (newsFeedList != null && newsFeedList.size() > 1 && newsFeedList.size() % 2 != 0)
            this.newsFeedList.add(newsFeedList.get(0));

        pageCount = newsFeedList == null ? 0 : newsFeedList.size() % 2 == 0 ? newsFeedList.size() / 2 : newsFeedList.size() / 2 + 1;

        // With a single page the first container is hidden, since the first load below fills the
        // second container.
        if (pageCount == 1)
            newsFeedPage0.setVisibility(GONE);
        else
            newsFeedPage0.setVisibility(VISIBLE);

        // On a fresh view isShow is true, so this first load fills page1 and moves showPosition to
        // 1.
        if (pageCount > 0)
            changeShowData();
    }

    public void toggleScroll(boolean start) {
        // Each start posts one more callback without removing an earlier one, so a stop should
        // come between two starts to keep a single chain of ticks.
        if (start && !SystemUtils.isListEmpty(newsFeedList) && newsFeedList.size() > MAX_FAMILY_ALBUM_FEATURED_LENGTH)
            handler.postDelayed(this, delayMillis);
        else
            handler.removeCallbacks(this);
    }

    public void toggleScroll(boolean start, long delay) {
        // The extra delay is added to the configured interval, e.g. 3000 + 500 = 3500 ms before
        // the first tick.
        if (start && !SystemUtils.isListEmpty(newsFeedList) && newsFeedList.size() > MAX_FAMILY_ALBUM_FEATURED_LENGTH)
            handler.postDelayed(this, delayMillis + delay);
        else
            handler.removeCallbacks(this);
    }

}
