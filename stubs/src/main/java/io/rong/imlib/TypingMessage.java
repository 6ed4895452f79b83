// Stands in for RongCloud IM (imlib): the "is typing" state one user shows in a conversation.
package io.rong.imlib;

public class TypingMessage {

    public static class TypingStatus {
        private final String userId;
        private final String typingContentType;

        public TypingStatus(String userId, String typingContentType) {
            this.userId = userId;
            this.typingContentType = typingContentType;
        }

        public String getUserId() {
            return userId;
        }

        /** Object name (MessageTag value) of what is being typed, e.g. text or voice. */
        public String getTypingContentType() {
            return typingContentType;
        }
    }
}
