/*
 * Wraps a response whose "data" list, matched by field name, holds InviteUserListResult.DataBean
 * records, the element type declared inside InviteUserListResult.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.util.List;

public class BeInviteUserResult extends BaseResult {
    private List<InviteUserListResult.DataBean> data;

    public List<InviteUserListResult.DataBean> getData() {
        return data;
    }

    public void setData(List<InviteUserListResult.DataBean> data) {
        this.data = data;
    }
}
