/*
 * Response wrapper whose data holds four long counters: a total and a users count for first
 * records, and the same pair for comments.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;

public class StatisticsRecordSearchResult extends BaseResult {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable{
        private long first_total;
        private long first_users;
        private long comment_total;
        private long comment_users;

        public long getFirst_total() {
            return first_total;
        }

        public void setFirst_total(long first_total) {
            this.first_total = first_total;
        }

        public long getFirst_users() {
            return first_users;
        }

        public void setFirst_users(long first_users) {
            this.first_users = first_users;
        }

        public long getComment_total() {
            return comment_total;
        }

        public void setComment_total(long comment_total) {
            this.comment_total = comment_total;
        }

        public long getComment_users() {
            return comment_users;
        }

        public void setComment_users(long comment_users) {
            this.comment_users = comment_users;
        }
    }
}
