/*
 * Holds a response whose data is a list of messages, each with the sender's userId, a role code, a
 * nickname, the text content and a long createTime, plus a single min value kept beside the list.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;
import java.util.List;

public class LiteAskMessage extends BaseResult {
    private List<DataBean> data;
    /**
     * Stored once per response, not per message, and stays zero if the response omits it.
     */
    private long min;

    public List<DataBean> getData() {
        return data;
    }

    public long getMin() {
        return min;
    }

    public static class DataBean implements Serializable {
        private long userId;
        private int role;
        private String nickname;
        private String content;
        private long createTime;

        public long getUserId() {
            return userId;
        }

        public int getRole() {
            return role;
        }

        public String getNickname() {
            return nickname;
        }

        public String getContent() {
            return content;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
