/*
 * Lets a host publish a live camera stream while watching the room's group chat. onCreate builds
 * the pusher and views, attaches three presenters to this activity, registers the group-message
 * listener and requests room info. The room info arrives through getRoomInfo and is kept in
 * liteOpenRoom, which the start, end and back actions all check. Pushing starts only once
 * isGranted is true, which the permission callbacks or a return from the overlay settings screen
 * set. End and back ask the push presenter to stop the room by its id, and the presenter's
 * stopLite callback halts the pusher and preview.
 */
package com.galvotra.lite.view;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.aliyun.common.utils.ToastUtil;
import com.gyf.barlibrary.ImmersionBar;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.result.LiteEnterRoom;
import com.galvotra.daiwa.lib.net.result.LiteOpenRoom;
import com.galvotra.daiwa.lib.net.result.LitePushInfo;
import com.galvotra.lite.R;
import com.galvotra.lite.liteutils.LiteVideoEffect;
import com.galvotra.lite.model.entity.LiteChatItemMessage;
import com.galvotra.lite.presenter.ILiteChatPresenterImpl;
import com.galvotra.lite.presenter.ILiteOpenRoomPresenterImpl;
import com.galvotra.lite.presenter.ILitePushPresenterImpl;
import com.galvotra.lite.presenter.interfac.ILitePresenter;
import com.galvotra.lite.view.adapter.LiteChatAdapter;
import com.galvotra.lite.view.interfac.ILiteChatView;
import com.galvotra.lite.view.interfac.ILivingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播推流
 */


public class PushLitePushActivity extends BaseActivity implements ILivingView<LiteEnterRoom, LitePushInfo>,
        ILiteChatView<LiteChatItemMessage, LiteOpenRoom>,ITXLivePlayListener, View.OnClickListener {
    // 图像渲染
    private TXCloudVideoView mPusherView;

    //主播推流
    private TXLivePusher mLivePusher;

    private Button startBtn;
    private Button endBtn;
    private Button switchBtn;//切换前后置摄像头
    private Button switchOriBtn;//切换原画

    private RecyclerView recyclerView;
    private LiteChatAdapter liteChatAdapter;
    /**
     * Only the first chat message goes into this list, when showMessage builds the adapter from
     * it; later messages are handed to the adapter's addMessageItem instead.
     */
    List<LiteChatItemMessage> liteChatItemMessages = new ArrayList<>();

    PowerManager powerManager;
    /**
     * Stays null if the power service was unavailable in initView; onResume takes it while pushing
     * and onDestroy lets it go.
     */
    PowerManager.WakeLock wakeLock;

    /**
     * Volatile so writes from the permission callback and onActivityResult are seen by the read in
     * onClick.
     */
    private volatile boolean isGranted = false;

    //要动态申请的权限
    private String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
    };

    /**
     * All three presenters are attached in onCreate and detached in onDestroy; this one sends the
     * stopLite request for the room.
     */
    private ILitePresenter iLitePresenter = new ILitePushPresenterImpl();
    private ILiteOpenRoomPresenterImpl iLiteOpenRoomPresenter = new ILiteOpenRoomPresenterImpl();
    private ILiteChatPresenterImpl iLiteChatPresenter = new ILiteChatPresenterImpl();

    /**
     * Null until the presenter delivers room info through getRoomInfo, so start, end and back do
     * nothing with the room before then.
     */
    private LiteOpenRoom liteOpenRoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuiliu);
        ImmersionBar.with(this).reset()
                .statusBarDarkFont(true)
                .flymeOSStatusBarFontColor(R.color._555)
                .init();
        // Fetched before initView, which builds the wake lock from this service.
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        initView();
        // Presenters attach after initView so the views used by showMessage and stopLite already
        // exist.
        iLitePresenter.attachView(this);
        iLiteOpenRoomPresenter.attachView(this);
        iLiteChatPresenter.attachView(this);
        //注册群聊
        iLiteChatPresenter.registerGroupMsgListener();
        //获取房间信息
        iLiteOpenRoomPresenter.getRoomInfo();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 注意监听屏幕方向的变化并动态的旋转图像，这样可以保证图像的方向是对的，不会颠倒。
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation is recomputed for the pusher on every configuration change, so the pushed image
        // follows the screen orientation.
        LiteVideoEffect.setRotationForActivity(this, mLivePusher);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //使屏幕长亮
        if (mLivePusher.isPushing() && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    void initView() {
        // 初始化配置
        TXLivePushConfig mLivePushConfig = new TXLivePushConfig();

        // The config is applied unchanged, so every push setting keeps its library default.
        mLivePusher = new TXLivePusher(this);
        mLivePusher.setConfig(mLivePushConfig);

        // 摄像头预览
        mPusherView = (TXCloudVideoView) findViewById(R.id.pusher_tx_cloud_view);

        startBtn = (Button) findViewById(R.id.btn_start);
        startBtn.setOnClickListener(this);

        switchBtn = (Button) findViewById(R.id.btn_switch_camera);
        switchBtn.setOnClickListener(this);

        switchOriBtn = (Button) findViewById(R.id.btn_switch_origin);
        switchOriBtn.setOnClickListener(this);

        endBtn = (Button) findViewById(R.id.btn_end);
        endBtn.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.lite_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps the chat list anchored at the bottom, matching the scroll to
        // the last item in showMessage.
        linearLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(linearLayoutManager);


        if (powerManager != null) {
            // The lock uses SCREEN_BRIGHT_WAKE_LOCK to keep the screen fully lit while pushing.
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "Dw:myWakelock");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_start) {
            // Permission results arrive through callbacks. Preview and push start only once
            // isGranted is already true, so a tap before that only requests permissions. The push
            // goes to the room's stream address, the last one in its map as in LivingActivity, once
            // room info has arrived.
            initPermission();
            if (isGranted) {
                mLivePusher.startCameraPreview(mPusherView);
                if (liteOpenRoom != null) {
                    String pushUrl = null;
                    for (String url : liteOpenRoom.getData().getPushStreams().values()) {
                        pushUrl = url;
                    }
                    // If the room has no push streams the loop never runs and pushUrl stays null
                    // when it reaches startPusher.
                    mLivePusher.startPusher(pushUrl);
                }
            }
        } else if (v.getId() == R.id.btn_end) {
            //停止
            if (mLivePusher.isPushing() && liteOpenRoom != null) {
                // Only a request goes out here; the pusher actually stops when the presenter calls
                // back into stopLite.
                iLitePresenter.stopLite(liteOpenRoom.getData().get_id());
            }
        } else if (v.getId() == R.id.btn_switch_camera) {
            // The camera is switched only while a push is running; taps at other times are
            // ignored.
            if(mLivePusher.isPushing()){
                mLivePusher.switchCamera();
            }
        } else if (v.getId() == R.id.btn_switch_origin) {
            // Replaces the camera source: the preview is stopped first, then screen capture is
            // started on the same pusher.
            mLivePusher.stopCameraPreview(true);
            mLivePusher.startScreenCapture();
        }
    }

    /**
     * These view callbacks, up to startLite, are empty because this screen only publishes and
     * never watches or enters a room.
     */
    @Override
    public void startWatchLite(String url) {

    }

    @Override
    public void pauseLite() {

    }

    @Override
    public void enterRoom(LiteEnterRoom liteEnterRoom) {

    }

    @Override
    public void startLite(LitePushInfo litePushInfo) {

    }

    @Override
    public void stopLite() {
        //停止推流
        mLivePusher.stopPusher();
        mLivePusher.stopCameraPreview(true);
    }

    @Override
    public void showLoading() {
        // Loading states are only logged; nothing is shown on screen.
        Log.i("test", "-showLoading-");
    }

    @Override
    public void hideLoading() {
        Log.i("test", "-hideLoading-");
    }

    @Override
    public void toastTice() {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Each return from the stopped state asks the pusher to resume.
        mLivePusher.resumePusher();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        //结束推流
        mLivePusher.stopPusher();
        //结束摄像头预览。
        mLivePusher.stopCameraPreview(true);
        super.onDestroy();
        //退出推流退出屏幕长亮
        if (!mLivePusher.isPushing() && wakeLock.isHeld()) {
            wakeLock.release();
        }
        iLitePresenter.detachView();
        iLiteOpenRoomPresenter.detachView();
        iLiteChatPresenter.detachView();
    }

    @Override
    public void onBackPressed() {
        // Leaving by back also asks the presenter to stop the room, but only once room info has
        // arrived; the activity finishes either way.
        if (liteOpenRoom != null) {
            iLitePresenter.stopLite(liteOpenRoom.getData().get_id());
        }
        super.onBackPressed();
    }

    @Override
    protected void onUserLeaveHint() {
        //用户按Home键切换到后台触发
        if (wakeLock != null) {
        }
        super.onUserLeaveHint();

    }


    public void initPermission() {
        // The overlay check runs first and may open the settings screen; that path sets isGranted
        // separately in onActivityResult.
        requestDrawOverLays();
        // Asks for the camera and audio permissions; the granted callback sets isGranted, and a
        // denial leaves it unchanged.
        AndPermission.with(this)
                .permission(permissions)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Log.i("LITE", "已授予所有权限");
                        isGranted = true;
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                    }
                })
                .start();
    }


    public Intent getSettingIntent() {
        // Builds an intent for this app's details page in system settings, in a new task so it can
        // start from any context.
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        return localIntent;
    }


    // 申请显示在其他应用上层的权限
    private static final int PERMISSION_REQUEST_CODE = 0x01;

    /**
     * Settings.canDrawOverlays exists from API 23 onward, hence the target API marker.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void requestDrawOverLays() {

        if (!Settings.canDrawOverlays(this)) {
            ToastUtil.showToast(this, getResources().getString(R.string.ask_overlay_permission));
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, PERMISSION_REQUEST_CODE);
        }
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Either this overlay check or the permission callback can set isGranted, each without
        // checking the other.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (Settings.canDrawOverlays(this)) {
                isGranted = true;
            }
        }

    }

    @Override
    public void showMessage(LiteChatItemMessage liteChatItemMessage) {
        // The first message creates the adapter from the shared list; each later one is appended
        // through the adapter.
        if (liteChatAdapter == null) {
            liteChatItemMessages.add(liteChatItemMessage);
            liteChatAdapter = new LiteChatAdapter(this, liteChatItemMessages);
            recyclerView.setAdapter(liteChatAdapter);
        } else {
            liteChatAdapter.addMessageItem(liteChatItemMessage);
        }
        liteChatAdapter.notifyDataSetChanged();
        // Scrolls to the newest entry at index count minus one, so the latest message stays in
        // view.
        recyclerView.smoothScrollToPosition(liteChatAdapter.getItemCount() - 1);
    }

    @Override
    public void getRoomInfo(LiteOpenRoom liteOpenRoom) {
        // Stored for later; start uses its push streams, while end and back use its id.
        this.liteOpenRoom = liteOpenRoom;
    }

    @Override
    public void forceQuitGroup() {

    }

    @Override
    public void onPlayEvent(int i, Bundle bundle) {
        // Every event code is only logged; the listed negative codes and the rest produce the same
        // message, and 1101 gets its own.
        if (i == -1307 || i == -1313 || i == -1301 || i == -1302) {
            Log.i("test", "lite onPlayEvent error code:   "+i);
        } else if (i == 1101) {
            Log.i("test", "lite net busy");
        } else {
            Log.i("test", "lite onPlayEvent error code:  "+ i);
        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }
}
