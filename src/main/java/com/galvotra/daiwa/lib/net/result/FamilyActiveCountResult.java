/*
 * Holds family activity totals: a user count, a score count and a list of per-title voucher counts
 * whose beans can be sorted by count.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;
import java.util.List;

public class FamilyActiveCountResult extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int userCount;
        private int scoreCount;
        private List<VoucherCountBean> voucherCount;

        public int getUserCount() {
            return userCount;
        }

        public int getScoreCount() {
            return scoreCount;
        }

        public List<VoucherCountBean> getVoucherCount() {
            return voucherCount;
        }

        public static class VoucherCountBean implements Serializable, Comparable<VoucherCountBean> {
            private String title;
            private int count;

            public String getTitle() {
                return title;
            }

            public int getCount() {
                return count;
            }

            /**
             * Sorts by count in descending order: a bean with count 5 compared to one with count 3
             * returns -1 and goes first; equal counts return 0, and title plays no part in the
             * order.
             */
            @Override
            public int compareTo(VoucherCountBean other) {
                return other.count < count ? -1 : (other.count == count ? 0 : 1);
            }
        }
    }
}
