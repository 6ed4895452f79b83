/*
 * Holds a member balance record at the top level: a string _id, user and baby ids, double money,
 * sendMoney and integral, and an int status, the only field with a setter. RechargeUserAddResult
 * uses it as its data.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

public class RechargeUserDesResult extends BaseResult {
    private String _id;
    private long userId;
    private long babyId;
    private double money;
    private double sendMoney;
    private double integral;
    private int status;

    public String get_id() {
        return _id;
    }

    public long getUserId() {
        return userId;
    }

    public long getBabyId() {
        return babyId;
    }

    public double getMoney() {
        return money;
    }

    public double getSendMoney() {
        return sendMoney;
    }

    public double getIntegral() {
        return integral;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Changes only this object; no check limits the value.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
