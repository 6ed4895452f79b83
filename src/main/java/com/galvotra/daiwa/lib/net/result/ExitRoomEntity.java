/*
 * data is an untyped Object; callers must check its type before casting.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

public class ExitRoomEntity extends BaseResult {
    private Object data;

    public Object getData() {
        return data;
    }
}
