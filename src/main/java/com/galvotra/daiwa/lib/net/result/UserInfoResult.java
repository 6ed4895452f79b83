/*
 * Response on BaseResult whose Data payload describes one user: profile text, phone, several int
 * role and status values, two boolean flags, a list of longs named noSound and a nested Baby that
 * holds one long, curr. Nickname, avatar, sex, signature, introduction, note, phone and finance
 * have setters, so a held copy can be updated in place. The other fields are read-only. Data and
 * Baby are both Serializable, so the whole payload can be handed between components as one object.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;
import java.util.List;

public class UserInfoResult extends BaseResult {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private long _id;
        private String nickname;
        private String avatar;
        private int sex;
        private String signature;
        private String introduction;
        private String note;
        private String phone;
        private String pwd;
        private int role;
        private int myRole;
        private int finance;
        private int black;
        /**
         * Primitive booleans, so a value that is never filled reads as false rather than null.
         */
        private boolean followUser;
        private boolean phoneVeri;
        private long originFamily;
        private String originFamilyNick;
        /**
         * Has no initializer, so it stays null unless filled; check it before iterating.
         */
        private List<Long> noSound;
        /**
         * Also null unless filled, so getBaby().getCurr() needs a null check on getBaby() first.
         */
        private Baby baby;

        public long get_id() {
            return _id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPwd() {
            return pwd;
        }

        public int getRole() {
            return role;
        }

        public int getMyRole() {
            return myRole;
        }

        public int getFinance() {
            return finance;
        }

        public void setFinance(int finance) {
            this.finance = finance;
        }

        public int getBlack() {
            return black;
        }

        public boolean isFollowUser() {
            return followUser;
        }

        public boolean isPhoneVeri() {
            return phoneVeri;
        }

        public long getOriginFamily() {
            return originFamily;
        }

        public String getOriginFamilyNick() {
            return originFamilyNick;
        }

        public List<Long> getNoSound() {
            return noSound;
        }

        public Baby getBaby() {
            return baby;
        }

        /**
         * Must be Serializable because Data holds it as a field; otherwise serializing Data would
         * throw NotSerializableException.
         */
        public static class Baby implements Serializable {
            private long curr;

            public long getCurr() {
                return curr;
            }
        }
    }
}
