/*
 * Holds a list of application entries, each naming the applying user, the baby, the target user
 * with nick, avatar and an int sex code, a reason text and a status. Only status can be changed
 * afterwards through its setter.
 */
package com.galvotra.daiwa.lib.net.result;

import com.google.gson.annotations.SerializedName;
import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;
import java.util.List;

public class FamilyApplyResult extends BaseResult {
    /**
     * Gson maps the JSON key "data" onto mdata, so the Java field can be renamed freely, but
     * changing the annotation value would stop that key from being read into it.
     */
    @SerializedName("data")
    private List<Data> mdata;

    public List<Data> getMdata() {
        return mdata;
    }

    public static class Data implements Serializable {
        private String _id;
        private long userId;
        private long babyId;
        private String babyNick;
        private long toUserId;
        private String toUserNick;
        private String toAvatar;
        private int toSex;
        private String reason;
        private int status;

        public String get_id() {
            return _id;
        }

        public long getUserId() {
            return userId;
        }

        public long getBabyId() {
            return babyId;
        }

        public String getBabyNick() {
            return babyNick;
        }

        public long getToUserId() {
            return toUserId;
        }

        public String getToUserNick() {
            return toUserNick;
        }

        public String getToAvatar() {
            return toAvatar;
        }

        public int getToSex() {
            return toSex;
        }

        public String getReason() {
            return reason;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
