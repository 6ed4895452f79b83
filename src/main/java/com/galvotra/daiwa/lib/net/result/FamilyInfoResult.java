/*
 * Holds a family view under data: a BabyResult, a Relation and a live flag, with an untyped extra
 * value beside it. Relation mixes read-only fields with setters for nickname, remark, sound, first
 * and familyOrder, so those five can be edited on a held instance.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;

public class FamilyInfoResult extends BaseResult {
    private Data data;
    private Object extra;

    public Data getData() {
        return data;
    }

    public Object getExtra() {
        return extra;
    }

    public static class Data implements Serializable {
        private BabyResult baby;
        private Relation relation;
        /**
         * live is a primitive boolean, so an unset value reads as false.
         */
        private boolean live;

        public BabyResult getBaby() {
            return baby;
        }

        public Relation getRelation() {
            return relation;
        }

        public boolean isLive() {
            return live;
        }
    }

    public static class Relation implements Serializable {
        private int role;
        private String nickname;
        private String remark;
        private String headImg;
        private int sound;
        /**
         * first and familyOrder are boxed, so they can be null where the int fields default to 0;
         * unboxing a null, as in int f = getFirst(), throws NullPointerException.
         */
        private Integer first;
        private Long familyOrder;
        private int finance;
        /**
         * Reuses the Store type from SettingStoreManagerListResult.DataBean, so its fields follow
         * that class.
         */
        private SettingStoreManagerListResult.DataBean.Store store;

        public int getRole() {
            return role;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getHeadImg() {
            return headImg;
        }

        public int getSound() {
            return sound;
        }

        public void setSound(int sound) {
            this.sound = sound;
        }

        public Integer getFirst() {
            return first;
        }

        public void setFirst(Integer first) {
            this.first = first;
        }

        public Long getFamilyOrder() {
            return familyOrder;
        }

        public void setFamilyOrder(Long familyOrder) {
            this.familyOrder = familyOrder;
        }

        public int getFinance() {
            return finance;
        }

        public SettingStoreManagerListResult.DataBean.Store getStore() {
            return store;
        }
    }
}
