/*
 * Response wrapper whose payload is a single BabyHeadLengthResult, which the data accessors read
 * and replace.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

public class AddBabyHeadCirResult extends BaseResult {

    private BabyHeadLengthResult data;

    public BabyHeadLengthResult getData() {
        return data;
    }

    public void setData(BabyHeadLengthResult data) {
        this.data = data;
    }
}
