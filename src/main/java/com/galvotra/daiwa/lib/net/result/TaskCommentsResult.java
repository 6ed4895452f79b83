/*
 * Response on BaseResult whose data is a list of TaskComment entries. Each TaskComment is
 * Serializable, so it can be passed whole between components. Every field except id has a setter,
 * so a held entry can be edited in place, while its id stays as received.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;
import java.util.List;

public class TaskCommentsResult extends BaseResult {
    private List<TaskComment> data;

    public List<TaskComment> getData() {
        return data;
    }

    public static class TaskComment implements Serializable {
        private long id;
        /**
         * These ids are primitive longs rather than Long, so one that is never filled reads as 0,
         * not null.
         */
        private long tId;
        private long groupId;
        private long babyId;
        private String content;
        private long createTime;
        private long createUser;
        private int delete;

        public long getId() {
            return id;
        }

        /**
         * The accessor names keep the lowercase t of the field, as gettId and settId, so code
         * looking for getTId will not find them.
         */
        public long gettId() {
            return tId;
        }

        public void settId(long tId) {
            this.tId = tId;
        }

        public long getGroupId() {
            return groupId;
        }

        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }

        public long getBabyId() {
            return babyId;
        }

        public void setBabyId(long babyId) {
            this.babyId = babyId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public long getCreateUser() {
            return createUser;
        }

        public void setCreateUser(long createUser) {
            this.createUser = createUser;
        }

        public int getDelete() {
            return delete;
        }

        public void setDelete(int delete) {
            this.delete = delete;
        }
    }
}
