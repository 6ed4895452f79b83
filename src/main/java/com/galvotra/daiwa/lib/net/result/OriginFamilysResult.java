/*
 * Response wrapper for the large families that are available when allocating paid credits. Its
 * DataBean holds the caller's own family, a list of other large families, and two counts. Field
 * names match the JSON keys in the sample, except totalX, which Gson fills from the key total.
 */
package com.galvotra.daiwa.lib.net.result;

import com.google.gson.annotations.SerializedName;

import dk.zenvenix.net.retorfit.BaseResult;

import java.util.List;

/**
 * 获取氪金分配可用大家庭bean
 */

public class OriginFamilysResult extends BaseResult {

    /**
     * data : {"bigFamily":[{"_id":19,"babyNick":"大家庭2","userNum":2},{"_id":23,"babyNick":"大家庭666","userNum":6}],"own":{"_id":89,"babyNick":"氪金用户一级测试婴儿","avatar":"","userNum":1},"other":0,"total":3}
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Mirrors the data object; keys missing from the JSON leave the ints at 0 and the objects and
     * lists at null.
     */
    public static class DataBean {
        /**
         * bigFamily : [{"_id":19,"babyNick":"大家庭2","userNum":2},{"_id":23,"babyNick":"大家庭666","userNum":6}]
         * own : {"_id":89,"babyNick":"氪金用户一级测试婴儿","avatar":"","userNum":1}
         * other : 0
         * total : 3
         */

        private OwnBean own;
        private int other;
        /**
         * Maps the JSON key total onto totalX, so its accessors are getTotalX and setTotalX; in
         * the sample this value is 3.
         */
        @SerializedName("total")
        private int totalX;
        /**
         * One entry per large family. An empty JSON array yields an empty list, and an absent key
         * leaves this field null.
         */
        private List<BigFamilyBean> bigFamily;

        public int getTotalX() {
            return totalX;
        }

        public void setTotalX(int totalX) {
            this.totalX = totalX;
        }

        public OwnBean getOwn() {
            return own;
        }

        public void setOwn(OwnBean own) {
            this.own = own;
        }

        public int getOther() {
            return other;
        }

        public void setOther(int other) {
            this.other = other;
        }

        public List<BigFamilyBean> getBigFamily() {
            return bigFamily;
        }

        public void setBigFamily(List<BigFamilyBean> bigFamily) {
            this.bigFamily = bigFamily;
        }

        /**
         * The caller's own family, with its id, nickname, avatar and member count.
         */
        public static class OwnBean {
            /**
             * _id : 89
             * babyNick : 氪金用户一级测试婴儿
             * avatar :
             * userNum : 1
             */

            private int _id;
            private String babyNick;
            private String avatar;
            private int userNum;

            public int get_id() {
                return _id;
            }

            public void set_id(int _id) {
                this._id = _id;
            }

            public String getBabyNick() {
                return babyNick;
            }

            public void setBabyNick(String babyNick) {
                this.babyNick = babyNick;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public int getUserNum() {
                return userNum;
            }

            public void setUserNum(int userNum) {
                this.userNum = userNum;
            }
        }

        /**
         * One large family in the list; the sample's two entries have userNum 2 and 6.
         */
        public static class BigFamilyBean {
            /**
             * _id : 19
             * babyNick : 大家庭2
             * userNum : 2
             */

            private int _id;
            private String babyNick;
            /**
             * The sample's list entries carry no avatar key, so this field stays null for such
             * entries.
             */
            private String avatar;
            private int userNum;

            public int get_id() {
                return _id;
            }

            public void set_id(int _id) {
                this._id = _id;
            }

            public String getBabyNick() {
                return babyNick;
            }

            public void setBabyNick(String babyNick) {
                this.babyNick = babyNick;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public int getUserNum() {
                return userNum;
            }

            public void setUserNum(int userNum) {
                this.userNum = userNum;
            }
        }
    }
}
