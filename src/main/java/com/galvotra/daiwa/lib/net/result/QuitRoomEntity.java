/*
 * Wraps a reply whose data reuses EndLiveEntity.DataBean, so both replies share one record type.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

public class QuitRoomEntity extends BaseResult {
    private EndLiveEntity.DataBean data;

    public EndLiveEntity.DataBean getData() {
        return data;
    }
}
