/*
 * Response wrapper carrying one BabyHeightListResult as its payload, exposed through a plain
 * getter and setter.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

public class AddBabyHeightResult extends BaseResult {

    private BabyHeightListResult data;

    public BabyHeightListResult getData() {
        return data;
    }

    public void setData(BabyHeightListResult data) {
        this.data = data;
    }
}
