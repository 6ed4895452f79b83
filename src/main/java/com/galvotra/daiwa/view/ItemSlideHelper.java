/*
 * Works as a RecyclerView touch listener. ACTION_DOWN picks the row under the finger through the
 * callback, and a mostly horizontal move past the touch slop makes onInterceptTouchEvent claim the
 * gesture. The claimed events then scroll that row's view horizontally within 0 to range, and
 * release snaps it. Only one row stays open, since a down on another row scrolls the previous one
 * shut.
 */
package com.galvotra.daiwa.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Lets a list row slide left to uncover the buttons at its end (as far as the callback's
 * horizontal range); on release it snaps open or shut, whichever is nearer.
 */
public class ItemSlideHelper implements RecyclerView.OnItemTouchListener {

    /**
     * getHorizontalRange gives the fully open scroll offset in pixels; findTargetView maps touch
     * coordinates to the row view to slide, or null for none.
     */
    public interface Callback {
        int getHorizontalRange(RecyclerView.ViewHolder holder);

        RecyclerView.ViewHolder getChildViewHolder(View childView);

        View findTargetView(float x, float y);
    }

    private final Callback mCallback;
    private final int mTouchSlop;
    private View mTarget;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mSliding;

    public ItemSlideHelper(Context context, Callback callback) {
        mCallback = callback;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                View target = mCallback.findTargetView(e.getX(), e.getY());
                // A touch on a different row, or on no row, closes the row that was left open.
                if (mTarget != null && mTarget != target) {
                    mTarget.scrollTo(0, 0);
                }
                mTarget = target;
                mDownX = mLastX = e.getX();
                mDownY = e.getY();
                mSliding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = e.getX() - mDownX;
                float dy = e.getY() - mDownY;
                // Measured from the down point, not the last point, so small moves add up until
                // they pass the slop.
                if (mTarget != null && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    mSliding = true;
                }
                break;
        }
        // Returning true once sliding makes RecyclerView send the rest of the gesture to
        // onTouchEvent instead of scrolling the list.
        return mSliding;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (mTarget == null) {
            return;
        }
        int range = mCallback.getHorizontalRange(mCallback.getChildViewHolder(mTarget));
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // A finger moving left raises scrollX: scrollX 50, last x 300 and new x 280 give
                // 70, and with range 60 that is clamped to 60.
                int x = (int) (mTarget.getScrollX() + mLastX - e.getX());
                mTarget.scrollTo(Math.max(0, Math.min(range, x)), 0);
                mLastX = e.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With range 120, a release at scrollX 61 opens to 120, and a release at 60 closes
                // to 0.
                mTarget.scrollTo(mTarget.getScrollX() > range / 2 ? range : 0, 0);
                mSliding = false;
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
