/*
 * Response wrapper whose data is the list of users who liked an item, typed as
 * BabyFirstInfoResult.Praise.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.util.List;

/**
 * 获取点赞人员列表
 */

public class PraiseListResult extends BaseResult{

    private List<BabyFirstInfoResult.Praise> data;

    public List<BabyFirstInfoResult.Praise> getData() {
        return data;
    }

    public void setData(List<BabyFirstInfoResult.Praise> data) {
        this.data = data;
    }
}
