/*
 * Response on BaseResult whose Data payload holds two integer counts, total and inrc. Data has
 * getters only, so both counts are read-only once the response is built.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;

public class StatisticsRelationSearchResult extends BaseResult {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private int total;
        private int inrc;

        public int getTotal() {
            return total;
        }

        public int getInrc() {
            return inrc;
        }
    }
}
