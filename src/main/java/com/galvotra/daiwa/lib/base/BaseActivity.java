/*
 * Base screen that subclasses inherit for shared setup and lifecycle bookkeeping. onCreate
 * registers the activity with ActivityManager and applies the light status bar from setBar. When
 * the RongIM client is neither connected nor connecting, it also builds RyConnection by reflection
 * and calls its connect method. Every lifecycle callback logs itself and forwards to
 * ActivityManager, with onResume and onPause also reporting to MobclickAgent. setContentView wires
 * the optional app bar to this activity, and onKeyDown turns Back on the bottom activity of the
 * stack into a press-twice gesture timed with exitTime.
 */
package com.galvotra.daiwa.lib.base;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.gyf.barlibrary.ImmersionBar;
import com.umeng.analytics.MobclickAgent;
import com.galvotra.daiwa.lib.DWAppBar;
import com.galvotra.daiwa.lib.OnStatusBarClickListener;
import com.galvotra.daiwa.lib.R;
import com.galvotra.daiwa.lib.utils.PromptUtils;

import dk.zenvenix.ActivityManager;
import dk.zenvenix.XLog;
import dk.zenvenix.utils.InputMethodUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * @描述 Activity基类
 */
public class BaseActivity extends FragmentActivity implements OnStatusBarClickListener, DWAppBar.OnClickAppBarListener {

    private static final String LOG_TAG = "BaseActivity";
    protected InputMethodManager inputMethodManager;
    /**
     * Time of the last prompting Back press on the stack-bottom activity; starting at 0 makes the
     * first press always show the prompt.
     */
    private long exitTime = 0;
    private DWAppBar appBar;
    private View statusBarLayout;
    private boolean isAddTopLayout = false;

    @Override
    public void finish() {
        // The soft keyboard is hidden before the activity closes.
        InputMethodUtils.hideSoftInput(this);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XLog.i(LOG_TAG, "===========onCreate============" + this);
        ActivityManager.getInstance().onCreate(this);
        // Stored so subclasses can use the input method service without looking it up again.
        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // setBar is protected so subclasses can restyle the bars; VideoActivity instead re-inits
        // ImmersionBar after super.onCreate.
        setBar();
        //连接融云
        if (!RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)
                && !RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING)) {
            try {
                // The class is looked up by name at run time, so this module compiles without it;
                // a ClassNotFoundException lands in the catch below.
                Class clazz = Class.forName("com.galvotra.daiwa.message.rongyun.RyConnection");
                Constructor[] cons = clazz.getDeclaredConstructors();
                // After this call every constructor reports isAccessible true, so the check below
                // passes for each one and each is invoked with no arguments.
                AccessibleObject.setAccessible(cons, true);
                for (Constructor con : cons) {
                    if (con.isAccessible() == true) {
                        Object o = con.newInstance();
                        // connect has to be public, because getMethod only finds public methods.
                        Method m = clazz.getMethod("connect");
                        m.invoke(o);
                    }
                }
            } catch (Exception e) {
                // Any failure is only printed, and onCreate carries on without a connection.
                e.printStackTrace();
            }
        }
    }

    protected void setBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)   // 状态栏字体是深色
                .flymeOSStatusBarFontColor(R.color._555)  // 修改flyme OS状态栏字体颜色
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .keyboardEnable(true)
                .init();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The lookup runs after every layout inflation; layouts without my_app_bar leave appBar
        // null, and no listener is set.
        appBar = (DWAppBar) findViewById(R.id.my_app_bar);
        if (null != appBar) {
            appBar.setOnClickAppBarListener(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        XLog.i(LOG_TAG, "===========onStart============" + this);
        ActivityManager.getInstance().onStart(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();
        XLog.i(LOG_TAG, "===========onResume============" + this);
        ActivityManager.getInstance().onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        XLog.i(LOG_TAG, "===========onPause============" + this);
        ActivityManager.getInstance().onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        XLog.i(LOG_TAG, "===========onStop============" + this);
        ActivityManager.getInstance().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        XLog.e(LOG_TAG, "===========onRestart============" + this);
        ActivityManager.getInstance().onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        XLog.i(LOG_TAG, "===========onDestroy============" + this);
        ActivityManager.getInstance().onDestroy(this);
        if (null != statusBarLayout) {
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean back;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Only the activity that ActivityManager reports as the bottom of its stack gets the
            // double-press handling; every other activity uses the default Back behaviour.
            if (ActivityManager.getInstance().getStackBottom().equals(this)) {
                // Example: a first press at 10000 ms shows the prompt and stores 10000; a second
                // press at 11500 ms is only 1500 ms later, so backgroundRun is called instead.
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    PromptUtils.showToast(R.string.exit_app_prompt);
                    exitTime = System.currentTimeMillis();
                } else {
                    BaseApplication.backgroundRun();
                }
                // The event is consumed in both branches, so this Back press does not finish the
                // bottom activity.
                back = true;
            } else {
                back = super.onKeyDown(keyCode, event);
            }
        } else {
            back = super.onKeyDown(keyCode, event);
        }
        return back;
    }

    private int getStatusBarHeight() {
        // Reads the platform's status_bar_height dimension and returns 0 when the resource is not
        // found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    protected View getRootView() {
        // First child of the content frame, which is the root of the layout passed to
        // setContentView.
        return ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Returns the first view from getTouchables whose bounds contain the screen point, or null
     * when none does.
     */
    private View getTouchTarget(View view, float x, float y) {
        View target = null;
        ArrayList<View> TouchableViews = view.getTouchables();
        for (View child : TouchableViews) {
            if (isTouchPointInView(child, x, y)) {
                target = child;
                break;
            }
        }
        return target;
    }

    private boolean isTouchPointInView(View view, float x, float y) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        // Bounds come from the screen position plus the measured size, with both edges inclusive;
        // a view that is not clickable is rejected even when the point lies inside.
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        if (view.isClickable() && y >= top && y <= bottom && x >= left
                && x <= right) {
            return true;
        }
        return false;
    }

    private void hideSoftInput(IBinder token) {
        if (token != null) {
            // Null tokens are ignored; HIDE_NOT_ALWAYS does not close a keyboard that was forced
            // open.
            InputMethodManager im = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * Empty hooks that subclasses override to react to status bar and app bar taps.
     */
    @Override
    public void onStatusBarClick() {

    }

    @Override
    public void onClickAppBar() {

    }

    /**
     * Gives the page to request next for count loaded items at size per page, e.g. count 20 and
     * size 10 give 3, count 25 and size 10 give 4; a size of 0 throws ArithmeticException.
     */
    public int getLoadMorePage(int count, int size) {
        if (count % size == 0) {
            return count / size + 1;
        } else {
            return count / size + 2;
        }
    }
}
