// Stand-in for qstumn's BadgeView (q.rorbin.badgeview), which Maven Central doesn't serve.
package q.rorbin.badgeview;

import android.view.View;

/**
 * A count, a dot or a short text shown on the corner of a target view; a user may drag it off.
 */
public interface Badge {

    Badge setBadgeNumber(int badgeNum);

    int getBadgeNumber();

    Badge setBadgeText(String badgeText);

    String getBadgeText();

    Badge setBadgePadding(float padding, boolean isDpValue);

    Badge setBadgeTextSize(float size, boolean isSpValue);

    Badge setShowShadow(boolean showShadow);

    Badge bindTarget(View targetView);

    Badge setOnDragStateChangedListener(OnDragStateChangedListener l);

    void hide(boolean animate);

    interface OnDragStateChangedListener {
        int STATE_START = 1;
        int STATE_DRAGGING = 2;
        int STATE_DRAGGING_OUT_OF_RANGE = 3;
        int STATE_CANCELED = 4;
        int STATE_SUCCEED = 5;

        void onDragStateChanged(int dragState, Badge badge, View targetView);
    }
}
