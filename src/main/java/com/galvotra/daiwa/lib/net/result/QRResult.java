/*
 * Models a QR reply whose data holds an action string, an int target, a type, a location string
 * and a map of string parameters, all read through getters.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;
import java.util.HashMap;

public class QRResult extends BaseResult {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String action;
        private int target;
        private String type;
        private String location;
        /**
         * A HashMap has no defined iteration order, so look values up by key; expect null for a
         * missing key, and the map itself may be null.
         */
        private HashMap<String, String> param;

        public String getAction() {
            return action;
        }

        public int getTarget() {
            return target;
        }

        public String getType() {
            return type;
        }

        public String getLocation() {
            return location;
        }

        public HashMap<String, String> getParam() {
            return param;
        }
    }
}
