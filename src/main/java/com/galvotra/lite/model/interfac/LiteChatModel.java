package com.galvotra.lite.model.interfac;

/**
 * Group chat model. removeMessageListener takes no argument and undoes registerGroupMsgListener.
 * saveAskMessage stores a question against a room id.
 */
public interface LiteChatModel extends BaseModel {
    /**
     * 注册消息监听
     *
     */
    void registerGroupMsgListener(OnLiteCallback msgCallback, EventCallback eventCallback);

    /**
     * 移除消息监听
     *
     */
    void removeMessageListener();

    /**
     * 自定义消息发送
     * @param groupId
     * @param content
     * @param extra
     * @param type
     * @param callback
     */
    void sendMessage (String groupId, String content, String extra, int type, OnLiteCallback callback);

    /**
     * 申请加群
     * @param groupId
     * @param callback
     */
    void applyJoinGroup(String groupId, OnLiteCallback callback);

    /**
     * 保存提问消息
     * @param callback
     */
    void saveAskMessage(long direcId, String question, OnLiteCallback callback);
}
