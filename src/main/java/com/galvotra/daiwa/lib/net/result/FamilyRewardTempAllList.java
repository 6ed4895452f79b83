/*
 * Holds a data object with only the voucher_active and score_active lists of
 * FamilyRewardList.DataBean, read by field name.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.util.List;

public class FamilyRewardTempAllList extends BaseResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<FamilyRewardList.DataBean> voucher_active;
        private List<FamilyRewardList.DataBean> score_active;

        /**
         * The accessors drop the _active suffix: getVoucher and setVoucher work on voucher_active
         * and getScore and setScore on score_active, unlike FamilyRewardAllList, where getVoucher
         * returns the plain voucher list.
         */
        public List<FamilyRewardList.DataBean> getVoucher() {
            return voucher_active;
        }

        public void setVoucher(List<FamilyRewardList.DataBean> voucher) {
            this.voucher_active = voucher;
        }

        public List<FamilyRewardList.DataBean> getScore() {
            return score_active;
        }

        public void setScore(List<FamilyRewardList.DataBean> score) {
            this.score_active = score;
        }
    }
}
