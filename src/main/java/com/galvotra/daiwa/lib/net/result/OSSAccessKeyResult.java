/*
 * Carries storage access credentials: an access key id, its secret, a security token and an
 * expiration, read through getters with no setters.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;

public class OSSAccessKeyResult extends BaseResult {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String accessKeyId;
        private String accessKeySecret;
        private String securityToken;
        /**
         * Kept as text, not a number, so comparing it with the clock needs the caller to parse it
         * first.
         */
        private String expiration;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public String getExpiration() {
            return expiration;
        }
    }
}
