/*
 * Fills a TabLayout with one tab per day. The lower bound comes from the birthday and the upper
 * bound from UserUtils.getMaxAgeTime. build clamps the start day into those bounds, clears the
 * tabs and adds up to 30 days on each side, with the start tab selected. As the strip scrolls,
 * onScroll appends up to four days at the end or inserts up to four at the front, never crossing
 * the bounds. maxLoadIndex and minLoadIndex carry the scroll state between calls.
 */
package com.galvotra.daiwa.plan;

import android.content.Context;
import android.view.View;

import com.galvotra.daiwa.lib.user.UserUtils;
import com.galvotra.daiwa.lib.widget.view.tabLayout.TabLayout;

import dk.zenvenix.utils.LogUtils;
import dk.zenvenix.utils.TimeStampUtils;

public class AsstDateTabBuilder implements TabLayout.OnScrollChangeListener{
    private Context context;
    private TabLayout dateTabLayout;
    /**
     * Highest scroll bucket (scrollX / 1000) that has already triggered an append; reset sets it
     * to 0.
     */
    private int maxLoadIndex;
    /**
     * Set to 7 by reset; a scroll that reaches the left edge prepends only while its bucket is
     * below this value.
     */
    private int minLoadIndex;
    /**
     * Start of today, compared exactly with each tab's timestamp to set its day flag.
     */
    private long todayBegin;
    private long maxTime;
    private long minTime;

    public AsstDateTabBuilder(Context context, TabLayout dateTabLayout) {
        this.context = context;
        this.dateTabLayout = dateTabLayout;
        dateTabLayout.setOnScrollChangedListener(this);
    }

    /**
     * Example: a start later than maxTime is moved to maxTime, so the selected tab is the last
     * one.
     */
    public void build(long birthday, long start) {
        // Refreshed on every build so day flags follow the current date.
        todayBegin = TimeStampUtils.getTimeStampTodayBegin();
        createBoundTime(birthday);
        if(start > maxTime) {
            start = maxTime;
        }
        if(start < minTime) {
            start = minTime;
        }
        // Clears old tabs and restarts the load indexes before the new range is added.
        reset();
        createTabList(start);

    }

    private void createBoundTime(long birthday) {
        maxTime = UserUtils.getMaxAgeTime(birthday);
        minTime = TimeStampUtils.getZeroTime(birthday);
    }

    private void createTabList(long start) {
        // The range is start ±30 days, clamped to the bounds. For example, a start 10 days after
        // minTime gives tabs from minTime to start+30 days, which is 41 tabs.
        long endTime = start + 30 * 24 * 3600000L;
        if(endTime > maxTime) {
            endTime  = maxTime;
        }
        long beginTime = start - 30 * 24 * 3600000L;
        if(beginTime < minTime) {
            beginTime  = minTime;
        }

        while (beginTime <= endTime) {
            TabLayout.TabTag tabTag = createTabTag(beginTime);
            TabLayout.Tab tab = dateTabLayout.newTab();
            tab.setText(tabTag.selectText);
            tab.setTag(tabTag);
            // Exact equality: a tab is selected only when start lies a whole number of days after
            // the first tab's time.
            if(beginTime == start) {
                dateTabLayout.addTab(tab, true);
            } else {
                dateTabLayout.addTab(tab, false);
            }
            beginTime += 24*3600*1000L;
        }
    }

    /**
     * endTime is the current last tab's time. This appends the next four days (fewer near
     * maxTime), or nothing if the next day is already past maxTime.
     */
    private void addBackTab(long endTime) {
        long beginTime = endTime+24*3600*1000;
        if(beginTime > maxTime) {
            return;
        }
        endTime = beginTime + 3*24*3600*1000;
        if(endTime > maxTime) {
            endTime = maxTime;
        }
        while (beginTime <= endTime) {
            TabLayout.TabTag tabTag = createTabTag(beginTime);

            TabLayout.Tab tab = dateTabLayout.newTab();
            tab.setText(tabTag.selectText);
            tab.setTag(tabTag);
            dateTabLayout.addTab(tab, false);

            beginTime += 24*3600*1000L;
        }

    }

    /**
     * beginTime is the current first tab's time. This inserts up to four earlier days, or returns
     * if the previous day is before minTime.
     */
    public void addFrontTab(long beginTime) {
        dateTabLayout.setEnabled(false);
        long endTime = beginTime-24*3600*1000;
        if(endTime < minTime) {
            return;
        }

        beginTime = endTime-3*24*3600*1000;
        if(beginTime < minTime) {
            beginTime = minTime;
        }

        // Rising insert indexes keep the new days in ascending order, ahead of the existing first
        // tab.
        int index = 0;
        while (beginTime <= endTime) {
            TabLayout.TabTag tabTag = createTabTag(beginTime);

            TabLayout.Tab tab = dateTabLayout.newTab();
            tab.setText(tabTag.selectText);
            tab.setTag(tabTag);
            LogUtils.e("test",""+ (index)+"****"+beginTime);
            dateTabLayout.addTab(tab, index,false);
            beginTime += 24*3600*1000L;
            index++;
        }

        // Shifts the scroll right by four times the width of the tab at index 5, the count of a
        // full four-day insert.
        dateTabLayout.scrollBy(dateTabLayout.getTabAt(5).getView().getWidth() * 4, 0);

    }

    // 1: before today, 2: today, 3: after today
    private int getDayFlag(long timestamp) {
        // Only an exact match with todayBegin yields 2, so tab times must be day starts for today
        // to be flagged.
        if(timestamp < todayBegin) {
            return 1;
        } else if (timestamp == todayBegin) {
            return 2;
        } else {
            return 3;
        }

    }

    /**
     * Labels the tab with its yyyy-MM-dd date and stores the timestamp and day flag in the TabTag,
     * which onScroll later reads back as startTimestamp.
     */
    private TabLayout.TabTag createTabTag(long beginTime) {
        int dayFlag = getDayFlag(beginTime);
        String str = TimeStampUtils.timeStampToString("yyyy-MM-dd", beginTime);
        TabLayout.TabTag tabTag = new TabLayout.TabTag(str, beginTime,dayFlag);
        return tabTag;
    }

    private void reset() {
        maxLoadIndex = 0;
        minLoadIndex = 7;
        dateTabLayout.removeAllTabs();
    }

    private boolean isBirth3Day(long timestamp) {
        long endDay = minTime + 3*24*3600*1000;
        if(timestamp >= minTime && timestamp < endDay) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Buckets the horizontal scroll into steps of 1000; for example, x = 2500 gives 2.
     */
    private int getLoadIndex(int scrollX) {
        return scrollX / 1000;
    }

    @Override
    public void onScroll(View scrollView, int x, int y, int oldX, int oldY) {
        // Each time the scroll reaches a new, higher bucket, days are appended after the last tab;
        // moving back to a lower bucket adds nothing.
        if(getLoadIndex(x) > maxLoadIndex) {
            maxLoadIndex = getLoadIndex(x);
            addBackTab(((TabLayout.TabTag)dateTabLayout.getTabAt(dateTabLayout.getTabCount() - 1).getTag()).startTimestamp);
        } else if(getLoadIndex(x) < minLoadIndex && x < oldX && x <= 0 && oldX > 0) {
            LogUtils.e("test","###########"+x);
            TabLayout.Tab tabAt = dateTabLayout.getTabAt(0);
            if(tabAt != null) {
                addFrontTab(((TabLayout.TabTag)tabAt.getTag()).startTimestamp);
            }
        }
    }
}
