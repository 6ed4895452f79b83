/*
 * Holds a page of posts typed as FirstResult.Data, together with min, max and an untyped extra
 * value that come with the list. All four top-level fields are read-only.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;
import java.util.List;

public class FirstListResult extends BaseResult {
    /**
     * Typed as FirstResult.Data, not the nested FirstListResult.Data below, so entries carry the
     * full post shape defined in FirstResult.
     */
    private List<FirstResult.Data> data;
    private long min;
    private long max;
    private Object extra;

    public List<FirstResult.Data> getData() {
        return data;
    }

    public long getMin() {
        return min;
    }

    public long getMax() {
        return max;
    }

    public Object getExtra() {
        return extra;
    }

    /**
     * Returns the same list as getData; both read the one data field.
     */
    public List<FirstResult.Data> getDataList() {
        return data;
    }

    /**
     * A smaller post shape with an int _id, texts, a day number, names, a pics list of strings and
     * counters. praiseCnt, commentCnt and praised have setters so they can be changed in place;
     * shareCnt and the rest cannot.
     */
    public static class Data implements Serializable {
        private int _id;
        private String title;
        private String content;
        private int day;
        private String babyNick;
        private String babyAvatar;
        private String userNick;
        private long createTime;
        private List<String> pics;
        private int praiseCnt;
        private int commentCnt;
        private int shareCnt;
        private int praised;

        public int get_id() {
            return _id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public int getDay() {
            return day;
        }

        public String getBabyNick() {
            return babyNick;
        }

        public String getBabyAvatar() {
            return babyAvatar;
        }

        public String getUserNick() {
            return userNick;
        }

        public long getCreateTime() {
            return createTime;
        }

        public List<String> getPics() {
            return pics;
        }

        public int getPraiseCnt() {
            return praiseCnt;
        }

        public void setPraiseCnt(int praiseCnt) {
            this.praiseCnt = praiseCnt;
        }

        public int getCommentCnt() {
            return commentCnt;
        }

        public void setCommentCnt(int commentCnt) {
            this.commentCnt = commentCnt;
        }

        public int getShareCnt() {
            return shareCnt;
        }

        public int getPraised() {
            return praised;
        }

        public void setPraised(int praised) {
            this.praised = praised;
        }
    }
}
