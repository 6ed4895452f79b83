/*
 * Holds a response body whose data field is a list of user entries, each with a user id, a baby
 * id, a nickname and a head image, on top of what BaseResult carries; only the nickname can be
 * changed after parsing.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;
import java.util.List;

public class FollowUserListResult extends BaseResult {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data implements Serializable {
        private long userId;
        private long babyId;
        private String nickname;
        private String headImg;

        public long getUserId() {
            return userId;
        }

        public long getBabyId() {
            return babyId;
        }

        public String getNickname() {
            return nickname;
        }

        /**
         * The only setter on Data, so a caller can change a parsed nickname in place on the entry
         * it already holds.
         */
        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHeadImg() {
            return headImg;
        }
    }
}
