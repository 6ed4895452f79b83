/*
 * Response wrapper for the experiments in a store; data is a list of StoreDesResult.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.util.List;

/**
 * 获取库下实验
 */
public class StoreListResult extends BaseResult {

    private List<StoreDesResult> data;

    public List<StoreDesResult> getData() {
        return data;
    }

    public void setData(List<StoreDesResult> data) {
        this.data = data;
    }
}
