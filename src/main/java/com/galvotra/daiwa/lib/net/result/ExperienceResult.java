/*
 * Holds a list of entries plus min, max and an untyped extra value sent alongside. Each entry
 * carries ids, a name, cover and video strings, a vTime string, read and share counts and creator
 * details.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;
import java.util.List;

public class ExperienceResult extends BaseResult {
    private List<Data> data;
    private long min;
    private long max;
    private Object extra;

    public List<Data> getData() {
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
     * Returns the same list object as getData; both names read one field, so a change through
     * either is seen through the other.
     */
    public List<Data> getDataList() {
        return data;
    }

    public static class Data implements Serializable {
        private long id;
        private long mId;
        private String name;
        private String cover;
        private String video;
        private String vTime;
        private int readCnt;
        private int shareCnt;
        private String createNick;
        private long createTime;

        public long getId() {
            return id;
        }

        public long getmId() {
            return mId;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public String getVideo() {
            return video;
        }

        public String getvTime() {
            return vTime;
        }

        public int getReadCnt() {
            return readCnt;
        }

        /**
         * readCnt is the only field with a setter, so a caller can bump the read count on a held
         * entry while every other value stays as received.
         */
        public void setReadCnt(int readCnt) {
            this.readCnt = readCnt;
        }

        public int getShareCnt() {
            return shareCnt;
        }

        public String getCreateNick() {
            return createNick;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
