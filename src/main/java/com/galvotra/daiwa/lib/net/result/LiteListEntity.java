/*
 * Holds a response whose DataBean carries two lists of the same ListBean type, room and list, plus
 * setDelete and setLive flags. Each ListBean describes one entry with an id, title, account id,
 * via and status codes, a liveStatus string, a cover URL, duration, start and update times, and a
 * player list. Nothing in this file writes any field, so it is read exactly as parsed.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;
import java.util.List;

public class LiteListEntity extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * room and list share the ListBean type, so code can read entries from either in the same
         * way; either is null if the response omits it.
         */
        private List<ListBean> room;
        private List<ListBean> list;
        private boolean setDelete;
        private boolean setLive;

        public List<ListBean> getRoom() {
            return room;
        }

        public List<ListBean> getList() {
            return list;
        }

        public boolean isSetDelete() {
            return setDelete;
        }

        public boolean isSetLive() {
            return setLive;
        }

        public static class ListBean implements Serializable {
            private long _id;
            private String title;
            private long accountId;
            private int via;
            private int status;
            /**
             * A String, unlike the int status above it, so the two are read and compared in
             * different ways.
             */
            private String liveStatus;
            private String coverUrl;
            private long duration;
            private long startTime;
            private long updateTime;
            private List<FamilyRecordEntity.DataBean.PlayerBean> player;

            public long get_id() {
                return _id;
            }

            public String getTitle() {
                return title;
            }

            public long getAccountId() {
                return accountId;
            }

            public int getVia() {
                return via;
            }

            public int getStatus() {
                return status;
            }

            public String getLiveStatus() {
                return liveStatus;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public long getDuration() {
                return duration;
            }

            public long getStartTime() {
                return startTime;
            }

            public long getUpdateTime() {
                return updateTime;
            }

            public List<FamilyRecordEntity.DataBean.PlayerBean> getPlayer() {
                return player;
            }
        }
    }
}
