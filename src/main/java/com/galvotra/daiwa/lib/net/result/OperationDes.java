/*
 * Response wrapper whose data is one OperationCunponDes, the single-item form of
 * ManagerCunponDesList.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

/**
 * 我的卡券（管理端）
 */
public class OperationDes extends BaseResult {
    private OperationCunponDes data;

    public OperationCunponDes getData() {
        return data;
    }

    public void setData(OperationCunponDes data) {
        this.data = data;
    }
}
