/*
 * Runs group chat over the Tencent IM SDK. A message listener turns incoming messages into app
 * callbacks, and sendMessage wraps chat text in a JSON custom element and sends it to a group.
 * Incoming custom JSON becomes either an OnLiteCallback chat item or, for live-out messages, a
 * forced-quit event. Group dismissal and kick-off system messages become EventCallback events. The
 * listener is held in a static field, so registering and removing pair up across instances. Sends
 * report through OnLiteCallback too, and a muted send is reported as a success that carries the
 * error code.
 */
package com.galvotra.lite.model;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMGroupSystemElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupBaseInfo;
import com.galvotra.daiwa.lib.net.api2.LiteApi;
import com.galvotra.daiwa.lib.net.result.ResultEntity;
import com.galvotra.daiwa.lib.utils.BaseUserInfoUtils;
import com.galvotra.lite.model.entity.DissGroupMessage;
import com.galvotra.lite.model.entity.LiteChatItemMessage;
import com.galvotra.lite.model.interfac.EventCallback;
import com.galvotra.lite.model.interfac.EventType;
import com.galvotra.lite.model.interfac.LiteChatModel;
import com.galvotra.lite.model.interfac.OnLiteCallback;

import dk.zenvenix.net.retorfit.RequestCallback;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class ILiteChatModelImpl implements LiteChatModel {
    /**
     * Static, so removeMessageListener called from any instance detaches the listener that the
     * latest registerGroupMsgListener call added.
     */
    private static TIMMessageListener timMessageListener;
    /**
     * Conversation that sendMessage reuses for as long as the target group id stays the same.
     */
    TIMConversation timConversation;
    /**
     * JSON text of the last message built by sendMessage.
     */
    String strCmdMsg;
    private static final int SDK_NOT_LOGIN = 6014;      //登陆态过期或未登录
    private final static int DISMISS_GROUP = 10010;    //该群不存在
    public static final int SEND_MESSAGE_FAILED = 10017;    //被禁言

    @Override
    public void registerGroupMsgListener(OnLiteCallback onLiteCallback, EventCallback eventCallback){
        timMessageListener = new TIMMessageListener() {//消息监听器

            @Override
            public boolean onNewMessages(List<TIMMessage> msgs) {//收到新消息
                Log.i("ILiteChatModelImpl", "receive new message");
                // Only the first element of each message is examined; any later elements are
                // ignored.
                for (int i = 0; i < msgs.size(); i++) {
                    TIMMessage timMessage = msgs.get(i);
                    TIMElem timElem = timMessage.getElement(0);
                    switch (timElem.getType()){
                        case Custom://自定义消息
                            Log.i("ILiteChatModelImpl", "timElem.getType():  Custom");
                            TIMCustomElem elem = (TIMCustomElem) timMessage.getElement(0);
                            byte[] data = elem.getData();
                            // Decodes with the platform default charset while sendMessage encodes
                            // UTF-8; the two match on Android, whose default charset is UTF-8.
                            String string = new String(data);
                            Log.i("ILiteChatModelImpl", "data:  " + string);
                            Gson gson = new Gson();
                            // Parses into a new local object per received message, separate from
                            // the one sendMessage fills and reports on.
                            LiteChatItemMessage liteChatItemMessage = gson.fromJson(string,
                                    new TypeToken<LiteChatItemMessage>(){}.getType());
                            // A live-out message is not shown as chat; it becomes a
                            // FORCE_QUIT_GROUP event for the group id it carries. Every other
                            // custom type goes to onLiteCallback as a chat item.
                            if(liteChatItemMessage.getType().equals(LiteChatItemMessage.TYPE_LIVE_OUT)){
                                DissGroupMessage dissGroupMessage = new DissGroupMessage();
                                dissGroupMessage.setEventType(EventType.FORCE_QUIT_GROUP);
                                dissGroupMessage.setGroupId(liteChatItemMessage.getGroupId());
                                eventCallback.onEvent(dissGroupMessage);
                            }else {
                                Log.i("ILiteChatModelImpl", "liteChatItemMessage:  " + liteChatItemMessage.getData().toString());
                                onLiteCallback.onSuccessed(liteChatItemMessage);
                            }
                            break;
                        case GroupSystem:
                            Log.i("ILiteChatModelImpl", "onNewMessages elem type:   "
                                    + "GroupSystem");
                            // The cast happens only after getType reported GroupSystem.
                            TIMGroupSystemElem timGroupSystemElem = (TIMGroupSystemElem) timElem;
                            TIMGroupSystemElemType type = timGroupSystemElem.getSubtype();
                            switch (type) {
                                case TIM_GROUP_SYSTEM_CUSTOM_INFO: // 系统消息
                                    Log.i("ILiteChatModelImpl",
                                            "TIMGroupSystemElemType:  TIM_GROUP_SYSTEM_CUSTOM_INFO");
                                    break;
                                case TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE: // 群已经被解散
                                    // Dismissal is reported as a DISMISS_GROUP event carrying the
                                    // group id from the system element.
                                    DissGroupMessage dissGroupMessage = new DissGroupMessage();
                                    dissGroupMessage.setEventType(EventType.DISMISS_GROUP);
                                    dissGroupMessage.setGroupId(timGroupSystemElem.getGroupId());
                                    eventCallback.onEvent(dissGroupMessage);
                                    Log.i("ILiteChatModelImpl",
                                            "TIMGroupSystemElemType:  TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE");
                                    break;
                                case TIM_GROUP_SYSTEM_KICK_OFF_FROM_GROUP_TYPE: // 被踢出群
                                    // Kick-off is reported as SELF_QUIT_GROUP. There is no break,
                                    // so control continues into default, which only breaks.
                                    DissGroupMessage kickOffMessage = new DissGroupMessage();
                                    kickOffMessage.setEventType(EventType.SELF_QUIT_GROUP);
                                    kickOffMessage.setGroupId(timGroupSystemElem.getGroupId());
                                    Log.i("ILiteChatModelImpl",
                                            "TIMGroupSystemElemType:  TIM_GROUP_SYSTEM_KICK_OFF_FROM_GROUP_TYPE");
                                    eventCallback.onEvent(kickOffMessage);
                                default:
                                    break;

                            }
                            break;
                        case GroupTips:
                            // Group tips are only logged, then fall through to default.
                            Log.i("ILiteChatModelImpl", "timElem.getType():  GroupTips");
                        default:
                            break;
                    }
                }
                return false; //返回true将终止回调链，不再调用下一个新消息监听器
            }
        };
        // Delivery starts only once the listener is added; until then neither callback receives
        // anything.
        TIMManager.getInstance().addMessageListener(timMessageListener);
    }

    @Override
    public void removeMessageListener(){
        // A second call finds the field null and does nothing.
        if(timMessageListener != null)
            TIMManager.getInstance().removeMessageListener(timMessageListener);
        timMessageListener = null;
    }

    @Override
    public void saveAskMessage(long babyId, String question, OnLiteCallback onLiteCallback) {
        // Posts the question with the stored access token. Only a successful response reaches
        // onLiteCallback; a failure or a cancel produces no call.
        LiteApi.saveAskMessage(BaseUserInfoUtils.getAccessToken(), babyId, question)
                .enqueue(new RequestCallback<ResultEntity>() {
                    @Override
                    public void onRequestSucceed(ResultEntity resultEntity) {
                        onLiteCallback.onSuccessed(resultEntity);
                    }

                    @Override
                    public void onRequestFail(ResultEntity resultEntity) {

                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
    }

    public void getGroupList() {
        // Logs the id, name and type of each group the SDK returns; nothing is handed back to a
        // caller.
        TIMGroupManager.getInstance().getGroupList(
                new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
                    @Override
                    public void onError(int code, String desc) {
                        Log.i("ILiteChatModelImpl", "error code：   "
                                + code + "   desc:   " + desc);
                    }

                    @Override
                    public void onSuccess(List<TIMGroupBaseInfo> timGroupBaseInfos) {
                        for (TIMGroupBaseInfo info : timGroupBaseInfos) {
                            Log.i("ILiteChatModelImpl", "group id: " + info.getGroupId() +
                                    " group name: " + info.getGroupName() + " group type: " + info.getGroupType());
                        }
                    }
                }
        );
    }

    @Override
    public void applyJoinGroup(String groupId, OnLiteCallback onLiteCallback) {
    }

    /**
     * 发送群消息
     */
    @Override
    public void sendMessage(String data, String groupId, String type, int role, OnLiteCallback onLiteCallback) {
        // Each send uses its own message object; clear() resets it before it is filled.
        final LiteChatItemMessage liteChatItemMessage = new LiteChatItemMessage();
        liteChatItemMessage.clear();
        // The object filled here is serialised into the same LiteChatItemMessage shape that
        // onNewMessages parses incoming custom data into.
        liteChatItemMessage.setFormat(LiteChatItemMessage.FORMAT_STRING);
        liteChatItemMessage.setType(type);
        liteChatItemMessage.setData(data);
        liteChatItemMessage.setBabyId(BaseUserInfoUtils.getCurrentFamilyId());
        liteChatItemMessage.setUserNick(BaseUserInfoUtils.getUserInfo().getNickname());
        liteChatItemMessage.setUserId(BaseUserInfoUtils.getUserId());
        liteChatItemMessage.setAction(LiteChatItemMessage.ACTION_LIVE);
        liteChatItemMessage.setTimestamp(System.currentTimeMillis());
        liteChatItemMessage.setRole(role);
        TIMMessage msg = new TIMMessage();
        Log.i("ILiteChatModelImpl", "msg:   " + BaseUserInfoUtils.getUserId());
        TIMCustomElem elem = new TIMCustomElem();
        // The JSON is kept in strCmdMsg and then encoded into the custom element.
        strCmdMsg = new Gson().toJson(liteChatItemMessage, new TypeToken<LiteChatItemMessage>(){}.getType());
        // Every Java platform must support UTF-8, so the catch is there only because getBytes
        // declares the checked exception.
        try {
            elem.setData(strCmdMsg.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        msg.addElement(elem);

        // The cached conversation is fetched again only when none exists yet or its peer differs
        // from groupId, so sending to alternating groups refetches on each switch.
        if(null == timConversation || !timConversation.getPeer().equals(groupId))
            timConversation = TIMManager.getInstance().getConversation(
                TIMConversationType.Group,    //会话类型：群组
                groupId);                      //群组Id

        //发送消息
        timConversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
            @Override
            public void onError(int code, String desc) {//发送消息失败
                //错误码code和错误描述desc，可用于定位请求失败原因
                Log.i("ILiteChatModelImpl", "send message failed. code: " + code + " errmsg: " + desc);
                // Code 10010 maps to onFailed. Code 10017 becomes a success callback whose item
                // carries a muted notice as its text plus the code, so the caller can show it in
                // the chat. Any other code is only logged.
                if(code == DISMISS_GROUP){
                    onLiteCallback.onFailed();
                }else if(code == SEND_MESSAGE_FAILED){
                    liteChatItemMessage.setData("您已被禁言");
                    liteChatItemMessage.setCode(code);
                    onLiteCallback.onSuccessed(liteChatItemMessage);
                }
            }

            @Override
            public void onSuccess(TIMMessage msg) {//发送消息成功
                Log.i("ILiteChatModelImpl", "SendMsg ok Type:" + msg.getElement(0).getType()
                        + "|" + liteChatItemMessage.getData().toString());
                // Code 0 marks a normal send, set on the same item so a caller can tell it apart
                // from the muted reply.
                liteChatItemMessage.setCode(0);
                onLiteCallback.onSuccessed(liteChatItemMessage);
            }
        });
    }
}
