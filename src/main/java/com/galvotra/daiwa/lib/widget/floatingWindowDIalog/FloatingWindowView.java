/*
 * A LinearLayout that drags the overlay window it sits in by rewriting the shared
 * WindowManager.LayoutParams as the finger moves. It watches touches in onInterceptTouchEvent and
 * always returns false, so children still receive and handle every event.
 */
package com.galvotra.daiwa.lib.widget.floatingWindowDIalog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class FloatingWindowView extends LinearLayout {
    private float beginX;
    private float endX;
    private float beginY;
    private float endY;
    private float mTouchStartX;
    private float mTouchStartY;
    private float x;
    private float y;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    public FloatingWindowView(Context context) {
        super(context);
    }
    public FloatingWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public FloatingWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Must be called before a drag starts, since updateViewPosition writes into these objects;
     * FloatingWindowDialog does this in its constructor.
     */
    public void setWindowManager(WindowManager windowManager, WindowManager.LayoutParams layoutParams) {
        this.windowManager = windowManager;
        this.layoutParams = layoutParams;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        // 获取相对屏幕的坐标，即以屏幕左上角为原点
        x = event.getRawX();
        y = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stores where inside the view the finger landed, so that point stays under the
                // finger while moving.
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                beginX = event.getX();
                beginY = event.getY();
                endX = beginX;
                endY = beginY;
                break;
            case MotionEvent.ACTION_MOVE:
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                endX = event.getX();
                endY = event.getY();
                if (endX - beginX == 0) {
                    if (endY - beginY == 0) {

                    }
                }
                mTouchStartX = mTouchStartY = 0;
                break;
            default:
                break;
        }
        return false;
    }

    private void updateViewPosition() {
        // The window origin is the raw screen point minus the touch offset: a touch at 40,30
        // inside the view, moved to raw 240,430, places the window at 200,400.
        layoutParams.x = (int) (x - mTouchStartX);
        layoutParams.y = (int) (y - mTouchStartY);
        windowManager.updateViewLayout(this, layoutParams);
    }


}
