/*
 * Holds a response whose data is one LiteRoomListEntity.DataBean room entry, the same type
 * LiteOpenRoom returns.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

public class LiteRoomInfo extends BaseResult {
    private LiteRoomListEntity.DataBean data;

    public LiteRoomListEntity.DataBean getData() {
        return data;
    }
}
