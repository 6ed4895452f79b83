// Stand-in for the Tencent IM cloud (its group chat server), which is not here. The app's backend
// stand-in calls the public methods below as the real backend calls the IM REST API; the SDK
// stand-ins (TIMManager, TIMConversation, TIMGroupManager) call the rest. All "devices" run in
// this one process, so a member's device is the set of listeners added while that user was logged in.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps groups (owner, members, mutes and the messages sent) and delivers each message to the
 * listeners of the other members, on the main thread.
 */
public final class ImServer {
    private static final class Group {
        final Set<String> members = new LinkedHashSet<>();
        /** Member -> end of the mute, in epoch seconds. */
        final Map<String, Long> silenceUntil = new LinkedHashMap<>();
        final List<TIMMessage> messages = new ArrayList<>();
    }

    private static final Map<String, Group> groups = new LinkedHashMap<>();
    private static final Map<TIMMessageListener, String> listeners = new IdentityHashMap<>();
    private static final Handler main = new Handler(Looper.getMainLooper());

    private ImServer() {
    }

    // ---- called by the backend

    public static synchronized void createGroup(String groupId, String owner) {
        Group group = groups.get(groupId);
        if (group == null) {
            group = new Group();
            groups.put(groupId, group);
        }
        group.members.add(owner);
    }

    public static synchronized void addMember(String groupId, String user) {
        Group group = groups.get(groupId);
        if (group != null) {
            group.members.add(user);
        }
    }

    public static synchronized void removeMember(String groupId, String user) {
        Group group = groups.get(groupId);
        if (group != null) {
            group.members.remove(user);
        }
    }

    public static synchronized boolean isMember(String groupId, String user) {
        Group group = groups.get(groupId);
        return group != null && group.members.contains(user);
    }

    /** A custom message from the backend: to one user when toUser is set, else to every member. */
    public static synchronized void sendCustom(String groupId, String toUser, byte[] data) {
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(data);
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        Group group = groups.get(groupId);
        if (toUser != null) {
            deliver(message, Collections.singleton(toUser), null);
        } else if (group != null) {
            group.messages.add(message);
            deliver(message, group.members, null);
        }
    }

    /** Deletes the group; its members get the group-deleted system notice. */
    public static synchronized void dismissGroup(String groupId) {
        Group group = groups.remove(groupId);
        if (group != null) {
            TIMMessage message = new TIMMessage();
            message.addElement(new TIMGroupSystemElem(TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE, groupId));
            deliver(message, group.members, null);
        }
    }

    /** Drops every group and listener. */
    public static synchronized void reset() {
        groups.clear();
        listeners.clear();
    }

    // ---- called by the SDK stand-ins

    static synchronized void addListener(TIMMessageListener listener, String user) {
        listeners.put(listener, user);
    }

    static synchronized void removeListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    /** Stores and delivers a group message; 0 or an error code. */
    static synchronized int send(String groupId, String sender, TIMMessage message) {
        Group group = groups.get(groupId);
        if (group == null) {
            return BaseConstants.ERR_SVR_GROUP_NOT_FOUND;
        }
        if (!group.members.contains(sender)) {
            return BaseConstants.ERR_SVR_GROUP_PERMISSION_DENY;
        }
        if (silenceUntil(group, sender) > System.currentTimeMillis() / 1000) {
            return BaseConstants.ERR_SVR_GROUP_SHUTUP_DENY;
        }
        message.setSender(sender);
        group.messages.add(message);
        deliver(message, group.members, sender);
        return 0;
    }

    static synchronized int join(String groupId, String user) {
        Group group = groups.get(groupId);
        if (group == null) {
            return BaseConstants.ERR_SVR_GROUP_NOT_FOUND;
        }
        group.members.add(user);
        return 0;
    }

    /** Mutes a member for silenceSeconds from now; 0 lifts the mute. */
    static synchronized int setSilence(String groupId, String user, long silenceSeconds) {
        Group group = groups.get(groupId);
        if (group == null) {
            return BaseConstants.ERR_SVR_GROUP_NOT_FOUND;
        }
        if (!group.members.contains(user)) {
            return BaseConstants.ERR_SVR_GROUP_PERMISSION_DENY;
        }
        group.silenceUntil.put(user, silenceSeconds == 0 ? 0 : System.currentTimeMillis() / 1000 + silenceSeconds);
        return 0;
    }

    /** Infos of the asked users that are members; null when the group does not exist. */
    static synchronized List<TIMGroupMemberInfo> members(String groupId, List<String> users) {
        Group group = groups.get(groupId);
        if (group == null) {
            return null;
        }
        List<TIMGroupMemberInfo> infos = new ArrayList<>();
        for (String user : users) {
            if (group.members.contains(user)) {
                TIMGroupMemberInfo info = new TIMGroupMemberInfo();
                info.setUser(user);
                info.setSilenceSeconds(silenceUntil(group, user));
                infos.add(info);
            }
        }
        return infos;
    }

    private static long silenceUntil(Group group, String user) {
        Long until = group.silenceUntil.get(user);
        return until == null ? 0 : until;
    }

    /** Posts the message to the listeners of the given users, leaving out the sender's own. */
    private static void deliver(TIMMessage message, Set<String> users, String sender) {
        final List<TIMMessage> messages = Collections.singletonList(message);
        for (Map.Entry<TIMMessageListener, String> entry : listeners.entrySet()) {
            String user = entry.getValue();
            if (users.contains(user) && !user.equals(sender)) {
                final TIMMessageListener listener = entry.getKey();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onNewMessages(messages);
                    }
                });
            }
        }
    }
}
