/*
 * Describes a list response: each entry pairs a long id with a title and three further strings
 * (cover, coverUrl, banner), and two long values, min and max, travel beside the list. Every field
 * has a getter only, so nothing here changes a result after it is built.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;
import java.util.List;

public class ActiveListResult extends BaseResult {
    private List<Data> data;
    private long min;
    private long max;

    public List<Data> getData() {
        return data;
    }

    public long getMin() {
        return min;
    }

    public long getMax() {
        return max;
    }

    public static class Data implements Serializable {
        private long _id;
        private String title;
        private String cover;
        private String coverUrl;
        private String banner;

        public long get_id() {
            return _id;
        }

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getBanner() {
            return banner;
        }
    }
}
