/*
 * Caches the display metrics once at init. The dp, sp and screen-size methods all read that cache,
 * so they throw NullPointerException before init. Status bar height and panel expansion query the
 * system on each call.
 */
package dk.zenvenix.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;

import java.lang.reflect.Method;

/**
 * 屏幕尺寸工具; init(Context) runs first
 */
public class DisplayUtils {

    private static DisplayMetrics sMetrics;

    public static void init(Context context) {
        sMetrics = context.getResources().getDisplayMetrics();
    }

    public static int dp2px(int dp) {
        // Adding 0.5 rounds positive values to nearest, so 10 dp at density 2.75 gives 27.5 + 0.5,
        // which truncates to 28 px.
        return (int) (dp * sMetrics.density + 0.5f);
    }

    public static int sp2px(int sp) {
        return (int) (sp * sMetrics.scaledDensity + 0.5f);
    }

    public static int getWidthPixels() {
        return sMetrics.widthPixels;
    }

    public static int getHeightPixels() {
        return sMetrics.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // 0 is returned when the platform has no such dimension.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 展开通知栏
     */
    @SuppressLint("WrongConstant")
    public static void expandStatusBar(Context context) {
        try {
            // The "statusbar" service method is found by reflection, and any failure is only
            // logged.
            Object service = context.getSystemService("statusbar");
            Method expand = service.getClass().getMethod("expandNotificationsPanel");
            expand.invoke(service);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
