/*
 * Response wrapper whose payload is one BabyWeightListResult, held in the field data and exposed
 * by its accessors.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

public class AddBabyWeightResult extends BaseResult {
    private BabyWeightListResult data;

    public BabyWeightListResult getData() {
        return data;
    }

    public void setData(BabyWeightListResult data) {
        this.data = data;
    }
}
