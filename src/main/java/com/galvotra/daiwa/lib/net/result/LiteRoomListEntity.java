/*
 * Holds a response whose data is a list of DataBean room entries; the same DataBean type is reused
 * as the single payload of LiteOpenRoom and LiteRoomInfo. Each entry gives the room's id, title,
 * account id, via and role codes, a baby's id, nick and avatar, a cover URL, member count, an
 * invite value, several boolean flags and a map of push streams. Only isFollow has a setter.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class LiteRoomListEntity extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private long _id;
        private String title;
        private int accountId;
        private int via;
        private int role;
        private long babyId;
        private String babyNick;
        private String babyAvatar;
        private String coverUrl;
        private int memberCnt;
        private int invite;
        /**
         * The only writable field, changed through setIsFollow so a caller can flip it on an entry
         * it already holds without parsing again.
         */
        private boolean isFollow;
        private boolean setMute;
        private boolean setOut;
        private boolean setClose;
        private boolean silence;
        /**
         * Same string-to-string map shape as LitePushInfo.DataBean, returned as held and null if
         * omitted.
         */
        private Map<String, String> pushStreams;

        public long get_id() {
            return _id;
        }

        public String getTitle() {
            return title;
        }

        public int getAccountId() {
            return accountId;
        }

        public int getVia() {
            return via;
        }

        public int getRole() {
            return role;
        }

        public long getBabyId() {
            return babyId;
        }

        public String getBabyNick() {
            return babyNick;
        }

        public String getBabyAvatar() {
            return babyAvatar;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public int getMemberCnt() {
            return memberCnt;
        }

        public int getInvite() {
            return invite;
        }

        /**
         * The doubled is comes from the field name isFollow plus the boolean getter prefix.
         */
        public boolean isIsFollow() {
            return isFollow;
        }

        public void setIsFollow(boolean isFollow) {
            this.isFollow = isFollow;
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

        public boolean isSilence() {
            return silence;
        }

        public Map<String, String> getPushStreams() {
            return pushStreams;
        }
    }
}
