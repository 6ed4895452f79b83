// Stand-in for qstumn's BadgeView (q.rorbin.badgeview), which Maven Central doesn't serve.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * Draws the badge in a frame laid over its target: a red circle at the top right with the count
 * ("99+" above 99), the text, or nothing inside (a dot, for a negative number). Dragging it
 * further than three radii away removes it and reports STATE_SUCCEED.
 */
public class QBadgeView extends View implements Badge {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int badgeNumber;
    private String badgeText;
    private float padding;
    private View targetView;
    private OnDragStateChangedListener dragListener;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public QBadgeView(Context context) {
        super(context);
        circlePaint.setColor(Color.parseColor("#F44336"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setBadgeTextSize(11, true);
        setBadgePadding(5, true);
    }

    @Override
    public Badge setBadgeNumber(int badgeNum) {
        badgeNumber = badgeNum;
        if (badgeNum < 0) {
            badgeText = "";
        } else if (badgeNum > 99) {
            badgeText = "99+";
        } else if (badgeNum > 0) {
            badgeText = String.valueOf(badgeNum);
        } else {
            badgeText = null;
        }
        invalidate();
        return this;
    }

    @Override
    public int getBadgeNumber() {
        return badgeNumber;
    }

    @Override
    public Badge setBadgeText(String text) {
        badgeText = text;
        badgeNumber = 1;
        invalidate();
        return this;
    }

    @Override
    public String getBadgeText() {
        return badgeText;
    }

    @Override
    public Badge setBadgePadding(float padding, boolean isDpValue) {
        this.padding = isDpValue ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, getResources().getDisplayMetrics()) : padding;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isSpValue) {
        textPaint.setTextSize(isSpValue ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()) : size);
        invalidate();
        return this;
    }

    @Override
    public Badge setShowShadow(boolean showShadow) {
        if (showShadow) {
            circlePaint.setShadowLayer(3, 0, 1, Color.parseColor("#55000000"));
        } else {
            circlePaint.clearShadowLayer();
        }
        invalidate();
        return this;
    }

    /**
     * Wraps the target in a frame in its place, once, and lays this view over it.
     */
    @Override
    public Badge bindTarget(View target) {
        if (target == targetView) {
            return this;
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        targetView = target;
        ViewParent parent = target.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            FrameLayout container = new FrameLayout(getContext());
            if (group instanceof RelativeLayout) {
                container.setId(target.getId());
            }
            int index = group.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            group.removeView(target);
            group.addView(container, index, params);
            container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return this;
    }

    @Override
    public Badge setOnDragStateChangedListener(OnDragStateChangedListener l) {
        // Dragging works here whether or not a listener is set. In BadgeView a null listener
        // leaves the badge undraggable.
        dragListener = l;
        return this;
    }

    @Override
    public void hide(boolean animate) {
        badgeText = null;
        badgeNumber = 0;
        invalidate();
    }

    private float radius() {
        float textWidth = badgeText == null ? 0 : textPaint.measureText(badgeText);
        return badgeText == null || badgeText.isEmpty() ? padding : Math.max(textWidth, textPaint.getTextSize()) / 2 + padding;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (badgeText == null) {
            return;
        }
        float r = radius();
        float cx = getWidth() - r;
        float cy = r;
        if (dragging) {
            cx += lastX - downX;
            cy += lastY - downY;
        }
        canvas.drawCircle(cx, cy, r, circlePaint);
        canvas.drawText(badgeText, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (badgeText == null) {
            return false;
        }
        float r = radius();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch on the badge itself starts a drag; others go to the target.
                if (Math.hypot(event.getX() - (getWidth() - r), event.getY() - r) > r * 2) {
                    return false;
                }
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                notifyDrag(OnDragStateChangedListener.STATE_START);
                return true;
            case MotionEvent.ACTION_MOVE:
                lastX = event.getX();
                lastY = event.getY();
                notifyDrag(Math.hypot(lastX - downX, lastY - downY) > r * 3
                        ? OnDragStateChangedListener.STATE_DRAGGING_OUT_OF_RANGE : OnDragStateChangedListener.STATE_DRAGGING);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (Math.hypot(event.getX() - downX, event.getY() - downY) > r * 3) {
                    hide(false);
                    notifyDrag(OnDragStateChangedListener.STATE_SUCCEED);
                } else {
                    invalidate();
                    notifyDrag(OnDragStateChangedListener.STATE_CANCELED);
                }
                return true;
        }
        return false;
    }

    private void notifyDrag(int state) {
        if (dragListener != null) {
            dragListener.onDragStateChanged(state, this, targetView);
        }
    }
}
