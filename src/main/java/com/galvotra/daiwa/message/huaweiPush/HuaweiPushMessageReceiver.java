/*
 * Receives Huawei push callbacks. A new token is stored as the device id and bound to the server
 * together with the user's access token, channel type and system. The connection state is kept in
 * a static flag. Each message payload is decoded as UTF-8 JSON into a PushModel and handed to the
 * receiver that PushReceiverFactory picks for it.
 */
package com.galvotra.daiwa.message.huaweiPush;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;
import com.galvotra.daiwa.lib.net.api2.PublicApi;
import com.galvotra.daiwa.message.PushModel;
import com.galvotra.daiwa.message.PushUtils;
import com.galvotra.daiwa.message.pushReceiver.PushReceiverFactory;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.XLog;
import dk.zenvenix.utils.JsonUtils;

/**
 * 华为推送接口
 */

public class HuaweiPushMessageReceiver extends PushReceiver {
    private static final String LOG_TAG = "HuaweiPushMessageReceiver";
    /**
     * Holds the last connection state reported by onPushState; it is static, so it is shared by
     * all instances and can be read without one.
     */
    public static boolean sPushState;

    /**
     * 华为token 获取成功
     * @param context
     * @param token
     * @param extras
     */
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        super.onToken(context, token, extras);
        PushUtils.setDeviceId(token);
        // The bind request is queued with no callback passed, so its outcome is not checked here.
        PublicApi.pushBind(UserInfoUtils.getAccessToken(), PushUtils.getChannelType(), PushUtils.getSystem(), token).enqueue(null);
    }

    /**
     * 华为连接状态
     * @param context
     * @param pushState
     */
    @Override
    public void onPushState(Context context, boolean pushState) {
        super.onPushState(context, pushState);
        XLog.i(LOG_TAG, "huawei push connection state : " + pushState);
        sPushState = pushState;
    }

    /**
     * 华为推送消息 包括普通消息与透传
     * @param context
     * @param msg
     * @param bundle
     * @return
     */
    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        // Any failure in decoding, parsing or dispatch is caught and printed, so a bad payload is
        // dropped instead of reaching the push service.
        try {
            String message = new String(msg, "UTF-8");
            XLog.i(LOG_TAG, "华为推送消息" + message);
            PushModel model = JsonUtils.fromJsonString(message, PushModel.class);
            PushReceiverFactory.getPushReceiver(model).receiver();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns false whether or not dispatch succeeded.
        return false;
    }

    /**
     * 华为推送事件
     * @param paramContext
     * @param paramEvent
     * @param paramBundle
     */
    @Override
    public void onEvent(Context paramContext, Event paramEvent, Bundle paramBundle) {
        super.onEvent(paramContext, paramEvent, paramBundle);
        switch (paramEvent.ordinal()) {
            default:
                break;
        }
    }
}
