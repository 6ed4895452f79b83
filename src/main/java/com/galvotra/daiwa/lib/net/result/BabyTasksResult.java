/*
 * Holds the parsed body of a baby task list: Gson reads the "data" array into Data records, each
 * carrying a task's schedule times, counters, flags, executors and a list of Session entries with
 * text, pictures, video and audio. Data implements the expandable list's Parent contract, so an
 * expandable RecyclerView can show each task as a group whose children are the sessions returned
 * by getChildren. Both nested classes implement Serializable, so records can be written with Java
 * serialization when their field values allow it.
 */
package com.galvotra.daiwa.lib.net.result;

import com.google.gson.annotations.SerializedName;
import com.galvotra.daiwa.lib.widget.view.expandablerecyclerview.widget.Parent;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BabyTasksResult extends BaseResult {

    /**
     * Returns the list Gson built from the "data" key, or null when that key is missing or JSON
     * null; no empty list is substituted.
     */
    public List<BabyTasksResult.Data> getData() {
        return mData;
    }

    /**
     * Stores the given reference itself, so later changes to the caller's list show through
     * getData.
     */
    public void setList(List<BabyTasksResult.Data> list) {
        this.mData = list;
    }

    @SerializedName("data")
    private List<BabyTasksResult.Data> mData;



    /**
     * One entry of a task, built from each element of the task's "session" or "sessionList" array;
     * every list field is null when its key is missing, not empty.
     */
    public static class Session implements Serializable {
        public int getId() {
            return mId;
        }

        public void setId(int id) {
            this.mId = id;
        }

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            this.mName = name;
        }

        public String getText() {
            return mText;
        }

        public void setText(String text) {
            this.mText = text;
        }

        /**
         * The id is an int here, while Data reads its own "_id" as a String.
         */
        @SerializedName("id")
        private int mId;

        @SerializedName("name")
        private String mName;

        @SerializedName("text")
        private String mText;

        /**
         * Picture references are kept as plain strings in the JSON array's order.
         */
        @SerializedName("pics")
        private List<String> pics;

        /**
         * Reuses FirstResult.Video for the "videoInfo" object, so its JSON shape is whatever that
         * class declares.
         */
        @SerializedName("videoInfo")
        private FirstResult.Video mVideoInfo;

        public List<String> getPics() {
            return pics;
        }

        public void setPics(List<String> pics) {
            this.pics = pics;
        }

        public FirstResult.Video getmVideoInfo() {
            return mVideoInfo;
        }

        public void setmVideoInfo(FirstResult.Video mVideoInfo) {
            this.mVideoInfo = mVideoInfo;
        }

        @SerializedName("audio")
        private List<String> audio;

        /**
         * aTimes is read from its own key and stored apart from audio; this class does not check
         * that the two lists have the same length.
         */
        @SerializedName("aTimes")
        private List<Integer> aTimes;

        public List<String> getAudio() {
            return audio;
        }

        public void setAudio(List<String> audio) {
            this.audio = audio;
        }

        public List<Integer> getaTimes() {
            return aTimes;
        }

        public void setaTimes(List<Integer> aTimes) {
            this.aTimes = aTimes;
        }
    }


    /**
     * One task record; getChildren and isInitiallyExpanded answer the Parent contract from fields
     * filled by Gson, while isInitiallyExpandable returns a fixed value.
     */
    public static class Data implements Serializable, Parent {
        @Override
        public List getChildren() {
            return getSession();
        }

        @Override
        public boolean isInitiallyExpandable() {
            return false;
        }

        public int getDelete() {
            return delete;
        }

        public void setDelete(int delete) {
            this.delete = delete;
        }

        public String getId() {
            return mId;
        }

        public void setId(String id) {
            this.mId = id;
        }

        public long getTId() {
            return mTId;
        }

        public void setTId(long tId) {
            this.mTId = tId;
        }

        public int getRId() {
            return mRId;
        }

        public void setRId(int rId) {
            this.mRId = rId;
        }

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            this.mName = name;
        }

        public List<Session> getSession() {
            return sessionList;
        }

        public void setSession(List<Object> session) {
            this.mSession = session;
        }

        public int getIdType() {
            return mIdType;
        }

        public void setIdType(int idType) {
            this.mIdType = idType;
        }

        public int getType() {
            return mType;
        }

        public void setType(int type) {
            this.mType = type;
        }

        public long getSTime() {
            return mSTime;
        }

        public void setSTime(long sTime) {
            this.mSTime = sTime;
        }

        public long getETime() {
            return mETime;
        }

        public void setETime(long eTime) {
            this.mETime = eTime;
        }

        public long getFinishTime() {
            return mFinishTime;
        }

        public void setFinishTime(long finishTime) {
            this.mFinishTime = finishTime;
        }

        public String getBabyId() {
            return mBabyId;
        }

        public void setBabyId(String babyId) {
            this.mBabyId = babyId;
        }

        public int getDay() {
            return mDay;
        }

        public void setDay(int day) {
            this.mDay = day;
        }

        public long getCreateUser() {
            return mCreateUser;
        }

        public void setCreateUser(long createUser) {
            this.mCreateUser = createUser;
        }

        public int getStatus() {
            return mStatus;
        }

        public void setStatus(int status) {
            this.mStatus = status;
        }

        public long getRemindTime() {
            return mRemindTime;
        }

        public void setRemindTime(long remindTime) {
            this.mRemindTime = remindTime;
        }

        public int getCountType() {
            return mCountType;
        }

        public void setCountType(int countType) {
            this.mCountType = countType;
        }

        public long getDayZeroTime() {
            return dayZeroTime;
        }

        public void setDayZeroTime(long dayZeroTime) {
            this.dayZeroTime = dayZeroTime;
        }

        /**
         * flag, createDay and desc default to 0, 0 and null when the response omits them.
         */
        @SerializedName("flag")
        private int flag;

        @SerializedName("createDay")
        private int createDay;

        @SerializedName("desc")
        private String desc;

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public int getCreateDay() {
            return createDay;
        }

        public void setCreateDay(int createDay) {
            this.createDay = createDay;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public long getGroupId() {
            return groupId;
        }

        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }

        public ArrayList<BabyTaskListByNameGroup.Executor> getExecutors() {
            return executors;
        }

        public void setExecutors(ArrayList<BabyTaskListByNameGroup.Executor> executors) {
            this.executors = executors;
        }

        @SerializedName("dayZeroTime")
        private long dayZeroTime;

        /**
         * The "_id" is kept as a String, unlike the long _id of FirstCommentsResult.Data, so ids
         * from the two types need converting before comparison.
         */
        @SerializedName("_id")
        private String mId;

        @SerializedName("babyId")
        private String mBabyId;

        @SerializedName("name")
        private String mName;

        @SerializedName("type")
        private int mType;

        @SerializedName("idType")
        private int mIdType; // 打卡类别

        @SerializedName("sTime")
        private long mSTime;

        @SerializedName("eTime")
        private long mETime;

        @SerializedName("finishTime")
        private long mFinishTime;

        @SerializedName("day")
        private int mDay;

        @SerializedName("createUser")
        private long mCreateUser;

        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }

        /**
         * With no annotation this is read from a "role" key under Gson's default naming; it stays
         * 0, outside the listed values, when that key is absent.
         */
        private int role; // 参与者身份 1-家庭组管理员（父母）；2-家庭组成员；3-宝宝；4-其他用户

        @SerializedName("status")
        private int mStatus;

        // 默认打卡级别时间. (若无，则为时间0)，timestamp
        @SerializedName("remindTime")
        private long mRemindTime;

        @SerializedName("countType")
        private int mCountType; // 计分类型 0=只打卡 1=计时 2=计次 3=可计时计次

        private List<Object> mSession;

        @SerializedName("rId")
        private int mRId; // 频次id

        @SerializedName("tId")
        private long mTId; // 打卡模板类型Id

        /**
         * groupId, executors and delete also have no annotation, so each matches a
         * JSON key with the same name.
         */
        private long groupId;

        // 执行者（关注计划无）
        private ArrayList<BabyTaskListByNameGroup.Executor> executors;

        /**
         * The alternate lets Gson fill this list from either a "session" or a "sessionList" key;
         * if one object carries both, the value parsed last is kept.
         */
        @SerializedName(value = "session", alternate = {"sessionList"})
        private List<Session> sessionList;


        private int delete;

        /**
         * Being public and unannotated, this is also filled by Gson from an "isExpandable" key
         * when present; otherwise it keeps its false default.
         */
        public boolean isExpandable = false; // 可不可被展开, false为不能被展开, 为默认值
        /**
         * No method in this class changes this flag, so it holds whatever Gson read from an
         * "isInitiallyExpanded" key, or false.
         */
        private boolean isInitiallyExpanded = false;



        /**
         * Reports the stored flag directly, so with no matching key in the response a task group
         * is reported as not initially expanded.
         */
        @Override
        public boolean isInitiallyExpanded() {
            return isInitiallyExpanded;
        }
    }
}
