// Stand-in for ImmersionBar (com.gyf.barlibrary).
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Collects status/navigation bar settings per activity and applies them to the window with the
 * framework calls Android offers.
 */
public class ImmersionBar {

    private static final Map<Activity, ImmersionBar> BARS = new WeakHashMap<>();

    private final Activity activity;
    private boolean darkFont;
    private boolean fullScreen;
    private boolean fitsSystemWindows;
    private boolean keyboardEnable;
    private BarHide barHide;
    private Integer statusBarColor;
    private Integer navigationBarColor;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    /** One settings object per activity, kept until destroy(). */
    public static ImmersionBar with(Activity activity) {
        ImmersionBar bar = BARS.get(activity);
        if (bar == null) {
            bar = new ImmersionBar(activity);
            BARS.put(activity, bar);
        }
        return bar;
    }

    public ImmersionBar reset() {
        darkFont = false;
        fullScreen = false;
        fitsSystemWindows = false;
        keyboardEnable = false;
        barHide = null;
        statusBarColor = null;
        navigationBarColor = null;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        darkFont = isDarkFont;
        return this;
    }

    /** Flyme has its own status bar font colour API; stock Android has none, so only the dark-font flag applies. */
    public ImmersionBar flymeOSStatusBarFontColor(int colorRes) {
        return this;
    }

    public ImmersionBar fullScreen(boolean isFullScreen) {
        fullScreen = isFullScreen;
        return this;
    }

    public ImmersionBar hideBar(BarHide hide) {
        barHide = hide;
        return this;
    }

    /**
     * Only keeps content below the status bar in init(); no view is set to fit system windows or
     * padded with the bar height, as the library does.
     */
    public ImmersionBar fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    public ImmersionBar statusBarColor(int colorRes) {
        statusBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    /** The colour the status bar shows; no fade is drawn here. */
    public ImmersionBar statusBarColorTransform(int colorRes) {
        return statusBarColor(colorRes);
    }

    /**
     * Sets the navigation bar colour itself, while in the library this is only the colour the bar
     * blends toward, with navigationBarColor setting the bar.
     */
    public ImmersionBar navigationBarColorTransform(int colorRes) {
        navigationBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        keyboardEnable = enable;
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // Below Lollipop no colour is applied, while the library tints KitKat bars with a
        // translucent status flag and an added coloured view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusBarColor != null ? statusBarColor : Color.TRANSPARENT);
            if (navigationBarColor != null) {
                window.setNavigationBarColor(navigationBarColor);
            }
            // Content goes under the status bar unless the caller asked for it to fit the system windows.
            if (!fitsSystemWindows) {
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            }
        }
        if (fullScreen) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        if (barHide == BarHide.FLAG_HIDE_BAR) {
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        if (darkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        if (keyboardEnable) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    public void destroy() {
        BARS.remove(activity);
    }
}
