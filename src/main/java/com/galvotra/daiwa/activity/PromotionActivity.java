/*
 * Splash screen that shows an optional stored background image and a three-second circular
 * countdown, then routes the user. When the timer finishes or the progress view is tapped, it
 * opens MainActivity if a user is logged in and LoginActivity otherwise, then finishes itself. The
 * timer and the click handler repeat the same routing, so a tap cancels the timer first.
 */
package com.galvotra.daiwa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.main.activity.MainActivity;
import com.galvotra.daiwa.user.login.activity.LoginActivity;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.user.UserUtils;
import com.galvotra.daiwa.view.PromotionCircleProgressbar;

import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.storage.sp.SPUtils;

public class PromotionActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Countdown length in milliseconds; with the 20 ms tick below this gives about 150 progress
     * updates.
     */
    private static final int WAIT_TIME = 3000;
    private PromotionCircleProgressbar mPb;
    private ImageView mImg;

    /**
     * Built as a field but only started at the end of onCreate, after mPb is assigned, because
     * onTick uses mPb.
     */
    private CountDownTimer mTimer = new CountDownTimer(WAIT_TIME, 20) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Progress is the remaining time in milliseconds, falling from about 3000 towards 0;
            // one second in, the bar receives about 2000.
            mPb.setProgress((int)millisUntilFinished);
        }

        @Override
        public void onFinish() {
            if(UserUtils.isAlreadyLogin()) {
                Intent i = new Intent(PromotionActivity.this, MainActivity.class);
                // Only the timed path passes this extra to MainActivity; the tap path in onClick
                // does not.
                i.putExtra("refresh_baby_info", true);
                startActivity(i);
            } else {
                Intent i = new Intent(PromotionActivity.this,LoginActivity.class);
                // CLEAR_TASK together with NEW_TASK makes login the only activity in a fresh task,
                // so Back cannot return to earlier screens.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion);

        mImg = (ImageView)findViewById(R.id.promotion_bg);
        String imgUrl = SPUtils.getSharedPreferences().getString("promotion_url", null);
        // A missing or empty stored URL leaves the layout's own background in place.
        if(imgUrl != null && !imgUrl.isEmpty()) {
            GlideAttach.loadDefault(this, mImg, imgUrl);
        }

        mPb = (PromotionCircleProgressbar)findViewById(R.id.promotion_pb);
        mPb.setOnClickListener(this);
        mTimer.start();
    }

    @Override
    public void onClick(View v) {
        // Cancelling first stops onFinish from starting a second activity after this one has
        // already navigated.
        mTimer.cancel();
        if(UserUtils.isAlreadyLogin()) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            Intent i = new Intent(this,LoginActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
        finish();
    }
}
