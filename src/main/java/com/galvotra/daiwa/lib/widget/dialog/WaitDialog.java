/*
 * Loading dialog with a spinning image, a message and a close button. The rotation animator starts
 * in the constructor, restarts in onStart and is cancelled in onStop, so it spins only while
 * shown. setWaitText both updates the message and shows the dialog. The close button runs an
 * optional custom listener before dismissing.
 */
package com.galvotra.daiwa.lib.widget.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.galvotra.daiwa.lib.R;
import com.galvotra.daiwa.lib.base.BaseDialog;

/**
 * 等待框
 *
 * <p>
 * 使用方法：
 * 定义：WaitDialog mWaitDialog = null;
 * 按钮：mWaitDialog = new WaitDialog(DemoTestActivity.this);
 * mWaitDialog.setWaitText("加载中...");
 */
public class WaitDialog extends BaseDialog implements View.OnClickListener {
    private TextView mWaitText;
    private ObjectAnimator animator;
    private ImageView mWaitImg;
    private Activity mActivity;

    private View.OnClickListener customOnClickListener;

    public WaitDialog(Activity activity) {
        super(activity, R.layout.dialog_wait, R.style.WaitDialogTheme);
        mWaitText = (TextView) findViewById(R.id.wait_text);
        mWaitImg = (ImageView) findViewById(R.id.wait_img);
        animator = ObjectAnimator.ofFloat(mWaitImg, "rotation", 0f, 360f);
        // A 1500 ms full turn with repeat count -1 (infinite), restart mode and a linear
        // interpolator gives a steady, endless spin.
        animator.setDuration(1500).setRepeatCount(-1);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        this.mActivity = activity;
        animator.start();
        findViewById(R.id.close_wait_dialog).setOnClickListener(this);
    }

    public void setWaitText(String text) {
        // Null or empty text keeps the current message.
        if (!TextUtils.isEmpty(text)) {
            mWaitText.setText(text);
        }
        if (!isShowing()) {
            // show() can throw, for instance when the activity's window is gone; the error is
            // printed and ignored.
            try {
                show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setCustomOnClickListener(View.OnClickListener onClickListener) {
        this.customOnClickListener = onClickListener;
    }

    public Activity getActivity() {
        return mActivity;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The guard avoids restarting an animation the constructor already started.
        if (!animator.isRunning()) {
            animator.start();
        }
    }

    @Override
    protected void onStop() {
        animator.cancel();
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_wait_dialog) {
            if (customOnClickListener != null) {
                customOnClickListener.onClick(v);
            }
            // Always dismisses, with or without a custom listener.
            dismiss();
        }
    }
}
