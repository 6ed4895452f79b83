/*
 * Wraps a response whose data array is a flat list of UserMembersResult.Member, unlike the
 * Integer-keyed grouping in FamilyMembersResult.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.util.List;

public class FamilyOneResult extends BaseResult{
    private List<UserMembersResult.Member> data;

    public List<UserMembersResult.Member> getData() {
        return data;
    }

    public void setData(List<UserMembersResult.Member> data) {
        this.data = data;
    }

}
