/*
 * Wraps a single summary object under data: an int member count, a long playTime and the baby's
 * nick and avatar strings. All values are read-only, and getData() returns null while the summary
 * is unset.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;

public class EndLiveEntity extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int memberCnt;
        private long playTime;
        private String babyNick;
        private String babyAvatar;

        public int getMemberCnt() {
            return memberCnt;
        }

        public long getPlayTime() {
            return playTime;
        }

        public String getBabyNick() {
            return babyNick;
        }

        public String getBabyAvatar() {
            return babyAvatar;
        }
    }
}
