/*
 * Plays one recorded video with the Tencent TXVodPlayer, shows its position and length on a seek
 * bar, and adds up how long the user actually watched. The intent supplies the URL, title, record
 * id, whether seeking is allowed, and a resume position in milliseconds. Player events drive the
 * seek bar and time labels, and on PLAY_EVT_PLAY_BEGIN the player jumps to the resume position.
 * startPlayTime marks the start of the current watching stretch; pausing, ending, re-beginning or
 * leaving adds the elapsed time to duraPlayTime and clears or restarts the mark. On leaving,
 * calcuWatchTime reports the total and the last position to the presenter once at least a minute
 * was watched.
 */
package com.galvotra.lite.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.galvotra.lite.R;
import com.galvotra.lite.liteutils.StatusBarUtiils;
import com.galvotra.lite.presenter.LiteVodPlayPresenterImpl;
import com.galvotra.lite.view.interfac.ILiteView;

public class LiteVodActivity extends AppCompatActivity implements View.OnClickListener, ILiteView {

    /**
     * Result code set when the user leaves through onBackPressed.
     */
    public static final int LITE_VOD_RESULT = 1023;
    private boolean isLandscape;
    private ImageView backIv;
    private ImageView playIv;
    private ImageView landscapeIv;
    private SeekBar mSeekBar;
    private TextView mTextStart;
    private TextView mTextDuration;
    private TextView titleTv;
    private LinearLayout seekBarRoot;
    TXCloudVideoView mView;
    /**
     * True while the seek bar, back button and title overlay are visible; touch toggles it and
     * timers clear it.
     */
    private boolean showNavView = true;
    TXVodPlayer mVodPlayer;
    /**
     * When false the seek bar is disabled, so the user cannot drag to a new position.
     */
    boolean setSpeed;
    String url;
    long recordId;
    String title;
    PowerManager powerManager;
    PowerManager.WakeLock wakeLock;
    private LiteVodPlayPresenterImpl liteVodPlayPresenter;
    /**
     * Wall-clock start of the current watching stretch in ms, or 0 when no stretch is open.
     */
    private long startPlayTime;
    private long endPlayTime;
    /**
     * Running total of watched time in ms, built from closed stretches only.
     */
    private long duraPlayTime;
    /**
     * Latest position in ms from a progress event; it is sent as the stopping point in
     * calcuWatchTime.
     */
    public int playProgress;
    private int mCurrentRenderRotation;
    /**
     * Resume position in ms from the intent; PLAY_EVT_PLAY_BEGIN seeks to it while it is non-zero.
     */
    int progress;
    public static final int ORIENTATION_LANDSCAPE = 1;
    public static final int ORIENTATION_PORTRAIT = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //系统栏染色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.black));
        }
        setContentView(R.layout.activity_lite_vod);
        url = getIntent().getStringExtra("url");
        recordId = getIntent().getLongExtra("recordId", 0);
        title = getIntent().getStringExtra("title");
        setSpeed = getIntent().getBooleanExtra("setSpeed",false);
        // The extra is read as a long and narrowed to int, so it shares ms units with the player's
        // progress values.
        progress = (int) getIntent().getLongExtra("progress",0);
        Log.i("LiteVodActivity", " onCreate  progress:  " + progress);
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (null != powerManager) {
            // A bright-screen wake lock keeps the display on during playback; it is acquired in
            // onResume and released in onStop or onDestroy.
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "Dw:myWakelock");
        }
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // WakeLocks count references by default, so the isHeld check keeps acquires at one and a
        // single release in onStop frees it.
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    public void initView() {
        // The presenter is attached before anything else so calcuWatchTime can report through it
        // later.
        liteVodPlayPresenter = new LiteVodPlayPresenterImpl();
        liteVodPlayPresenter.attachView(this);
        backIv = (ImageView) findViewById(R.id.lite_vod_video_back);
        backIv.setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.lite_vod_video_title);
        titleTv.setText(title);
        playIv = (ImageView) findViewById(R.id.lite_vod_btn);
        playIv.setOnClickListener(this);
        landscapeIv = (ImageView) findViewById(R.id.lite_vod_landscape);
        landscapeIv.setOnClickListener(this);
        mSeekBar = (SeekBar) findViewById(R.id.superplayer_seek_bar);
        mSeekBar.setEnabled(setSpeed);
        mTextStart = (TextView) findViewById(R.id.superplayer_tv_play_start);
        mTextDuration = (TextView) findViewById(R.id.superplayer_tv_duration);
        seekBarRoot = (LinearLayout) findViewById(R.id.lite_vod_seek_root);
        mView = (TXCloudVideoView) findViewById(R.id.lite_vod_video_view);
        mVodPlayer = new TXVodPlayer(this);
        mVodPlayer.setPlayerView(mView);
        // Scales the picture to fit the view while keeping its aspect ratio.
        mVodPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        mVodPlayer.enableHardwareDecode(true);
        mVodPlayer.setRenderRotation(0);
        int ret = mVodPlayer.startPlay(url);
        Log.i("TXVodPlayer", "ret:  " + ret);
        mVodPlayer.setVodListener(new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
                Log.i("TXVodPlayer", "onPlayEvent:  " + event);
                // Progress events carry the position, total length and buffered length, all in ms.
                if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
                    int progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS); // 进度, 单位ms
                    int duration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION_MS); // 时长, 单位ms
                    int playable = param.getInt(TXLiveConstants.EVT_PLAYABLE_DURATION_MS); // 可播放进度, 单位ms
                    if (duration>LiteVodActivity.this.progress){
                        LiteVodActivity.this.progress=0;
                    }
                    playProgress=progress;
                    if (mSeekBar != null) {
                        Log.i("LiteVodActivity", "seekBar progress:  " + playProgress);
                        // The primary bar shows the position and the secondary bar shows how far
                        // playback is buffered.
                        mSeekBar.setProgress(playProgress);
                        mSeekBar.setSecondaryProgress(playable);
                    }
                    if (mTextStart != null) {
                        // Formats ms as minutes:seconds; for example 125000 ms is 125 s, which
                        // shows as "02:05".
                        mTextStart.setText(String.format("%02d:%02d", playProgress / 1000 / 60, (playProgress / 1000) % 60));
                    }

                    if ( mTextDuration != null) {
                        mTextDuration.setText(String.format("%02d:%02d", (duration / 1000) / 60, (duration / 1000) % 60));
                    }
                    if (mSeekBar != null) {
                        // The max is the length in ms, so progress values can go straight into the
                        // bar without scaling.
                        mSeekBar.setMax(duration);
                    }
                }
                // At the end the player stops, the button shows the pause icon, and the open
                // stretch is added to the total.
                if (event==TXLiveConstants.PLAY_EVT_PLAY_END){
                    mVodPlayer.stopPlay(true);
                    playIv.setImageResource(R.mipmap.lite_vod_pause);
                    if (startPlayTime > 0) {
                        endPlayTime = System.currentTimeMillis();
                        duraPlayTime = endPlayTime - startPlayTime + duraPlayTime;
                        startPlayTime = 0;
                    }
                }

                if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                    if (0!=LiteVodActivity.this.progress){
                        mSeekBar.setProgress(LiteVodActivity.this.progress);
                        // TXVodPlayer.seek takes seconds, so 90000 ms becomes 90.0 s.
                        float f=LiteVodActivity.this.progress/(float)1000L;
                        mVodPlayer.seek(f);
                    }
                    // If a stretch is still open when playback begins again, its time is added
                    // before the clock restarts.
                    if (startPlayTime > 0) {
                        endPlayTime = System.currentTimeMillis();
                        duraPlayTime = endPlayTime - startPlayTime + duraPlayTime;
                    }
                    startPlayTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onNetStatus(TXVodPlayer player, Bundle status) {

            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Keeps the start label in step with the thumb while the user drags it.
                mTextStart.setText(String.format("%02d:%02d", progress / 1000 / 60, (progress / 1000) % 60));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mVodPlayer != null) {
                    playIv.setImageResource(R.mipmap.lite_vod_play);
                    // The position is in ms because setMax used the length in ms; it is converted
                    // to seconds for the seek.
                    long time = seekBar.getProgress();
                    float f=time/(float)1000L;
                    mVodPlayer.seek(f);

                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                    }
                }, 500);

            }
        });

        View decorView = getWindow().getDecorView();
        // Hides the system bars: API 12 to 18 use the raw flag value, and API 19 and above use
        // sticky immersive mode with the navigation bar hidden.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            int uiOptions = 8;
            decorView.setSystemUiVisibility(uiOptions);
        } else if (Build.VERSION.SDK_INT >= 19) {
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }

        StatusBarUtiils.isHasNotch(this);
        // The overlay hides itself 8 s after the screen opens.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                seekBarRoot.setVisibility(View.GONE);
                backIv.setVisibility(View.GONE);
                titleTv.setVisibility(View.GONE);
                showNavView=false;
            }
        }, 8000);

    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lite_vod_video_back) {
            onBackPressed();
        } else if (v.getId() == R.id.lite_vod_btn) {
            // The selected state marks the paused state; resuming opens a new watching stretch.
            if (playIv.isSelected()) {
                playIv.setSelected(false);
                playIv.setImageResource(R.mipmap.lite_vod_play);
                mVodPlayer.resume();//继续播放
                startPlayTime = System.currentTimeMillis();
            } else {
                playIv.setSelected(true);
                playIv.setImageResource(R.mipmap.lite_vod_pause);
                mVodPlayer.pause();
                // Pausing adds the open stretch to the total and clears the mark, so time spent
                // paused is not counted.
                if (startPlayTime > 0) {
                    endPlayTime = System.currentTimeMillis();
                    duraPlayTime = endPlayTime - startPlayTime + duraPlayTime;
                }
                startPlayTime = 0;
            }
        }else if (v.getId() == R.id.lite_vod_landscape){
            // The orientation toggle does nothing until the player exists; isLandscape records
            // which way it last turned.
            if (null==mVodPlayer) return;
            if(isLandscape==false){
                isLandscape = true;
                rotateScreenOrientation(1);
            }else {
                isLandscape = false;
                rotateScreenOrientation(2);
            }
        }
    }

    /**
     * Stops playback, closes any open stretch, and reports only when the total is at least 60000
     * ms; for example, 45 s of watching sends nothing.
     */
    public void  calcuWatchTime(){
        if (mVodPlayer != null) {
            mVodPlayer.stopPlay(true);
        }
        if (startPlayTime > 0) {
            endPlayTime = System.currentTimeMillis();
            duraPlayTime = endPlayTime - startPlayTime + duraPlayTime;
        }
        startPlayTime = 0;
        if (duraPlayTime>=60*1000){
            liteVodPlayPresenter.recordPlayTime(recordId, duraPlayTime,playProgress);
        }
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each finger lift flips the overlay; showing it also schedules a hide 8 s later.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (showNavView){
                seekBarRoot.setVisibility(View.GONE);
                backIv.setVisibility(View.GONE);
                titleTv.setVisibility(View.GONE);
                showNavView = false;
            }else {
                seekBarRoot.setVisibility(View.VISIBLE);
                backIv.setVisibility(View.VISIBLE);
                titleTv.setVisibility(View.VISIBLE);
                showNavView = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        seekBarRoot.setVisibility(View.GONE);
                        backIv.setVisibility(View.GONE);
                        titleTv.setVisibility(View.GONE);
                        showNavView=false;
                    }
                }, 8000);
            }
        }
        return super.onTouchEvent(event);
    }



    @Override
    public void onBackPressed() {
        // In landscape, back only returns to portrait; in portrait it reports watch time, sets the
        // result code and closes.
        if (isLandscape == true){
            isLandscape = false;
            rotateScreenOrientation(2);
        }else {
            calcuWatchTime();
            setResult(LITE_VOD_RESULT);
            finish();
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        //如果是在播放中
        if (mVodPlayer != null && mVodPlayer.isPlaying()) {
            mVodPlayer.pause();
            playIv.setSelected(true);
            playIv.setImageResource(R.mipmap.lite_vod_pause);
            if (startPlayTime > 0) {
                endPlayTime = System.currentTimeMillis();
                duraPlayTime = endPlayTime - startPlayTime + duraPlayTime;
            }
            startPlayTime = 0;
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Frees the video view's rendering resources before the activity goes away.
        mView.onDestroy();
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        super.onDestroy();
    }
    /**
     * 1 asks for landscape and 2 for portrait; any other value leaves the orientation unchanged.
     */
    private void rotateScreenOrientation(int orientation) {
        switch (orientation) {
            case ORIENTATION_LANDSCAPE:
               setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case ORIENTATION_PORTRAIT:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void showLoading() {
        // Logs the accumulated watch time in ms.
        Log.i("LiteVodActivity", "showLoading" + " playTime: " + duraPlayTime);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void toastTice() {

    }
}
