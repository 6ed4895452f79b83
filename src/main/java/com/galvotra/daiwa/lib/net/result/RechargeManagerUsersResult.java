/*
 * Response wrapper whose data is an ArrayList of RechargeUserDesResult, one entry for each user
 * listed for a manager.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.util.ArrayList;

public class RechargeManagerUsersResult extends BaseResult{
    private ArrayList<RechargeUserDesResult> data;

    public ArrayList<RechargeUserDesResult> getData() {
        return data;
    }

    public void setData(ArrayList<RechargeUserDesResult> data) {
        this.data = data;
    }
}
