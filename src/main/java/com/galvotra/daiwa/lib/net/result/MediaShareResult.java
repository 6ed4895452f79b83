/*
 * Holds a share reply whose data carries one long, share, which reads 0 when missing; getData is
 * null if data is absent.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;

public class MediaShareResult extends BaseResult {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private long share;

        public long getShare() {
            return share;
        }
    }
}
