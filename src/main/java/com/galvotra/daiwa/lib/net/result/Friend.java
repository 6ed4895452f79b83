/*
 * Describes one friend record: a string id, the owner's and friend's numeric ids, the friend's
 * nickname, sex code, avatar and phone, a received time, a remark and a reason. An instance is
 * built either empty or with every field at once through the full constructor. Afterwards only
 * receivedTime and remark can be changed, through their setters.
 */
package com.galvotra.daiwa.lib.net.result;

import java.io.Serializable;

public class Friend implements Serializable {
    /**
     * Kept as a String, unlike the long userId and friendId, and returned as-is by get_id.
     */
    private String _id;
    private long userId;
    private long friendId;
    private String friendNickname;
    private int friendSex;
    private String friendAvatar;
    private String friendPhone;
    private long receivedTime;
    private String remark;
    private String reason;

    public String get_id() {
        return _id;
    }

    public long getUserId() {
        return userId;
    }

    public long getFriendId() {
        return friendId;
    }

    public String getFriendNickname() {
        return friendNickname;
    }

    public int getFriendSex() {
        return friendSex;
    }

    public String getFriendAvatar() {
        return friendAvatar;
    }

    public String getFriendPhone() {
        return friendPhone;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getReason() {
        return reason;
    }

    /**
     * Leaves every field at its default, null strings and zero numbers, so callers must handle
     * null from the string getters.
     */
    public Friend() {
    }

    /**
     * Copies each argument straight into its field with no checks, so null strings and zero ids
     * are stored as given.
     */
    public Friend(String _id, long userId, long friendId, String friendNickname, int friendSex, String friendAvatar,
                  String friendPhone, long receivedTime, String remark, String reason) {
        this._id = _id;
        this.userId = userId;
        this.friendId = friendId;
        this.friendNickname = friendNickname;
        this.friendSex = friendSex;
        this.friendAvatar = friendAvatar;
        this.friendPhone = friendPhone;
        this.receivedTime = receivedTime;
        this.remark = remark;
        this.reason = reason;
    }
}
