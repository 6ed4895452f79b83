/*
 * Same shape as FamilyManagersResult: data maps Integer keys, parsed from the JSON object's string
 * keys, to lists of UserMembersResult.Member.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.util.List;
import java.util.Map;

public class FamilyMembersResult extends BaseResult {
    private Map<Integer, List<UserMembersResult.Member>> data;

    public Map<Integer, List<UserMembersResult.Member>> getData() {
        return data;
    }

    public void setData(Map<Integer, List<UserMembersResult.Member>> data) {
        this.data = data;
    }
}
