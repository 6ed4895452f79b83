/*
 * Header whose layout height is driven by the owning list: onMove adds finger movement to the
 * height, releaseAction decides whether to start a refresh and animates to the open or closed
 * height, and refreshComplete animates back to zero. The hint text follows the state, and the
 * state returns to normal only once the closing animation reaches zero height.
 */
package com.galvotra.daiwa.lib.widget.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pull-to-refresh header placed above a list: it grows as the list is pulled down and, when
 * released far enough, stays open while refreshing.
 * States: 0 normal, 1 release to refresh, 2 refreshing, 3 done.
 */
public class HomeArrowRefreshHeader extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_RELEASE_TO_REFRESH = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_DONE = 3;

    private final TextView hintView;
    /**
     * Open height while refreshing and the pull threshold, 50 dp in pixels.
     */
    private final int refreshHeight;
    private int state = STATE_NORMAL;

    public HomeArrowRefreshHeader(Context context) {
        this(context, null);
    }

    public HomeArrowRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        refreshHeight = (int) (50 * getResources().getDisplayMetrics().density);
        hintView = new TextView(context);
        hintView.setTextColor(Color.parseColor("#999999"));
        addView(hintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setState(STATE_NORMAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Collapses to zero height once layout params exist, that is, after attaching.
        setVisibleHeight(0);
    }

    public int getState() {
        return state;
    }

    private void setState(int state) {
        this.state = state;
        switch (state) {
            case STATE_RELEASE_TO_REFRESH:
                hintView.setText("释放立即刷新");
                break;
            case STATE_REFRESHING:
                hintView.setText("正在刷新...");
                break;
            case STATE_DONE:
                hintView.setText("刷新完成");
                break;
            default:
                hintView.setText("下拉刷新");
                break;
        }
    }

    public int getVisibleHeight() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // WRAP_CONTENT and MATCH_PARENT are negative constants, so they read as 0.
        return lp == null ? 0 : Math.max(lp.height, 0);
    }

    private void setVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.height = Math.max(height, 0);
            setLayoutParams(lp);
        }
    }

    public void onMove(float delta) {
        // Ignores upward movement while fully closed, so the header opens only when pulled down.
        if (getVisibleHeight() > 0 || delta > 0) {
            setVisibleHeight((int) delta + getVisibleHeight());
            // Refreshing and done states are not overwritten by further movement. Example at
            // density 3: threshold 150 px, height 140 plus delta 20 makes 160 and shows
            // release-to-refresh.
            if (state <= STATE_RELEASE_TO_REFRESH) {
                setState(getVisibleHeight() > refreshHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
            }
        }
    }

    /**
     * @return true when the pull was far enough to start a refresh
     */
    public boolean releaseAction() {
        boolean refreshing = false;
        // A refresh starts only from the normal or release state; pulling further while refreshing
        // returns false.
        if (getVisibleHeight() > refreshHeight && state < STATE_REFRESHING) {
            setState(STATE_REFRESHING);
            refreshing = true;
        }
        // Refreshing settles back to the open height; every other case closes to zero.
        smoothScrollTo(state == STATE_REFRESHING ? refreshHeight : 0);
        return refreshing;
    }

    public void refreshComplete() {
        // Nothing to do when the header is already idle and closed.
        if (state == STATE_NORMAL && getVisibleHeight() == 0) {
            return;
        }
        setState(STATE_DONE);
        smoothScrollTo(0);
    }

    private void smoothScrollTo(int destHeight) {
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), destHeight);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((int) animation.getAnimatedValue());
                // The done hint stays until the header is fully closed, and only then resets to
                // normal for the next pull.
                if ((int) animation.getAnimatedValue() == 0 && state == STATE_DONE) {
                    setState(STATE_NORMAL);
                }
            }
        });
        animator.start();
    }
}
