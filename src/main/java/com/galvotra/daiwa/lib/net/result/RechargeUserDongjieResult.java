package com.galvotra.daiwa.lib.net.result;

import java.io.Serializable;

/**
 * A member's balance state in a log reply's "extra": status 2 is frozen, by the operator action
 * with remark, at updateTime.
 */
public class RechargeUserDongjieResult implements Serializable {
    private int status;
    private long action;
    private String remark;
    private long updateTime;

    public int getStatus() {
        return status;
    }

    public long getAction() {
        return action;
    }

    public String getRemark() {
        return remark;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
