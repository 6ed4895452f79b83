/*
 * Response wrapper whose data is a single UserMembersResult.Member, reused from the members list
 * type.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

public class MemberResult extends BaseResult{
    private UserMembersResult.Member data;

    public UserMembersResult.Member getData() {
        return data;
    }

    public void setData(UserMembersResult.Member data) {
        this.data = data;
    }
}
