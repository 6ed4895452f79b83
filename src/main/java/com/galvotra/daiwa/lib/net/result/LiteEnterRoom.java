/*
 * Holds the reply a lite user gets on entering a room: a DataBean of room details, the integer
 * fields total, min and max, and an untyped extra. Both classes implement Parcelable and
 * Serializable, so an instance can travel in an Android Parcel or through Java serialization.
 * Parceling is nested. LiteEnterRoom writes its ints, then hands data to DataBean.writeToParcel
 * through writeParcelable, and DataBean writes its stream addresses with Java serialization and
 * its player list with writeList. Each reader must consume exactly what its writer produced, in
 * the same order.
 */
package com.galvotra.daiwa.lib.net.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.galvotra.daiwa.lib.net.DWBaseResult;

import java.io.Serializable;
import java.util.List;

/**
 * lite用户进入盼特房间返回数据格式
 */

public class LiteEnterRoom extends DWBaseResult implements Parcelable, Serializable {
    /**
     * data : {"role":3,"title":"盼特","setOut":false,"via":3,"babyId":0,"userNick":"在线老师","setMute":false,"record":false,"silence":false,"babyNick":"在线老师","setClose":false,"recordStream":true,"liveId":333,"memberCnt":17,"accountId":10025,"createTime":1534924215,"createUser":10025,"_id":1}
     * total : 2
     * extra : null
     * min : 1
     * max : 9
     */

    private DataBean data;
    private int total;
    /**
     * Parceled with writeValue, so it must hold null or a type that Parcel.writeValue supports;
     * any other object makes writeToParcel throw at runtime.
     */
    private Object extra;
    private int min;
    private int max;

    /**
     * Reads must follow writeToParcel exactly in order and type: total, min, max, data, extra.
     * Reordering either side shifts every later value.
     */
    protected LiteEnterRoom(Parcel in) {
        total = in.readInt();
        min = in.readInt();
        max = in.readInt();
        // readParcelable uses DataBean's class loader to find DataBean.CREATOR; a null data
        // written by writeParcelable comes back as null.
        data = in.readParcelable(DataBean.class.getClassLoader());
        // readValue first reads the type tag that writeValue stored, so extra comes back as the
        // same kind of value it held, or as null.
        extra = in.readValue(LiteEnterRoom.class.getClassLoader());
    }

    /**
     * Android looks up this public static CREATOR by name when it rebuilds a LiteEnterRoom from a
     * Parcel; newArray supplies typed arrays for array reads.
     */
    public static final Creator<LiteEnterRoom> CREATOR = new Creator<LiteEnterRoom>() {
        @Override
        public LiteEnterRoom createFromParcel(Parcel in) {
            return new LiteEnterRoom(in);
        }

        @Override
        public LiteEnterRoom[] newArray(int size) {
            return new LiteEnterRoom[size];
        }
    };

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three ints go first, matching the first three reads in the Parcel constructor.
        dest.writeInt(total);
        dest.writeInt(min);
        dest.writeInt(max);
        // Passes flags through so DataBean writes in the same context; a null data is written as a
        // null marker rather than failing.
        dest.writeParcelable(data, flags);
        dest.writeValue(extra);
    }

    @Override
    public int describeContents() {
        // Zero, because neither class writes file descriptors into the Parcel.
        return 0;
    }

    /**
     * Room details. The constructor and writeToParcel must mirror each other field by field in the
     * sequence role, title, setOut, via, babyId, userNick, setMute, record, silence, babyNick,
     * setClose, babyAvatar, recordStream, liveId, memberCnt, accountId, createTime, createUser,
     * _id, pullStreams, player.
     */
    public static class DataBean implements Parcelable, Serializable{
        /**
         * role : 3
         * title : 盼特
         * setOut : false
         * via : 3
         * babyId : 0
         * userNick : 在线老师
         * setMute : false
         * record : false
         * silence : false
         * babyNick : 在线老师
         * setClose : false
         * recordStream : true
         * liveId : 333
         * memberCnt : 17
         * accountId : 10025
         * createTime : 1534924215
         * createUser : 10025
         * _id : 1
         */

        private int role;
        private String title;
        private boolean setOut;
        private int via;
        private int babyId;
        private String userNick;
        private boolean setMute;
        private boolean record;
        private boolean silence;
        private String babyNick;
        /**
         * Declared here but parceled near the end, after _id; only the order inside the two parcel
         * methods matters, not the order of declaration.
         */
        private PullStreamsBean pullStreams;
        private boolean setClose;
        private String babyAvatar;
        private boolean recordStream;
        private int liveId;
        private int memberCnt;
        private int accountId;
        private int createTime;
        private int createUser;
        private int _id;
        //老师用户list
        private List<Integer> player;

        public List<Integer> getPlayer() {
            return player;
        }

        public void setPlayer(List<Integer> player) {
            this.player = player;
        }

        /**
         * Each boolean comes back from a single byte, and any nonzero byte reads as true.
         */
        protected DataBean(Parcel in) {
            role = in.readInt();
            title = in.readString();
            setOut = in.readByte() != 0;
            via = in.readInt();
            babyId = in.readInt();
            userNick = in.readString();
            setMute = in.readByte() != 0;
            record = in.readByte() != 0;
            silence = in.readByte() != 0;
            babyNick = in.readString();
            setClose = in.readByte() != 0;
            // babyAvatar sits between setClose and recordStream in the stream; moving this read
            // without moving its write would misread every later field.
            babyAvatar = in.readString();
            recordStream = in.readByte() != 0;
            liveId = in.readInt();
            memberCnt = in.readInt();
            accountId = in.readInt();
            createTime = in.readInt();
            createUser = in.readInt();
            _id = in.readInt();
            // readSerializable runs Java deserialization; the cast holds as long as writeToParcel
            // keeps writing a PullStreamsBean or null at this position.
            pullStreams = (PullStreamsBean) in.readSerializable();
            // readArrayList returns a new ArrayList of the Integer values that writeList stored,
            // or null if a null list was written.
            player = in.readArrayList(Integer.class.getClassLoader());
        }

        /**
         * Rebuilds a DataBean when LiteEnterRoom reads it through readParcelable.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isSetOut() {
            return setOut;
        }

        public void setSetOut(boolean setOut) {
            this.setOut = setOut;
        }

        public int getVia() {
            return via;
        }

        public void setVia(int via) {
            this.via = via;
        }

        public int getBabyId() {
            return babyId;
        }

        public void setBabyId(int babyId) {
            this.babyId = babyId;
        }

        public String getUserNick() {
            return userNick;
        }

        public void setUserNick(String userNick) {
            this.userNick = userNick;
        }

        public boolean isSetMute() {
            return setMute;
        }

        public void setSetMute(boolean setMute) {
            this.setMute = setMute;
        }

        public boolean isRecord() {
            return record;
        }

        public void setRecord(boolean record) {
            this.record = record;
        }

        public boolean isSilence() {
            return silence;
        }

        public void setSilence(boolean silence) {
            this.silence = silence;
        }

        public String getBabyNick() {
            return babyNick;
        }

        public void setBabyNick(String babyNick) {
            this.babyNick = babyNick;
        }

        public PullStreamsBean getPullStreams() {
            return pullStreams;
        }

        public void setPullStreams(PullStreamsBean pullStreams) {
            this.pullStreams = pullStreams;
        }

        public boolean isSetClose() {
            return setClose;
        }

        public void setSetClose(boolean setClose) {
            this.setClose = setClose;
        }

        public String getBabyAvatar() {
            return babyAvatar;
        }

        public void setBabyAvatar(String babyAvatar) {
            this.babyAvatar = babyAvatar;
        }

        public boolean isRecordStream() {
            return recordStream;
        }

        public void setRecordStream(boolean recordStream) {
            this.recordStream = recordStream;
        }

        public int getLiveId() {
            return liveId;
        }

        public void setLiveId(int liveId) {
            this.liveId = liveId;
        }

        public int getMemberCnt() {
            return memberCnt;
        }

        public void setMemberCnt(int memberCnt) {
            this.memberCnt = memberCnt;
        }

        public int getAccountId() {
            return accountId;
        }

        public void setAccountId(int accountId) {
            this.accountId = accountId;
        }

        public int getCreateTime() {
            return createTime;
        }

        public void setCreateTime(int createTime) {
            this.createTime = createTime;
        }

        public int getCreateUser() {
            return createUser;
        }

        public void setCreateUser(int createUser) {
            this.createUser = createUser;
        }

        public int get_id() {
            return _id;
        }

        public void set_id(int _id) {
            this._id = _id;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(role);
            dest.writeString(title);
            // Booleans go out as one byte each, 1 for true and 0 for false, matching the != 0
            // reads.
            dest.writeByte((byte) (setOut ? 1 : 0));
            dest.writeInt(via);
            dest.writeInt(babyId);
            dest.writeString(userNick);
            dest.writeByte((byte) (setMute ? 1 : 0));
            dest.writeByte((byte) (record ? 1 : 0));
            dest.writeByte((byte) (silence ? 1 : 0));
            dest.writeString(babyNick);
            dest.writeByte((byte) (setClose ? 1 : 0));
            dest.writeString(babyAvatar);
            dest.writeByte((byte) (recordStream ? 1 : 0));
            dest.writeInt(liveId);
            dest.writeInt(memberCnt);
            dest.writeInt(accountId);
            dest.writeInt(createTime);
            dest.writeInt(createUser);
            dest.writeInt(_id);
            // Java serialization of PullStreamsBean, so that class and its fields must stay
            // Serializable or this write throws.
            dest.writeSerializable(pullStreams);
            // writeList stores each element through writeValue, which handles the Integer entries
            // and also a null list.
            dest.writeList(player);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Carries three stream addresses under the keys rtmp, flv and hls; it is Serializable but
         * not Parcelable, so DataBean parcels it with writeSerializable.
         */
        public static class PullStreamsBean implements Serializable {
            private String rtmp;
            private String flv;
            private String hls;

            public String getRtmp() {
                return rtmp;
            }

            public void setRtmp(String rtmp) {
                this.rtmp = rtmp;
            }

            public String getFlv() {
                return flv;
            }

            public void setFlv(String flv) {
                this.flv = flv;
            }

            public String getHls() {
                return hls;
            }

            public void setHls(String hls) {
                this.hls = hls;
            }
        }
    }
}
