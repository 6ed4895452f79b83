/*
 * Draws a vertical picker: the current adapter item sits between two divider lines, and up to
 * three neighbours on each side are faded and shifted by scrollingOffset while the wheel moves.
 * Touches go through a GestureDetector. A drag feeds pixel deltas straight into doScroll. A fling
 * starts a Scroller whose positions computeScroll replays into doScroll frame by frame. doScroll
 * changes currentItem each time the offset passes a whole item height, and keeps the offset under
 * one item height in magnitude. When the finger lifts with no fling running, or a fling ends,
 * justify snaps to the nearest item and tells listeners scrolling has finished. In cyclic mode
 * indices wrap modulo the item count; otherwise they are clamped to the ends.
 */
package com.galvotra.daiwa.lib.widget.view.wheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.galvotra.daiwa.lib.widget.view.wheelView.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: shows five items of its adapter around the current one, scrolls and flings
 * with the finger and settles on the nearest item.
 */
public class WheelView extends View {

    /**
     * Sets the preferred height (five item heights) and half the drawn window: onDraw draws
     * VISIBLE_ITEMS / 2 + 1 = 3 items on each side of the centre.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private boolean isCyclic;
    private boolean isScrolling;
    /**
     * Pixel shift of all items from their rest position; positive means they moved down. doScroll
     * keeps its magnitude below one item height.
     */
    private int scrollingOffset;
    /**
     * 0 means not yet measured; getItemHeight fills it lazily and setViewAdapter resets it to 0.
     */
    private int itemHeight;
    /**
     * Scroller y seen on the previous frame, so each frame scrolls by the difference only. It is
     * reset to 0 whenever a fling starts from 0.
     */
    private int lastScrollY;
    /**
     * A single view reused for every item drawn; the adapter rebinds it for each slot.
     */
    private View cachedItem;
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final Paint linePaint = new Paint();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        linePaint.setColor(Color.parseColor("#dddddd"));
        linePaint.setStrokeWidth(dp(1));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops any running fling so the finger catches the moving wheel.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is the previous y minus the current y, so negating it makes a downward
                // finger move a positive delta.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                lastScrollY = 0;
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7fffff, 0x7fffff);
                postInvalidate();
                return true;
            }
        });
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        cachedItem = null;
        itemHeight = 0;
        // Re-clamps the current index to the new adapter's item count.
        setCurrentItem(currentItem);
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            currentItem = 0;
        } else if (isCyclic) {
            // Wraps into range; with 10 items, -1 gives ((-1 % 10) + 10) % 10 = 9 and 23 gives 3.
            // Non-cyclic clamps instead, so -1 gives 0 and 23 gives 9.
            currentItem = ((index % count) + count) % count;
        } else {
            currentItem = Math.max(0, Math.min(index, count - 1));
        }
        // Any partial scroll is dropped; listeners are not notified of this change.
        scrollingOffset = 0;
        invalidate();
    }

    public boolean isScrolling() {
        return isScrolling;
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Item height is the larger of 40dp and the natural height of item 0 plus 12dp. At density
     * 2.0, an 90 px sample gives max(80, 90 + 24) = 114 px.
     */
    private int getItemHeight() {
        if (itemHeight == 0) {
            itemHeight = dp(40);
            if (getItemsCount() > 0) {
                View sample = viewAdapter.getItem(0, null, null);
                if (sample != null) {
                    sample.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    itemHeight = Math.max(itemHeight, sample.getMeasuredHeight() + dp(12));
                }
            }
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An unconstrained width becomes 80dp; otherwise the given size is taken whole, including
        // under AT_MOST.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? dp(80) : MeasureSpec.getSize(widthMeasureSpec);
        int height = getItemHeight() * VISIBLE_ITEMS;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        int height = getItemHeight();
        // Top of the centre slot; a 400 px view with 80 px items gives 160, so the dividers sit at
        // 160 and 240.
        int centerTop = (getHeight() - height) / 2;
        if (count > 0) {
            // Slots run from -3 to 3, one more than the visible two on each side, so an item
            // sliding in during a scroll is already drawn.
            int half = VISIBLE_ITEMS / 2 + 1;
            for (int i = -half; i <= half; i++) {
                int index = currentItem + i;
                if (isCyclic) {
                    index = ((index % count) + count) % count;
                } else if (index < 0 || index >= count) {
                    continue;
                }
                // The same view is passed back and reassigned on every slot, so it is re-measured
                // and re-laid out before each draw.
                View item = viewAdapter.getItem(index, cachedItem, null);
                if (item == null) {
                    continue;
                }
                cachedItem = item;
                item.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                item.layout(0, 0, getWidth(), height);
                // The centre slot is opaque even mid-scroll; all others are drawn at 40% alpha.
                item.setAlpha(i == 0 ? 1f : 0.4f);
                canvas.save();
                // Slot i goes at centerTop + i * height + offset; for example 160 + (-1) * 80 + 20
                // = 100.
                canvas.translate(0, centerTop + i * height + scrollingOffset);
                item.draw(canvas);
                canvas.restore();
            }
        }
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + height, getWidth(), centerTop + height, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel swallows touches without moving, so gesture-driven scrolling
        // never runs with zero items.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        // The detector runs first so that an ACTION_UP which starts a fling leaves the scroller
        // unfinished. The check below then skips the snap, and computeScroll snaps when the fling
        // ends.
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            justify();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // The y values 0, 35, 60 on successive frames give deltas of 35 and then 25.
            doScroll(y - lastScrollY);
            lastScrollY = y;
            if (scroller.isFinished()) {
                justify();
            } else {
                postInvalidate();
            }
        }
    }

    private void startScrolling() {
        if (!isScrolling) {
            isScrolling = true;
            // Iterates a copy so a listener can add listeners during the callback without a
            // ConcurrentModificationException.
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    /**
     * Moves the wheel by delta pixels; whole items passed change the current item.
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        int height = getItemHeight();
        scrollingOffset += delta;
        // Whole items passed, truncated toward zero. With an 80 px height, an offset of 170 gives
        // 2 steps back and leaves 10; an offset of -90 gives 1 step forward and leaves -10.
        int steps = scrollingOffset / height;
        int position = currentItem - steps;
        if (isCyclic) {
            position = ((position % count) + count) % count;
        } else if (position < 0) {
            steps = currentItem;
            position = 0;
        } else if (position >= count) {
            steps = currentItem - count + 1;
            position = count - 1;
        }
        scrollingOffset -= steps * height;
        currentItem = position;
        // Stops a non-cyclic wheel from being dragged past its first or last item.
        if (!isCyclic) {
            if (currentItem == 0 && scrollingOffset > 0) {
                scrollingOffset = 0;
            } else if (currentItem == count - 1 && scrollingOffset < 0) {
                scrollingOffset = 0;
            }
        }
        invalidate();
    }

    /**
     * Settles on the item nearest to the centre and ends the scrolling.
     */
    private void justify() {
        int count = getItemsCount();
        int height = getItemHeight();
        // More than half an item off-centre moves one item: a positive offset picks the previous
        // item, a negative one the next. With an 80 px height, an offset of 50 moves and 30 stays.
        if (Math.abs(scrollingOffset) > height / 2) {
            int position = currentItem + (scrollingOffset > 0 ? -1 : 1);
            if (isCyclic) {
                position = ((position % count) + count) % count;
            }
            // A non-cyclic step past either end is ignored and the current item stays.
            if (position >= 0 && position < count) {
                currentItem = position;
            }
        }
        scrollingOffset = 0;
        invalidate();
        // Listeners hear onScrollingFinished only after onScrollingStarted; a tap that never
        // scrolled only snaps.
        if (isScrolling) {
            isScrolling = false;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
    }
}
