/*
 * Models a response whose data object bundles one FirstResult.Data record, a list of praise
 * entries and a paged block of comments. Gson's SerializedName annotations bind the m-prefixed
 * fields to the JSON keys first, praiseList, comment, total, size, curPage, url, list and _id. The
 * remaining Praise fields carry no annotation, so their keys come from the field names. Data,
 * Comment and Praise implement Serializable. The wrapper offers only a getter for its Data, while
 * the nested setters are named after the m-prefixed fields, such as setmComment beside getComment.
 */
package com.galvotra.daiwa.lib.net.result;

import com.google.gson.annotations.SerializedName;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;
import java.util.List;

public class BabyFirstInfoResult extends BaseResult {

    @SerializedName("data")
    private Data mData;

    /**
     * This class has no setter for mData; when the response JSON lacks a data key the field stays
     * null and callers must check for that.
     */
    public Data getData() {
        return mData;
    }

    /**
     * Each of the three parts is independent, so any one may be null when its key is missing from
     * the JSON while the others are filled.
     */
    public static class Data implements Serializable{

        @SerializedName("first")
        private FirstResult.Data mFirst;
        @SerializedName("praiseList")
        private List<Praise> mPraiseList;
        @SerializedName("comment")
        private Comment mComment;

        /**
         * Pairs with getComment even though the names differ; search for the m-prefixed form when
         * looking for writers of this field.
         */
        public void setmComment(Comment comment) {
            mComment = comment;
        }

        public Comment getComment() {
            return mComment;
        }

        public FirstResult.Data getFirst() {
            return mFirst;
        }

        public void setmFirst(FirstResult.Data first) {
            mFirst = first;
        }

        public List<Praise> getPraiseList() {
            return mPraiseList;
        }

        public void setmPraiseList(List<Praise> praiseList) {
            mPraiseList = praiseList;
        }
    }

    /**
     * Only the entry list can be replaced, through setmList; the paging numbers and url have
     * getters only and keep the values parsed from the JSON.
     */
    public static class Comment implements Serializable {
        @SerializedName("total")
        private int mTotal;    //总条数
        @SerializedName("size")
        private int mSize;    //每页条数
        @SerializedName("curPage")
        private int mCurPage;    //当前页
        @SerializedName("url")
        private String mUrl;    //头像地址
        /**
         * Null when the JSON omits list, and empty when it sends an empty array, so callers should
         * handle both cases before iterating.
         */
        @SerializedName("list")
        private List<FirstCommentsResult.Data> mList;

        public int getTotal() {
            return mTotal;
        }

        public int getSize() {
            return mSize;
        }

        public int getCurPage() {
            return mCurPage;
        }

        public String getUrl() {
            return mUrl;
        }

        /**
         * Returns the stored list itself, so changes a caller makes to it are visible through this
         * Comment.
         */
        public List<FirstCommentsResult.Data> getList() {
            return mList;
        }

        public void setmList(List<FirstCommentsResult.Data> list) {
            mList = list;
        }
    }




    /**
     * One praise record carrying the nicknames and avatars of the user and the friend, a baby id
     * and an update time; only _id is renamed, to mId.
     */
    public static class Praise implements Serializable{

        /**
         * The record id is a string, while userId and babyId are numeric longs.
         */
        @SerializedName("_id")
        private String mId;
        private long userId;
        private String userNick;
        private String friendNick;
        private String avatar;
        private String friendAvatar;
        private long babyId;
        /**
         * A missing status key leaves the default 0, which matches neither of the two listed
         * codes.
         */
        private int status;//1:点赞 2:取消点赞
        /**
         * Kept as a raw long without conversion; a missing key leaves it at 0.
         */
        private long updateTime;

        public String getmId() {
            return mId;
        }

        public void setmId(String mId) {
            this.mId = mId;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public String getUserNick() {
            return userNick;
        }

        public void setUserNick(String userNick) {
            this.userNick = userNick;
        }

        public String getFriendNick() {
            return friendNick;
        }

        public void setFriendNick(String friendNick) {
            this.friendNick = friendNick;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getFriendAvatar() {
            return friendAvatar;
        }

        public void setFriendAvatar(String friendAvatar) {
            this.friendAvatar = friendAvatar;
        }

        public long getBabyId() {
            return babyId;
        }

        public void setBabyId(long babyId) {
            this.babyId = babyId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }
    }
}
