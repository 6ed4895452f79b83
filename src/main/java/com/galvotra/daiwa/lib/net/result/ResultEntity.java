/*
 * Wraps a reply whose data is untyped Object, so callers must cast it.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

public class ResultEntity extends BaseResult {
    private Object data;

    public Object getData() {
        return data;
    }
}
