/*
 * Holds a response whose DataBean gives an int account id, a role code, a member count, setMute,
 * setOut and setClose flags, and a map of push streams keyed by string. Every field is read-only
 * here.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;
import java.util.Map;

public class LitePushInfo extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * An int, as in LiteRoomListEntity.DataBean, while LiteListEntity.ListBean holds accountId
         * as a long.
         */
        private int accountId;
        private int role;
        private int memberCnt;
        private boolean setMute;
        private boolean setOut;
        private boolean setClose;
        /**
         * Returned as held, so changes made through getPushStreams reach this object; null if the
         * response omits it.
         */
        private Map<String, String> pushStreams;

        public int getAccountId() {
            return accountId;
        }

        public int getRole() {
            return role;
        }

        public int getMemberCnt() {
            return memberCnt;
        }

        public boolean isSetMute() {
            return setMute;
        }

        public boolean isSetOut() {
            return setOut;
        }

        public boolean isSetClose() {
            return setClose;
        }

        public Map<String, String> getPushStreams() {
            return pushStreams;
        }
    }
}
