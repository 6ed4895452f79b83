/*
 * Holds a list reply of count rows: each DataBean has a long vId, strings for type, title and
 * sName, and int count and send values.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;
import java.util.List;

public class SearchTongjiResult extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private long vId;
        private String type;
        private String title;
        private String sName;
        /**
         * ints cap at Integer.MAX_VALUE, so a larger total cannot be held in these fields.
         */
        private int count;
        private int send;

        public long getVId() {
            return vId;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getSName() {
            return sName;
        }

        public int getCount() {
            return count;
        }

        public int getSend() {
            return send;
        }
    }
}
