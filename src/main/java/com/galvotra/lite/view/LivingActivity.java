/*
 * Runs a live room in one of two roles, chosen by the isAudience extra: a viewer pulls and plays
 * the stream through TXLivePlayer, while the host pushes camera or screen video through
 * TXLivePusher. onCreate copies the intent extras into fields and builds the player, the pusher
 * and their configs in initView. It then creates the chat and question fragments, which share the
 * room flags. Presenters and network callbacks return results through the ILivingView,
 * ILiteChatView and ILiteQuitRoomView methods. These update the fragments, the viewer count and
 * the SharedPreferences keys living_status and living_room_id, which record an active push. The
 * screen wake lock, event bus registration and IM group listener are set up during creation and
 * released in onDestroy.
 */
package com.galvotra.lite.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.common.utils.ToastUtil;
import com.tencent.imsdk.TIMManager;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.galvotra.custom.LiteShareDialog;
import com.galvotra.custom.MyPopWindow;
import com.galvotra.daiwa.lib.net.api2.FirstApi;
import com.galvotra.daiwa.lib.net.api2.LiteApi;
import com.galvotra.daiwa.lib.net.result.EndLiveEntity;
import com.galvotra.daiwa.lib.net.result.LiteEnterRoom;
import com.galvotra.daiwa.lib.net.result.LiteOpenRoom;
import com.galvotra.daiwa.lib.net.result.LitePushInfo;
import com.galvotra.daiwa.lib.net.result.LiteRoomInfo;
import com.galvotra.daiwa.lib.net.result.QuitRoomEntity;
import com.galvotra.daiwa.lib.utils.BaseUserInfoUtils;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.lite.R;
import com.galvotra.lite.liteutils.StatusBarUtiils;
import com.galvotra.lite.liteutils.TecentConnection;
import com.galvotra.lite.model.entity.DissGroupMessage;
import com.galvotra.lite.model.entity.LiteChatItemMessage;
import com.galvotra.lite.presenter.ILiteChatPresenterImpl;
import com.galvotra.lite.presenter.ILitePullPresenterImpl;
import com.galvotra.lite.presenter.ILitePushPresenterImpl;
import com.galvotra.lite.presenter.ILiteQuitRoomPresenterImpl;
import com.galvotra.lite.service.LiveService;
import com.galvotra.lite.view.fragment.LiteAskFragment;
import com.galvotra.lite.view.fragment.LiteChatFragment;
import com.galvotra.lite.view.interfac.ILiteChatView;
import com.galvotra.lite.view.interfac.ILiteQuitRoomView;
import com.galvotra.lite.view.interfac.ILivingView;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.storage.sp.SPUtils;
import dk.zenvenix.support.share.ShareCallback;
import dk.zenvenix.support.share.ShareInfo;
import dk.zenvenix.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements both the player and pusher listener interfaces, but initView registers at most one of
 * them per instance: the play listener for a viewer, the push listener for a host, and neither
 * when roomId is 0.
 */
public class LivingActivity extends AppCompatActivity implements ILivingView<LiteEnterRoom, LitePushInfo, LiteRoomInfo>, ITXLivePlayListener, ITXLivePushListener, View.OnClickListener, Animation.AnimationListener, ILiteQuitRoomView<QuitRoomEntity>, ILiteChatView<LiteChatItemMessage, LiteOpenRoom>, ITXVodPlayListener {
    private static final String TAG = "LivingActivity";
    private ILitePullPresenterImpl iLitePresenter = new ILitePullPresenterImpl();
    private ILitePushPresenterImpl iLitePushPresenter = new ILitePushPresenterImpl();
    private ILiteQuitRoomPresenterImpl iLiteQuitRoomPresenter = new ILiteQuitRoomPresenterImpl();
    private ILiteChatPresenterImpl iLiteChatPresenter = new ILiteChatPresenterImpl();
    /**
     * These are static, so each new LivingActivity replaces the player, view, pusher and push
     * config held here; initView reassigns them and onDestroy stops and frees them.
     */
    public static TXLivePlayer mLivePlayer;
    public static TXCloudVideoView mView;
    private Button recorverBtn, switchToCameraBtn;
    /**
     * True while the viewer's top bar (back, title, share, report, expand) is shown; onTouchEvent
     * toggles it and the delayed hide tasks reset it to false.
     */
    private boolean showNavView;
    /**
     * Role read from the intent; false means this device is the host that pushes video.
     */
    public static boolean isAudience;
    public static boolean isRecord;
    private String flv;
    private String hls;
    private String rtmp;
    private ImageView backIv, shareIv, reportIv, phoneIv, expendIv;
    private TextView liteTitleTv;
    private String liteTitle, coverUrl;
    private LinearLayout linearLayout;
    private LinearLayout watchNumbers;
    private TextView watchNumbersTv;
    private TextView sourceTv;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Tab titles are index-aligned with fragmentList, because getPageTitle reads both lists by the
     * same position.
     */
    private List<String> tabList;
    private List<Fragment> fragmentList;
    private LiteChatFragment liteChatFragment;
    private LiteAskFragment liteAskFragment;
    private static final String LITE_TAB_CHAT = "聊天";
    private static final String LITE_TAB_ASK = "提问";
    /**
     * The default of 0, used when the extra is missing, makes initView skip all stream setup.
     */
    private long roomId = 0L;
    /**
     * Set before leaving the room, so the chat fragment's room-info update callback stops calling
     * roomInfo.
     */
    private boolean isExit = false;
    private long direcId;
    private int numbers;
    private LiteEnterRoom liteEnterRoom;
    private int role;
    private int accountId;
    private boolean setMute;
    private boolean setOut;
    private boolean setClose;
    /**
     * Request code for the overlay-permission settings screen; onActivityResult acts only on this
     * value.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    public static TXLivePusher mLivePusher;
    /**
     * True while the host pushes the camera and false after switchVideoSource moves to screen
     * capture; back handling, resume and the pause on leaving all branch on it.
     */
    public boolean isCamera = true;
    public static TXLivePushConfig mLivePushConfig;
    private RelativeLayout rl_up_number;
    PowerManager powerManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: getIntentData must run before initView and initChatFragment, since both
        // read the fields it fills, and powerManager must be set before initView builds the wake
        // lock from it.
        super.onCreate(savedInstanceState);
        StatusBarUtiils.initStatusBarHeight(this);
        setContentView(R.layout.activity_living);
        EventBusUtils.register(this);
        getIntentData();
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        initView();
        initChatFragment();
    }

    /**
     * Missing extras fall back to false, 0 or null; the three stream URLs and the title stay null
     * when absent.
     */
    private void getIntentData() {
        isAudience = getIntent().getBooleanExtra("isAudience", false);
        roomId = getIntent().getLongExtra("roomId", 0L);
        isRecord = getIntent().getBooleanExtra("isRecord", false);
        coverUrl = getIntent().getStringExtra("coverUrl");
        liteTitle = getIntent().getStringExtra("liteTitle");
        direcId = getIntent().getLongExtra("direcId", 0L);
        rtmp = getIntent().getStringExtra("rtmp");
        hls = getIntent().getStringExtra("hls");
        flv = getIntent().getStringExtra("flv");
        setMute = getIntent().getBooleanExtra("setMute", false);
        setOut = getIntent().getBooleanExtra("setOut", false);
        setClose = getIntent().getBooleanExtra("setClose", false);
        numbers = getIntent().getIntExtra("watchNumbers", 0);
        role = getIntent().getIntExtra("role", 0);
        accountId = getIntent().getIntExtra("accountId", 0);
    }

    private void initView() {
        mView = (TXCloudVideoView) findViewById(R.id.video_view);
        linearLayout = (LinearLayout) findViewById(R.id.chat_for_audience);
        recorverBtn = (Button) findViewById(R.id.living_recorver_net);
        switchToCameraBtn = (Button) findViewById(R.id.living_switch_to_camera);
        switchToCameraBtn.setOnClickListener(this);
        recorverBtn.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.chat_for_audi_vp);
        LinearLayout sourceRootLayout = (LinearLayout) findViewById(R.id.video_source_root);
        sourceRootLayout.setOnClickListener(this);

        backIv = (ImageView) findViewById(R.id.living_back);
        backIv.setOnClickListener(this);
        shareIv = (ImageView) findViewById(R.id.living_share);
        shareIv.setOnClickListener(this);
        reportIv = (ImageView) findViewById(R.id.living_report);
        reportIv.setOnClickListener(this);
        liteTitleTv = (TextView) findViewById(R.id.living_title);
        phoneIv = findViewById(R.id.pic_camera);
        sourceTv = (TextView) findViewById(R.id.video_source_tv);
        ImageView cameraTypeIv = (ImageView) findViewById(R.id.video_camera_type);
        cameraTypeIv.setOnClickListener(this);
        ImageView closeIv = (ImageView) findViewById(R.id.video_close);
        closeIv.setOnClickListener(this);

        watchNumbers = (LinearLayout) findViewById(R.id.video_numbers_root);
        watchNumbersTv = (TextView) findViewById(R.id.video_numbers_tv);
        expendIv = (ImageView) findViewById(R.id.video_chat_expend);
        rl_up_number = findViewById(R.id.rl_up_number);
        expendIv.setOnClickListener(this);
        StatusBarUtiils.initStatusBarHeight(this, findViewById(R.id.living_view));

        tabLayout = (TabLayout) findViewById(R.id.chat_for_audi_tab);
        // The player is created for both roles, but only the viewer path attaches the play
        // listener and starts playback.
        mLivePlayer = new TXLivePlayer(this);
        //设置播放配置

        TXLivePlayConfig mPlayConfig = new TXLivePlayConfig();
        //设置消息监听
        mPlayConfig.setEnableMessage(true);
        mLivePlayer.setConfig(mPlayConfig);

        mLivePlayer.setPlayerView(mView);
        mLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);

        mLivePusher = new TXLivePusher(this);

        mLivePushConfig = new TXLivePushConfig();
        // Host encoder settings: 540x960 at 25 fps, with the bitrate adapting between 400 and 3000
        // and hardware encoding chosen automatically.
        mLivePushConfig.setVideoResolution(TXLiveConstants.VIDEO_RESOLUTION_TYPE_540_960);
        mLivePushConfig.setVideoFPS(25);
        mLivePushConfig.setTouchFocus(false);
        mLivePushConfig.enableAEC(true);
        mLivePushConfig.setMaxVideoBitrate(3000);
        mLivePushConfig.setMinVideoBitrate(400);
        mLivePushConfig.setHardwareAcceleration(TXLiveConstants.ENCODE_VIDEO_AUTO);
        mLivePushConfig.setAutoAdjustBitrate(true);
        mLivePushConfig.enableScreenCaptureAutoRotate(true);
        //开启降噪
        mLivePushConfig.enableANS(true);
        //开启音量大小自动调整
        mLivePushConfig.enableAGC(true);
        //设置推流重连间隔
        mLivePushConfig.setConnectRetryInterval(1);
        mLivePushConfig.setVideoEncodeGop(3);
        // Image shown while the push is paused (see onUserLeaveHint); the pause flag stops both
        // video and audio for that time.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.player_leave);
        mLivePushConfig.setPauseImg(bitmap);
        mLivePushConfig.setPauseImg(300, 5);
        mLivePushConfig.setPauseFlag(TXLiveConstants.PAUSE_FLAG_PAUSE_VIDEO | TXLiveConstants.PAUSE_FLAG_PAUSE_AUDIO);


        // The config takes effect when set; later changes to mLivePushConfig reach the pusher only
        // when setConfig is called again, as setRotationForActivity does.
        mLivePusher.setConfig(mLivePushConfig);
        mView.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
        // Each presenter gets this activity as its view, so results come back through the
        // interface methods below.
        iLitePresenter.attachView(this);
        iLitePushPresenter.attachView(this);
        iLiteChatPresenter.attachView(this);
        // Group messages are listened to in both roles; onDestroy removes the listener.
        iLiteChatPresenter.registerGroupMsgListener();
        if (isAudience)
            //观看方进入房间时申请加群
            iLiteChatPresenter.applyJoinGroup(String.valueOf(roomId));
        //IM未登录或登录账号不一致时重新登录
        if (TIMManager.getInstance().getLoginUser() == null || !TIMManager.getInstance().getLoginUser().equals(BaseUserInfoUtils.getImId())) {
            TecentConnection.getInstance().login();
        }
        iLiteQuitRoomPresenter.attachView(this);
        // The wake lock exists only if the power service was obtained; onResume, onStop and
        // onDestroy use it without checking, so they rely on this step.
        if (powerManager != null)
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "Dw:myWakelock");
        // With roomId 0, neither player nor pusher is started; only the controls and fragments are
        // set up.
        if (roomId != 0L)
            if (isAudience) {
                //拉流
                mLivePlayer.setPlayListener(this);
                // Playback begins with RTMP, using the URLs passed in the intent.
                startWatchLite(rtmp, hls, flv);
                // liteEnterRoom is still null here; enterRoom only stores it and fills the title
                // and viewer count from intent fields.
                enterRoom(liteEnterRoom);
                sourceRootLayout.setVisibility(View.GONE);
                cameraTypeIv.setVisibility(View.GONE);
                closeIv.setVisibility(View.GONE);
                watchNumbers.setVisibility(View.GONE);
                backIv.setVisibility(View.VISIBLE);
                liteTitleTv.setVisibility(View.VISIBLE);
                shareIv.setVisibility(View.VISIBLE);
                reportIv.setVisibility(View.VISIBLE);
                liteTitleTv.setText(liteTitle);


                // Hides the viewer's top bar 8000 ms after entry; the no-argument Handler is
                // created on the main thread in onCreate, so the task runs there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backIv.setVisibility(View.GONE);
                        liteTitleTv.setVisibility(View.GONE);
                        shareIv.setVisibility(View.GONE);
                        reportIv.setVisibility(View.GONE);
                        expendIv.setVisibility(View.GONE);
                        showNavView = false;
                    }
                }, 8000);
            } else {
                mLivePusher.setPushListener(this);
                sourceRootLayout.setVisibility(View.VISIBLE);
                cameraTypeIv.setVisibility(View.VISIBLE);
                closeIv.setVisibility(View.VISIBLE);
                watchNumbers.setVisibility(View.GONE);
                backIv.setVisibility(isCamera ? View.GONE : View.VISIBLE);
                liteTitleTv.setVisibility(View.GONE);
                shareIv.setVisibility(View.GONE);
                reportIv.setVisibility(View.GONE);
                // currentVideoUrl starts as an empty string, so on first creation this choice
                // rests on accountId. A known account id reuses the room by fetching its info and
                // pushing to its stream. Otherwise the presenter asks for a new push URL.
                if (TextUtils.isEmpty(currentVideoUrl) && accountId != 0) {
                    LiteApi.roomInfo(BaseUserInfoUtils.getAccessToken(), roomId).enqueue(new RequestCallback<LiteRoomInfo>() {
                        @Override
                        public void onRequestSucceed(@NonNull LiteRoomInfo liteRoomInfo) {
                            // On code 0, the server's role, account id and mute/out/close flags
                            // overwrite the intent values and are copied into both fragments
                            // before the push starts.
                            if (liteRoomInfo.getCode() == 0) {
                                accountId = liteRoomInfo.getData().getAccountId();
                                role = liteRoomInfo.getData().getRole();
                                accountId = liteRoomInfo.getData().getAccountId();
                                liteChatFragment.setAccountId(accountId);
                                liteAskFragment.setAccountId(accountId);
                                liteChatFragment.updateRole(role);
                                liteAskFragment.updateRole(role);
                                setMute = liteRoomInfo.getData().isSetMute();
                                setOut = liteRoomInfo.getData().isSetOut();
                                setClose = liteRoomInfo.getData().isSetClose();
                                liteChatFragment.setSetMute(setMute);
                                liteChatFragment.setSetOut(setOut);
                                liteChatFragment.setSetClose(setClose);
                                liteAskFragment.setSetMute(setMute);
                                liteAskFragment.setSetOut(setOut);
                                liteAskFragment.setSetClose(setClose);
                                watchNumbersTv.setText(String.valueOf(liteRoomInfo.getData().getMemberCnt()));
                                mLivePusher.startCameraPreview(mView);
                                // When pushStreams has several entries, the loop keeps the value
                                // of the last key the iterator returns; two entries leave the
                                // second one iterated.
                                Iterator<String> iterator = liteRoomInfo.getData().getPushStreams().keySet().iterator();
                                while (iterator.hasNext()) {
                                    String key = iterator.next();
                                    currentVideoUrl = liteRoomInfo.getData().getPushStreams().get(key);
                                }
                                // startPusher returns 0 on success; only 0 records the live status
                                // and room id in SharedPreferences, and other codes are just
                                // logged.
                                int ret = mLivePusher.startPusher(currentVideoUrl);
                                Log.i(TAG, "startRTMPPush: " + ret);
                                if (ret == -5) {
                                    Log.i(TAG, "startRTMPPush: license 校验失败");
                                } else if (ret == 0) {
                                    SPUtils.getEditor().putBoolean("living_status", true).apply();
                                    SPUtils.getEditor().putLong("living_room_id", roomId).apply();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), liteRoomInfo.getMsg(), Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onRequestFail(@NonNull LiteRoomInfo liteRoomInfo) {
                            Toast.makeText(getApplicationContext(), liteRoomInfo.getMsg(), Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onRequestCancel() {

                        }
                    });
                } else if (!TextUtils.isEmpty(currentVideoUrl)) {
                    mLivePusher.startCameraPreview(mView);
                    int ret = mLivePusher.startPusher(currentVideoUrl);
                    Log.i(TAG, "startRTMPPush: " + ret);
                    if (ret == -5) {
                        Log.i(TAG, "startRTMPPush: license 校验失败");
                    } else if (ret == 0) {
                        SPUtils.getEditor().putBoolean("living_status", true).apply();
                        SPUtils.getEditor().putLong("living_room_id", roomId).apply();
                    }
                } else {
                    // Requests a fresh push URL with the title, cover and direcId; startLite
                    // handles the resulting LitePushInfo.
                    iLitePushPresenter.getLitePushUrl(isRecord, roomId, liteTitle, coverUrl, String.valueOf(direcId));
                }
            }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isAudience) {
            if (showNavView) {
                backIv.setVisibility(View.GONE);
                liteTitleTv.setVisibility(View.GONE);
                shareIv.setVisibility(View.GONE);
                reportIv.setVisibility(View.GONE);
                watchNumbers.setVisibility(View.GONE);
                expendIv.setVisibility(View.GONE);
                showNavView = false;
            } else {
                backIv.setVisibility(View.VISIBLE);
                liteTitleTv.setVisibility(View.VISIBLE);
                shareIv.setVisibility(View.VISIBLE);
                reportIv.setVisibility(View.VISIBLE);
                watchNumbers.setVisibility(linearLayout.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
                expendIv.setVisibility(View.VISIBLE);
                showNavView = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backIv.setVisibility(View.GONE);
                        liteTitleTv.setVisibility(View.GONE);
                        shareIv.setVisibility(View.GONE);
                        reportIv.setVisibility(View.GONE);
                        expendIv.setVisibility(View.GONE);
                        watchNumbers.setVisibility(View.GONE);
                        showNavView = false;
                    }
                }, 5000);
            }
        }
        return super.onTouchEvent(event);
    }

    @Subscribe
    public void onEventMainThread(EventBusMessage busMessage) {
        switch (busMessage.getKey()) {
            case 3:
                iLitePushPresenter.getLitePushUrl(isRecord, roomId, liteTitle, coverUrl, String.valueOf(direcId));
                break;
            case 11:
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.living_back) {
            // The host's back button sends the task to the background without stopping the pusher;
            // the viewer stops playback, reports leaving the room and finishes.
            if (!isAudience) {
                moveTaskToBack(true);
            } else {
                mLivePlayer.stopPlay(true);
                isExit = true;
                iLiteQuitRoomPresenter.selfOutRoom(roomId, false);
                finish();
            }
        } else if (v.getId() == R.id.living_recorver_net) {
            // The button hides itself; a viewer requests pull URLs again, while a host restarts
            // preview and push with the URL kept in currentVideoUrl.
            recorverBtn.setVisibility(View.GONE);
            if (isAudience) {
                iLitePresenter.getLitePullUrl(roomId);
            } else {
                mLivePusher.startCameraPreview(mView);
                int ret = mLivePusher.startPusher(currentVideoUrl);
                Log.i(TAG, "ret: " + ret);
            }
        } else if (v.getId() == R.id.living_switch_to_camera) {
            switchVideoSource();
        } else if (v.getId() == R.id.video_camera_type) {
            // The host flips between front and back cameras; for a viewer, a pull request is made
            // only when nothing is playing.
            if (!isAudience) {
                mLivePusher.switchCamera();
            } else {
                if (!mLivePlayer.isPlaying()) {
                    iLitePresenter.getLitePullUrl(roomId);
                } else {
                    Log.i(TAG, "已打开直播,重复操作");
                }
            }
        } else if (v.getId() == R.id.video_source_root) {
            switchVideoSource();
        } else if (v.getId() == R.id.video_close) {
            // Only confirm ends the room: the server is asked to stop and the living-status keys
            // are cleared at once, before any stopLite result arrives.
            PromptUtils.showPromptDialog(this, "确认关闭直播？", "确定", "取消", false, "提示", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.confirm) {
                        iLitePushPresenter.stopLite(roomId);
                        SPUtils.getEditor().putBoolean("living_status", false).apply();
                        SPUtils.getEditor().putLong("living_room_id", 0L).apply();
                    } else if (v.getId() == R.id.cancel) {
                        PromptUtils.dismissPromptDialog();
                    }
                }
            });
        } else if (v.getId() == R.id.video_chat_expend) {
            // The selected state of expendIv tracks whether the chat panel is open. Closing makes
            // the panel INVISIBLE, which keeps its space, and pins rl_up_number to the parent
            // bottom. Opening drops that rule and places switchToCameraBtn above rl_up_number.
            if (expendIv.isSelected()) {
                expendIv.setSelected(false);
                expendIv.setImageResource(R.mipmap.up);
                linearLayout.setVisibility(View.INVISIBLE);
                watchNumbers.setVisibility(View.GONE);
                RelativeLayout.LayoutParams leftNumberParams = (RelativeLayout.LayoutParams) switchToCameraBtn.getLayoutParams();
                // RelativeLayout.removeRule requires API 17 or higher.
                leftNumberParams.removeRule(RelativeLayout.ABOVE);
                RelativeLayout.LayoutParams rightNumberParams = (RelativeLayout.LayoutParams) rl_up_number.getLayoutParams();
                rightNumberParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rl_up_number.setLayoutParams(rightNumberParams);
            } else {
                RelativeLayout.LayoutParams leftNumberParams = (RelativeLayout.LayoutParams) switchToCameraBtn.getLayoutParams();
                leftNumberParams.addRule(RelativeLayout.ABOVE, R.id.rl_up_number);
                RelativeLayout.LayoutParams rightNumberParams = (RelativeLayout.LayoutParams) rl_up_number.getLayoutParams();
                rightNumberParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rl_up_number.setLayoutParams(rightNumberParams);
                expendIv.setImageResource(R.mipmap.down);
                linearLayout.setVisibility(View.VISIBLE);
                expendIv.setSelected(true);
                watchNumbers.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == R.id.living_share) {
            // The share content is built from the app icon, the current family's baby nick, the
            // room title and the cover URL; getCurrentFamilyInfo() and getBaby() must be non-null
            // here or this throws NullPointerException.
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.image = BitmapUtils.getBitmapForDrawable(getResources().getDrawable(com.galvotra.daiwa.lib.R.mipmap.ic_launcher));
            shareInfo.setSumy("一起来【" + BaseUserInfoUtils.getCurrentFamilyInfo().getBaby().getBabyNick() + "】观看直播吧！");
            shareInfo.setTitle(liteTitle);
            shareInfo.setUrl("http://m.example");
            shareInfo.setImgSrc(coverUrl);
            ShareCallback shareCalllBack = new ShareCallback() {
                @Override
                public void shareSuccess(int i) {

                }

                @Override
                public void shareFail(int i) {

                }

                @Override
                public void shareCancel(int i) {

                }

                @Override
                public void shareClick(int i) {
                    // Each tap on a share target reports one share to the server, with no callback
                    // given.
                    FirstApi.shareCount(BaseUserInfoUtils.getAccessToken(), 1L, String.valueOf(1)).enqueue(null);
                }
            };
            LiteShareDialog shareDialog = new LiteShareDialog(this, shareCalllBack, new LiteShareDialog.ShareCallback() {
                @Override
                public void shareToWechat() {
                    Log.i("DirecShareActivity", "weChat");
                }

                @Override
                public void shareToFamily() {

                }

                @Override
                public void shareToFriend() {

                }

                @Override
                public void downLoad() {

                }

                @Override
                public void shareToQZone() {

                }

                @Override
                public void shareToQq() {

                }

                @Override
                public void shareToWeibo() {

                }
            });
            shareDialog.liteRoomShare();
            shareDialog.setShareInfo(shareInfo);
            shareDialog.show();
        } else if (v.getId() == R.id.living_report) {
            // Item 1 opens ReportActivity for this room. Item 2 asks to close the room; its last
            // initItem argument is true only when the logged-in user's role is 1.
            MyPopWindow popupWindow = new MyPopWindow(this);
            popupWindow.showAsDropDown(reportIv);
            popupWindow.setOutsideTouchable(true);
            popupWindow.isClose(setClose);
            popupWindow.initItem(1, getResources().getString(R.string.report_room), R.mipmap.report, true);
            popupWindow.initItem(2, getResources().getString(R.string.close_room), R.mipmap.video_close, BaseUserInfoUtils.getUserInfo().getRole() == 1);
            popupWindow.setOnPopWindowListener(new MyPopWindow.OnPopWindowListener() {
                @Override
                public void item1Callback() {
                    startActivity(new Intent(LivingActivity.this, ReportActivity.class).putExtra("roomId", roomId));
                    popupWindow.dismiss();
                }

                @Override
                public void item2Callback() {
                    PromptUtils.showPromptDialog(LivingActivity.this, "确认关闭直播？", "确定", "取消", false, "提示", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.confirm) {
                                iLitePushPresenter.stopLite(roomId);
                            } else if (v.getId() == R.id.cancel) {
                                PromptUtils.dismissPromptDialog();
                            }
                        }
                    });
                    popupWindow.dismiss();
                }
            });
        }
    }

    /**
     * Slides the view vertically by 400 px over 300 ms: in from 400 below to its place, or out
     * from its place to 400 below. setFillAfter keeps the end position, and this activity receives
     * the listener callbacks.
     */
    public void translateAnim(View view, boolean animIn) {
        TranslateAnimation animation;
        if (animIn)
            animation = new TranslateAnimation(0, 0, 400, 0);
        else
            animation = new TranslateAnimation(0, 0, 0, 400);
        animation.setDuration(300);
        animation.setFillAfter(true);
        animation.setAnimationListener(this);
        view.startAnimation(animation);
    }

    /**
     * Set only in onActivityResult, once the overlay permission is confirmed; switchVideoSource
     * reads it.
     */
    public boolean isGranted;

    /**
     * Camera to screen: requestDrawOverLays either opens overlay settings (API 23+ without
     * permission) or starts screen capture at once, and the isGranted block then swaps the icon
     * and shows switchToCameraBtn. isCamera becomes false and LiveService starts even when the
     * settings screen was opened, which is why onActivityResult sets isCamera back to true before
     * calling again. Screen to camera reverses each step and stops LiveService.
     */
    public void switchVideoSource() {
        if (isCamera) {
            requestDrawOverLays();
            if (isGranted) {
                mLivePusher.stopCameraPreview(true);
                mLivePusher.startScreenCapture();
                phoneIv.setImageDrawable(getResources().getDrawable(R.mipmap.camera_source));
                sourceTv.setText(R.string.video_source);
                switchToCameraBtn.setVisibility(View.VISIBLE);
                Log.i(TAG, "switchVideoSource:  " + switchToCameraBtn.getVisibility());
            }
            isCamera = false;
            backIv.setVisibility(View.VISIBLE);
            Intent intent = new Intent(this, LiveService.class);
            startService(intent);
        } else {
            mLivePusher.stopScreenCapture();
            mLivePusher.startCameraPreview(mView); // 开始Camera预览，即开启摄像头的采集和预览
            phoneIv.setImageDrawable(getResources().getDrawable(R.mipmap.video_source));
            sourceTv.setText(R.string.video_screen);
            switchToCameraBtn.setVisibility(View.GONE);
            isCamera = true;
            backIv.setVisibility(View.GONE);
            Intent intent = new Intent(this, LiveService.class);
            stopService(intent);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 10 * 60 * 1000 = 600000 ms, a ten-minute timeout after which the lock frees itself.
        if (!wakeLock.isHeld()) {
            wakeLock.acquire(10 * 60 * 1000);
        }
        // 使用摄像头推流时恢复推流
        if (isCamera && !isAudience) {
            // Only camera pushing is resumed, matching the pause in onUserLeaveHint; screen
            // capture is never paused there.
            mLivePusher.resumePusher();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!mLivePlayer.isPlaying() && wakeLock.isHeld()) {
            Log.i(TAG, "watchLite onStop");
            wakeLock.release();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLivePlayer.stopPlay(true);
        mLivePusher.stopPusher();
        mView.onDestroy();
        iLiteChatPresenter.removeGroupMsgListener();
        EventBusUtils.unRegister(this);
        if (wakeLock.isHeld())
            wakeLock.release();
        iLitePresenter.detachView();
        iLiteChatPresenter.detachView();
        PromptUtils.dismissPromptDialog();
    }

    @Override
    public void onBackPressed() {
        if (isAudience) {
            if (mLivePlayer.isPlaying()) {
                mLivePlayer.stopPlay(true);
            }
            isExit = true;
            iLiteQuitRoomPresenter.selfOutRoom(roomId, false);
            super.onBackPressed();
        } else {
            if (!isCamera)
                moveTaskToBack(true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!isAudience && (!isCamera)) {
            switchToCameraBtn.setVisibility(View.VISIBLE);
        }
        if (TIMManager.getInstance().getLoginUser() == null || !TIMManager.getInstance().getLoginUser().equals(BaseUserInfoUtils.getImId())) {
            TecentConnection.getInstance().login();
        }
        Log.i(TAG, "onNewIntent");

    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (isCamera && !isAudience && (mLivePusher.isPushing())) {
            mLivePusher.pausePusher();
        }
    }

    /**
     * Push URL of the host's current stream; empty until a room-info or push-info result fills it,
     * and reused by the recover button.
     */
    public String currentVideoUrl = "";

    PowerManager.WakeLock wakeLock; // 保持屏幕常亮

    @Override
    public void startWatchLite(final String rtmpUrl, String hlsUrl, String flvUrl) {
        this.rtmp = rtmpUrl;
        this.hls = hlsUrl;
        this.flv = flvUrl;
        retryWatchLite(PlayType.RTMP);
        currentUrl = 0;
        wakeLock.acquire(10 * 60 * 1000);
    }

    @Override
    public void pauseLite() {

    }

    @Override
    public void selfOutRoom(QuitRoomEntity entity) {
        isExit = true;
        finish();
    }

    @Override
    public void showMessage(LiteChatItemMessage message) {
        if (message.getCode() == 10017) {
            if (message.getUserId() == BaseUserInfoUtils.getUserId())
                Toast.makeText(getApplicationContext(), "您已被禁言", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void forceOutRoom(int babyUserId) {
        finish();
    }

    @Override
    public void dissGroup(DissGroupMessage message) {
        Log.i(TAG, "dissGroup");
        if (Long.parseLong(message.getGroupId()) != roomId)
            return;
        EventBusUtils.post(400);
        SPUtils.getEditor().putBoolean("living_status", false).apply();
        SPUtils.getEditor().putLong("living_room_id", 0L).apply();
        if (getWindow().getDecorView().getVisibility() != View.VISIBLE) {
            Log.i(TAG, "dissGroup  isAudience:  " + !(getWindow().getDecorView().getVisibility() == View.VISIBLE));
            return;
        }
        synchronized (this) {
            Log.i(TAG, "dissGroup  isAudience:  " + isAudience);
            if (BaseUserInfoUtils.isAlreadyLogin() && isAudience) {
                isExit = true;
                LiteApi.selfOutRoom(BaseUserInfoUtils.getAccessToken(), roomId, true).enqueue(new RequestCallback<QuitRoomEntity>() {
                    @Override
                    public void onRequestSucceed(@NonNull QuitRoomEntity quitRoomEntity) {
                        FinishLiteActivity.startFinishLiteActivity(LivingActivity.this, quitRoomEntity.getData().getMemberCnt(), quitRoomEntity.getData().getPlayTime(), quitRoomEntity.getData().getBabyNick(), quitRoomEntity.getData().getBabyAvatar());
                        finish();
                    }

                    @Override
                    public void onRequestFail(@NonNull QuitRoomEntity quitRoomEntity) {

                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
            }
        }
    }

    int currentUrl = 0;

    // 按协议类型开始拉流
    public void retryWatchLite(Enum aPlayType) {
        // Chooses URL and play type by the enum ordinal: 0 plays rtmp as live RTMP, 1 plays flv as
        // live FLV and 2 plays hls as HLS. A non-zero result is only logged, and no other protocol
        // is tried.
        int r = 0;
        if (aPlayType.ordinal() == 0) {
            r = mLivePlayer.startPlay(rtmp, TXLivePlayer.PLAY_TYPE_LIVE_RTMP);
        } else if (aPlayType.ordinal() == 1) {
            r = mLivePlayer.startPlay(flv, TXLivePlayer.PLAY_TYPE_LIVE_FLV);
        } else if (aPlayType.ordinal() == 2) {
            r = mLivePlayer.startPlay(hls, TXLivePlayer.PLAY_TYPE_VOD_HLS);
        }
        if (r == 0) {
            Log.i(TAG, "play successed");
        } else {
            Log.i(TAG, "play failed error code:" + r);
        }
    }

    @Override
    public void openFaield() {
        finish();
    }

    @Override
    public void enterRoom(LiteEnterRoom enterRoom) {
        this.liteEnterRoom = enterRoom;
        liteTitleTv.setText(liteTitle);
        watchNumbersTv.setText(String.valueOf(numbers));
    }

    /**
     * Both fragments receive the same Bundle of room id, role and flags taken from the intent;
     * later server values reach them through setters in initView and startLite. Chat is page 0 and
     * questions page 1, and an offscreen limit of 2 keeps both alive while swiping.
     */
    public void initChatFragment() {
        fragmentList = new ArrayList<>();
        liteChatFragment = new LiteChatFragment();
        liteChatFragment.setOnRoomInfoUpdateListener(new LiteChatFragment.OnRoomInfoUpdateListener() {
            @Override
            public void roomInfoUpdate() {
                if (!isExit) {
                    roomInfo(roomId);
                }
            }
        });
        Bundle bundle = new Bundle();
        bundle.putLong("roomId", roomId);
        bundle.putBoolean("isAudience", isAudience);
        bundle.putBoolean("setMute", setMute);
        bundle.putBoolean("setOut", setOut);
        bundle.putBoolean("setClose", setClose);
        bundle.putInt("role", role);
        liteChatFragment.setArguments(bundle);
        liteAskFragment = new LiteAskFragment();
        liteAskFragment.setArguments(bundle);

        fragmentList.add(liteChatFragment);
        fragmentList.add(liteAskFragment);
        tabList = new ArrayList<>();
        tabList.add(LITE_TAB_CHAT);
        tabList.add(LITE_TAB_ASK);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return tabList.get(position);
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
        viewPager.setOffscreenPageLimit(2);
    }

    /**
     * Fetches room info with the stored access token; code 0 goes to updateRoomInfo, while any
     * other code or a failed request shows the server message.
     */
    public void roomInfo(long roomId) {
        LiteApi.roomInfo(BaseUserInfoUtils.getAccessToken(), roomId).enqueue(new RequestCallback<LiteRoomInfo>() {
            @Override
            public void onRequestSucceed(@NonNull LiteRoomInfo liteRoomInfo) {
                if (liteRoomInfo.getCode() == 0) {
                    updateRoomInfo(liteRoomInfo);
                } else {
                    Toast.makeText(getApplicationContext(), liteRoomInfo.getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onRequestFail(@NonNull LiteRoomInfo liteRoomInfo) {
                Toast.makeText(getApplicationContext(), liteRoomInfo.getMsg(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    @Override
    public void onPlayEvent(int event, Bundle bundle) {
        Log.i(TAG, "onPlayEvent code:  " + event);
        // On disconnect, playback stops, the recover button appears, and an open chat panel is
        // collapsed and its selected state reset.
        if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
            Log.i(TAG, "lite net disconnect");
            recorverBtn.setVisibility(View.VISIBLE);
            Toast.makeText(this, "发生拉流错误，错误码： " + event, Toast.LENGTH_LONG).show();
            mLivePlayer.stopPlay(true);
            if (expendIv.isSelected()){
                expendIv.setSelected(false);
                expendIv.setImageResource(R.mipmap.up);
                linearLayout.setVisibility(View.INVISIBLE);
                watchNumbers.setVisibility(View.GONE);
            }
        } else if (event == TXLiveConstants.PLAY_WARNING_RECONNECT) {
            Log.i(TAG, "lite net reconnect");
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
            Log.i(TAG, "lite loading");
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            Log.i(TAG, "lite loading end");
        } else if (event == TXLiveConstants.PUSH_WARNING_NET_BUSY) {
            Log.i(TAG, "lite net busy");
            Toast.makeText(this, "当前网络较差，请切换网络以保证正常播放", Toast.LENGTH_LONG).show();
        } else if (event == TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION) {
            Log.i(TAG, "lite resolution change");
            try {
                // EVT_PARAM1 and EVT_PARAM2 carry width and height: 540x960 gives portrait,
                // 1280x720 landscape. A missing or non-Integer value throws, is caught, and leaves
                // the rotation unchanged.
                int width = (int) bundle.get("EVT_PARAM1");
                int height = (int) bundle.get("EVT_PARAM2");
                if (width < height) {
                    mLivePlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
                } else {
                    mLivePlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_LANDSCAPE);
                }
            } catch (Exception mE) {
                mE.printStackTrace();
            }
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            Log.i(TAG, "lite play end");
            // At the end of the stream, playback is stopped so the player can be started again.
            mLivePlayer.stopPlay(true);
        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle bundle) {

    }

    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle bundle) {

    }

    @Override
    public void onPushEvent(int event, Bundle bundle) {
        Log.i(TAG, "onPushEvent:  " + event);
        // Any of the four fatal codes stops the camera preview, shows the recover button and asks
        // the server to end the room if the presenter still has its view; the warnings below only
        // inform the host.
        if (event == TXLiveConstants.PUSH_ERR_NET_DISCONNECT ||//-1307 网络断连
                event == TXLiveConstants.PUSH_ERR_INVALID_ADDRESS ||  //-1313 推流地址非法
                event == TXLiveConstants.PUSH_ERR_OPEN_CAMERA_FAIL ||  //-1301 打开摄像头失败
                event == TXLiveConstants.PUSH_ERR_OPEN_MIC_FAIL) { //-1302 打开麦克风失败
            switchToCameraBtn.setVisibility(View.GONE);
            mLivePusher.stopCameraPreview(true);
            recorverBtn.setVisibility(View.VISIBLE);
            if (iLitePushPresenter.isViewAttached())
                iLitePushPresenter.stopLite(roomId);
            Toast.makeText(this, "发生推流错误，错误码： " + event, Toast.LENGTH_LONG).show();
            Log.i(TAG, "error stop push,code:  " + event);
        } else if (event == TXLiveConstants.PUSH_WARNING_NET_BUSY) {
            Log.i(TAG, "net weak,code:  " + event);
            Toast.makeText(this, "当前网络较差，请切换网络以保证正常直播", Toast.LENGTH_LONG).show();
        } else if (event == TXLiveConstants.PUSH_WARNING_RECONNECT) {
            Toast.makeText(this, "网络断连，已启动自动重连", Toast.LENGTH_LONG).show();
        } else if (event == TXLiveConstants.PUSH_WARNING_SERVER_DISCONNECT) {
            Toast.makeText(this, "服务器主动断开连接", Toast.LENGTH_LONG).show();

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setRotationForActivity();

    }

    // 处理横竖屏切换
    private void setRotationForActivity() {
        // Maps display rotation to the pusher's home orientation, for example ROTATION_90 to
        // HOME_RIGHT, with unknown values falling back to HOME_DOWN; the updated config is sent
        // only while pushing, otherwise it waits for the next setConfig.
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        int orientationH = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                orientationH = TXLiveConstants.VIDEO_ANGLE_HOME_DOWN;
                break;
            case Surface.ROTATION_90:
                orientationH = TXLiveConstants.VIDEO_ANGLE_HOME_RIGHT;
                break;
            case Surface.ROTATION_180:
                orientationH = TXLiveConstants.VIDEO_ANGLE_HOME_UP;
                break;
            case Surface.ROTATION_270:
                orientationH = TXLiveConstants.VIDEO_ANGLE_HOME_LEFT;
                break;
            default:
                orientationH = TXLiveConstants.VIDEO_ANGLE_HOME_DOWN;
                break;
        }
        mLivePusher.setRenderRotation(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
        mLivePushConfig.setHomeOrientation(orientationH);
        if (mLivePusher.isPushing()) {
            mLivePusher.setConfig(mLivePushConfig);
        }
    }

    /**
     * 获取推流地址后开始推流
     */
    @Override
    public void startLite(LitePushInfo litePushInfo) {
        // The local currentVideoUrl shadows the field until it is copied below; as in initView,
        // the last key in pushStreams wins, and 400 is posted before the push starts.
        if (litePushInfo.getCode() == 0) {
            String currentVideoUrl = "";
            for (Iterator<String> iterator = litePushInfo.getData().getPushStreams().keySet().iterator(); iterator.hasNext(); ) {
                String key = iterator.next();
                currentVideoUrl = litePushInfo.getData().getPushStreams().get(key);
                Log.i(TAG, "onSuccessed:  " + litePushInfo.getData().getPushStreams().get(key));
            }
            EventBusUtils.post(400);
            this.role = litePushInfo.getData().getRole();
            this.accountId = litePushInfo.getData().getAccountId();
            liteChatFragment.setAccountId(accountId);
            liteAskFragment.setAccountId(accountId);
            liteChatFragment.updateRole(role);
            liteAskFragment.updateRole(role);
            this.currentVideoUrl = currentVideoUrl;
            setMute = litePushInfo.getData().isSetMute();
            setOut = litePushInfo.getData().isSetOut();
            setClose = litePushInfo.getData().isSetClose();
            liteChatFragment.setSetMute(setMute);
            liteChatFragment.setSetOut(setOut);
            liteChatFragment.setSetClose(setClose);
            liteAskFragment.setSetMute(setMute);
            liteAskFragment.setSetOut(setOut);
            liteAskFragment.setSetClose(setClose);
            // A viewer plays the same URL over RTMP; a host starts the camera preview only in
            // camera mode. startPusher below runs for both roles.
            if (isAudience) {
                watchNumbers.setVisibility(View.GONE);
                mLivePlayer.startPlay(currentVideoUrl, TXLivePlayer.PLAY_TYPE_LIVE_RTMP);
            } else {
                if (isCamera)
                    mLivePusher.startCameraPreview(mView);
                watchNumbersTv.setText(String.valueOf(litePushInfo.getData().getMemberCnt()));
            }
            int ret = mLivePusher.startPusher(currentVideoUrl);
            Log.i(TAG, "startRTMPPush: " + ret);
            // Only a return of 0 records living_status and living_room_id, matching the logic in
            // initView.
            if (ret == -5) {
                Log.i(TAG, "startRTMPPush: license 校验失败");
            } else if (ret == 0) {
                SPUtils.getEditor().putBoolean("living_status", true).apply();
                SPUtils.getEditor().putLong("living_room_id", roomId).apply();
            }
        } else {
            Toast.makeText(this, litePushInfo.getMsg(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void netError() {

    }

    @Override
    public void updateRoomInfo(LiteRoomInfo liteRoomInfo) {
        // A null result or null data is ignored; viewers also follow the room's silence flag by
        // muting playback.
        if (liteRoomInfo != null && liteRoomInfo.getData() != null) {
            Log.i(TAG, "updateRoomInfo:  " + liteRoomInfo.getData().getMemberCnt());
            watchNumbersTv.setText(String.valueOf(liteRoomInfo.getData().getMemberCnt()));
            if (isAudience) {
                mLivePlayer.setMute(liteRoomInfo.getData().isSilence());
            }
        }
    }


    @Override
    public void toastTice() {

    }

    @Override
    public void stopLite(EndLiveEntity entity) {
        // A null entity skips the summary screen, otherwise getData() must be non-null; the pusher
        // is stopped only if pushing, and the activity always finishes.
        if (entity != null) {
            FinishLiteActivity.startFinishLiteActivity(this, entity.getData().getMemberCnt(), entity.getData().getPlayTime(), entity.getData().getBabyNick(), entity.getData().getBabyAvatar());
        }
        if (mLivePusher.isPushing()) {
            mLivePusher.stopPusher();
            mLivePusher.stopCameraPreview(true);
        }
        finish();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (!Settings.canDrawOverlays(this)) {
                Toast.makeText(this, "请开启悬浮窗权限，否则部分功能将不可用", Toast.LENGTH_SHORT).show();
            } else {
                isGranted = true;
                isCamera = true;
                switchVideoSource();
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PERMISSION_REQUEST_CODE needs nothing here; any other code starts a new LivingActivity
        // with no extras, whose roomId of 0 sets up no stream.
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                break;
            default:
                startActivity(new Intent(this, LivingActivity.class));
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void requestDrawOverLays() {
        // On API 23+ without overlay rights, shows a hint and opens the system overlay settings
        // for this package, and the answer arrives in onActivityResult; otherwise it switches the
        // pusher to screen capture right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(LivingActivity.this)) {
            ToastUtil.showToast(LivingActivity.this, getResources().getString(R.string.ask_overlay_permission));
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, PERMISSION_REQUEST_CODE);
        } else {
            mLivePusher.stopCameraPreview(true);
            mLivePusher.startScreenCapture();
            phoneIv.setImageDrawable(getResources().getDrawable(R.mipmap.camera_source));
            sourceTv.setText(R.string.video_source);
        }
    }

    /**
     * retryWatchLite dispatches on ordinal, so reordering these constants changes which URL plays.
     */
    public enum PlayType {
        RTMP,
        HLS,
        FLV
    }
}
