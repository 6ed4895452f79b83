/*
 * Models a list reply of comment entries: data is a list of DataBean, each with ids, nicknames,
 * text or audio content, images keyed by integer, and optionally an article (FirstResult.Data) and
 * a nested CommentBean with its own content, audio and images. The only writable fields are read,
 * reply and seekTo on DataBean, and read and seekTo on CommentBean, so a screen can flag an entry
 * or keep a playback position in place. The image maps are TreeMaps, so iterating them walks keys
 * in ascending order.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;
import java.util.List;
import java.util.TreeMap;

public class MyCommentResult extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * _id and id are separate fields with separate getters (get_id, getId); reading one never
         * falls back to the other.
         */
        private long _id;
        private long id;
        private long fId;
        private long cid;
        private long babyId;
        private String babyNick;
        private String toUserNick;
        private String content;
        private String audio;
        private int aTime;
        private int type;
        private long createTime;
        /**
         * A TreeMap keeps its keys sorted: for keys added as 2, 0, 1, iteration yields 0, 1, 2. It
         * is null when the entry has no images.
         */
        private TreeMap<Integer, FirstResult.Image> images;
        private int read;
        private int reply;
        /**
         * seekTo is an int, so a position above Integer.MAX_VALUE cannot be held here.
         */
        private int seekTo;
        private FirstResult.Data article;
        private CommentBean comment;

        public long get_id() {
            return _id;
        }

        public long getId() {
            return id;
        }

        public long getfId() {
            return fId;
        }

        public long getCid() {
            return cid;
        }

        public long getBabyId() {
            return babyId;
        }

        public String getBabyNick() {
            return babyNick;
        }

        public String getToUserNick() {
            return toUserNick;
        }

        public String getContent() {
            return content;
        }

        public String getAudio() {
            return audio;
        }

        public int getaTime() {
            return aTime;
        }

        public int getType() {
            return type;
        }

        public long getCreateTime() {
            return createTime;
        }

        public TreeMap<Integer, FirstResult.Image> getImages() {
            return images;
        }

        public int getRead() {
            return read;
        }

        public void setRead(int read) {
            this.read = read;
        }

        public int getReply() {
            return reply;
        }

        public void setReply(int reply) {
            this.reply = reply;
        }

        public int getSeekTo() {
            return seekTo;
        }

        public void setSeekTo(int seekTo) {
            this.seekTo = seekTo;
        }

        public FirstResult.Data getArticle() {
            return article;
        }

        public CommentBean getComment() {
            return comment;
        }

        /**
         * A separate object from the outer DataBean: setting read or seekTo on one leaves the
         * other unchanged.
         */
        public static class CommentBean implements Serializable {
            private long _id;
            private String content;
            private String audio;
            /**
             * Ordered by key like the outer map; it may be null, so check it before iterating.
             */
            private TreeMap<Integer, FirstResult.Image> images;
            private int read;
            private int seekTo;

            public long get_id() {
                return _id;
            }

            public String getContent() {
                return content;
            }

            public String getAudio() {
                return audio;
            }

            public TreeMap<Integer, FirstResult.Image> getImages() {
                return images;
            }

            public int getRead() {
                return read;
            }

            public void setRead(int read) {
                this.read = read;
            }

            public int getSeekTo() {
                return seekTo;
            }

            public void setSeekTo(int seekTo) {
                this.seekTo = seekTo;
            }
        }
    }
}
