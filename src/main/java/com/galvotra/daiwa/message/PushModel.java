/*
 * Mutable bean for one push payload, filled field by field through setters and read back through
 * getters. id, content and via have setters but no getters, so nothing in this class reads them
 * back. Unset numeric fields stay 0 and unset objects stay null.
 */
package com.galvotra.daiwa.message;

import java.util.Map;

/**
 * A push payload, parsed from the JSON every push channel delivers. action picks the handler
 * (PushReceiverFactory), type the case within it; session carries the handler's extra values.
 */
public class PushModel {
    /**
     * Write-only here, since only a setter exists.
     */
    private String id;
    private String action;
    private String type;
    private String title;
    private String content;
    private String via;
    /**
     * userId, familyId and groupId default to 0, so an absent id cannot be told apart from an
     * explicit 0.
     */
    private long userId;
    private String userNick;
    private String avatar;
    private long familyId;
    private String familyNick;
    private long groupId;
    private int sound;
    /**
     * A raw Map: keys and values are untyped, so readers must cast, and it is null when never set.
     */
    private Map session;

    public void setId(String id) {
        this.id = id;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setVia(String via) {
        this.via = via;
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getFamilyId() {
        return familyId;
    }

    public void setFamilyId(long familyId) {
        this.familyId = familyId;
    }

    public String getFamilyNick() {
        return familyNick;
    }

    public void setFamilyNick(String familyNick) {
        this.familyNick = familyNick;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getSound() {
        return sound;
    }

    public void setSound(int sound) {
        this.sound = sound;
    }

    public Map getSession() {
        return session;
    }

    public void setSession(Map session) {
        this.session = session;
    }
}
