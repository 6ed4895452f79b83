/*
 * Holds a login reply whose data is one DataBean with three token strings, an id string and an int
 * channel type, readable only through getters.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;

public class LoginResult extends BaseResult {
    /**
     * Null when the reply carried no data, so callers must check it before reading any token.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String token;
        private String imToken;
        private String tencentToken;
        private String imId;
        /**
         * Primitive, so a missing value reads as 0 rather than null.
         */
        private int channelType;

        public String getToken() {
            return token;
        }

        public String getImToken() {
            return imToken;
        }

        public String getTencentToken() {
            return tencentToken;
        }

        public String getImId() {
            return imId;
        }

        public int getChannelType() {
            return channelType;
        }
    }
}
