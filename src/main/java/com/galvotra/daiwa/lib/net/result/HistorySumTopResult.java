/*
 * Holds a response with one DataBean comparing two Sum records, one under topUser and one under
 * me. Each Sum carries int totals for the current week, month and year. Nothing here sets them,
 * and either Sum is null when the response omits it.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;

public class HistorySumTopResult extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private Sum topUser;
        private Sum me;

        public Sum getTopUser() {
            return topUser;
        }

        public Sum getMe() {
            return me;
        }
    }

    public static class Sum implements Serializable {
        private int currWeek;
        private int currMonth;
        private int currYear;

        public int getCurrWeek() {
            return currWeek;
        }

        public int getCurrMonth() {
            return currMonth;
        }

        public int getCurrYear() {
            return currYear;
        }
    }
}
