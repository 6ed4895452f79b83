// Stand-in for the IM SDK's entry point (its native library does not load here): login state and
// message listeners, with messages going through ImServer.
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    private String loginUser;
    private TIMSdkConfig sdkConfig;
    private TIMUserConfig userConfig;

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return instance;
    }

    public boolean init(Context context, TIMSdkConfig config) {
        this.sdkConfig = config;
        return true;
    }

    public void setUserConfig(TIMUserConfig config) {
        this.userConfig = config;
    }

    /** Logs this device in as identifier; later sends and new listeners belong to that user. */
    public void login(final String identifier, String userSig, final TIMCallBack callback) {
        final boolean ok = identifier != null && !identifier.isEmpty();
        if (ok) {
            loginUser = identifier;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onSuccess();
                } else {
                    callback.onError(BaseConstants.ERR_SDK_NOT_LOGGED_IN, "empty identifier");
                }
            }
        });
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void addMessageListener(TIMMessageListener listener) {
        ImServer.addListener(listener, loginUser);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        ImServer.removeListener(listener);
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }
}
