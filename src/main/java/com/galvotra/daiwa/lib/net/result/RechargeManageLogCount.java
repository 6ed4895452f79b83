/*
 * Holds a list reply of totals, each DataBean pairing a type string with double amount and send
 * values.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;
import java.util.List;

public class RechargeManageLogCount extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String type;
        /**
         * Doubles carry binary rounding: 0.1 + 0.2 gives 0.30000000000000004, so format before
         * display.
         */
        private double amount;
        private double send;

        public String getType() {
            return type;
        }

        public double getAmount() {
            return amount;
        }

        public double getSend() {
            return send;
        }
    }
}
