/*
 * Shows toasts, modal dialogs, snackbars and an in-layout loading overlay through static helpers.
 * One toast, two prompt dialogs and two wait dialogs are held in static fields, so each can be
 * reused or dismissed later from anywhere. init must run before the toast helpers. The wait
 * dialogs stay tied to the activity they were made for and are rebuilt when another activity asks.
 * The loading overlay has no field: it is found again by view id inside the activity's content
 * frame, and it belongs to the class name stored in its tag.
 */
package com.galvotra.daiwa.lib.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galvotra.daiwa.lib.R;
import com.galvotra.daiwa.lib.base.BaseApplication;
import com.galvotra.daiwa.lib.widget.dialog.NewPromptDialog;
import com.galvotra.daiwa.lib.widget.dialog.PromptDialog;
import com.galvotra.daiwa.lib.widget.dialog.WaitDialog;
import com.galvotra.daiwa.lib.widget.dialog.WaitProgressBarDialog;
import com.galvotra.daiwa.lib.widget.view.topSnackbar.TopSnackbar;

import dk.zenvenix.ActivityManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Toast/Dialog/SnackBar辅助类
 */
public class PromptUtils {

    /**
     * Used to look up strings for the resource-id toast overloads; set by init.
     */
    private static Context mContext;
    //一般Toast
    private static Toast mToast;
    //一般的Dialog提示
    private static PromptDialog mPromptDialog;
    //等待Dialog
    private static WaitProgressBarDialog mWaitDialog;
    //自定义等待Loading
    private static WaitDialog mNewWaitDialog;
    //新样式的Dialog提示
    private static NewPromptDialog mNewPromptDialog;



    public static void init(Context context) {
        mContext = context;
        // The Toast is made once and reused, so a new message replaces the one on screen instead
        // of queuing behind it.
        mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
    }


    //-----------------------------Toast方式的提示----------------------------------------------------------------------------------------------------------------------
    public static void showToast(String text, int duration) {
        // Every toast is moved to the centre of the screen, whatever the caller wants.
        mToast.setText(text);
        mToast.setDuration(duration);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    public static void showToast(int resId, int duration) {
        showToast(mContext.getString(resId), duration);
    }

    public static void showToast(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId) {
        showToast(mContext.getString(resId), Toast.LENGTH_SHORT);
    }


    /**
     * 每3秒重复显示一次的Toast，duration毫秒后停止
     * @param text
     * @param duration
     */
    public static void showBungeeToast(String text, int duration){
        // The first timer shows the toast at once and then every 3000 ms; the second cancels both
        // the toast and that timer after duration ms. With duration 10000, the toast is shown at
        // 0, 3000, 6000 and 9000 ms.
        final Timer timer = new Timer();
        // Built from the application context rather than mContext, so it does not depend on init.
        final Toast toast =  Toast.makeText(BaseApplication.getAppContext(), text, Toast.LENGTH_LONG);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.show();
            }
        }, 0,  3000);

        Timer time = new Timer();
        time.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
                timer.cancel();
            }
        }, duration);

    }

    public static void showBungeeToast(int resid, int duration){
        showBungeeToast(BaseApplication.getAppContext().getString(resid), duration);
    }

    //--------------------------------Dialog提示---------------------------------------------------------------------------------------------------------------------
    /**
     * 加载框...
     *
     * @param activity  当前所在的Activity
     * @param context            提示文本字符串
     * @param cancelable         是否可用返回键
     * @param canceledOnTouchOutside 是否点击除对话框区域可取消
     */
    public static void showWaitDialog(Activity activity, String context, boolean canceledOnTouchOutside,
                                      boolean cancelable) {
        // There are three cases. With no dialog yet, one is made. A dialog already bound to this
        // activity is reconfigured and kept. A dialog bound to another activity is dismissed only
        // if ActivityManager lists this caller's activity class, and is then replaced by a new
        // one.
        if (mWaitDialog == null) {
            mWaitDialog = new WaitProgressBarDialog(activity);
            mWaitDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            mWaitDialog.setCancelable(cancelable);
            mWaitDialog.setWaitText(context);
        } else if (mWaitDialog.getActivity().equals(activity)) {
            mWaitDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            mWaitDialog.setCancelable(cancelable);
            mWaitDialog.setWaitText(context);
        } else {
            if(ActivityManager.getInstance().isExistActivity(activity.getClass())){
                dismissWaitDialog();
            }
            mWaitDialog = new WaitProgressBarDialog(activity);
            mWaitDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            mWaitDialog.setCancelable(cancelable);
            mWaitDialog.setWaitText(context);
        }
    }


    /**
     * 显示加载框...
     *
     * @param activity 加载框绑定的Activity
     * @param context  提示内容文本字符串
     */
    public static void showWaitDialog(Activity activity, String context) {
        // Both defaults are true, so the back key and touches outside the dialog both close it.
        showWaitDialog(activity, context, true, true);
    }

    public static void showWaitDialog(Activity activity, int resid) {
        showWaitDialog(activity, activity.getString(resid));
    }

    public static void showWaitDialog(Activity activity, int resid, boolean canceledOnTouchOutside,
                                      boolean cancelable) {
        showWaitDialog(activity, activity.getString(resid), canceledOnTouchOutside, cancelable);
    }

    /**
     * Clearing the reference makes the next show call build a fresh dialog. If dismiss throws, the
     * exception is printed and the reference is left set.
     */
    public static void dismissWaitDialog() {
        try {
            if (mWaitDialog != null) {
                mWaitDialog.dismiss();
                mWaitDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 自定义Loading
     */
    public static void showNewWaitDialog(Activity activity, String context,  boolean canceledOnTouchOutside,
                                      boolean cancelable, final View.OnClickListener onClickListener) {
        // Uses the same three-way choice as showWaitDialog, and the listener is reset in every
        // branch, so the latest caller's handler is the one attached.
        if (mNewWaitDialog == null) {
            mNewWaitDialog = new WaitDialog(activity);
            mNewWaitDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            mNewWaitDialog.setCancelable(cancelable);
            mNewWaitDialog.setWaitText(context);
            mNewWaitDialog.setCustomOnClickListener(onClickListener);
        } else if (mNewWaitDialog.getActivity().equals(activity)) {
            mNewWaitDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            mNewWaitDialog.setCancelable(cancelable);
            mNewWaitDialog.setWaitText(context);
            mNewWaitDialog.setCustomOnClickListener(onClickListener);
        } else {
            if(ActivityManager.getInstance().isExistActivity(activity.getClass())){
                dismissNewWaitDialog();
            }
            mNewWaitDialog = new WaitDialog(activity);
            mNewWaitDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            mNewWaitDialog.setCancelable(cancelable);
            mNewWaitDialog.setWaitText(context);
            mNewWaitDialog.setCustomOnClickListener(onClickListener);
        }
    }

    /**
     * 自定义Loading 显示加载框...
     *
     * @param activity 加载框绑定的Activity
     * @param context  提示内容文本字符串
     * @param onClickListener  关闭按钮
     */
    public static void showNewWaitDialog(Activity activity, String context, final View.OnClickListener onClickListener) {
        // Both cancel options default to true.
        showNewWaitDialog(activity, context, true, true, onClickListener);
    }

    public static void showNewWaitDialog(Activity activity, int resid, final View.OnClickListener onClickListener) {
        showNewWaitDialog(activity, activity.getString(resid), onClickListener);
    }

    public static void showNewWaitDialog(Activity activity, int resid, boolean canceledOnTouchOutside,
                                      boolean cancelable, final View.OnClickListener onClickListener) {
        showNewWaitDialog(activity, activity.getString(resid), canceledOnTouchOutside, cancelable, onClickListener);
    }

    public static void dismissNewWaitDialog() {
        try {
            if (mNewWaitDialog != null) {
                mNewWaitDialog.dismiss();
                mNewWaitDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 自定义PromptDialog
     */
    public static void showPromptDialog(Context context, String content, View.OnClickListener onClickListener) {
        // Each call builds a new dialog and only the newest is kept in the field, so
        // dismissPromptDialog acts on that one.
        mPromptDialog = new PromptDialog(context, content, onClickListener);
        mPromptDialog.show();
    }


    public static void showPromptDialog(Context context, int contentId, View.OnClickListener onClickListener) {
        mPromptDialog = new PromptDialog(context, context.getString(contentId), onClickListener);
        mPromptDialog.show();
    }



    /**
     * 自定义PromptDialog
     */
    public static void showPromptDialog(Context context, String title, String content, String button,
                                        View.OnClickListener onClickListener) {
        mPromptDialog = new PromptDialog(context, title,  content, button, onClickListener);
        mPromptDialog.show();
    }

    public static void showPromptDialog(Context context, String title, String content, String button,
                                        boolean isTwo, View.OnClickListener onClickListener) {
        mPromptDialog = new PromptDialog(context, title, content, button, isTwo, onClickListener);
        mPromptDialog.show();
    }

    public static void showPromptDialog(Context context, String title, String content, String confirm, boolean isTwo, String cancel,
                                        View.OnClickListener onClickListener){
        // The confirm and cancel texts reach the constructor in a different order from this
        // method's parameters, with cancel placed ahead of isTwo.
        mPromptDialog = new PromptDialog(context, title, content, confirm, cancel, isTwo, onClickListener);
        mPromptDialog.show();
    }

    /**
     * Does nothing when no dialog is held; otherwise the reference is cleared, so a second call
     * also does nothing.
     */
    public static void dismissPromptDialog() {
        if (mPromptDialog != null) {
            mPromptDialog.dismiss();
            mPromptDialog = null;
        }
    }



    /**
     * 新样式的PromptDialog
     */
    public static void showNewPromptDialog(Context context, String content, View.OnClickListener clickListener) {
        // As with the older style, each call replaces the stored dialog.
        mNewPromptDialog = new NewPromptDialog(context, content, clickListener);
        mNewPromptDialog.show();
    }

    public static void showNewPromptDialog(Context context, int contentId, View.OnClickListener clickListener) {
        mNewPromptDialog = new NewPromptDialog(context, context.getString(contentId), clickListener);
        mNewPromptDialog.show();
    }

    /**
     * 新样式的PromptDialog
     */
    public static void showNewPromptDialog(Context context, String title, String content,
                                        View.OnClickListener clickListener) {
        mNewPromptDialog = new NewPromptDialog(context, title,  content, clickListener);
        mNewPromptDialog.show();
    }

    /**
     * 新样式的PromptDialog
     */
    public static void showNewPromptDialog(Context context, String title, String content, boolean isTwo,
                                        View.OnClickListener clickListener) {
        mNewPromptDialog = new NewPromptDialog(context, title, content, isTwo, clickListener);
        mNewPromptDialog.show();
    }

    public static void dismissNewPromptDialog() {
        if (mNewPromptDialog != null) {
            mNewPromptDialog.dismiss();
            mNewPromptDialog = null;
        }
    }

    //-----------------------------------SnackBar提示--------------------------------------------------------------------------------------------------------------------

    public static final int SHOW_TOP = 1; //SnackBar在顶部显示
    public static final int SHOW_BOTTOM = 2;//SnackBar在底部显示

    public static void showTopHint(View rootview, String text, int duration) {
        TopSnackbar.make(rootview, text, duration).show();
    }

    @SuppressLint("Range")
    public static void showTopHint(View rootview, String text){
        showTopHint(rootview, text, Snackbar.LENGTH_SHORT);
    }

    public static void showTopHint(View rootview, int textId, int duration) {
        // Unlike the String overload, a null root view is skipped here instead of being passed to
        // TopSnackbar.
        if (rootview != null){
            TopSnackbar.make(rootview, textId, duration).show();
        }
    }

    @SuppressLint("Range")
    public static void showTopHint(View rootview, int textId) {
        showTopHint(rootview, textId, Snackbar.LENGTH_SHORT);
    }

    public static void showBottomHint(View rootview, String text, int duration, String btnText, View.OnClickListener listener) {
        // Builds a standard bottom Snackbar with one action button, labelled btnText and handled
        // by listener.
        Snackbar.make(rootview, text, duration).setAction(btnText, listener).show();
    }
    public static void showBottomHint(View rootview, int textId, int duration, int btnTextId, View.OnClickListener listener) {
        Snackbar.make(rootview, textId, duration).setAction(btnTextId, listener).show();
    }

    @SuppressLint("Range")
    public static void showBottomHint(View rootview, String text, String btnText) {
        // LENGTH_INDEFINITE keeps the bar up until it is dismissed. The empty listener is there
        // only so the action button appears, and tapping it closes the bar.
        showBottomHint(rootview, text, Snackbar.LENGTH_INDEFINITE, btnText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }



    /**
     * 在Activity的内容布局中加一个id为R.id.loading的视图显示loading，tag记录调用方类名
     */

    public static void displayLoading(final Object arg)
    {
        // Accepts an Activity or a support Fragment. Anything else, or a fragment not attached to
        // an activity, returns without effect.
        if(arg == null)
        {
            return;
        }

        try
        {
            Activity activity = null;
            if(arg instanceof Activity) {
                activity = (Activity) arg;
            }

            if(arg instanceof Fragment) {
                activity = ((Fragment)arg).getActivity();
            }

            if(activity == null) {
                return;
            }

            // android.R.id.content is the frame that holds the activity's layout, so the overlay
            // sits above the page content.
            FrameLayout rootLayout = (FrameLayout) activity.getWindow().findViewById(android.R.id.content);
            String className = arg.getClass().getSimpleName();
            // At most one overlay exists per activity. If it is already there, only its owner tag
            // is rewritten to the newest caller, so that caller's hideLoading is the one that
            // removes it.
            View view = rootLayout.findViewById(R.id.loading);
            if(view == null)
            {
                // Added to a FrameLayout with default params, this wrapper fills the whole frame;
                // being clickable, it takes every touch, so the content beneath cannot be tapped.
                LinearLayout linearLayout = new LinearLayout(activity);
                linearLayout.setGravity(Gravity.CENTER);
                // The same R.id.loading serves two purposes: as the view id it lets both methods
                // find the overlay, and as the tag key it stores the owning class name.
                linearLayout.setTag(R.id.loading,className);
                linearLayout.setId(R.id.loading);
                linearLayout.setClickable(true);
                LinearLayout layout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.dialog_wait, null, false);
                // The wait layout's close button is hidden, so the user cannot close the overlay
                // from inside it.
                layout.findViewById(R.id.close_wait_dialog).setVisibility(View.GONE);
                ImageView img = (ImageView) layout.findViewById(R.id.wait_img);
                linearLayout.addView(layout);
                rootLayout.addView(linearLayout);

                // Spins the image about its own centre once per second with no end, since -1 is
                // Animation.INFINITE; fillAfter keeps the last frame if the animation stops.
                RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setRepeatCount(-1);
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setDuration(1000);
                img.startAnimation(rotateAnimation);
            } else {
                view.setTag(R.id.loading,className);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Removes the overlay only when its tag matches the caller's simple class name. For example,
     * OrderFragment shows it, then HomeActivity calls displayLoading and the tag becomes
     * HomeActivity. hideLoading on the fragment now leaves the overlay, and hideLoading on the
     * activity removes it.
     */
    public static void hideLoading(final Object arg)
    {
        if(arg == null)
        {
            return;
        }

        try
        {
            Activity activity = null;
            if(arg instanceof Activity) {
                activity = (Activity) arg;
            }

            if(arg instanceof Fragment) {
                activity = ((Fragment)arg).getActivity();
            }

            if(activity == null) {
                return;
            }

            FrameLayout rootLayout = (FrameLayout) activity.getWindow().findViewById(android.R.id.content);
            View view = rootLayout.findViewById(R.id.loading);
            if(view != null) {
                String tag = (String) view.getTag(R.id.loading);
                // Classes with the same simple name in different packages count as the same owner.
                if (tag.equals(arg.getClass().getSimpleName())) {
                    rootLayout.removeView(view);
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
