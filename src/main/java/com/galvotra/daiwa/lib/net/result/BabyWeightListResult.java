/*
 * Holds integer weight readings, each with a day number and a long timestamp, under data.weights.
 * Callers reach the list through getData().getWeights(), and either call returns null while that
 * level is unset.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;
import java.util.List;

public class BabyWeightListResult extends BaseResult {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private List<Weight> weights;

        public List<Weight> getWeights() {
            return weights;
        }
    }

    public static class Weight implements Serializable {
        private int weight;
        private int day;
        private long timestamp;

        public int getWeight() {
            return weight;
        }

        public int getDay() {
            return day;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }
}
