/*
 * Response wrapper for a user's recharge details, with data holding a single
 * RechargeUserMingxiResult.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

/**
 * 获取用户充值明细
 */

public class RechargeDetilasResult extends BaseResult{

    private RechargeUserMingxiResult data;

    public RechargeUserMingxiResult getData() {
        return data;
    }

    public void setData(RechargeUserMingxiResult data) {
        this.data = data;
    }
}
