/*
 * Holds a response whose only own field is one long value, zero if never set.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

public class FromUserIdResult extends BaseResult {
    private long data;

    public long getData() {
        return data;
    }
}
