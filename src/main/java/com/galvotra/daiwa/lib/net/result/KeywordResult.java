/*
 * Holds a response whose data is a list of named groups, each with a long _id, a status code and
 * its own list of FamilyKeyword items, plus long min and max values beside the list.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;
import java.util.List;

public class KeywordResult extends BaseResult {
    private List<Data> data;
    /**
     * min and max sit beside data, not inside each entry, so they describe the whole response and
     * stay zero if omitted.
     */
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
        private String name;
        private int status;
        private List<FamilyKeyword> keywords;

        public long get_id() {
            return _id;
        }

        /**
         * _id and status are the only writable fields of a group, so callers can update them in
         * place after parsing.
         */
        public void set_id(long id) {
            this._id = id;
        }

        public String getName() {
            return name;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public List<FamilyKeyword> getKeywords() {
            return keywords;
        }
    }
}
