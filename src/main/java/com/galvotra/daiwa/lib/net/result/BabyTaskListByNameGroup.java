/*
 * Models a response listing task groups, where each Data entry serves an expandable list as a
 * parent row. Data.getChildren builds that row's children from two kinds of object. First come
 * media rows (NameGroupTaskRes) derived from the first session in the group's Info, then the
 * group's tasks (NameGroupTask) whose status is not 3. The media rows are computed on the first
 * call and cached in taskResList, and later calls reuse them while that list is non-empty. Info,
 * NameGroupTask and Executor are plain holders whose SerializedName annotations map m-prefixed
 * fields to JSON keys such as tId, sTime, eTime and users.
 */
package com.galvotra.daiwa.lib.net.result;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.galvotra.daiwa.lib.widget.view.expandablerecyclerview.widget.Parent;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BabyTaskListByNameGroup extends BaseResult {

    @SerializedName("data")
    private List<Data> mData;

    public List<Data> getData() {
        return mData;
    }

    /**
     * Replaces the whole group list, including any cached media rows and expansion flags held by
     * the old Data objects.
     */
    public void setData(List<Data> data) {
        mData = data;
    }

    /**
     * Holds both parsed content (info, list) and view state (seekTo, cached media rows, expansion
     * flags), so swapping in a freshly parsed Data resets that view state to its defaults.
     */
    public static class Data implements Parent {
        @SerializedName("info")
        private Info mInfo;
        @SerializedName("list")
        private List<NameGroupTask> mTaskList;
        private int seekTo;     // 进度条拉长的位置
        /**
         * Lazily filled by getChildren; setting it to null or an empty list forces the media rows
         * to be rebuilt from the session on the next call, and setting a non-empty list makes
         * getChildren return those rows instead.
         */
        private List<NameGroupTaskRes> taskResList;

        /**
         * Public and mutable; isInitiallyExpandable reports its current value, and it starts as
         * true so a group can expand unless a caller sets it to false.
         */
        public boolean isExpandable = true;
        /**
         * Starts false, so groups begin collapsed until setInitiallyExpanded(true) is called.
         */
        private boolean isInitiallyExpanded = false;

        public Info getInfo() {
            return mInfo;
        }

        public void setInfo(Info info) {
            mInfo = info;
        }

        public List<NameGroupTask> getTaskList() {
            return mTaskList;
        }

        public void setTaskList(List<NameGroupTask> taskList) {
            mTaskList = taskList;
        }

        public List<NameGroupTaskRes> getTaskResList() {
            return taskResList;
        }

        public void setTaskResList(List<NameGroupTaskRes> taskResList) {
            this.taskResList = taskResList;
        }

        public int getSeekTo() {
            return seekTo;
        }

        public void setSeekTo(int seekTo) {
            this.seekTo = seekTo;
        }

        /**
         * Builds a new raw list on each call. Adding to or removing from the returned list does
         * not change the cache, but the media row objects are shared. Media rows come first, then
         * tasks, so consumers must check each element's type.
         */
        @Override
        public List getChildren() {
            List list = new ArrayList();
            // The media block runs only when Info has a non-empty session list whose first entry
            // is a non-null Session. A null first entry fails the instanceof test, and no media
            // rows are produced.
            if (mInfo != null && mInfo.getSession() != null && !mInfo.getSession().isEmpty()
                    && mInfo.getSession().get(0) instanceof BabyTasksResult.Session) {
                // Only the first session feeds the media rows; further sessions in Info are not
                // read here.
                BabyTasksResult.Session session = mInfo.getSession().get(0);
                // Rebuilds only when the cache is null or empty. A session with no audio, video or
                // pictures leaves the cache empty, so it is rebuilt on every call.
                if (taskResList == null || taskResList.isEmpty()) {
                    taskResList = new ArrayList<>();
                    // Only the first audio entry becomes a row, of type 2. Its duration is taken
                    // from the first aTimes entry, so aTimes must hold a value whenever audio is
                    // non-empty.
                    if (session.getAudio() != null && !session.getAudio().isEmpty()) {
                        NameGroupTaskRes res = new NameGroupTaskRes(2,
                                session.getAudio().get(0), session.getaTimes().get(0));
                        taskResList.add(res);
                    }
                    // Video becomes a row of type 3 only when its info object has a non-empty url.
                    // The whole video info object is stored as resUrl, and the duration is fixed
                    // at 0.
                    if (session.getmVideoInfo() != null && !TextUtils.isEmpty(session.getmVideoInfo().getUrl())) {
                        NameGroupTaskRes res = new NameGroupTaskRes(3,
                                session.getmVideoInfo(), 0);
                        taskResList.add(res);
                    }
                    // All pictures share one row of type 1, with the entire picture list as
                    // resUrl. A session with audio, video and two pictures therefore yields three
                    // rows in the order 2, 3, 1.
                    if (session.getPics() != null && !session.getPics().isEmpty()) {
                        NameGroupTaskRes res = new NameGroupTaskRes(1,
                                session.getPics(), 0);
                        taskResList.add(res);
                    }
                }

                // Adds the cached row objects themselves, so every returned list references the
                // same media rows.
                list.addAll(taskResList);
            }
            // Tasks follow the media rows in their server order. A task with status 3 is skipped
            // here but stays in mTaskList. A null task list contributes nothing.
            if (mTaskList != null){
                for (NameGroupTask task:mTaskList){
                    if (task.getStatus() != 3){
                        list.add(task);
                    }
                }
            }
            return list;
        }

        /**
         * Returns the public isExpandable field rather than a constant, so expandability can be
         * switched per group.
         */
        @Override
        public boolean isInitiallyExpandable() {
            return isExpandable;
        }

        @Override
        public boolean isInitiallyExpanded() {
            return isInitiallyExpanded;
        }

        public void setInitiallyExpanded(boolean initiallyExpanded) {
            isInitiallyExpanded = initiallyExpanded;
        }
    }

    /**
     * One media row derived from a session. The runtime type of resUrl depends on resType, so read
     * resType before casting. The class has only the three-argument constructor.
     */
    public static class NameGroupTaskRes implements Serializable {
        private int resType;  // 1:图片列表；2：音频;3：视频
        private Object resUrl;   // 音频：string；图片：List；视频：object
        /**
         * getChildren sets this from the first audio time for audio rows and to 0 for video and
         * picture rows.
         */
        private int duration;

        public int getResType() {
            return resType;
        }

        public void setResType(int resType) {
            this.resType = resType;
        }

        public Object getResUrl() {
            return resUrl;
        }

        public void setResUrl(Object resUrl) {
            this.resUrl = resUrl;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public NameGroupTaskRes(int resType, Object resUrl, int duration) {
            this.resType = resType;
            this.resUrl = resUrl;
            this.duration = duration;
        }
    }

    /**
     * One task as sent by the server. The annotated fields map to the keys named in their
     * annotations. The unannotated fields, such as order, groupId, role, commentCount, sign,
     * collection, delete, babyAvatar and babyNick, are matched by their own field names when
     * present in the JSON.
     */
    public static class NameGroupTask implements Serializable {

        @SerializedName("_id")
        private String mId;
        @SerializedName("tId")
        private long mTId;
        @SerializedName("rId")
        private long mRId;
        @SerializedName("name")
        private String mName;
        @SerializedName("session")
        private List<BabyTasksResult.Session> mSession;
        /**
         * The JSON key users lands in this ArrayList of Executor entries; it is null when the key
         * is absent.
         */
        @SerializedName("users")
        private ArrayList<Executor> executors;
        @SerializedName("idType")
        private int mIdType;
        @SerializedName("type")
        private int mType;
        /**
         * The JSON key is selectType, while the field and its accessors keep the lowercase form
         * mselectType.
         */
        @SerializedName("selectType")
        private int mselectType;
        @SerializedName("sTime")
        private long mSTime;
        @SerializedName("eTime")
        private long mETime;
        @SerializedName("finishTime")
        private long mFinishTime;
        @SerializedName("babyId")
        private String mBabyId;
        @SerializedName("day")
        private int mDay;
        @SerializedName("createUser")
        private long mCreateUser;
        /**
         * getChildren hides tasks whose status is 3. Any other value, including the default 0 when
         * the key is missing, keeps the task visible.
         */
        @SerializedName("status")
        private int mStatus;
        @SerializedName("remindTime")
        private long mRemindTime;
        @SerializedName("countType")
        private int mCountType;
        @SerializedName("desc")
        private String mDesc;
        @SerializedName("flag")
        private int flag;    // 1;3
        @SerializedName("dates")
        private List<Long> dates;
        @SerializedName("times")
        private List<Long> times;
        @SerializedName("createDay")
        private int createDay;
        @SerializedName("updateTime")
        private long updateTime;
        @SerializedName("createTime")
        private long createTime;
        private int order;
        @SerializedName("dayZeroTime")
        private long dayZeroTime;
        @SerializedName("tIds")
        private List<Long> tIds;
        private long groupId;   // 任务组Id
        /**
         * The map is keyed by Long, so the JSON object's string keys must hold numbers that
         * convert to long values when parsed.
         */
        @SerializedName("noTimes")
        private HashMap<Long, Long> noTimes;
        @SerializedName("comments")
        private List<TaskCommentsResult.TaskComment> comments;   // 所有评论
        private int role;    // 角色: 1:作业负责人 2:任务发布人 3:被安排人
        private int commentCount;   // 评论总数
        private int sign; // 完成任务的方法
        private int collection; // 0：未收藏 1：已收藏
        private int delete;  //0：可以删除 1：不可删除
        private String babyAvatar; //任务发布人头像
        private String babyNick; //任务发布人昵称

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
            mId = id;
        }

        public long getTId() {
            return mTId;
        }

        public void setTId(long TId) {
            mTId = TId;
        }

        public long getRId() {
            return mRId;
        }

        public void setRId(long RId) {
            mRId = RId;
        }

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            mName = name;
        }

        public List<BabyTasksResult.Session> getSession() {
            return mSession;
        }

        public void setSession(List<BabyTasksResult.Session> session) {
            mSession = session;
        }

        public int getIdType() {
            return mIdType;
        }

        public void setIdType(int idType) {
            mIdType = idType;
        }

        public int getType() {
            return mType;
        }

        public void setType(int type) {
            mType = type;
        }

        /**
         * The accessor names follow the field mselectType rather than the JSON key selectType.
         */
        public int getMselectType() {
            return mselectType;
        }

        public void setMselectType(int mselectType) {
            this.mselectType = mselectType;
        }

        public long getSTime() {
            return mSTime;
        }

        public void setSTime(long STime) {
            mSTime = STime;
        }

        public long getETime() {
            return mETime;
        }

        public void setETime(long ETime) {
            mETime = ETime;
        }

        public long getFinishTime() {
            return mFinishTime;
        }

        public void setFinishTime(long finishTime) {
            mFinishTime = finishTime;
        }

        public String getBabyId() {
            return mBabyId;
        }

        public void setBabyId(String babyId) {
            mBabyId = babyId;
        }

        public int getDay() {
            return mDay;
        }

        public void setDay(int day) {
            mDay = day;
        }

        public long getCreateUser() {
            return mCreateUser;
        }

        public void setCreateUser(long createUser) {
            mCreateUser = createUser;
        }

        public int getStatus() {
            return mStatus;
        }

        public void setStatus(int status) {
            mStatus = status;
        }

        public long getRemindTime() {
            return mRemindTime;
        }

        public void setRemindTime(long remindTime) {
            mRemindTime = remindTime;
        }

        public int getCountType() {
            return mCountType;
        }

        public void setCountType(int countType) {
            mCountType = countType;
        }

        public String getDesc() {
            return mDesc;
        }

        public void setDesc(String desc) {
            mDesc = desc;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public List<Long> getDates() {
            return dates;
        }

        public void setDates(List<Long> dates) {
            this.dates = dates;
        }

        public List<Long> getTimes() {
            return times;
        }

        public void setTimes(List<Long> times) {
            this.times = times;
        }

        public int getCreateDay() {
            return createDay;
        }

        public void setCreateDay(int createDay) {
            this.createDay = createDay;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public long getDayZeroTime() {
            return dayZeroTime;
        }

        public void setDayZeroTime(long dayZeroTime) {
            this.dayZeroTime = dayZeroTime;
        }

        /**
         * Accessor names keep the lowercase t of the field tIds, so they read gettIds and settIds.
         */
        public List<Long> gettIds() {
            return tIds;
        }

        public void settIds(List<Long> tIds) {
            this.tIds = tIds;
        }

        public long getGroupId() {
            return groupId;
        }

        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }

        public ArrayList<Executor> getExecutors() {
            return executors;
        }

        public void setExecutors(ArrayList<Executor> executors) {
            this.executors = executors;
        }

        public HashMap<Long, Long> getNoTimes() {
            return noTimes;
        }

        public void setNoTimes(HashMap<Long, Long> noTimes) {
            this.noTimes = noTimes;
        }

        public int getSign() {
            return sign;
        }

        public void setSign(int sign) {
            this.sign = sign;
        }

        public List<TaskCommentsResult.TaskComment> getComments() {
            return comments;
        }

        public void setComments(List<TaskCommentsResult.TaskComment> comments) {
            this.comments = comments;
        }

        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public int getCollection() {
            return collection;
        }

        public void setCollection(int collection) {
            this.collection = collection;
        }

        public String getBabyAvatar() {
            return babyAvatar;
        }

        public void setBabyAvatar(String babyAvatar) {
            this.babyAvatar = babyAvatar;
        }

        public String getBabyNick() {
            return babyNick;
        }

        public void setBabyNick(String babyNick) {
            this.babyNick = babyNick;
        }
    }

    /**
     * An entry of the users array; id and name carry no annotation and bind by their field names.
     */
    public static class Executor implements Serializable {
        private long id;
        private String name;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Group header data; getChildren reads only its session list, taking the first entry as the
     * source of the media rows.
     */
    public static class Info {

        @SerializedName("name")
        private String mName;
        @SerializedName("session")
        private List<BabyTasksResult.Session> mSession;
        @SerializedName("count")
        private int mCount;
        @SerializedName("type")
        private int mType;
        @SerializedName("order")
        private int mOrder;
        /**
         * Held as a String rather than a number, so any arithmetic on it needs parsing first.
         */
        @SerializedName("mills")
        private String mMills;

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            mName = name;
        }

        public List<BabyTasksResult.Session> getSession() {
            return mSession;
        }

        public void setSession(List<BabyTasksResult.Session> session) {
            mSession = session;
        }

        public String getMills() {
            return mMills;
        }

        public void setMills(String mills) {
            mMills = mills;
        }

        public int getCount() {
            return mCount;
        }

        public void setCount(int count) {
            mCount = count;
        }

        public int getType() {
            return mType;
        }

        public void setType(int type) {
            mType = type;
        }

        public int getOrder() {
            return mOrder;
        }

        public void setOrder(int order) {
            mOrder = order;
        }
    }
}
