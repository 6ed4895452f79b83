/*
 * Holds a list of recording entries, each with an id, title, baby nick, cover URL, duration,
 * playTime and a list of players, where each player is just an id and a nickname.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;
import java.util.List;

public class FamilyRecordEntity extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private long recordId;
        private String title;
        private String babyNick;
        private String coverUrl;
        private long duration;
        private long playTime;
        /**
         * Nested one level deeper, so reading a player's name takes
         * getData().get(i).getPlayer().get(j).getNickname(), and each list along that path may be
         * null.
         */
        private List<PlayerBean> player;

        public long getRecordId() {
            return recordId;
        }

        public String getTitle() {
            return title;
        }

        public String getBabyNick() {
            return babyNick;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public long getDuration() {
            return duration;
        }

        public long getPlayTime() {
            return playTime;
        }

        public List<PlayerBean> getPlayer() {
            return player;
        }

        public static class PlayerBean implements Serializable {
            private long _id;
            private String nickname;

            public long get_id() {
                return _id;
            }

            public String getNickname() {
                return nickname;
            }
        }
    }
}
