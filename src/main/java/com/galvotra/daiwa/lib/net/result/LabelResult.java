/*
 * Holds a response whose data is a plain list of strings, extending BaseResult.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.util.List;

public class LabelResult extends BaseResult {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
