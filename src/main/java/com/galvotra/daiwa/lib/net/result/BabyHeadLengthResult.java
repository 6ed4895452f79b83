/*
 * Holds a series of integer readings, each with a day number and a long timestamp, nested two
 * levels deep as data.value. Callers read it through getData().getValue() and must null-check both
 * steps, since either returns null while its level is unset.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;
import java.util.List;

public class BabyHeadLengthResult extends BaseResult {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private List<Value> value;

        public List<Value> getValue() {
            return value;
        }
    }

    public static class Value implements Serializable {
        private int value;
        private int day;
        private long timestamp;

        public int getValue() {
            return value;
        }

        public int getDay() {
            return day;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }
}
