/*
 * Models a paged list reply of family records: data is a list of Data entries, with min, max and
 * an untyped extra beside it at the top level. Each Data holds ids, names, dates as long values,
 * int flags and two booleans. Data has no setters, so the shown code never changes an entry after
 * it is built. getData and getDataList return the same list reference.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;
import java.util.List;

public class MyFamilyListResult extends BaseResult {
    private List<Data> data;
    /**
     * Primitives, so a reply without min or max reads 0, which cannot be told apart from a real 0.
     */
    private long min;
    private long max;
    /**
     * Typed as Object, so callers must check the runtime type before casting.
     */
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
     * Reads the same field as getData; both return one list object, so a change made through
     * either is seen through the other.
     */
    public List<Data> getDataList() {
        return data;
    }

    public static class Data implements Serializable {
        private long _id;
        private String babyName;
        private String babyNick;
        private String code;
        private String remark;
        private int sex;
        private long birthDay;
        private long pregnantDate;
        private long createTime;
        private long updateTime;
        private int flag;
        private String avatar;
        private String relation;
        private String background;
        private int day;
        /**
         * A list of boxed Long, so an element can be null, and unboxing a null one throws
         * NullPointerException.
         */
        private List<Long> parents;
        private int role;
        private int type;
        private int follow;
        private int invite;
        private String introduction;
        private int isFollow;
        private int toFirst;
        private String trade;
        /**
         * Plain booleans, so both read false when unset.
         */
        private boolean closePubFirst;
        private boolean closePubTask;
        /**
         * Boxed, unlike the other numeric fields: null means no value, and unboxing it to long
         * throws NullPointerException.
         */
        private Long familyOrder;
        private int black;
        private int pubKeyword;

        public long get_id() {
            return _id;
        }

        public String getBabyName() {
            return babyName;
        }

        public String getBabyNick() {
            return babyNick;
        }

        public String getCode() {
            return code;
        }

        public String getRemark() {
            return remark;
        }

        public int getSex() {
            return sex;
        }

        public long getBirthDay() {
            return birthDay;
        }

        public long getPregnantDate() {
            return pregnantDate;
        }

        public long getCreateTime() {
            return createTime;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public int getFlag() {
            return flag;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getRelation() {
            return relation;
        }

        public String getBackground() {
            return background;
        }

        public int getDay() {
            return day;
        }

        public List<Long> getParents() {
            return parents;
        }

        public int getRole() {
            return role;
        }

        public int getType() {
            return type;
        }

        public int getFollow() {
            return follow;
        }

        public int getInvite() {
            return invite;
        }

        public String getIntroduction() {
            return introduction;
        }

        public int getIsFollow() {
            return isFollow;
        }

        public int getToFirst() {
            return toFirst;
        }

        public String getTrade() {
            return trade;
        }

        public boolean isClosePubFirst() {
            return closePubFirst;
        }

        public boolean isClosePubTask() {
            return closePubTask;
        }

        public Long getFamilyOrder() {
            return familyOrder;
        }

        public int getBlack() {
            return black;
        }

        public int getPubKeyword() {
            return pubKeyword;
        }
    }
}
