/*
 * A minimal activity whose window is shrunk to a single pixel in the top-left corner. Two static
 * methods let code without an Activity reference open and close it, through one static reference
 * that onCreate sets and onDestroy clears.
 */
package com.galvotra.daiwa.lib.keepAlive;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.base.BaseApplication;

import dk.zenvenix.utils.LogUtils;

public class KeepAliveActivity extends BaseActivity {
    private static final String LOG_TAG = "KeepAliveActivity";

    private static KeepAliveActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.e(LOG_TAG, "--------onCreate-------");
        instance = this;
        Window window = getWindow();
        // Gravity plus zero offsets pins the window to the top-left corner, and the 1-by-1 size
        // below makes it a single pixel.
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.height = 1;
        params.width = 1;
        window.setAttributes(params);
    }

    public static void startKeepAliveActivity() {
        Intent intent = new Intent(BaseApplication.getAppContext(), KeepAliveActivity.class);
        // The application context is not an Activity, so Android requires FLAG_ACTIVITY_NEW_TASK
        // to start an activity from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.getAppContext().startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.e(LOG_TAG, "--------onDestroy-------");
        instance = null;
    }

    public static void killKeepAliveActivity() {
        // Does nothing when no instance is alive, for example before the first start or after
        // onDestroy has cleared the reference.
        if (instance != null) {
            instance.finish();
        }
    }
}
