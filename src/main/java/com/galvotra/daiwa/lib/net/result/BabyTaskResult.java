/*
 * Holds a list of task entries, each joining task, plan and timing details with several int codes.
 * Only finishTime and status have setters, so a caller can change those two on a held entry
 * without refetching; every other field stays as received.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;
import java.util.List;

public class BabyTaskResult extends BaseResult {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data implements Serializable {
        /**
         * _id is a String while taskId is an int and planId a long; the three are separate keys
         * and none is converted into another here.
         */
        private String _id;
        private int taskId;
        private long planId;
        private String planName;
        private String title;
        private String content;
        private String taskText;
        private String taskVideo;
        private long startTime;
        private long finishTime;
        private int status;
        private int idType;
        private int countType;
        private List<Integer> noTask;

        public String get_id() {
            return _id;
        }

        public int getTaskId() {
            return taskId;
        }

        public long getPlanId() {
            return planId;
        }

        public String getPlanName() {
            return planName;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getTaskText() {
            return taskText;
        }

        public String getTaskVideo() {
            return taskVideo;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getFinishTime() {
            return finishTime;
        }

        /**
         * finishTime and status are the only mutable fields; this class sends nothing, so a change
         * made here stays local to the object.
         */
        public void setFinishTime(long finishTime) {
            this.finishTime = finishTime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getIdType() {
            return idType;
        }

        public int getCountType() {
            return countType;
        }

        public List<Integer> getNoTask() {
            return noTask;
        }
    }
}
