/*
 * Models a ranking reply: data holds one DataBean with a single entry, own, and a list of entries,
 * both of type ListBean. Each ListBean carries user and baby ids, a nickname and head image, role,
 * position, score and a set of int activity counters. babyId and own are the only writable fields,
 * so a caller can change an entry's baby id or its own flag after loading. Nothing here sorts or
 * checks the list.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;
import java.util.List;

public class RankFamilyResult extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Stored apart from list; nothing here checks whether the same entry also appears in list,
         * so a screen that shows both may show it twice.
         */
        private ListBean own;
        private List<ListBean> list;

        public ListBean getOwn() {
            return own;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            private long userId;
            private long babyId;
            private String nickname;
            private String headImg;
            private int role;
            /**
             * No ordering is enforced here; list keeps whatever order it was built in and is not
             * sorted by position or score.
             */
            private int position;
            private int score;
            /**
             * Read through isOwn and changed through setOwn; it reads false when unset.
             */
            private boolean own;
            private int pubCount;
            private int inviteNum;
            private int toShare;
            private int share;
            private int commentUserCount;
            private int toCommentCount;
            private int commentCount;
            private int praise;
            private int toPraise;
            /**
             * infoBeforeDel and infoBeDel are separate counters; neither is derived from the other
             * here.
             */
            private int infoBeforeDel;
            private int infoBeDel;

            public long getUserId() {
                return userId;
            }

            public long getBabyId() {
                return babyId;
            }

            /**
             * Changes only this entry; other ListBean objects, including own, keep their own
             * babyId.
             */
            public void setBabyId(long babyId) {
                this.babyId = babyId;
            }

            public String getNickname() {
                return nickname;
            }

            public String getHeadImg() {
                return headImg;
            }

            public int getRole() {
                return role;
            }

            public int getPosition() {
                return position;
            }

            public int getScore() {
                return score;
            }

            public boolean isOwn() {
                return own;
            }

            public void setOwn(boolean own) {
                this.own = own;
            }

            public int getPubCount() {
                return pubCount;
            }

            public int getInviteNum() {
                return inviteNum;
            }

            public int getToShare() {
                return toShare;
            }

            public int getShare() {
                return share;
            }

            public int getCommentUserCount() {
                return commentUserCount;
            }

            public int getToCommentCount() {
                return toCommentCount;
            }

            public int getCommentCount() {
                return commentCount;
            }

            public int getPraise() {
                return praise;
            }

            public int getToPraise() {
                return toPraise;
            }

            public int getInfoBeforeDel() {
                return infoBeforeDel;
            }

            public int getInfoBeDel() {
                return infoBeDel;
            }
        }
    }
}
