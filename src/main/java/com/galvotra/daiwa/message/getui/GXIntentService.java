/*
 * Receives Getui SDK callbacks. When a client id arrives, it is stored as the push device id and
 * sent to the server bind call along with the current channel and the detected system code. When a
 * transmitted message arrives, its payload is parsed as JSON into a PushModel, and the receiver
 * chosen by the factory is run. The other callbacks only log or do nothing.
 */
package com.galvotra.daiwa.message.getui;

import android.content.Context;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.galvotra.daiwa.lib.net.api2.PublicApi;
import com.galvotra.daiwa.message.PushModel;
import com.galvotra.daiwa.message.PushUtils;
import com.galvotra.daiwa.message.pushReceiver.PushReceiver;
import com.galvotra.daiwa.message.pushReceiver.PushReceiverFactory;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.XLog;
import dk.zenvenix.utils.JsonUtils;

public class GXIntentService extends GTIntentService {

  @Override
  public void onReceiveServicePid(Context context, int pid) {
    XLog.e("GTIntentService", "onReceiveServicePid -> pid = " + pid);
  }

  @Override
  public void onReceiveClientId(Context context, String clientId) {
    XLog.i("GTIntentService", "个推服务注册成功， regId: " + clientId);
    // Stored locally before the bind request; enqueue(null) sends it without handling the
    // response.
    PushUtils.setDeviceId(clientId);
    PublicApi.pushBind(UserInfoUtils.getAccessToken(),
            PushUtils.getChannelType(), PushUtils.getSystem(), clientId)
            .enqueue(null);
  }

  @Override
  public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
    String appid = msg.getAppid();
    String taskid = msg.getTaskId();
    String messageid = msg.getMessageId();
    byte[] payload = msg.getPayload();
    String pkg = msg.getPkgName();
    String cid = msg.getClientId();

    XLog.e("GTIntentService", "onReceiveMessageData -> " + "appId = " + appid + "\ntaskId = " + taskid + "\nmessageId = " + messageid + "\npkg = " + pkg + "\ncid = " + cid);
    if (payload == null) {
      XLog.e("GTIntentService", "receiver payload = null");
    } else {
      // Bytes are decoded with the platform default charset.
      String data = new String(payload);
      XLog.i("GTIntentService", "receiver payload = " + data);
      PushModel pushModel = JsonUtils.fromJsonString(data, PushModel.class);
      // If the factory returns null for the model, nothing runs.
      PushReceiver pushReceiver = PushReceiverFactory.getPushReceiver(pushModel);
      try {
        if (pushReceiver != null) {
          pushReceiver.receiver();
        }
      } catch (Exception e) {
        XLog.e("GTIntentService", "receiver error:" + e.getClass().getName() + " message:" + e.getMessage());
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onReceiveOnlineState(Context context, boolean online) {
    XLog.e("GTIntentService", "onReceiveOnlineState -> online = " + online);
  }

  @Override
  public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    String appid = cmdMessage.getAppid();
    int action = cmdMessage.getAction();

    XLog.e("GTIntentService", "onReceiveMessageData -> " + "appId = " + appid + "\ncid = " + cmdMessage.getClientId()+ "\naction = " + action + "\npkg = " + cmdMessage.getPkgName() +  "\nmsg = ");
  }

  /**
   * Notification arrival and click events are ignored.
   */
  @Override
  public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
  }

  @Override
  public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
  }
}
