/*
 * Holds one live-room chat message in a mutable bean. The string constants give values for action,
 * format and type, but nothing in the class checks that a field holds one of them. Setters store
 * values as given, and clear() sets every field back to the Java default, so one instance can be
 * refilled for the next message.
 */
package com.galvotra.lite.model.entity;

/**
 * One item of a live room's group chat, sent as JSON in a custom IM element. type tells chat,
 * question and the room notices the server sends (refresh, close, kick) apart.
 */
public class LiteChatItemMessage {
    /**
     * The only action value defined here. Setters accept any string, so an incoming message can
     * carry another value.
     */
    public static final String ACTION_LIVE = "live";
    public static final String FORMAT_STRING = "STRING";
    public static final String TYPE_LIVE_CHAT = "liveChat";
    public static final String TYPE_LIVE_ASK = "liveAsk";
    public static final String TYPE_LIVE_OUT = "liveOut";
    public static final String TYPE_LIVE_REFRESH = "liveRefresh";
    public static final String TYPE_LIVE_CLOSE = "liveClose";
    /**
     * A separate type from TYPE_LIVE_CLOSE. Nothing in this class links the two, so code that
     * handles a close must test each one on its own.
     */
    public static final String TYPE_LIVE_FORCE_CLOSE = "liveForceClose";

    private String action;
    private String type;
    private String format;
    /**
     * Untyped payload, so a reader must cast it, with format (for example FORMAT_STRING) telling
     * what was sent. It is null after clear().
     */
    private Object data;
    private long babyId;
    private long userId;
    private String userNick;
    private String groupId;
    /**
     * A raw int with no named values in this class. clear() sets it to 0, so 0 cannot tell an
     * unset role from a real role 0. The same holds for code.
     */
    private int role;
    private int code;
    /**
     * No unit is fixed here. clear() resets it to 0.
     */
    private long timestamp;

    /** Resets every field, so one instance can be reused for the next message. */
    public void clear() {
        action = null;
        type = null;
        format = null;
        data = null;
        babyId = 0;
        userId = 0;
        userNick = null;
        groupId = null;
        role = 0;
        code = 0;
        timestamp = 0;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public long getBabyId() {
        return babyId;
    }

    public void setBabyId(long babyId) {
        this.babyId = babyId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
