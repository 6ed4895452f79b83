/*
 * Models one balance log entry kept at the top level: a string _id, a user id, an int action, a
 * type string, a creation time and a Session. Session has a code, a name, a description and five
 * double amounts: integral, amount, send, money and sendMoney. No field in the file has a setter.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;

public class RechargeUserMingxiResult extends BaseResult {
    private String _id;
    private long userId;
    private int action;
    private String type;
    private long createTime;
    /**
     * Null when the entry has no session.
     */
    private Session session;

    public String get_id() {
        return _id;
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
        private String code;
        private String sName;
        private String desc;
        /**
         * Doubles carry binary rounding, so compare these amounts with a tolerance rather than
         * testing them for equality.
         */
        private double integral;
        private double amount;
        private double send;
        private double money;
        private double sendMoney;

        public String getCode() {
            return code;
        }

        /**
         * getSName and getsName both return sName, so either spelling gives the same value.
         */
        public String getSName() {
            return sName;
        }

        public String getDesc() {
            return desc;
        }

        public double getIntegral() {
            return integral;
        }

        public double getAmount() {
            return amount;
        }

        public double getSend() {
            return send;
        }

        public double getMoney() {
            return money;
        }

        public double getSendMoney() {
            return sendMoney;
        }

        public String getsName() {
            return sName;
        }
    }
}
