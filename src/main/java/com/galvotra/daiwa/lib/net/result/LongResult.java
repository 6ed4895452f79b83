/*
 * Wraps a reply whose data is a single long, which reads 0 when absent.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

public class LongResult extends BaseResult {
    private long data;

    public long getData() {
        return data;
    }
}
