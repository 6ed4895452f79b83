/*
 * Holds a list of rule entries with a user count, a value, a title, start and end times and a
 * flag. Every field has a setter, so entries can be built or edited on the client, and the
 * Comparable implementation lets a list be sorted with Collections.sort.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;
import java.util.List;

public class FamilyRewardList extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable, Comparable<DataBean> {
        private String _id;
        /**
         * userNum, value, sTime and eTime are boxed Longs that may be null; compareTo guards
         * against that for userNum, but other callers must check before unboxing.
         */
        private Long userNum;
        private Long value;
        private String title;
        private Long sTime;
        private Long eTime;
        private int flag;

        public String get_id() {
            return _id;
        }

        public void set_id(String id) {
            this._id = id;
        }

        public Long getUserNum() {
            return userNum;
        }

        public void setUserNum(Long userNum) {
            this.userNum = userNum;
        }

        public Long getValue() {
            return value;
        }

        public void setValue(Long value) {
            this.value = value;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Long getsTime() {
            return sTime;
        }

        public void setsTime(Long sTime) {
            this.sTime = sTime;
        }

        public Long geteTime() {
            return eTime;
        }

        public void seteTime(Long eTime) {
            this.eTime = eTime;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        /**
         * Orders rules by the number of invited users.
         */
        @Override
        public int compareTo(DataBean other) {
            // A null userNum counts as 0, so null against 2 yields -1 and the null entry sorts
            // first; comparing instead of subtracting keeps large values from overflowing the int
            // result.
            long mine = userNum == null ? 0 : userNum;
            long theirs = other.userNum == null ? 0 : other.userNum;
            return mine < theirs ? -1 : (mine == theirs ? 0 : 1);
        }
    }
}
