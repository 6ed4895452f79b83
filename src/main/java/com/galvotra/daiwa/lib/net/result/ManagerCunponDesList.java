/*
 * Response wrapper whose data field carries a list of OperationCunponDes entries, alongside
 * whatever BaseResult holds.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.util.List;

public class ManagerCunponDesList extends BaseResult{
    private List<OperationCunponDes> data;

    public List<OperationCunponDes> getData() {
        return data;
    }

    public void setData(List<OperationCunponDes> data) {
        this.data = data;
    }
}
