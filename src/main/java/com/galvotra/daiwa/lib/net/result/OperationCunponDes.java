/*
 * Models one operation log entry kept at the top level of the reply rather than under data: a
 * string _id, baby and user ids, an int action, a type string, a creation time and a nested
 * Session. Session holds the details, such as title, code, status, remark and an int money. status
 * is the only field in the file with a setter, so a caller can change an entry's state in place
 * while everything else stays as loaded.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;

public class OperationCunponDes extends BaseResult {
    private String _id;
    private long babyId;
    private long userId;
    private int action;
    private String type;
    private long createTime;
    /**
     * Null when the entry has no session; getSession does not create one.
     */
    private Session session;

    public String get_id() {
        return _id;
    }

    public long getBabyId() {
        return babyId;
    }

    public long getUserId() {
        return userId;
    }

    public int getAction() {
        return action;
    }

    public String getType() {
        return type;
    }

    public long getCreateTime() {
        return createTime;
    }

    public Session getSession() {
        return session;
    }

    public static class Session implements Serializable {
        /**
         * Boxed Long, so it can be null, and unboxing a missing id throws NullPointerException.
         */
        private Long id;
        private String title;
        private String sName;
        private int status;
        private int send;
        private String code;
        private int action;
        private long timestamp;
        private String remark;
        /**
         * An int, so it holds no fraction, unlike the double amounts in RechargeUserMingxiResult.
         */
        private int money;

        public Long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSName() {
            return sName;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getSend() {
            return send;
        }

        public String getCode() {
            return code;
        }

        public int getAction() {
            return action;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getRemark() {
            return remark;
        }

        public int getMoney() {
            return money;
        }
    }
}
