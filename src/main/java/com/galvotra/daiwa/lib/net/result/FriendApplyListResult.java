/*
 * Wraps a response whose data array is read as FriendApply records, so each entry gets Friend's
 * fields plus status.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.util.List;

public class FriendApplyListResult extends BaseResult {

    private List<FriendApply> data;

    public List<FriendApply> getData() {
        return data;
    }

    public void setData(List<FriendApply> data) {
        this.data = data;
    }
}
