/*
 * Holds a reward listing whose data object splits FamilyRewardList.DataBean entries into four
 * lists, under the score, score_active, voucher and voucher_active keys. No field is annotated, so
 * each key must match its field name under Gson's default naming, and any missing key leaves its
 * list null rather than empty.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.util.List;

public class FamilyRewardAllList extends BaseResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<FamilyRewardList.DataBean> score; // 长期任务积分
        private List<FamilyRewardList.DataBean> score_active; // 活动任务积分
        /**
         * voucher and voucher_active are filled the same way as the score pair; each of the four
         * lists is set on its own, so code merging them needs a null check for each.
         */
        private List<FamilyRewardList.DataBean> voucher;
        private List<FamilyRewardList.DataBean> voucher_active;

        public List<FamilyRewardList.DataBean> getVoucher_active() {
            return voucher_active;
        }

        public void setVoucher_active(List<FamilyRewardList.DataBean> voucher_active) {
            this.voucher_active = voucher_active;
        }

        public List<FamilyRewardList.DataBean> getScore_active() {
            return score_active;
        }

        public void setScore_active(List<FamilyRewardList.DataBean> score_active) {
            this.score_active = score_active;
        }

        public List<FamilyRewardList.DataBean> getVoucher() {
            return voucher;
        }

        public void setVoucher(List<FamilyRewardList.DataBean> voucher) {
            this.voucher = voucher;
        }

        public List<FamilyRewardList.DataBean> getScore() {
            return score;
        }

        public void setScore(List<FamilyRewardList.DataBean> score) {
            this.score = score;
        }
    }
}
