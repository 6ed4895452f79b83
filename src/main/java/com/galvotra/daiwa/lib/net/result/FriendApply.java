/*
 * Extends Friend with an application status; the full constructor hands its first ten values to
 * Friend's constructor and then stores status, while the no-argument constructor leaves status at
 * 0.
 */
package com.galvotra.daiwa.lib.net.result;

public class FriendApply extends Friend {

    // status=0, 未回复; status=1, 同意, status=2, 拒绝
    private int status;

    public FriendApply(String id, long userId, long babyId, String name,
                       int type, String avatar, String phone, long time, String remark, String note, int status) {
        super(id, userId, babyId, name, type, avatar, phone, time, remark, note);
        this.status = status;
    }

    public FriendApply() {
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
