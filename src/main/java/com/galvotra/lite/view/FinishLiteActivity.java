/*
 * Screen shown after a live session ends, showing the viewer count, the duration rounded up to
 * minutes, the nick and the avatar. startFinishLiteActivity puts these four values into intent
 * extras; onCreate reads them back and initView shows them and stops LiveService. The close button
 * only finishes the activity.
 */
package com.galvotra.lite.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotra.daiwa.lib.net.result.QuitRoomEntity;
import com.galvotra.lite.R;
import com.galvotra.lite.liteutils.StatusBarUtiils;
import com.galvotra.lite.service.LiveService;
import com.galvotra.lite.view.interfac.ILiteQuitRoomView;

import dk.zenvenix.glide.GlideAttach;

public class FinishLiteActivity extends AppCompatActivity implements View.OnClickListener,ILiteQuitRoomView<QuitRoomEntity> {
    private View view;
    private ImageView backIv;
    private int playerSize;
    private long playTime;
    private String babyNick;
    private String babyAvatar;
    private ImageView avatarIv;
    private TextView titleTv;
    private TextView numbersTv;
    private TextView duraTv;

    /**
     * Extra keys must match those read in onCreate; playTime is in milliseconds and is passed to
     * initPlayTime.
     */
    public static void startFinishLiteActivity(Context mContext, int size, long playTime, String babyNick, String babyAvatar) {
        Intent intent = new Intent(mContext, FinishLiteActivity.class);
        intent.putExtra("playerSize", size);
        intent.putExtra("playTime", playTime);
        intent.putExtra("babyNick", babyNick);
        intent.putExtra("babyAvatar", babyAvatar);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtiils.initStatusBarHeight(this);
        setContentView(R.layout.activity_finish_lite);
        // Missing extras leave the count and time at 0 and the text fields null.
        playerSize = getIntent().getIntExtra("playerSize", 0);
        playTime = getIntent().getLongExtra("playTime", 0);
        babyNick = getIntent().getStringExtra("babyNick");
        babyAvatar = getIntent().getStringExtra("babyAvatar");
        initView();
    }

    public void initView() {
        view = findViewById(R.id.lite_finish_view);
        StatusBarUtiils.initStatusBarHeight(this, view);
        backIv = (ImageView) findViewById(R.id.lite_finish_close);
        backIv.setOnClickListener(this);
        avatarIv = (ImageView) findViewById(R.id.lite_finish_avatar);
        titleTv = (TextView) findViewById(R.id.lite_finish_title);
        numbersTv = (TextView) findViewById(R.id.lite_finish_numbers);
        duraTv = (TextView) findViewById(R.id.lite_finish_dura);
        // Stops the live service as soon as this screen is built.
        stopService(new Intent(this, LiveService.class));
        numbersTv.setText(String.valueOf(playerSize));
        duraTv.setText(initPlayTime(playTime));
        titleTv.setText(babyNick);
        GlideAttach.simpleLoad(this, avatarIv, babyAvatar);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lite_finish_close) {
            finish();
        }
    }

    // 毫秒转为分钟，不足一分钟的部分向上取整
    public String initPlayTime(long time) {
        // Whole seconds are counted first, so leftover milliseconds are dropped. Example: 125000
        // ms gives 125 s, remainder 5 and 2 minutes, so the result is 3 minutes; 120000 ms gives
        // exactly 2; 500 ms gives 0.
        int seconds = (int) (time / 1000);
        int remainder = seconds % 60;
        int minutes = seconds / 60;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(remainder != 0 ? minutes + 1 : minutes).append("分钟");
        return stringBuilder.toString();
    }

    @Override
    public void selfOutRoom(QuitRoomEntity result) {

    }
}
