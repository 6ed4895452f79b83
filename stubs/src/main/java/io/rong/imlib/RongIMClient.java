// Stands in for RongCloud IM (imlib): the chat client. Connects a user by token to the in-process
// RongServer and sends, stores, lists and deletes that user's messages; results come back on the main thread.
package io.rong.imlib;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.MediaMessageContent;

/**
 * Imitates the chat client on top of the in-process RongServer, with no network. A token is
 * resolved to a user id by RongServer, and from then on sends, queries and edits read and write
 * that user's box under the RongServer class lock; calls made before connect succeeds fail with
 * NOT_CONNECTED, except getUnreadCount, which returns 0. A send first stores the message as
 * SENDING through prepare, then delivers it in finish on the main looper. Connection status,
 * typing notices, change listeners and the callbacks of sends, conversation, history and blacklist
 * calls are posted to the main looper; getUnreadCount, getCurrentConnectionStatus and
 * getCurrentUserId answer at once.
 */
public class RongIMClient {

    public enum ErrorCode {
        NOT_CONNECTED(30001, "not connected"),
        PARAMETER_ERROR(33003, "parameter error"),
        UPLOAD_FAILED(34011, "media upload failed"),
        REJECTED_BY_BLACKLIST(405, "rejected by blacklist");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public static abstract class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class GetBlacklistCallback extends ResultCallback<String[]> {
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public static abstract class SendImageMessageCallback {
        public abstract void onAttached(Message message);

        public abstract void onError(Message message, ErrorCode code);

        public abstract void onSuccess(Message message);

        public abstract void onProgress(Message message, int progress);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED, CONNECTING, DISCONNECTED, TOKEN_INCORRECT
        }

        void onChanged(ConnectionStatus status);
    }

    public interface TypingStatusListener {
        void onTypingStatusChanged(Conversation.ConversationType type, String targetId, Collection<TypingMessage.TypingStatus> typingStatusSet);
    }

    /** Told of every change to the connected user's store; message is null for a bulk change. */
    public interface OnChangeListener {
        void onChanged(Message message, boolean received);
    }

    private static final long TYPING_TIMEOUT = 6000;
    private static final RongIMClient instance = new RongIMClient();
    private static Handler handler;
    private static volatile ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private static volatile String currentUserId;
    private static ConnectionStatusListener connectionStatusListener;
    private static TypingStatusListener typingStatusListener;
    private static final List<OnChangeListener> changeListeners = new CopyOnWriteArrayList<>();
    private static final Map<String, Long> typingSince = new HashMap<>();

    public static RongIMClient getInstance() {
        return instance;
    }

    static void post(Runnable runnable) {
        synchronized (RongIMClient.class) {
            if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
                handler = new Handler(Looper.getMainLooper());
            }
        }
        handler.post(runnable);
    }

    // ---- connection ----

    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        // Unlike the library, which opens a connection to RongCloud's servers, the token is only
        // looked up in the in-process RongServer on the main thread; an unknown token gives
        // TOKEN_INCORRECT and clears the current user.
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        post(new Runnable() {
            @Override
            public void run() {
                String userId = RongServer.userOf(token);
                if (userId == null) {
                    currentUserId = null;
                    setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
                    if (callback != null) {
                        callback.onTokenIncorrect();
                    }
                    return;
                }
                currentUserId = userId;
                setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                notifyChanged(null, false);
                if (callback != null) {
                    callback.onSuccess(userId);
                }
            }
        });
        return instance;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    public static void setTypingStatusListener(TypingStatusListener listener) {
        typingStatusListener = listener;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongServer.registerType(type);
    }

    private static void setStatus(final ConnectionStatusListener.ConnectionStatus newStatus) {
        status = newStatus;
        final ConnectionStatusListener listener = connectionStatusListener;
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onChanged(newStatus);
                }
            });
        }
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void logout() {
        currentUserId = null;
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
        notifyChanged(null, false);
    }

    public void addChangeListener(OnChangeListener listener) {
        changeListeners.add(listener);
    }

    public void removeChangeListener(OnChangeListener listener) {
        changeListeners.remove(listener);
    }

    private static void notifyChanged(final Message message, final boolean received) {
        post(new Runnable() {
            @Override
            public void run() {
                for (OnChangeListener listener : changeListeners) {
                    listener.onChanged(message, received);
                }
            }
        });
    }

    /** Called by the server when it has stored a message for userId. */
    static void onDelivered(String userId, Message message) {
        if (userId.equals(currentUserId)) {
            notifyChanged(message, true);
            showTyping(message.getConversationType(), message.getTargetId(), null, 0);
        }
    }

    // ---- sending ----

    /** Checks and stores an outgoing message as SENDING; returns the error that stops it, or null. */
    private ErrorCode prepare(Message message) {
        if (currentUserId == null) {
            return ErrorCode.NOT_CONNECTED;
        }
        if (message == null || message.getContent() == null || message.getObjectName() == null
                || message.getTargetId() == null || message.getConversationType() == null) {
            return ErrorCode.PARAMETER_ERROR;
        }
        message.setSenderUserId(currentUserId);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentStatus(Message.SentStatus.SENDING);
        message.setSentTime(System.currentTimeMillis());
        if (message.getUId() == null) {
            message.setUId(UUID.randomUUID().toString());
        }
        RongServer.store(currentUserId, message, false);
        notifyChanged(message, false);
        return null;
    }

    /** Delivers a prepared message and reports the outcome. */
    private void finish(Message message, IRongCallback.ISendMessageCallback callback) {
        ErrorCode error = RongServer.deliver(message.getSenderUserId(), message, null);
        message.setSentStatus(error == null ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
        notifyChanged(message, false);
        if (callback != null) {
            if (error == null) {
                callback.onSuccess(message);
            } else {
                callback.onError(message, error);
            }
        }
    }

    /**
     * pushContent and pushData are ignored here, as in the other send methods of this class; in
     * the library they carry the text and extra data of the remote push notification for a
     * receiver who is offline.
     */
    public void sendMessage(final Message message, String pushContent, String pushData, final IRongCallback.ISendMessageCallback callback) {
        final ErrorCode error = prepare(message);
        post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    if (callback != null) {
                        callback.onError(message, error);
                    }
                    return;
                }
                if (callback != null) {
                    callback.onAttached(message);
                }
                finish(message, callback);
            }
        });
    }

    /** The in-process server keeps media where it is: the local path becomes the media URL. */
    public void sendMediaMessage(final Message message, String pushContent, String pushData, final IRongCallback.ISendMediaMessageCallback callback) {
        final ErrorCode error = prepare(message);
        post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    if (callback != null) {
                        callback.onError(message, error);
                    }
                    return;
                }
                if (callback != null) {
                    callback.onAttached(message);
                }
                if (message.getContent() instanceof MediaMessageContent) {
                    MediaMessageContent media = (MediaMessageContent) message.getContent();
                    if (media.getMediaUrl() == null) {
                        media.setMediaUrl(media.getLocalPath());
                    }
                }
                message.setProgress(100);
                if (callback != null) {
                    callback.onProgress(message, 100);
                }
                finish(message, callback);
            }
        });
    }

    /** The caller uploads the media and reports through the uploader; the message goes out on success(). */
    public void sendMediaMessage(final Message message, String pushContent, String pushData, final IRongCallback.ISendMediaMessageCallbackWithUploader callback) {
        final ErrorCode error = prepare(message);
        final IRongCallback.ISendMessageCallback result = new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message m) {
            }

            @Override
            public void onSuccess(Message m) {
                callback.onSuccess(m);
            }

            @Override
            public void onError(Message m, ErrorCode code) {
                callback.onError(m, code);
            }
        };
        final IRongCallback.MediaMessageUploader uploader = new IRongCallback.MediaMessageUploader() {
            @Override
            public void update(final int progress) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        message.setProgress(progress);
                        notifyChanged(message, false);
                        callback.onProgress(message, progress);
                    }
                });
            }

            @Override
            public void success(final Uri uploadedUri) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (message.getContent() instanceof MediaMessageContent) {
                            ((MediaMessageContent) message.getContent()).setMediaUrl(uploadedUri);
                        }
                        finish(message, result);
                    }
                });
            }

            @Override
            public void error() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        message.setSentStatus(Message.SentStatus.FAILED);
                        notifyChanged(message, false);
                        callback.onError(message, ErrorCode.UPLOAD_FAILED);
                    }
                });
            }

            @Override
            public void cancel() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        message.setSentStatus(Message.SentStatus.CANCELED);
                        notifyChanged(message, false);
                        callback.onCanceled(message);
                    }
                });
            }
        };
        post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onError(message, error);
                } else {
                    callback.onAttached(message, uploader);
                }
            }
        });
    }

    public void sendImageMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent,
                                 String pushData, final SendImageMessageCallback callback) {
        sendMediaMessage(Message.obtain(targetId, type, content), pushContent, pushData, new IRongCallback.ISendMediaMessageCallback() {
            @Override
            public void onProgress(Message message, int progress) {
                if (callback != null) {
                    callback.onProgress(message, progress);
                }
            }

            @Override
            public void onCanceled(Message message) {
            }

            @Override
            public void onAttached(Message message) {
                if (callback != null) {
                    callback.onAttached(message);
                }
            }

            @Override
            public void onSuccess(Message message) {
                if (callback != null) {
                    callback.onSuccess(message);
                }
            }

            @Override
            public void onError(Message message, ErrorCode errorCode) {
                if (callback != null) {
                    callback.onError(message, errorCode);
                }
            }
        });
    }

    /** Shows the connected user as typing in targetId's view of this private conversation. */
    public void sendTypingStatus(Conversation.ConversationType type, String targetId, String typingContentType) {
        String from = currentUserId;
        if (from != null && type == Conversation.ConversationType.PRIVATE) {
            RongServer.typing(from, targetId, typingContentType);
        }
    }

    static void onTyping(String userId, Conversation.ConversationType type, String fromId, String contentType) {
        if (userId.equals(currentUserId)) {
            showTyping(type, fromId, contentType, System.currentTimeMillis());
        }
    }

    /** Tells the typing listener that fromId types (contentType != null) or stopped; typing ends by itself after a while. */
    private static void showTyping(final Conversation.ConversationType type, final String fromId, final String contentType, final long since) {
        final String key = type + "/" + fromId;
        synchronized (typingSince) {
            if (contentType == null && !typingSince.containsKey(key)) {
                return;
            }
            if (contentType == null) {
                typingSince.remove(key);
            } else {
                typingSince.put(key, since);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                TypingStatusListener listener = typingStatusListener;
                if (listener != null) {
                    List<TypingMessage.TypingStatus> set = new ArrayList<>();
                    if (contentType != null) {
                        set.add(new TypingMessage.TypingStatus(fromId, contentType));
                    }
                    listener.onTypingStatusChanged(type, fromId, set);
                }
            }
        });
        if (contentType != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Long latest;
                    synchronized (typingSince) {
                        latest = typingSince.get(key);
                    }
                    if (latest != null && latest == since) {
                        showTyping(type, fromId, null, 0);
                    }
                }
            }, TYPING_TIMEOUT);
        }
    }

    // ---- stored messages and conversations ----

    private static <T> void fail(final ResultCallback<T> callback, final ErrorCode error) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(error);
                }
            });
        }
    }

    private static <T> void succeed(final ResultCallback<T> callback, final T value) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(value);
                }
            });
        }
    }

    public void getConversationList(ResultCallback<List<Conversation>> callback) {
        String user = currentUserId;
        if (user == null) {
            fail(callback, ErrorCode.NOT_CONNECTED);
            return;
        }
        List<Conversation> list = new ArrayList<>();
        synchronized (RongServer.class) {
            for (RongServer.Conv conv : RongServer.box(user).convs.values()) {
                if (conv.hidden) {
                    continue;
                }
                Conversation conversation = new Conversation(conv.type, conv.targetId);
                if (!conv.messages.isEmpty()) {
                    conversation.setLatest(conv.messages.get(conv.messages.size() - 1), conv.unread);
                }
                list.add(conversation);
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(b.getSentTime(), a.getSentTime()));
        succeed(callback, list);
    }

    /** Total unread count of the connected user over the given conversation types. */
    public int getUnreadCount(Conversation.ConversationType... types) {
        String user = currentUserId;
        int count = 0;
        if (user != null) {
            synchronized (RongServer.class) {
                for (RongServer.Conv conv : RongServer.box(user).convs.values()) {
                    for (Conversation.ConversationType type : types) {
                        if (conv.type == type && !conv.hidden) {
                            count += conv.unread;
                        }
                    }
                }
            }
        }
        return count;
    }

    /** Messages older than oldestMessageId (all when it is 0 or less), newest first, at most count. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   ResultCallback<List<Message>> callback) {
        String user = currentUserId;
        if (user == null) {
            fail(callback, ErrorCode.NOT_CONNECTED);
            return;
        }
        List<Message> list = new ArrayList<>();
        synchronized (RongServer.class) {
            RongServer.Conv conv = RongServer.box(user).conv(type, targetId, false);
            if (conv != null) {
                for (int i = conv.messages.size() - 1; i >= 0 && list.size() < count; i--) {
                    Message message = conv.messages.get(i);
                    if (oldestMessageId <= 0 || message.getMessageId() < oldestMessageId) {
                        list.add(message);
                    }
                }
            }
        }
        succeed(callback, list);
    }

    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count, ResultCallback<List<Message>> callback) {
        getHistoryMessages(type, targetId, 0, count, callback);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        deleteMessages(type, targetId, callback);
    }

    public void deleteMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        editConversation(type, targetId, false, callback);
    }

    /** Takes the conversation off the list (its messages stay) until a new message arrives. */
    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        editConversation(type, targetId, true, callback);
    }

    private void editConversation(Conversation.ConversationType type, String targetId, boolean hide, ResultCallback<Boolean> callback) {
        String user = currentUserId;
        if (user == null) {
            fail(callback, ErrorCode.NOT_CONNECTED);
            return;
        }
        boolean found;
        synchronized (RongServer.class) {
            RongServer.Conv conv = RongServer.box(user).conv(type, targetId, false);
            found = conv != null;
            if (found) {
                conv.unread = 0;
                if (hide) {
                    conv.hidden = true;
                } else {
                    conv.messages.clear();
                }
            }
        }
        notifyChanged(null, false);
        succeed(callback, found);
    }

    /** Marks the conversation read; in a private chat the sender's copies turn READ. */
    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        String user = currentUserId;
        if (user == null) {
            fail(callback, ErrorCode.NOT_CONNECTED);
            return;
        }
        synchronized (RongServer.class) {
            RongServer.Conv conv = RongServer.box(user).conv(type, targetId, false);
            if (conv != null) {
                conv.unread = 0;
                for (Message message : conv.messages) {
                    if (message.getMessageDirection() == Message.MessageDirection.RECEIVE && !message.getReceivedStatus().isRead()) {
                        message.getReceivedStatus().setRead();
                        markSentRead(message);
                    }
                }
            }
        }
        notifyChanged(null, false);
        succeed(callback, true);
    }

    private static void markSentRead(Message received) {
        if (received.getConversationType() != Conversation.ConversationType.PRIVATE) {
            return;
        }
        RongServer.Conv sent = RongServer.box(received.getSenderUserId()).conv(received.getConversationType(), currentUserId, false);
        if (sent != null) {
            for (Message message : sent.messages) {
                if (received.getUId() != null && received.getUId().equals(message.getUId())
                        && message.getSentStatus() == Message.SentStatus.SENT) {
                    message.setSentStatus(Message.SentStatus.READ);
                }
            }
        }
    }

    public void setMessageSentStatus(Message message, ResultCallback<Boolean> callback) {
        String user = currentUserId;
        if (user == null) {
            fail(callback, ErrorCode.NOT_CONNECTED);
            return;
        }
        boolean found = false;
        synchronized (RongServer.class) {
            RongServer.Conv conv = RongServer.box(user).conv(message.getConversationType(), message.getTargetId(), false);
            if (conv != null) {
                for (Message stored : conv.messages) {
                    if (stored.getMessageId() == message.getMessageId()) {
                        stored.setSentStatus(message.getSentStatus());
                        found = true;
                    }
                }
            }
        }
        notifyChanged(message, false);
        succeed(callback, found);
    }

    /** Stores an outgoing message locally only; nothing is delivered. */
    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus sentStatus,
                                      MessageContent content, long sentTime, ResultCallback<Message> callback) {
        String user = currentUserId;
        if (user == null) {
            fail(callback, ErrorCode.NOT_CONNECTED);
            return;
        }
        Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(user);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentStatus(sentStatus);
        message.setSentTime(sentTime);
        RongServer.store(user, message, false);
        notifyChanged(message, false);
        succeed(callback, message);
    }

    /** Stores an incoming message locally only, as if senderId had sent it. */
    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content, ResultCallback<Message> callback) {
        String user = currentUserId;
        if (user == null) {
            fail(callback, ErrorCode.NOT_CONNECTED);
            return;
        }
        Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(senderId);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSentStatus(Message.SentStatus.SENT);
        message.setReceivedStatus(receivedStatus);
        message.setSentTime(System.currentTimeMillis());
        message.setReceivedTime(message.getSentTime());
        RongServer.store(user, message, !receivedStatus.isRead());
        notifyChanged(message, false);
        succeed(callback, message);
    }

    // ---- blacklist: messages from a listed user are refused ----

    public void getBlacklist(GetBlacklistCallback callback) {
        String user = currentUserId;
        if (user == null) {
            fail(callback, ErrorCode.NOT_CONNECTED);
            return;
        }
        String[] ids;
        synchronized (RongServer.class) {
            ids = RongServer.box(user).blacklist.toArray(new String[0]);
        }
        succeed(callback, ids);
    }

    public void addToBlacklist(String userId, OperationCallback callback) {
        editBlacklist(userId, true, callback);
    }

    public void removeFromBlacklist(String userId, OperationCallback callback) {
        editBlacklist(userId, false, callback);
    }

    private void editBlacklist(String userId, boolean add, final OperationCallback callback) {
        final String user = currentUserId;
        if (user != null) {
            synchronized (RongServer.class) {
                if (add) {
                    RongServer.box(user).blacklist.add(userId);
                } else {
                    RongServer.box(user).blacklist.remove(userId);
                }
            }
        }
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (user == null) {
                        callback.onError(ErrorCode.NOT_CONNECTED);
                    } else {
                        callback.onSuccess();
                    }
                }
            });
        }
    }
}
