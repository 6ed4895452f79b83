/*
 * Holds one day's count record from a response: Gson reads the data object into a nested Data with
 * paired total and users counts for "first" and "comment" entries, a day value and a creation
 * time. Only _id carries an annotation; the other Data fields rely on Gson's default naming, so
 * their JSON keys must match the field names exactly, including the capital B in BabyId.
 */
package com.galvotra.daiwa.lib.net.result;

import com.google.gson.annotations.SerializedName;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;

public class CountRecordByDayResult extends BaseResult {
    private CountRecordByDayResult.Data data;

    public CountRecordByDayResult.Data getData() {
        return data;
    }

    public void setData(CountRecordByDayResult.Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        /**
         * The annotation repeats the field's own name, so it changes nothing under default naming
         * but keeps the key fixed if a naming policy is set on the Gson instance.
         */
        @SerializedName("_id")
        private String _id;
        /**
         * BabyId is a long here while BabyTasksResult.Data reads babyId as a String, so the two
         * need converting before comparison.
         */
        private long BabyId;
        private long first_total;
        private long first_users;
        private long day;
        private long comment_total;
        private long comment_users;
        private long create_time;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public long getBabyId() {
            return BabyId;
        }

        public void setBabyId(long babyId) {
            BabyId = babyId;
        }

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

        public long getDay() {
            return day;
        }

        public void setDay(long day) {
            this.day = day;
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

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }
    }
}
