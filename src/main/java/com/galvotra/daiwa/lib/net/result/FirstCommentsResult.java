/*
 * Holds a list of comment records that Gson reads from the "data" array. Each Data carries ids,
 * the author's and reply target's nicknames and avatar, text, images, an audio reference with one
 * aTime value, counters and flags. Most fields have only getters, so their values come from
 * deserialization alone; delete, babyId, images, toUserNick, read, role and seekTo also have
 * setters.
 */
package com.galvotra.daiwa.lib.net.result;

import com.google.gson.annotations.SerializedName;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;
import java.util.List;
import java.util.TreeMap;

public class FirstCommentsResult extends BaseResult {

    /**
     * Only a getter is declared, so the list is set by Gson alone and is null when the key is
     * missing.
     */
    public List<Data> getData() {
        return mData;
    }

    @SerializedName("data")
    private List<Data> mData;

    public static class Data implements Serializable {

        // 是否可见, 0=可见, 1=不可见
        private int delete;

        public int getDelete() {
            return delete;
        }

        public void setDelete(int delete) {
            this.delete = delete;
        }

        public long get_id() {
            return mId;
        }

        /**
         * Read as a long, so a non-numeric "_id" such as the String ids of BabyTasksResult.Data
         * would fail to parse here.
         */
        @SerializedName("_id")
        private long mId;


        public long getFId() {
            return mFId;
        }

        @SerializedName("fId")
        private long mFId;

        public long getUserId() {
            return mUserId;
        }

        @SerializedName("userId")
        private long mUserId;

        @SerializedName("_class")
        private String mClass;

        /**
         * Named getClass_ because Object.getClass() is final, so a getter named getClass cannot be
         * declared.
         */
        public String getClass_() {
            return mClass;
        }

        @SerializedName("cid")
        private int mCid;


        public long getBabyId() {
            return babyId;
        }

        public void setBabyId(long babyId) {
            this.babyId = babyId;
        }

        private long babyId;

        public String getContent() {
            return mContent;
        }

        @SerializedName("content")
        private String mContent;


        public TreeMap<Integer, FirstResult.Image> getImages() {
            return images;
        }

        public void setImages(TreeMap<Integer, FirstResult.Image> images) {
            this.images = images;
        }

        /**
         * A TreeMap iterates by ascending key, not by JSON order: keys "2", "0", "1" in the object
         * are parsed as Integers and come back as 0, 1, 2; a non-numeric key makes parsing fail.
         */
        @SerializedName("images")
        private TreeMap<Integer, FirstResult.Image> images;

        public int getRelayCnt() {
            return mRelayCnt;
        }

        @SerializedName("relayCnt")
        private int mRelayCnt;

        public int getStatus() {
            return mStatus;
        }

        @SerializedName("status")
        private int mStatus;


        public int getCid() {
            return mCid;
        }

        public long getCreateTime() {
            return mCreateTime;
        }

        @SerializedName("createTime")
        private long mCreateTime;

        public String getUserNick() {
            return mUserNick;
        }

        @SerializedName("userNick")
        private String mUserNick;

        public String getUserAvatar() {
            return mUserAvatar;
        }

        @SerializedName("userAvatar")
        private String mUserAvatar;

        public void setToUserNick(String toUserNick) {
            mToUserNick = toUserNick;
        }

        public String getToUserNick() {
            return mToUserNick;
        }

        @SerializedName("toUserNick")
        private String mToUserNick;

        public String getAudio() {
            return audio;
        }

        public int getaTime() {
            return aTime;
        }

        public int getType() {
            return type;
        }

        /**
         * audio, aTime and type carry no annotations and are matched by field name; aTime is one
         * int here, whereas BabyTasksResult.Session keeps a list in aTimes.
         */
        private String audio;
        private int aTime;
        private int type;

        public int getRead() {
            return read;
        }

        public void setRead(int read) {
            this.read = read;
        }

        private int read;

        private  String firstTitle;

        public String getFirstTitle() {
            return firstTitle;
        }

        private int role; // 参与者身份 1-家庭组管理员（父母）；2-家庭组成员；3-宝宝；4-其他用户

        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }

        /**
         * seekTo is matched by name like the other unannotated fields and starts at 0 when the
         * response omits it; setSeekTo changes only this object.
         */
        private int seekTo;

        public int getSeekTo() {
            return seekTo;
        }

        public void setSeekTo(int seekTo) {
            this.seekTo = seekTo;
        }

    }
}
