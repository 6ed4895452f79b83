/*
 * Response on BaseResult whose Data payload holds an int status, a title, a message and a version
 * stored as a boxed Double.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;

public class VersionResult extends BaseResult {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private int status;
        private String title;
        /**
         * Boxed Double, so it can be null; unboxing it to double without a check throws
         * NullPointerException.
         */
        private Double version;
        private String msg;

        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public Double getVersion() {
            return version;
        }

        public String getMsg() {
            return msg;
        }
    }
}
