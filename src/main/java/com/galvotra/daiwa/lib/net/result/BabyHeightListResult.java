/*
 * Holds integer height readings, each tagged with a day number and a long timestamp, under
 * data.heights. Callers reach the list through getData().getHeights(), and either call yields null
 * while that level is unset.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;
import java.util.List;

public class BabyHeightListResult extends BaseResult {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private List<Height> heights;

        public List<Height> getHeights() {
            return heights;
        }
    }

    public static class Height implements Serializable {
        private int height;
        private int day;
        private long timestamp;

        public int getHeight() {
            return height;
        }

        public int getDay() {
            return day;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }
}
