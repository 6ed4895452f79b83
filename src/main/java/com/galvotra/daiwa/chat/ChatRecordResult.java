/*
 * Holds one chat partner's id, nickname and avatar together with the messages found for them. Only
 * the message list can be replaced after construction.
 */
package com.galvotra.daiwa.chat;

import io.rong.imlib.model.Message;

import java.util.ArrayList;

/**
 * One chat partner with the messages of the private chat found by a search.
 */
public class ChatRecordResult {
    private long userId;
    private String userNick;
    private String avatar;
    private ArrayList<Message> messages;

    public ChatRecordResult(long userId, String userNick, String avatar, ArrayList<Message> messages) {
        this.userId = userId;
        this.userNick = userNick;
        this.avatar = avatar;
        this.messages = messages;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserNick() {
        return userNick;
    }

    public String getAvatar() {
        return avatar;
    }

    public ArrayList<Message> getMessages() {
        return messages;
    }

    /**
     * Replaces the list reference as a whole, so the stored list is whatever the caller passes.
     */
    public void setMessages(ArrayList<Message> messages) {
        this.messages = messages;
    }
}
