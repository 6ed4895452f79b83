/*
 * Handles Meizu push callbacks. Registration stores the returned push id as the device id, while
 * the later register-status callback binds the push id carried by the status to the server. The
 * other status callbacks only log. Pass-through messages are parsed directly as JSON into a
 * PushModel. Arrived notifications are first removed from the tray, and their self-defined content
 * is then copied field by field into a PushModel. Both paths dispatch the model through
 * PushReceiverFactory.
 */
package com.galvotra.daiwa.message.meizuPush;

import android.content.Context;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.galvotra.daiwa.lib.net.api2.PublicApi;
import com.galvotra.daiwa.message.PushModel;
import com.galvotra.daiwa.message.PushUtils;
import com.galvotra.daiwa.message.pushReceiver.PushReceiverFactory;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.XLog;
import dk.zenvenix.utils.JsonUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class MeizuPushMessageReceiver extends MzPushMessageReceiver {
    private static final String LOG_TAG = "MeizuPushMessageReceiver";

    // 注册回调，保存返回的 pushid
    @Override
    public void onRegister(Context context, String pushId) {
        XLog.d(LOG_TAG, "onRegister" + pushId);
        // This only stores the id locally; the server bind happens in onRegisterStatus, which uses
        // the status's push id rather than this argument.
        PushUtils.setDeviceId(pushId);
    }

    // 反注册回调
    @Override
    public void onUnRegister(Context context, boolean success) {
        XLog.d(LOG_TAG, "onUnRegister" + success);
    }

    // 推送开关状态回调
    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        XLog.d(LOG_TAG, pushSwitchStatus.toString());
    }

    // 注册状态回调，向服务端绑定 pushId
    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        XLog.d(LOG_TAG, registerStatus.toString());
        // The bind is sent on every register-status callback, with no check of the status itself
        // and no callback passed.
        PublicApi.pushBind(UserInfoUtils.getAccessToken(), PushUtils.getChannelType(), PushUtils.getSystem(), registerStatus.getPushId()).enqueue(null);
    }

    // 反注册状态回调
    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
        XLog.d(LOG_TAG, unRegisterStatus.toString());
    }

    // tag 相关的回调
    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
        XLog.d(LOG_TAG, subTagsStatus.toString());
    }

    // alias 相关的回调
    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
        XLog.d(LOG_TAG, subAliasStatus.toString());
    }

    /**
     * @param builder
     * {@link PushNotificationBuilder}
     */
    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder builder){
        super.onUpdateNotificationBuilder(builder);
    }

    // 收到推送消息的回调接口
    @Override
    public void onMessage(Context context, String message) {
        super.onMessage(context, message);
        XLog.d(LOG_TAG, "onMessage:" + message);
        // The whole message must be JSON that maps onto PushModel; any parse or dispatch exception
        // is printed and the message is dropped.
        try {
            XLog.i(LOG_TAG, "魅族推送消息:" + message);
            PushModel model = JsonUtils.fromJsonString(message, PushModel.class);
            PushReceiverFactory.getPushReceiver(model).receiver();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 通知弹出的回调接口：清除通知后按自定义内容处理消息
    @Override
    public void onNotificationArrived(Context context, MzPushMessage message) {
        super.onNotificationArrived(context, message);
        XLog.d(LOG_TAG, "onNotificationArrived:" + message.toString());
        // The notification is cleared before its content is parsed, so it disappears from the tray
        // even when parsing later fails.
        PushManager.clearNotification(context, message.getNotifyId());
        try {
            // If the self-defined content is not valid JSON, the outer catch skips dispatch
            // entirely.
            JSONObject json = new JSONObject(message.getSelfDefineContentString());
            PushModel model = new PushModel();
            // Each field is read in its own try block, so a missing or mistyped key leaves only
            // that field unset. For example, content without "userId" still yields a model with
            // id, action, title and the other fields copied.
            try {
                model.setId(json.getString("id"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                model.setAction(json.getString("action"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                model.setUserId(json.getLong("userId"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                model.setUserNick(json.getString("userNick"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                model.setAvatar(json.getString("avatar"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The JSON key "babyId" fills the family id, and "babyNick" below fills the family
                // nickname.
                model.setFamilyId(json.getLong("babyId"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                model.setFamilyNick(json.getString("babyNick"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                model.setTitle(json.getString("title"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                model.setContent(json.getString("content"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                model.setVia(json.getString("via"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The session arrives as a JSON string nested inside the content and is parsed
                // into a HashMap for the model.
                HashMap session = JsonUtils.fromJsonString(json.getString("session"), HashMap.class);
                model.setSession(session);
                json.put("session", session);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                model.setType(json.getString("type"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                model.setGroupId(json.getLong("groupId"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                model.setSound(json.getInt("sound"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The model is dispatched even if every field read failed, so the receiver may get a
            // model with those fields unset.
            PushReceiverFactory.getPushReceiver(model).receiver();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 通知点击回调接口
    @Override
    public void onNotificationClicked(Context context, MzPushMessage message) {
        super.onNotificationClicked(context, message);
    }

    @Override
    public void onNotificationDeleted(Context context, MzPushMessage message) {
        super.onNotificationDeleted(context, message);
    }

}
