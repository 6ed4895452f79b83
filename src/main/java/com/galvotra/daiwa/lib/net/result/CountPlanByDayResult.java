/*
 * Holds one set of counters for a single day: a long day value, a total, inrc, and task, comment
 * and first totals plus first and comment user counts, all plain ints. The layout matches
 * CountRelationByDayResult.Data field for field, but the two are separate types and cannot be
 * assigned to each other.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;

public class CountPlanByDayResult extends BaseResult {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private long day;
        private int total;
        private int inrc;
        private int task_total;
        private int comment_total;
        private int first_total;
        private int first_users;
        private int comment_users;

        public long getDay() {
            return day;
        }

        public int getTotal() {
            return total;
        }

        public int getInrc() {
            return inrc;
        }

        public int getTask_total() {
            return task_total;
        }

        public int getComment_total() {
            return comment_total;
        }

        public int getFirst_total() {
            return first_total;
        }

        public int getFirst_users() {
            return first_users;
        }

        public int getComment_users() {
            return comment_users;
        }
    }
}
