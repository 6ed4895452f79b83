/*
 * Chat presenter contract for sending group messages, saving a room question, joining a group and
 * registering or removing the group message listener.
 */
package com.galvotra.lite.presenter.interfac;

public interface ILiteChatPresenter<V> extends BasePresenter<V> {
    void sendMessage(String groupId, String message, String extra_json, int type);
    void saveAskMessage(long roomId, String content);
    void applyJoinGroup(String groupId);
    void registerGroupMsgListener();
    void removeGroupMsgListener();
}
