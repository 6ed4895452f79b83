package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

/**
 * Reply of a scanned stored-value or points code: the member's balance under "data", the member
 * under "extra".
 */
public class RechargeUserAddResult extends BaseResult {
    private RechargeUserDesResult data;
    private Object extra;

    public RechargeUserDesResult getData() {
        return data;
    }

    public Object getExtra() {
        return extra;
    }
}
