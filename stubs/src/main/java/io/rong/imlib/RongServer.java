// Stands in for RongCloud IM (the chat server): an in-process server that issues tokens, keeps every
// user's conversations, messages, unread counts and blacklist in memory, and delivers messages between users.
package io.rong.imlib;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public final class RongServer {

    static final class Conv {
        final Conversation.ConversationType type;
        final String targetId;
        final List<Message> messages = new ArrayList<>();
        int unread;
        boolean hidden;

        Conv(Conversation.ConversationType type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }
    }

    static final class Box {
        final Map<String, Conv> convs = new LinkedHashMap<>();
        final Set<String> blacklist = new LinkedHashSet<>();

        Conv conv(Conversation.ConversationType type, String targetId, boolean create) {
            String key = type + "/" + targetId;
            Conv conv = convs.get(key);
            if (conv == null && create) {
                conv = new Conv(type, targetId);
                convs.put(key, conv);
            }
            return conv;
        }
    }

    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, Box> boxes = new HashMap<>();
    private static final Map<String, Class<? extends MessageContent>> types = new HashMap<>();
    private static int lastMessageId;

    private RongServer() {
    }

    /** Issues a token that connects as the given user (what the app's backend asks the chat server for). */
    public static synchronized String issueToken(String userId) {
        String token = "rc-" + UUID.randomUUID();
        tokens.put(token, userId);
        return token;
    }

    /** Forgets every token, conversation and blacklist. */
    public static synchronized void reset() {
        tokens.clear();
        boxes.clear();
    }

    /**
     * Server-side send, e.g. a system notice: delivers content from fromId to toUserId as if fromId had sent it.
     * Returns the receiver's copy, or null if it was refused or not stored.
     */
    public static Message publish(String fromId, Conversation.ConversationType type, String toUserId, MessageContent content) {
        Message message = Message.obtain(toUserId, type, content);
        message.setSenderUserId(fromId);
        message.setSentTime(System.currentTimeMillis());
        message.setUId(UUID.randomUUID().toString());
        Message[] copy = new Message[1];
        deliver(fromId, message, copy);
        return copy[0];
    }

    /** Routes "fromId is typing" (contentType null: stopped) to toUserId's private conversation with fromId. */
    public static synchronized void typing(String fromId, String toUserId, String contentType) {
        if (!box(toUserId).blacklist.contains(fromId)) {
            RongIMClient.onTyping(toUserId, Conversation.ConversationType.PRIVATE, fromId, contentType);
        }
    }

    static synchronized String userOf(String token) {
        return token == null ? null : tokens.get(token);
    }

    static synchronized Box box(String userId) {
        Box box = boxes.get(userId);
        if (box == null) {
            box = new Box();
            boxes.put(userId, box);
        }
        return box;
    }

    /** Stores a message in userId's conversation (if its type is persisted) and gives it an id. */
    static synchronized void store(String userId, Message message, boolean countUnread) {
        int flag = flagOf(message.getContent());
        if ((flag & MessageTag.ISPERSISTED) == 0) {
            return;
        }
        Conv conv = box(userId).conv(message.getConversationType(), message.getTargetId(), true);
        conv.hidden = false;
        if (message.getMessageId() == 0 || !conv.messages.contains(message)) {
            message.setMessageId(++lastMessageId);
            conv.messages.add(message);
            if (countUnread && (flag & 2) != 0) {
                conv.unread++;
            }
        }
    }

    /**
     * Hands the receiver a decoded copy of a sent message. Returns an error code when refused, else null.
     * Only private and system conversations have a single receiver; others stay with the sender.
     */
    static RongIMClient.ErrorCode deliver(String fromId, Message sent, Message[] copyOut) {
        Conversation.ConversationType type = sent.getConversationType();
        String toId = sent.getTargetId();
        if (type != Conversation.ConversationType.PRIVATE && type != Conversation.ConversationType.SYSTEM
                || toId == null || toId.equals(fromId)) {
            return null;
        }
        Message copy;
        synchronized (RongServer.class) {
            if (box(toId).blacklist.contains(fromId)) {
                return RongIMClient.ErrorCode.REJECTED_BY_BLACKLIST;
            }
            MessageContent content = sent.getContent();
            Class<? extends MessageContent> cls = types.get(sent.getObjectName());
            copy = Message.obtain(fromId, type, decode(cls != null ? cls : content.getClass(), content.encode()));
            copy.setSenderUserId(fromId);
            copy.setMessageDirection(Message.MessageDirection.RECEIVE);
            copy.setSentStatus(Message.SentStatus.SENT);
            copy.setSentTime(sent.getSentTime());
            copy.setReceivedTime(System.currentTimeMillis());
            copy.setUId(sent.getUId());
            store(toId, copy, true);
        }
        if (copyOut != null) {
            copyOut[0] = copy;
        }
        RongIMClient.onDelivered(toId, copy);
        return null;
    }

    static synchronized void registerType(Class<? extends MessageContent> cls) {
        String name = objectNameOf(cls);
        if (name == null) {
            throw new IllegalArgumentException(cls + " has no @MessageTag");
        }
        types.put(name, cls);
    }

    public static String objectNameOf(MessageContent content) {
        return content == null ? null : objectNameOf(content.getClass());
    }

    private static String objectNameOf(Class<?> cls) {
        MessageTag tag = cls.getAnnotation(MessageTag.class);
        return tag == null ? null : tag.value();
    }

    static int flagOf(MessageContent content) {
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        return tag == null ? MessageTag.NONE : tag.flag();
    }

    /** Rebuilds a content from its wire bytes through the class's byte[] constructor (else its empty one). */
    public static MessageContent decode(String className, byte[] data) {
        try {
            return decode(Class.forName(className, true, RongServer.class.getClassLoader()), data);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static MessageContent decode(Class<?> cls, byte[] data) {
        try {
            Constructor<?> constructor;
            try {
                constructor = cls.getDeclaredConstructor(byte[].class);
                constructor.setAccessible(true);
                return (MessageContent) constructor.newInstance((Object) data);
            } catch (NoSuchMethodException e) {
                constructor = cls.getDeclaredConstructor();
                constructor.setAccessible(true);
                return (MessageContent) constructor.newInstance();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot decode " + cls.getName(), e);
        }
    }
}
