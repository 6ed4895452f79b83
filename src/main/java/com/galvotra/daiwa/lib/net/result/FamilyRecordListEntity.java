/*
 * Holds a flat list of entries, each with a long id, a babyNick, a babyName and an avatar string;
 * babyNick and babyName are separate fields and one is never filled from the other here. All
 * values are read-only.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;
import java.util.List;

public class FamilyRecordListEntity extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private long _id;
        private String babyNick;
        private String babyName;
        private String avatar;

        public long get_id() {
            return _id;
        }

        public String getBabyNick() {
            return babyNick;
        }

        public String getBabyName() {
            return babyName;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
