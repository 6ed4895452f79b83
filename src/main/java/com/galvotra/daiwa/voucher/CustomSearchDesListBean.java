/*
 * Holds a list of maps, each keyed by a string to a SearchTongjiResult.DataBean, behind a plain
 * getter and setter that do no checks or copying.
 */
package com.galvotra.daiwa.voucher;

import com.galvotra.daiwa.lib.net.result.SearchTongjiResult;

import java.util.HashMap;
import java.util.List;

public class CustomSearchDesListBean {
    private List<HashMap<String, SearchTongjiResult.DataBean>> data;

    public List<HashMap<String, SearchTongjiResult.DataBean>> getData() {
        return data;
    }

    public void setData(List<HashMap<String, SearchTongjiResult.DataBean>> data) {
        this.data = data;
    }
}
