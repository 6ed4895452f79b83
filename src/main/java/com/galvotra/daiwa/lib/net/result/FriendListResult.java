/*
 * Holds a response whose data field is a list of Friend records, extending BaseResult.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.util.List;

public class FriendListResult extends BaseResult {
    private List<Friend> data;

    public List<Friend> getData() {
        return data;
    }
}
