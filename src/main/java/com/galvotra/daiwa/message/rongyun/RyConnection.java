/*
 * Keeps one lazily created instance that connects RongIM with the logged-in user's im token.
 * connect() reads the stored token, and connect(token) ignores an empty one. When RongIM reports
 * the token as incorrect, requestNewToken fetches a new one with the access token and saves it to
 * SharedPreferences. It reconnects only when the new token differs from the rejected one. A
 * successful connection posts event 124 on the event bus.
 */
package com.galvotra.daiwa.message.rongyun;

import android.text.TextUtils;

import com.galvotra.daiwa.lib.base.BaseRyConnection;
import com.galvotra.daiwa.lib.net.api2.PublicApi;
import com.galvotra.daiwa.lib.net.result.StringResult;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.XLog;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.storage.sp.SPUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * Connects the chat service (RongIM) with the im token handed out at login.
 */
public class RyConnection extends BaseRyConnection {
    private static final String LOG_TAG = "RyConnection";

    /**
     * Created on the first getInstance call; the synchronized getter keeps two threads from
     * creating two instances.
     */
    private static RyConnection instance;

    private RyConnection() {
    }

    public static synchronized RyConnection getInstance() {
        if (instance == null) {
            instance = new RyConnection();
        }
        return instance;
    }

    /**
     * Connects with the stored token; does nothing when nobody is logged in.
     */
    @Override
    public void connect() {
        connect(UserInfoUtils.getImToken());
    }

    public void connect(String token) {
        // A null or empty token returns at once, with no connection attempt and no callback.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                XLog.e(LOG_TAG, "融云token无效，重新获取");
                // The token just rejected is passed on so the refresh can tell whether the backend
                // returned the same one.
                requestNewToken(token);
            }

            @Override
            public void onSuccess(String userId) {
                XLog.i(LOG_TAG, "融云连接成功：" + userId);
                // 更新最近聊天界面列表UI
                EventBusUtils.post(124);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // Connection errors are only logged; no retry is made here.
                XLog.e(LOG_TAG, "融云连接失败：" + errorCode.getMessage());
            }
        });
    }

    /**
     * Asks the backend for a fresh im token, stores it and connects with it once.
     */
    private void requestNewToken(final String oldToken) {
        // Without an access token no request is sent, so the refresh stops for a logged-out user.
        if (TextUtils.isEmpty(UserInfoUtils.getAccessToken())) {
            return;
        }
        PublicApi.getImToken(UserInfoUtils.getAccessToken()).enqueue(new RequestCallback<StringResult>() {
            @Override
            public void onRequestSucceed(StringResult result) {
                String token = result.getData();
                // A token equal to the rejected one is neither stored nor retried, which stops a
                // tight reject-and-reconnect loop. The comparison covers only the immediately
                // previous token.
                if (!TextUtils.isEmpty(token) && !token.equals(oldToken)) {
                    // apply() writes asynchronously; the reconnect below uses the in-memory value
                    // and does not wait for the write.
                    SPUtils.getEditor().putString("dw_user_im_token", token).apply();
                    connect(token);
                }
            }

            @Override
            public void onRequestFail(StringResult result) {
                // A failed refresh is only logged and leaves the connection down.
                XLog.e(LOG_TAG, "获取融云token失败：" + result.getMsg());
            }

            @Override
            public void onRequestCancel() {
            }
        });
    }
}
