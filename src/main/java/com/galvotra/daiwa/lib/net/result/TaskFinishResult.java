/*
 * Server reply that adds one "data" object, holding a finish time as a long, to BaseResult's
 * common fields.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;

public class TaskFinishResult extends BaseResult {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        /**
         * Holds 0 if it is never assigned.
         */
        private long finishTime;

        public long getFinishTime() {
            return finishTime;
        }
    }
}
