/*
 * Paged list reply of feed items: data holds FirstResult.Data entries, with min, max and an
 * untyped extra beside it; getData and getDataList return the same list.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.util.List;

public class NewsFeedListResult extends BaseResult {
    private List<FirstResult.Data> data;
    private long min;
    private long max;
    private Object extra;

    public List<FirstResult.Data> getData() {
        return data;
    }

    public long getMin() {
        return min;
    }

    public long getMax() {
        return max;
    }

    public Object getExtra() {
        return extra;
    }

    public List<FirstResult.Data> getDataList() {
        return data;
    }
}
