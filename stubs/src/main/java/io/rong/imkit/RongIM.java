// Stands in for RongCloud IM (imkit): the kit's entry point: init and registrations, user info cache,
// unread observers, opening conversations, and the message calls of RongIMClient.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class RongIM {

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    private static final RongIM instance = new RongIM();
    private static final Map<Class<?>, IContainerItemProvider.MessageProvider> templates = new HashMap<>();
    private static final IContainerItemProvider.MessageProvider summaryProvider = new BuiltinProviders.Summary();
    private static final Map<String, UserInfo> userInfoCache = new HashMap<>();
    private static final Map<IUnReadMessageObserver, Conversation.ConversationType[]> unreadObservers = new LinkedHashMap<>();
    private static final List<RongIMClient.OnChangeListener> changeListeners = new CopyOnWriteArrayList<>();
    private static UserInfoProvider userInfoProvider;
    private static boolean cacheUserInfo = true;

    static {
        registerMessageTemplate(new BuiltinProviders.Text());
        registerMessageTemplate(new BuiltinProviders.Image());
        RongIMClient.getInstance().addChangeListener(new RongIMClient.OnChangeListener() {
            @Override
            public void onChanged(Message message, boolean received) {
                instance.onStoreChanged(message, received);
            }
        });
    }

    public static RongIM getInstance() {
        return instance;
    }

    public static void init(Context context) {
        RongContext.init(context);
    }

    /**
     * The app key argument is ignored here and only the context is kept, whereas the RongCloud kit
     * initializes with the given app key.
     */
    public static void init(Context context, String appKey) {
        init(context);
    }

    public static RongIM connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
        return instance;
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIMClient.setConnectionStatusListener(listener);
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongIMClient.registerMessageType(type);
    }

    /** Registers the view for the message body named by the provider's @ProviderTag. */
    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(provider.getClass() + " has no @ProviderTag");
        }
        synchronized (templates) {
            templates.put(tag.messageContent(), provider);
        }
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheUserInfo = isCacheUserInfo;
    }

    /** The provider for a body class, else for its nearest superclass, else a one-line summary. */
    public IContainerItemProvider.MessageProvider getMessageTemplate(Class<?> type) {
        synchronized (templates) {
            for (Class<?> c = type; c != null; c = c.getSuperclass()) {
                IContainerItemProvider.MessageProvider provider = templates.get(c);
                if (provider != null) {
                    return provider;
                }
            }
        }
        return summaryProvider;
    }

    @SuppressWarnings("unchecked")
    public Spannable getContentSummary(MessageContent content) {
        return content == null ? null : getMessageTemplate(content.getClass()).getContentSummary(content);
    }

    // ---- user info ----

    /** Cached info, else what the app's provider gives (cached if so set), else null. */
    public UserInfo getUserInfo(String userId) {
        if (userId == null) {
            return null;
        }
        synchronized (userInfoCache) {
            UserInfo info = userInfoCache.get(userId);
            if (info != null) {
                return info;
            }
        }
        UserInfo info = userInfoProvider == null ? null : userInfoProvider.getUserInfo(userId);
        if (info != null && cacheUserInfo) {
            synchronized (userInfoCache) {
                userInfoCache.put(userId, info);
            }
        }
        return info;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        synchronized (userInfoCache) {
            userInfoCache.put(userInfo.getUserId(), userInfo);
        }
        for (RongIMClient.OnChangeListener listener : changeListeners) {
            listener.onChanged(null, false);
        }
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        refreshUserInfoCache(userInfo);
    }

    // ---- kit listeners and unread observers ----

    public void addChangeListener(RongIMClient.OnChangeListener listener) {
        changeListeners.add(listener);
    }

    public void removeChangeListener(RongIMClient.OnChangeListener listener) {
        changeListeners.remove(listener);
    }

    public void addUnReadMessageCountChangedObserver(IUnReadMessageObserver observer, Conversation.ConversationType... types) {
        synchronized (unreadObservers) {
            unreadObservers.put(observer, types);
        }
        observer.onCountChanged(RongIMClient.getInstance().getUnreadCount(types));
    }

    private void onStoreChanged(Message message, boolean received) {
        for (RongIMClient.OnChangeListener listener : changeListeners) {
            listener.onChanged(message, received);
        }
        List<Map.Entry<IUnReadMessageObserver, Conversation.ConversationType[]>> observers;
        synchronized (unreadObservers) {
            observers = new ArrayList<>(unreadObservers.entrySet());
        }
        for (Map.Entry<IUnReadMessageObserver, Conversation.ConversationType[]> entry : observers) {
            entry.getKey().onCountChanged(RongIMClient.getInstance().getUnreadCount(entry.getValue()));
        }
        RongContext context = RongContext.getInstance();
        if (received && context != null) {
            UserInfo sender = getUserInfo(message.getSenderUserId());
            String title = sender != null ? sender.getName() : message.getSenderUserId();
            Spannable summary = getContentSummary(message.getContent());
            PushNotificationMessage push = new PushNotificationMessage(message.getConversationType(), message.getTargetId(),
                    title, summary == null ? "" : summary.toString());
            context.sendBroadcast(push.toIntent(PushMessageReceiver.ACTION_ARRIVED, context.getPackageName()));
        }
    }

    // ---- opening conversations ----

    /** Opens rong://<package>/conversation/<type>?targetId=..&title=.. (the chat screen's intent filter). */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        String packageName = context.getApplicationInfo().packageName;
        Uri uri = Uri.parse("rong://" + packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(type.getName().toLowerCase(Locale.US))
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(packageName);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
    }

    // ---- the client's calls ----

    private RongIMClient client() {
        return RongIMClient.getInstance();
    }

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return client().getCurrentConnectionStatus();
    }

    public void logout() {
        client().logout();
    }

    /** The client's list with titles and avatars from the user info. */
    public void getConversationList(final RongIMClient.ResultCallback<List<Conversation>> callback) {
        client().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                for (Conversation conversation : conversations) {
                    UserInfo info = getUserInfo(conversation.getTargetId());
                    conversation.setConversationTitle(info != null ? info.getName() : conversation.getTargetId());
                    if (info != null && info.getPortraitUri() != null) {
                        conversation.setPortraitUrl(info.getPortraitUri().toString());
                    }
                }
                if (callback != null) {
                    callback.onSuccess(conversations);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        client().sendMessage(message, pushContent, pushData, callback);
    }

    public void sendLocationMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        client().sendMessage(message, pushContent, pushData, callback);
    }

    public void sendMediaMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMediaMessageCallback callback) {
        client().sendMediaMessage(message, pushContent, pushData, callback);
    }

    public void sendMediaMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMediaMessageCallbackWithUploader callback) {
        client().sendMediaMessage(message, pushContent, pushData, callback);
    }

    public void sendImageMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent,
                                 String pushData, RongIMClient.SendImageMessageCallback callback) {
        client().sendImageMessage(type, targetId, content, pushContent, pushData, callback);
    }

    public void setMessageSentStatus(Message message, RongIMClient.ResultCallback<Boolean> callback) {
        client().setMessageSentStatus(message, callback);
    }

    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   RongIMClient.ResultCallback<List<Message>> callback) {
        client().getHistoryMessages(type, targetId, oldestMessageId, count, callback);
    }

    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count, RongIMClient.ResultCallback<List<Message>> callback) {
        client().getLatestMessages(type, targetId, count, callback);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        client().clearMessages(type, targetId, callback);
    }

    public void deleteMessages(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        client().deleteMessages(type, targetId, callback);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        client().removeConversation(type, targetId, callback);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        client().clearMessagesUnreadStatus(type, targetId, callback);
    }

    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus sentStatus,
                                      MessageContent content, long sentTime, RongIMClient.ResultCallback<Message> callback) {
        client().insertOutgoingMessage(type, targetId, sentStatus, content, sentTime, callback);
    }

    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content, RongIMClient.ResultCallback<Message> callback) {
        client().insertIncomingMessage(type, targetId, senderId, receivedStatus, content, callback);
    }

    public void getBlacklist(RongIMClient.GetBlacklistCallback callback) {
        client().getBlacklist(callback);
    }

    public void addToBlacklist(String userId, RongIMClient.OperationCallback callback) {
        client().addToBlacklist(userId, callback);
    }

    public void removeFromBlacklist(String userId, RongIMClient.OperationCallback callback) {
        client().removeFromBlacklist(userId, callback);
    }
}
