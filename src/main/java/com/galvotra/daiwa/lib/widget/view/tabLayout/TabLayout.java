/*
 * Shows a row of text tabs inside a horizontal scroll view. The tabs list and the strip's child
 * views are kept at the same indexes. Selecting a tab, whether by tapping it or by calling select,
 * goes through selectTab. selectTab recolours the old and new tab, calls the selection listeners,
 * and scrolls the new tab toward the centre. Scroll offset changes of the strip go to an optional
 * scroll listener.
 */
package com.galvotra.daiwa.lib.widget.view.tabLayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontally scrolling strip of text tabs with one selected tab. It reports selection, taps on a
 * tab and its own scrolling.
 */
public class TabLayout extends HorizontalScrollView {

    private static final int SELECTED_COLOR = Color.parseColor("#6cd5d9");
    private static final int NORMAL_COLOR = Color.parseColor("#999999");

    /**
     * The only child of the scroll view. Its child at index i is the view of tabs.get(i).
     */
    private final LinearLayout tabStrip;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> selectedListeners = new ArrayList<>();
    private OnTabClickListener tabClickListener;
    private OnScrollChangeListener scrollChangeListener;
    /**
     * Null until a tab is selected and after removeAllTabs. Tab.updateView compares against it.
     */
    private Tab selectedTab;
    private int tabMode;
    private int disPlayMode;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the strip to at least the scroll view's width when the tabs are
        // narrower.
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        addView(tabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public Tab newTab() {
        return new Tab();
    }

    public void addTab(Tab tab, boolean setSelected) {
        addTab(tab, tabs.size(), setSelected);
    }

    public void addTab(Tab tab, int position, boolean setSelected) {
        // position must be between 0 and the tab count, or List.add throws. The tab list and the
        // strip take the same index, which keeps getChildAt in line with tabs.
        tabs.add(position, tab);
        tabStrip.addView(tab.view, position, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        if (setSelected) {
            // Selecting here already calls the selection listeners during addTab.
            tab.select();
        }
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public int getSelectedTabPosition() {
        // -1 when no tab is selected.
        return selectedTab == null ? -1 : tabs.indexOf(selectedTab);
    }

    /**
     * Clears without calling any listener, so listeners do not learn that the selection is gone.
     */
    public void removeAllTabs() {
        tabs.clear();
        tabStrip.removeAllViews();
        selectedTab = null;
    }

    /**
     * @param mode 0: tabs keep their own width and the strip scrolls
     */
    public void setTabMode(int mode) {
        tabMode = mode;
    }

    /**
     * @param mode 0: the strip as part of the page, 1: the floating copy of it
     */
    public void setDisPlayMode(int mode) {
        disPlayMode = mode;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        selectedListeners.add(listener);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        tabClickListener = listener;
    }

    public void setOnScrollChangedListener(OnScrollChangeListener listener) {
        scrollChangeListener = listener;
    }

    /**
     * Scrolls so that the tab at position, moved on by positionOffset of a tab, sits in the middle.
     */
    public void setScrollPosition(final int position, final float positionOffset, boolean updateSelectedText) {
        // Posted so it runs after the pending layout, when the tab's left edge and width are
        // known.
        post(new Runnable() {
            @Override
            public void run() {
                View tabView = tabStrip.getChildAt(position);
                if (tabView != null) {
                    // Centres the tab. With left 300, width 100, offset 0 and strip width 400: 300
                    // + 0 + 50 - 200 = 150. A negative result, for tabs near the start, becomes 0.
                    int x = tabView.getLeft() + (int) (tabView.getWidth() * positionOffset)
                            + tabView.getWidth() / 2 - getWidth() / 2;
                    scrollTo(Math.max(0, x), 0);
                }
            }
        });
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) {
            scrollChangeListener.onScroll(this, l, t, oldl, oldt);
        }
    }

    private void selectTab(Tab tab) {
        Tab previous = selectedTab;
        // Selecting the current tab again calls only onTabReselected, with no recolour or scroll.
        if (previous == tab) {
            // Each loop goes over a copy, so a listener may add or remove listeners during its
            // callback.
            for (OnTabSelectedListener listener : new ArrayList<>(selectedListeners)) {
                listener.onTabReselected(tab);
            }
            return;
        }
        // Must be set before the updateView calls, because updateView colours a tab by comparing
        // it with selectedTab.
        selectedTab = tab;
        if (previous != null) {
            previous.updateView();
            for (OnTabSelectedListener listener : new ArrayList<>(selectedListeners)) {
                listener.onTabUnselected(previous);
            }
        }
        tab.updateView();
        // A tab that was never added has index -1. getChildAt then gives null and nothing scrolls.
        setScrollPosition(tabs.indexOf(tab), 0, true);
        for (OnTabSelectedListener listener : new ArrayList<>(selectedListeners)) {
            listener.onTabSelected(tab);
        }
    }

    /**
     * An inner class, so each tab uses the layout's context, resources, listeners and selection.
     */
    public class Tab {
        private final TextView view;
        private Object tag;

        Tab() {
            view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // 12 dp turned into pixels: at density 2 this is 24 px on each side.
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            view.setPadding(padding, 0, padding, 0);
            view.setTextColor(NORMAL_COLOR);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabClickListener != null) {
                        // The position is looked up at tap time, so it stays right after tabs are
                        // inserted before this one. The click listener runs before the selection
                        // listeners.
                        tabClickListener.onTabClickListener(tabs.indexOf(Tab.this));
                    }
                    select();
                }
            });
        }

        public Tab setText(CharSequence text) {
            view.setText(text);
            return this;
        }

        public Tab setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Object getTag() {
            return tag;
        }

        public View getView() {
            return view;
        }

        public void select() {
            selectTab(this);
        }

        void updateView() {
            boolean selected = selectedTab == this;
            view.setSelected(selected);
            // Selected tabs use the highlight colour and the rest use grey.
            view.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }

    /**
     * Data of one date tab.
     */
    public static class TabTag {
        public String selectText;
        public String unSelectText;
        /**
         * Day state given by the strip's builder.
         */
        public int tag;
        public long startTimestamp;
        public int age;
        /**
         * 1: before today, 2: today, 3: after today
         */
        public int flag;

        /**
         * Leaves unSelectText null and age and tag at 0.
         */
        public TabTag(String selectText, long startTimestamp, int flag) {
            this.selectText = selectText;
            this.startTimestamp = startTimestamp;
            this.flag = flag;
        }

        /**
         * Leaves flag at 0, which is none of the three documented values.
         */
        public TabTag(String selectText, String unSelectText, long startTimestamp, int age, int tag) {
            this.selectText = selectText;
            this.unSelectText = unSelectText;
            this.startTimestamp = startTimestamp;
            this.age = age;
            this.tag = tag;
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public interface OnTabClickListener {
        void onTabClickListener(int position);
    }

    public interface OnScrollChangeListener {
        /**
         * Gets the strip itself and its new and old scroll offsets.
         */
        void onScroll(View scrollView, int x, int y, int oldX, int oldY);
    }
}
