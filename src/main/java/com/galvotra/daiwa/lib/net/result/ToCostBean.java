package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

/**
 * Reply of a scanned "use coupon" code: the member's coupon under "data", the member under "extra".
 */
public class ToCostBean extends BaseResult {
    private CunponResult data;
    private Object extra;

    public CunponResult getData() {
        return data;
    }

    public Object getExtra() {
        return extra;
    }
}
