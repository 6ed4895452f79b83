/*
 * Holds a list reply of user entries, each with a user id, nickname, head image string and a Store
 * record of three longs: voucher, recharge and integral. Store and all its fields have setters, so
 * a caller can replace an entry's Store or update one value in place. Getters return the stored
 * objects, so such changes show up wherever the entry is read.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;
import java.util.List;

public class SettingStoreManagerListResult extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private long userId;
        private String nickname;
        private String headImg;
        /**
         * May be null; setStore(null) also clears it, and getStore does not create a default.
         */
        private Store store;

        public long getUserId() {
            return userId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadImg() {
            return headImg;
        }

        public Store getStore() {
            return store;
        }

        public void setStore(Store store) {
            this.store = store;
        }

        public static class Store implements Serializable {
            /**
             * These longs read 0 when unset, so 0 also stands for a missing value.
             */
            private long voucher;
            private long recharge;
            private long integral;

            public long getVoucher() {
                return voucher;
            }

            public void setVoucher(long voucher) {
                this.voucher = voucher;
            }

            public long getRecharge() {
                return recharge;
            }

            public void setRecharge(long recharge) {
                this.recharge = recharge;
            }

            public long getIntegral() {
                return integral;
            }

            public void setIntegral(long integral) {
                this.integral = integral;
            }
        }
    }
}
