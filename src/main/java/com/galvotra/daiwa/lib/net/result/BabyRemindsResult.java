/*
 * Carries a list of reminder records parsed from a JSON response with Gson. The key "data" fills
 * mData, and each Data field is bound to one JSON key by its @SerializedName. A Java field can
 * therefore be renamed without changing parsing, while editing an annotation string changes which
 * key is read. The accessors only read and write fields, with no checks or copies.
 */
package com.galvotra.daiwa.lib.net.result;

import com.google.gson.annotations.SerializedName;

import dk.zenvenix.net.retorfit.BaseResult;

import java.util.List;

/**
 * 得到提醒
 */
public class BabyRemindsResult extends BaseResult {
    /**
     * Gson leaves this null when the response has no "data" key, so callers of getData must handle
     * null as well as an empty list.
     */
    @SerializedName("data")
    private List<Data> mData;

    public void setData(List<Data> data) {
        mData = data;
    }

    public List<Data> getData() {
        return mData;
    }

    /**
     * One reminder entry, declared as a nested static class so its instances exist without an
     * outer BabyRemindsResult. Numeric fields missing from the JSON keep their Java default of 0,
     * which cannot be told apart from a real 0 sent in the response.
     */
    public static class Data {
        @SerializedName("_id")
        private int _id;
        @SerializedName("babyId")
        private int babyId;
        @SerializedName("vId")
        private int vId;
        /**
         * theoryTime, remindTime, excuteTime and minTime are long, so values beyond the int range
         * parse without overflow. Narrowing one of them to int would make Gson reject such values
         * with a parse error.
         */
        @SerializedName("theoryTime")
        private long theoryTime;
        @SerializedName("remindDay")
        private int remindDay;
        @SerializedName("remindTime")
        private long remindTime;
        @SerializedName("day")
        private int day;
        @SerializedName("excuteTime")
        private long excuteTime;
        @SerializedName("status")
        private int status;
        @SerializedName("delayDay")
        private int delayDay;
        @SerializedName("title")
        private String title;
        @SerializedName("content")
        private String content;
        /**
         * A JSON array of numbers maps to List<Integer>, which is null when the key is absent.
         * setSession and getSession hand over the same list reference, so changes made through one
         * are seen by the other.
         */
        @SerializedName("session")
        private List<Integer> session;
        @SerializedName("minTime")
        private long minTime;
        @SerializedName("type")
        private int type;


        public int get_id() {
            return _id;
        }

        public void set_id(int _id) {
            this._id = _id;
        }

        public int getBabyId() {
            return babyId;
        }

        public void setBabyId(int babyId) {
            this.babyId = babyId;
        }

        public int getvId() {
            return vId;
        }

        public void setvId(int vId) {
            this.vId = vId;
        }

        public long getTheoryTime() {
            return theoryTime;
        }

        public void setTheoryTime(long theoryTime) {
            this.theoryTime = theoryTime;
        }

        public int getRemindDay() {
            return remindDay;
        }

        public void setRemindDay(int remindDay) {
            this.remindDay = remindDay;
        }

        public long getRemindTime() {
            return remindTime;
        }

        public void setRemindTime(long remindTime) {
            this.remindTime = remindTime;
        }

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public long getExcuteTime() {
            return excuteTime;
        }

        public void setExcuteTime(long excuteTime) {
            this.excuteTime = excuteTime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getDelayDay() {
            return delayDay;
        }

        public void setDelayDay(int delayDay) {
            this.delayDay = delayDay;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<Integer> getSession() {
            return session;
        }

        public void setSession(List<Integer> session) {
            this.session = session;
        }

        public long getMinTime() {
            return minTime;
        }

        public void setMinTime(long minTime) {
            this.minTime = minTime;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
