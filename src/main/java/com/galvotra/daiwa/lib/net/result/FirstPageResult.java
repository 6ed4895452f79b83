/*
 * Bundles several sections into one response under data: a home block reusing
 * FamilyInfoResult.Data, grouped tasks, two lists of FirstResult.Data posts, a list of
 * ActiveListResult.Data entries and three lists of BabyResult. Each section reuses the type
 * another result defines, so a change to those classes changes how this response is read.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;
import java.util.List;

public class FirstPageResult extends BaseResult {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        /**
         * home has the same shape as FamilyInfoResult's data, so getHome().getRelation() gives the
         * same Relation fields.
         */
        private FamilyInfoResult.Data home;
        private List<BabyTaskListByNameGroup.NameGroupTask> tasks;
        private List<FirstResult.Data> keyword;
        private List<FirstResult.Data> follow;
        private List<ActiveListResult.Data> choiceness;
        private List<BabyResult> gongyi;
        private List<BabyResult> bolan;
        private List<BabyResult> shequn;

        public FamilyInfoResult.Data getHome() {
            return home;
        }

        public List<BabyTaskListByNameGroup.NameGroupTask> getTasks() {
            return tasks;
        }

        public List<FirstResult.Data> getKeyword() {
            return keyword;
        }

        public List<FirstResult.Data> getFollow() {
            return follow;
        }

        public List<ActiveListResult.Data> getChoiceness() {
            return choiceness;
        }

        public List<BabyResult> getGongyi() {
            return gongyi;
        }

        public List<BabyResult> getBolan() {
            return bolan;
        }

        public List<BabyResult> getShequn() {
            return shequn;
        }
    }
}
