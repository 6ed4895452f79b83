/*
 * Response on BaseResult whose data is a list of UserFirstMessage entries and whose extra is an
 * untyped Object. Each entry holds sender, baby and receiver nicknames, text content, an audio
 * reference with an int aTime, an int type, a creation time and images keyed by integer. Only
 * read, reply and seekTo have setters, so those are the only fields a caller can change on a held
 * entry. Entries are Serializable, so they can be passed whole between components.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;
import java.util.List;
import java.util.TreeMap;

public class UserMessageResult extends BaseResult {
    private List<UserFirstMessage> data;
    private Object extra;

    public List<UserFirstMessage> getData() {
        return data;
    }

    public Object getExtra() {
        return extra;
    }

    public static class UserFirstMessage implements Serializable {
        /**
         * Two separate ids: _id is a String and id is a long, returned by get_id and getId
         * respectively.
         */
        private String _id;
        private long id;
        private long fId;
        private long cid;
        private long userId;
        private long babyId;
        private String userNick;
        private String userAvatar;
        private String babyNick;
        private String toUserNick;
        private String content;
        private String audio;
        private int aTime;
        private int type;
        private long createTime;
        /**
         * A TreeMap keeps its keys sorted, so iterating images yields them in ascending integer
         * key order regardless of the order they were inserted.
         */
        private TreeMap<Integer, FirstResult.Image> images;
        private int read;
        private int reply;
        /**
         * A primitive int, so it reads 0 until setSeekTo is called.
         */
        private int seekTo;

        public String get_id() {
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

        public long getUserId() {
            return userId;
        }

        public long getBabyId() {
            return babyId;
        }

        public String getUserNick() {
            return userNick;
        }

        public String getUserAvatar() {
            return userAvatar;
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
    }
}
