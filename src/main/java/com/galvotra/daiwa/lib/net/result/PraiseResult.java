/*
 * Wraps a praise reply whose data is a BabyFirstInfoResult.Praise and whose extra is a small
 * record holding one content string.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;

public class PraiseResult extends BaseResult {
    /** The praise given or taken back (status 1 or 2). */
    private BabyFirstInfoResult.Praise data;
    /**
     * Null when the reply had no extra; getExtra does not substitute an empty one.
     */
    private Extra extra;

    public BabyFirstInfoResult.Praise getData() {
        return data;
    }

    public Extra getExtra() {
        return extra;
    }

    public static class Extra implements Serializable {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
