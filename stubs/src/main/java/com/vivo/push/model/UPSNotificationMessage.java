// Stand-in for the vivo push SDK's notification message.
package com.vivo.push.model;

public class UPSNotificationMessage {
    private final long msgId;
    private final String content;
    private final String skipContent;

    public UPSNotificationMessage(long msgId, String content, String skipContent) {
        this.msgId = msgId;
        this.content = content;
        this.skipContent = skipContent;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getContent() {
        return content;
    }

    public String getSkipContent() {
        return skipContent;
    }
}
