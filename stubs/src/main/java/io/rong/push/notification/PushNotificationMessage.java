// Stands in for RongCloud IM (push): what a new-message notification says and which conversation it opens.
package io.rong.push.notification;

import android.content.Intent;

import io.rong.imlib.model.Conversation;

/**
 * Carries only the conversation type, target id, title and content, fewer fields than RongCloud's
 * push message has.
 */
public class PushNotificationMessage {
    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final String pushTitle;
    private final String pushContent;

    public PushNotificationMessage(Conversation.ConversationType conversationType, String targetId, String pushTitle, String pushContent) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.pushTitle = pushTitle;
        this.pushContent = pushContent;
    }

    static PushNotificationMessage from(Intent intent) {
        String type = intent.getStringExtra("conversationType");
        return new PushNotificationMessage(type == null ? null : Conversation.ConversationType.valueOf(type),
                intent.getStringExtra("targetId"), intent.getStringExtra("pushTitle"), intent.getStringExtra("pushContent"));
    }

    /** An intent with this notification for the push receivers of the given package. */
    public Intent toIntent(String action, String packageName) {
        return new Intent(action).setPackage(packageName)
                .putExtra("conversationType", conversationType == null ? null : conversationType.name())
                .putExtra("targetId", targetId)
                .putExtra("pushTitle", pushTitle)
                .putExtra("pushContent", pushContent);
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public String getPushContent() {
        return pushContent;
    }
}
