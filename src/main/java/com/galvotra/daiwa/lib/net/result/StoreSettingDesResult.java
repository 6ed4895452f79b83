/*
 * Response wrapper returned when an experiment is published; data is one StoreDesResult.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

/**
 * 发布实验
 */
public class StoreSettingDesResult extends BaseResult {

    private StoreDesResult data;

    public StoreDesResult getData() {
        return data;
    }

    public void setData(StoreDesResult data) {
        this.data = data;
    }
}
