/*
 * Holds timestamped readings in a flat data list; value is a double, unlike the int readings of
 * the other baby series, so fractional values are kept.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;
import java.util.List;

public class BabyTempListResult extends BaseResult {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data implements Serializable {
        private double value;
        private long timestamp;

        public double getValue() {
            return value;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }
}
