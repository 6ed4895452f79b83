/*
 * Holds a response whose data is a list of entries, each with a numeric _id, a userId, a nickname,
 * an avatar and a long createTime. Every DataBean field is read-only, so the list is consumed
 * exactly as parsed, and entries are Serializable so they can be passed on as they are.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;
import java.util.List;

public class InviteUserListResult extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        // the inviter's id in the list of inviters
        private long _id;
        private long userId;
        private String nickname;
        private String avatar;
        private long createTime;

        public long get_id() {
            return _id;
        }

        public long getUserId() {
            return userId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
