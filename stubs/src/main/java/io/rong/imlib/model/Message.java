// Stands in for RongCloud IM (imlib): one stored message of a conversation, with its state.
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.RongServer;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class Message implements Parcelable, Serializable {

    /**
     * The real MessageDirection also has numeric values (SEND 1, RECEIVE 2); this one has only
     * ordinals, which the Parcel form writes.
     */
    public enum MessageDirection {
        SEND, RECEIVE
    }

    /**
     * The real SDK's SentStatus also has RECEIVED and DESTROYED and gives each status a number;
     * this stub has only these five constants.
     */
    public enum SentStatus {
        SENDING, FAILED, SENT, READ, CANCELED
    }

    /**
     * Only the read bit (1) is handled here; the real ReceivedStatus also reads and sets listened,
     * downloaded and retrieved bits of the same flag.
     */
    public static class ReceivedStatus implements Serializable {
        private int flag;

        public ReceivedStatus(int flag) {
            this.flag = flag;
        }

        public int getFlag() {
            return flag;
        }

        public boolean isRead() {
            return (flag & 1) != 0;
        }

        public void setRead() {
            flag |= 1;
        }
    }

    private int messageId;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private String senderUserId;
    private MessageDirection messageDirection;
    private SentStatus sentStatus;
    private ReceivedStatus receivedStatus = new ReceivedStatus(0);
    private long sentTime;
    private long receivedTime;
    private String objectName;
    private String uId;
    private transient int progress;
    private transient MessageContent content;

    public Message() {
    }

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message message = new Message();
        message.targetId = targetId;
        message.conversationType = type;
        message.setContent(content);
        return message;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public MessageDirection getMessageDirection() {
        return messageDirection;
    }

    public void setMessageDirection(MessageDirection messageDirection) {
        this.messageDirection = messageDirection;
    }

    public SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    public ReceivedStatus getReceivedStatus() {
        return receivedStatus;
    }

    public void setReceivedStatus(ReceivedStatus receivedStatus) {
        this.receivedStatus = receivedStatus;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    /**
     * Unlike the real Message, this stub has no setObjectName, setTargetId or setConversationType,
     * so the object name changes only through setContent, from the content's MessageTag.
     */
    public String getObjectName() {
        return objectName;
    }

    public String getUId() {
        return uId;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }

    /** Upload progress (0-100) of a media message being sent. */
    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public MessageContent getContent() {
        return content;
    }

    public void setContent(MessageContent content) {
        this.content = content;
        this.objectName = RongServer.objectNameOf(content);
    }

    @Override
    public String toString() {
        return "Message{id=" + messageId + ", " + conversationType + ":" + targetId + ", from=" + senderUserId
                + ", " + objectName + ", " + messageDirection + ", " + sentStatus + "}";
    }

    // Parcel and Serializable both carry the content as its class name and encode() bytes.

    protected Message(Parcel in) {
        messageId = in.readInt();
        int type = in.readInt();
        conversationType = type < 0 ? null : Conversation.ConversationType.values()[type];
        targetId = in.readString();
        senderUserId = in.readString();
        int direction = in.readInt();
        messageDirection = direction < 0 ? null : MessageDirection.values()[direction];
        int status = in.readInt();
        sentStatus = status < 0 ? null : SentStatus.values()[status];
        receivedStatus = new ReceivedStatus(in.readInt());
        sentTime = in.readLong();
        receivedTime = in.readLong();
        uId = in.readString();
        String contentClass = in.readString();
        byte[] data = in.createByteArray();
        setContent(contentClass == null ? null : RongServer.decode(contentClass, data));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(messageId);
        dest.writeInt(conversationType == null ? -1 : conversationType.ordinal());
        dest.writeString(targetId);
        dest.writeString(senderUserId);
        dest.writeInt(messageDirection == null ? -1 : messageDirection.ordinal());
        dest.writeInt(sentStatus == null ? -1 : sentStatus.ordinal());
        dest.writeInt(receivedStatus.getFlag());
        dest.writeLong(sentTime);
        dest.writeLong(receivedTime);
        dest.writeString(uId);
        dest.writeString(content == null ? null : content.getClass().getName());
        dest.writeByteArray(content == null ? null : content.encode());
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(content == null ? null : content.getClass().getName());
        out.writeObject(content == null ? null : content.encode());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String contentClass = (String) in.readObject();
        byte[] data = (byte[]) in.readObject();
        content = contentClass == null ? null : RongServer.decode(contentClass, data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel source) {
            return new Message(source);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
