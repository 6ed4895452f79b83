/*
 * Wraps a reply whose data is a FamilyRewardList.DataBean, reusing that record type.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

public class SetRewardResult extends BaseResult {
    private FamilyRewardList.DataBean data;

    public FamilyRewardList.DataBean getData() {
        return data;
    }
}
