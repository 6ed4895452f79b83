package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.util.ArrayList;

/**
 * Response wrapper for a list of recharge detail records, typed as an ArrayList of
 * RechargeUserMingxiResult, plus an untyped extra.
 */
public class RechargeUserDesListResult extends BaseResult{

    private ArrayList<RechargeUserMingxiResult> data;

    public ArrayList<RechargeUserMingxiResult> getData() {
        return data;
    }

    public void setData(ArrayList<RechargeUserMingxiResult> data) {
        this.data = data;
    }

    /**
     * Has a getter only; a reflective parser can still set it from the response.
     */
    private Object extra;

    public Object getExtra() {
        return extra;
    }
}
