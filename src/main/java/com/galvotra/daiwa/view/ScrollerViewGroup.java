/*
 * Drags a RecyclerView up over a FrameLayout header and back down, moving both by changing their
 * top margins inside a RelativeLayout. The first layout pass records the list's starting top as
 * the lower limit and a point 450 pixels higher as the upper one. onInterceptTouchEvent decides
 * whether a vertical drag moves the drawer or scrolls the list. Once a drag is taken, onTouchEvent
 * records the direction and starts a background thread that posts a message every few
 * milliseconds; the handler, on the thread that built this view, steps the margins until a limit
 * is reached and then stops the thread.
 */
package com.galvotra.daiwa.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

/**
 * 抽屉效果：第一个子View须为FrameLayout，第二个子View须为RecyclerView
 */
public class ScrollerViewGroup extends RelativeLayout {

    /**
     * Both hold the children's own params objects, fetched again on each down and move and changed
     * in place.
     */
    private RelativeLayout.LayoutParams rv_params, ll_params;
    //RecyclerView每次的移动距离
    private static final int RV_OFFSET = 25;

    /**
     * Non-null while a stepping thread runs; set to null on reaching a limit, which also ends the
     * loop because the loop compares this field to the current thread.
     */
    private volatile ScrollThread thread;
    private ScrollRunnable runnable = new ScrollRunnable();
    private Scroller mScroller;
    private UIHandler handler = new UIHandler();
    private int downY;
    private boolean isDown, isUp;
    /**
     * Loop switch for the stepping thread; cleared at a limit and set back to true when the loop
     * exits.
     */
    private volatile boolean isRun = true;
    /**
     * Sleep between posted steps, in milliseconds.
     */
    private int millis = 5;
    private RecyclerView child_rv;
    private int mTouchSlop;
    private FrameLayout child_ll;
    /**
     * minTop and maxTop are the list's top margin when fully raised and when fully lowered.
     */
    private int minTop;
    private int maxTop;
    private boolean isFirst = true;

    public ScrollerViewGroup(Context context) {
        super(context);
    }

    /**
     * Only this constructor, the one used when inflating from XML, sets mScroller and mTouchSlop;
     * the others leave the slop at 0.
     */
    public ScrollerViewGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    public ScrollerViewGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Log.i("TAG", "onFinishInflate()");
        // Children are taken by position, so the layout must list the FrameLayout first and the
        // RecyclerView second.
        child_ll = (FrameLayout) getChildAt(0);
        child_rv = (RecyclerView) getChildAt(1);

    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.i("TAG", "onAttachedToWindow()");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.i("TAG", "onMeasure()");
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.i("TAG", "onSizeChanged()");
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        Log.i("TAG", "onLayout()");
        // Limits are taken once, on the first layout after inflation, from the list's top at that
        // moment; later layouts, including those caused by margin changes, leave them untouched.
        if (child_rv != null && isFirst) {
            final int top2 = child_ll.getTop();
            maxTop = child_rv.getTop();
            minTop = maxTop - difference_value;
            isFirst = false;
            Log.i("TAG", maxTop + "    :     " + minTop + "   :  " + top2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.i("TAG", "onDraw()");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.i("TAG", "onDetachedFromWindow()");
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Params and the start position are captured on down because the move branch
                // compares the list's margin to the limits.
                rv_params = (RelativeLayout.LayoutParams) child_rv.getLayoutParams();
                ll_params = (RelativeLayout.LayoutParams) child_ll.getLayoutParams();
                downY = (int) ev.getY();
                Log.i("TAG", downY + "  onInterceptTouchEvent :  MotionEvent.ACTION_DOWN");
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int moveY = (int) ev.getY();
                int extra = downY - moveY;
                Log.i("TAG", extra + "  onInterceptTouchEvent :  MotionEvent.ACTION_MOVE");
                // Moves within the touch slop are never intercepted. Past it the drag goes to the
                // list when it is raised and not scrolled to its first item, when it is raised and
                // the finger moves up, or when it is lowered and the finger moves down; any other
                // drag is taken here, for example a downward drag while raised with the first item
                // fully visible.
                if (Math.abs(extra) > mTouchSlop) {
                    //child_rv没到RecyclerView首位置,返回false
                    if (rv_params.topMargin == minTop && !isScrollTop()) {
                        return super.onInterceptTouchEvent(ev);
                    }
                    else if (extra > 0 && rv_params.topMargin == minTop) {
                        return super.onInterceptTouchEvent(ev);
                    } else if (extra < 0 && rv_params.topMargin == maxTop) {
                        return super.onInterceptTouchEvent(ev);
                    } else {
                        //父容器拦截不要传递给RV
                        return true;
                    }

                }
                break;
            }

            case MotionEvent.ACTION_UP:
                Log.i("TAG", "  onInterceptTouchEvent :  MotionEvent.ACTION_UP");
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                Log.i("TAG", "onTouchEvent  ：  ACTION_MOVE");
                rv_params = (RelativeLayout.LayoutParams) child_rv.getLayoutParams();
                ll_params = (RelativeLayout.LayoutParams) child_ll.getLayoutParams();

                int moveY = (int) event.getY();
                // downY is reset to each move's y, so extra is the change since the previous event
                // and its sign alone picks the direction.
                int extra = downY - moveY;
                downY = moveY;
                Log.i("TAG", extra + "");
                //向上滑动
                if (extra > 0 && !isUp) {
                    Log.i("TAG", "手指向上滑动");
                    isUp = true;
                    isDown = false;
                } else if (extra < 0 && !isDown) {
                    Log.i("TAG", "手指向下滑动");
                    isUp = false;
                    isDown = true;
                }
                // A thread is started only when none is running; the direction flags set above
                // steer it until it hits a limit, even after the finger lifts.
                if (thread == null) {
                    thread = new ScrollThread(runnable);
                    isRun = true;
                    thread.start();
                }
                break;
            case MotionEvent.ACTION_UP:
                Log.i("TAG", "onTouchEvent  ：  ACTION_UP");
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Runs on the handler's thread for each posted message. Each step moves the list by 25 and the
     * header by MAP_OFFSET, 15, so from maxTop a full raise takes 450 / 25 = 18 steps and moves
     * the header 18 * 15 = 270, matching the clamp value -450 * 0.6 = -270.
     */
    private void changeLayoutParams() {
        //从底向上滑动
        if (isUp) {
            rv_params.topMargin -= RV_OFFSET;
            ll_params.topMargin -= MAP_OFFSET;
            if (rv_params.topMargin <= minTop) {
                rv_params.topMargin = minTop;
                ll_params.topMargin = (int) (-difference_value * rate);

                isRun = false;
                thread = null;
            }
        } else if (isDown) {
            rv_params.topMargin += RV_OFFSET;
            ll_params.topMargin += MAP_OFFSET;
            if (rv_params.topMargin >= maxTop) {
                rv_params.topMargin = maxTop;
                ll_params.topMargin = 0;
                isRun = false;
                thread = null;
            }
        }
        // Only the list's params are set back; ll_params is the header's own params object changed
        // in place, so it is applied on the layout pass this call requests.
        child_rv.setLayoutParams(rv_params);
    }

    class ScrollRunnable implements Runnable {
        @Override
        public void run() {
            try {
                while (isRun && thread == Thread.currentThread()) {
                    // Removing pending messages before sending keeps at most one step queued, so a
                    // busy main thread does not build a backlog of steps.
                    handler.removeMessages(0);
                    handler.sendEmptyMessage(0);
                    Thread.sleep(millis);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Log.i("TAG", "Runnable has been stopped");
            // Reset so the next thread started from onTouchEvent can loop.
            isRun = true;

        }
    }

    //子线程通过发送消息 改变UI 显示
    class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            changeLayoutParams();
        }
    }

    //RecyclerView的第一项是否完全可见
    private boolean isScrollTop() {
        // With any other layout manager this returns false, so a raised drawer never intercepts
        // drags.
        if (child_rv.getLayoutManager() instanceof LinearLayoutManager) {
            int firstVisibleItem = ((LinearLayoutManager) child_rv.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            Log.i("TAG", firstVisibleItem + "   isScrollTop");
            return firstVisibleItem == 0;
        }
        return false;
    }


    class ScrollThread extends Thread {
        public ScrollThread(Runnable target) {
            super(target);
        }
    }

    /**
     * Distance in pixels between the lowered and raised list positions.
     */
    private int difference_value = 450; //适时调整值

    private static float rate = 0.6f;//动画滑动系数 子View和父容器的滑动系数
    /**
     * Computed once from rate when the class loads, so changing rate later does not change the
     * header's per-step offset.
     */
    private static final int MAP_OFFSET = (int) (RV_OFFSET * rate);

}
