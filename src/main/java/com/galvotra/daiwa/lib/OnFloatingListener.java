/*
 * Touch listener that tells a vertical drag from a tap and passes every event to a GestureDetector
 * that calls back into this class. A drag of 8 pixels or more from the press point opens the
 * system status bar through DisplayUtils. A confirmed single tap reaches the
 * OnStatusBarClickListener only when the gesture did not move that far. The position fields carry
 * state between touch calls, and each press resets isMove.
 */
package com.galvotra.daiwa.lib;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import dk.zenvenix.utils.DisplayUtils;

/**
 *  监听状态栏滑动和点击
 */
public class OnFloatingListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
    //向下滑动
    private int offsetX;
    private int offsetY;
    private int moveX;
    private int moveY;
    private int startX;
    private int startY;
    private int stopX;
    private int stopY;
    private boolean isMove;

    private Context context;
    private GestureDetector gestureDetector;

    private OnStatusBarClickListener onStatusBarClickListener;

    public OnFloatingListener(Context context, OnStatusBarClickListener onStatusBarClickListener) {
        gestureDetector = new GestureDetector(context, this);
        this.context = context;
        this.onStatusBarClickListener = onStatusBarClickListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isMove = false;
                startX = (int) event.getX();
                startY = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                stopX = (int) event.getX();
                stopY = (int) event.getY();
                offsetY = Math.abs(startY - stopY);
                // Only vertical distance counts. Pressing at y=10 and lifting at y=15 gives 5,
                // which is still a tap; lifting at y=20 gives 10, which blocks the tap callback.
                if (Math.abs(offsetY) >= 8) {
                    isMove = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = (int) event.getX();
                moveY = (int) event.getY();
                offsetY = Math.abs(startY - moveY);
                if (Math.abs(offsetY) >= 8) {
                    // This runs on every move event past the threshold, not once per drag.
                    DisplayUtils.expandStatusBar(context);
                }
                break;
        }
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // A single tap is confirmed only after the up event, so isMove already holds this
        // gesture's result.
        if (!isMove) {
            //回调状态栏点击
            if (onStatusBarClickListener != null) {
                onStatusBarClickListener.onStatusBarClick();
            }
        }
        return super.onSingleTapConfirmed(e);
    }

}
