/*
 * Shows an inflated layout as an overlay window above other apps. The constructor builds one
 * WindowManager.LayoutParams and hands the same object to the root FloatingWindowView, so drags
 * done by that view and calls to updateWindow change shared state. The isShowing flag keeps show
 * and dismiss from adding or removing the view twice.
 */
package com.galvotra.daiwa.lib.widget.floatingWindowDIalog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;

import com.galvotra.daiwa.lib.base.BaseApplication;

public class FloatingWindowDialog {
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private boolean isShowing;
    protected FloatingWindowView rootView;

    @SuppressLint("InflateParams")
    public FloatingWindowDialog(@LayoutRes int layoutRes) {
        // The layout's root element must be a FloatingWindowView for this cast to succeed.
        rootView = (FloatingWindowView) LayoutInflater.from(BaseApplication.getAppContext()).inflate(layoutRes, null);

        windowManager = (WindowManager) BaseApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();

        // The overlay window type is picked by API level: application overlay from O, system alert
        // from M, and toast below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.flags = layoutParams.flags | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        layoutParams.alpha = 1.0f;
        // Top-left gravity makes x and y plain screen offsets, which the drag code writes
        // directly.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.width = 500;
        layoutParams.height = 500;

        // 对 rootView 的 windowManager、layoutParams 进行赋值
        rootView.setWindowManager(windowManager, layoutParams);
    }

    public void show() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Without overlay permission the settings screen opens and nothing is shown, so show
            // must be called again after the user grants it. NEW_TASK is needed to start an
            // activity from the application context.
            if (!Settings.canDrawOverlays(BaseApplication.getAppContext())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseApplication.getAppContext().startActivity(intent);
                return;
            }
        }
        if (!isShowing) {
            windowManager.addView(rootView, layoutParams);
            isShowing = true;
        }
    }

    public void dismiss() {
        if (isShowing) {
            windowManager.removeView(rootView);
            isShowing = false;
        }
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void updateWindow() {
        if (isShowing) {
            // Applies edits made to layoutParams to the visible window; while hidden, the edits
            // take effect at the next show.
            windowManager.updateViewLayout(rootView, layoutParams);
        }
    }
}
