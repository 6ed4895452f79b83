/*
 * Wraps a data object whose keys become Integers, each mapping to a member list; Gson parses each
 * JSON key as a number and fails on a non-numeric key.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.util.List;
import java.util.Map;

public class FamilyManagersResult extends BaseResult {
    private Map<Integer, List<UserMembersResult.Member>> data;

    public Map<Integer, List<UserMembersResult.Member>> getData() {
        return data;
    }

    public void setData(Map<Integer, List<UserMembersResult.Member>> data) {
        this.data = data;
    }
}
