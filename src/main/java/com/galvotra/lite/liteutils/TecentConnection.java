/*
 * Wraps the Tencent IM SDK as a process-wide singleton that sets up the SDK, logs in, joins groups
 * and sends plain-text group messages. initConfig must run first with the Application. It
 * initialises TIMManager and then installs the user config. Login and the group calls all go
 * through that same TIMManager instance. Login results are forwarded to a LiteImCallback; the
 * other SDK outcomes end only in log lines. initConfig does nothing outside the app's main
 * process.
 */
package com.galvotra.lite.liteutils;

import android.app.Application;
import android.os.Environment;
import android.util.Log;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupEventListener;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.session.SessionWrapper;
import com.galvotra.daiwa.lib.utils.BaseUserInfoUtils;

import java.util.List;

public class TecentConnection {
    private static final int TECENT_SDK_APP_ID = 0;

    private String imId;
    private String tencentToken;

    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed instance, which the double-checked locking below relies on.
     */
    private static volatile TecentConnection sInstance;

    /**
     * 单例模式
     * @return
     */
    public static TecentConnection getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (sInstance == null) {
            synchronized (TecentConnection.class) {
                if (sInstance == null) {
                    sInstance = new TecentConnection();
                }
            }
        }
        return sInstance;
    }

    /**
     * Must run before login or any group call. SessionWrapper.isMainProcess keeps the SDK from
     * being initialised in the app's other processes; in those, this method does nothing at all.
     */
    public static void initConfig(Application application){
        if (SessionWrapper.isMainProcess(application)) {
            // Builds the SDK config from the app id constant, with log printing on at level 3 and
            // log files written to a folder under the external storage root.
            TIMSdkConfig config = new TIMSdkConfig(TECENT_SDK_APP_ID)
                            .enableLogPrint(true)
                            .setLogLevel(3)
                            .setLogPath(Environment.getExternalStorageDirectory().getPath() + "/justfortest/");
            // init runs before initUserConfig, so the user config is set on an SDK that is already
            // initialised.
            TIMManager.getInstance().init(application, config);
            //初始化资料管理器
            initUserConfig();
        }
    }

    /**
     * 初始化配置文件
     */
    public static void initUserConfig() {
        // Every listener registered here only logs or does nothing. None changes state or calls
        // back into the app, so a forced offline or an expired signature shows up only in the log.
        TIMUserConfig userConfig = new TIMUserConfig()
                .setUserStatusListener(new TIMUserStatusListener() {
                    @Override
                    public void onForceOffline() {
                        //被其他终端踢下线
                        Log.i("TecentConnection", "Tencent-----------onForceOffline");
                    }

                    @Override
                    public void onUserSigExpired() {
                        //用户签名过期了，需要刷新userSig重新登录SDK
                        Log.i("TecentConnection", "Tencent-----------onUserSigExpired");
                    }
                })
                .setConnectionListener(new TIMConnListener() {
                    @Override
                    public void onConnected() {
                        Log.i("TecentConnection", "Tencent-----------onConnected");
                    }

                    @Override
                    public void onDisconnected(int code, String desc) {
                        Log.i("TecentConnection", "Tencent-----------onDisconnected");
                    }

                    @Override
                    public void onWifiNeedAuth(String name) {
                        Log.i("TecentConnection", "Tencent-----------onWifiNeedAuth");
                    }
                })
                .setGroupEventListener(new TIMGroupEventListener() {
                    @Override
                    public void onGroupTipsEvent(TIMGroupTipsElem elem) {
                        Log.i("TecentConnection", "Tencent-----------onGroupTipsEvent, type: " + elem.getTipsType());
                    }
                })
                .setRefreshListener(new TIMRefreshListener() {
                    @Override
                    public void onRefresh() {
                    }

                    @Override
                    public void onRefreshConversation(List<TIMConversation> conversations) {
                    }
                });

        // Both settings are applied to this object before it is handed to TIMManager on the next
        // step.
        userConfig.disableStorage();
        userConfig.enableReadReceipt(true);
        //设置资料管理器
        TIMManager.getInstance().setUserConfig(userConfig);
    }

    /**
     * Logs in with the IM id and token held by BaseUserInfoUtils; the outcome is only logged.
     */
    public void login(){
        login(BaseUserInfoUtils.getImId(), BaseUserInfoUtils.getTecentImToken(),
                new LiteImCallback() {
                    @Override
                    public void onSuccessed() {
                        Log.i("6014", "TecentConnection loginSuccessed");
                    }

                    @Override
                    public void onError(int code, String desc) {
                        Log.i("TecentConnection", "TecentConnection login error code:  " + code
                            + "  loginError desc:  " + desc);
                    }
                });
    }

    /**
     * Holds the wrapper for the most recent login call; each login with a non-null id and token
     * replaces it. It is static, so it is shared across instances.
     */
    private static IMMessageLoginCallback imMessageLoginCallback;
    public void login(String imId, String token, LiteImCallback liteImCallback) {
        // A null id or a null token skips the SDK. If a callback is given, it gets onError with
        // code 0 and an empty description.
        if(null != imId && null != token){
            // The start time is stored in the wrapper next to the caller's callback.
            long socketForLoginStartTS = System.currentTimeMillis();
            imMessageLoginCallback = new IMMessageLoginCallback(socketForLoginStartTS, liteImCallback);
            TIMManager.getInstance().login(imId, token, imMessageLoginCallback);
        } else {
            if (liteImCallback != null)
                liteImCallback.onError(0, "");
        }
    }

    /**
     * Adapts the SDK's TIMCallBack to LiteImCallback. Errors pass through with their code and
     * description, and onSuccess maps to onSuccessed. A null callback, whether given at
     * construction or set by clean(), turns both results into no-ops.
     */
    private static class IMMessageLoginCallback implements TIMCallBack {
        private long loginStartTS;
        private LiteImCallback callback;

        public IMMessageLoginCallback(long loginStartTS, LiteImCallback callback) {
            this.loginStartTS = loginStartTS;
            this.callback = callback;
        }

        /**
         * Resets the start time and drops the caller's callback, so any later SDK result is
         * ignored.
         */
        public void clean() {
            this.loginStartTS = 0;
            this.callback = null;
        }

        @Override
        public void onError(int errCode, String desc) {
            if (this.callback != null) {
                this.callback.onError(errCode, desc);
            }
        }

        @Override
        public void onSuccess() {
            if (this.callback != null) {
                this.callback.onSuccessed();
            }
        }
    }

    public boolean isTencentLogin(){
        return false;
    }

    /**
     * 申请加群
     * @param groupId
     */
    public void applyJoinGroup(String groupId) {
        //加入群聊
        TIMGroupManager.getInstance().applyJoinGroup(groupId, "some reason", new TIMCallBack() {
                    // The join result is only logged, under the tag "test"; the caller gets no
                    // success or failure signal.
                    @Override
                    public void onError(int code, String desc) {
                        Log.e("test", "applyJoinGroup err code = " + code + ", desc = " + desc);
                    }

                    @Override
                    public void onSuccess() {
                        Log.i("test","applyJoinGroup success");
                    }
                });
    }

    /**
     * 发送群消息
     */
    public void sendGroupMsg(String sendMessage, String groupId) {
        // Builds a one-element text message. addElement returns nonzero on failure; in that case
        // nothing is sent and only a debug line is logged.
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(sendMessage);

        if(msg.addElement(elem) != 0) {
            Log.d("TecentConnection", "addElement failed");
            return;
        }

        // If the SDK returns no conversation for this group id, nothing is sent and nothing is
        // logged.
        TIMConversation conversation = TIMManager.getInstance().getConversation(
                TIMConversationType.Group,    //会话类型：群组
                groupId);                      //群组Id

        //发送消息
        if (conversation != null) {
            conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
                @Override
                public void onError(int code, String desc) {//发送消息失败
                    //错误码code和错误描述desc，可用于定位请求失败原因
                    Log.i("TecentConnection", "sendMessage failed error code:  " + code
                    + "desc:   " + desc);
                }

                @Override
                public void onSuccess(TIMMessage msg) {//发送消息成功
                    Log.i("TecentConnection", "sendMessage onSuccess");
                }
            });
        }
    }
}
