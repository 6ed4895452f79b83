/*
 * Response on BaseResult whose data is a list of Member entries. Each entry links a user to a
 * baby, with a nickname, headImg, note and int role, finance and relationship level. Member also
 * holds a list of ExecuteDateMode, an expanded flag and a public isChecked flag, all settable, so
 * callers can keep per-item state on the entry itself. Member is Serializable, so its
 * ExecuteDateMode elements must be Serializable too for the entry to serialize.
 */
package com.galvotra.daiwa.lib.net.result;

import com.galvotra.daiwa.lib.plan.ExecuteDateMode;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserMembersResult extends BaseResult {
    private List<Member> data;

    public List<Member> getData() {
        return data;
    }

    public static class Member implements Serializable {
        private long userId;
        private long babyId;
        private String nickname;
        private String headImg;
        private String note;
        private int role;
        private int finance;
        private int relationShipLevel;
        /**
         * Declared as ArrayList rather than List, so the getter and setter expose the concrete
         * type. It stays null until filled or set.
         */
        private ArrayList<ExecuteDateMode> executorTimes;
        private boolean expanded;

        public long getUserId() {
            return userId;
        }

        public long getBabyId() {
            return babyId;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public int getFinance() {
            return finance;
        }

        public int getRelationShipLevel() {
            return relationShipLevel;
        }

        public void setRelationShipLevel(int relationShipLevel) {
            this.relationShipLevel = relationShipLevel;
        }

        public ArrayList<ExecuteDateMode> getExecutorTimes() {
            return executorTimes;
        }

        public void setExecutorTimes(ArrayList<ExecuteDateMode> executorTimes) {
            this.executorTimes = executorTimes;
        }

        public boolean isExpanded() {
            return expanded;
        }

        public void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }

        /**
         * Public and also reached through isChecked() and setChecked(), so writes can come either
         * way; both touch this same field.
         */
        public boolean isChecked;

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }
}
