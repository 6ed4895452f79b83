/*
 * Models a media item reply: data holds one Data record with id, name, a video string, several int
 * counters and an Author record for its creator. Data and Author are Serializable holders filled
 * from outside the shown code. Only useful, isUse, shareCnt and collection have setters, so those
 * four counters can be updated in place after loading, while every other field keeps its first
 * value. Getters return the stored references, including the two Author lists.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;
import java.util.List;

public class MediaInfoResult extends BaseResult {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private long id;
        private String name;
        private String video;
        private int useful;
        private int isUse;
        private int playCnt;
        private int shareCnt;
        private int collection;
        private Author author;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getVideo() {
            return video;
        }

        public int getUseful() {
            return useful;
        }

        /**
         * Only overwrites the field in this object; no range check is made, and nothing here
         * reports the change elsewhere.
         */
        public void setUseful(int useful) {
            this.useful = useful;
        }

        public int getIsUse() {
            return isUse;
        }

        public void setIsUse(int isUse) {
            this.isUse = isUse;
        }

        public int getPlayCnt() {
            return playCnt;
        }

        public int getShareCnt() {
            return shareCnt;
        }

        public void setShareCnt(int shareCnt) {
            this.shareCnt = shareCnt;
        }

        public int getCollection() {
            return collection;
        }

        public void setCollection(int collection) {
            this.collection = collection;
        }

        public Author getAuthor() {
            return author;
        }
    }

    /**
     * Has no setters, and no shown code assigns its fields; unset primitives read 0 and unset
     * strings and lists read null.
     */
    public static class Author implements Serializable {
        private String name;
        private String pic;
        private String phone;
        private String wxAccount;
        private String code;
        private String myGood;
        private String desc;
        private int type;
        private int available;
        private long sTime;
        private long birthday;
        private String province;
        private String city;
        private String county;
        /**
         * getServerArea returns this same list object, so changes made by a caller show up in the
         * Author.
         */
        private List<String> serverArea;
        private List<String> serverItem;

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public String getPhone() {
            return phone;
        }

        public String getWxAccount() {
            return wxAccount;
        }

        public String getCode() {
            return code;
        }

        public String getMyGood() {
            return myGood;
        }

        public String getDesc() {
            return desc;
        }

        public int getType() {
            return type;
        }

        public int getAvailable() {
            return available;
        }

        /**
         * The lower-case s follows the field name sTime; callers must use getsTime, as no getSTime
         * exists.
         */
        public long getsTime() {
            return sTime;
        }

        public long getBirthday() {
            return birthday;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getCounty() {
            return county;
        }

        public List<String> getServerArea() {
            return serverArea;
        }

        public List<String> getServerItem() {
            return serverItem;
        }
    }
}
