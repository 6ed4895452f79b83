/*
 * Response on BaseResult whose data payload reuses RechargeUserDesResult, read through a getter
 * only.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

public class UserMyRechargeResult extends BaseResult {
    private RechargeUserDesResult data;

    public RechargeUserDesResult getData() {
        return data;
    }
}
