/*
 * Response wrapper for a manager's coupons: data is a list of CunponResult, and extra is an
 * untyped value.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.util.List;

/**
 * 我的卡券（管理端）
 */
public class ManagerCunponListResult extends BaseResult {
    private List<CunponResult> data;

    public List<CunponResult> getData() {
        return data;
    }

    public void setData(List<CunponResult> data) {
        this.data = data;
    }

    /**
     * Has a getter only; a reflective parser such as Gson can still fill it from the response.
     */
    private Object extra;

    public Object getExtra() {
        return extra;
    }
}
