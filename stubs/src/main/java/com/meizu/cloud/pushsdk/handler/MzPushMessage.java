// Stand-in for the Meizu push SDK's notification message.
package com.meizu.cloud.pushsdk.handler;

public class MzPushMessage {
    private final int notifyId;
    private final String selfDefineContentString;

    public MzPushMessage(int notifyId, String selfDefineContentString) {
        this.notifyId = notifyId;
        this.selfDefineContentString = selfDefineContentString;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public String getSelfDefineContentString() {
        return selfDefineContentString;
    }

    @Override
    public String toString() {
        return "MzPushMessage{notifyId=" + notifyId + ", content=" + selfDefineContentString + "}";
    }
}
