/*
 * Wraps a response whose single data object, matched by field name, is read as one CunponResult
 * record.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

public class CunponDesResult extends BaseResult {
    private CunponResult data;

    public CunponResult getData() {
        return data;
    }

    public void setData(CunponResult data) {
        this.data = data;
    }
}
