/*
 * Response on BaseResult whose data is a list of strings. Extra is an untyped Object, so callers
 * must cast it themselves.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.util.List;

public class StringListResult extends BaseResult {
    private List<String> data;
    private Object extra;

    public List<String> getData() {
        return data;
    }

    public Object getExtra() {
        return extra;
    }
}
