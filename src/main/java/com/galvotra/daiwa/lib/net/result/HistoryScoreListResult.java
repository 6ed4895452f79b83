/*
 * Holds a response whose data is a list of entries, each pairing a long time with an int score.
 * Both are read-only, and a missing field reads as zero.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;
import java.util.List;

public class HistoryScoreListResult extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private long time;
        private int score;

        public long getTime() {
            return time;
        }

        public int getScore() {
            return score;
        }
    }
}
