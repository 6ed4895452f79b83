// Stands in for RongCloud IM (imkit): the conversation screen named by its rong:// uri: lists the stored messages
// of its target through the registered providers, sends from the input panel, picks messages for the click actions.
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.actions.IClickActions;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.MediaMessageContent;

public class ConversationFragment extends Fragment implements MessageListAdapter.OnItemHandlerListener {
    private Uri uri;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private MessageListAdapter adapter;
    private ListView listView;
    private LinearLayout actionBar;
    private RongExtension extension;
    private int extensionVisibility;

    private final RongIMClient.OnChangeListener changeListener = new RongIMClient.OnChangeListener() {
        @Override
        public void onChanged(Message message, boolean received) {
            if (message == null) {
                refresh();
            } else if (message.getConversationType() == conversationType && message.getTargetId().equals(targetId)) {
                if (received) {
                    RongIM.getInstance().clearMessagesUnreadStatus(conversationType, targetId, null);
                }
                refresh();
            }
        }
    };

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        if (uri != null) {
            targetId = uri.getQueryParameter("targetId");
            for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
                if (type.getName().equalsIgnoreCase(uri.getLastPathSegment())) {
                    conversationType = type;
                }
            }
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(context);
        listView.setId(id("rc_layout_msg_list"));
        listView.setDivider(null);
        listView.setStackFromBottom(true);
        adapter = onResolveAdapter(context);
        adapter.setOnItemHandlerListener(this);
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        actionBar = new LinearLayout(context);
        actionBar.setVisibility(View.GONE);
        root.addView(actionBar);
        extension = new RongExtension(context);
        extension.setId(id("rc_extension"));
        extension.bind(this, conversationType, targetId);
        root.addView(extension);
        RongIM.getInstance().addChangeListener(changeListener);
        return root;
    }

    private int id(String name) {
        int id = getResources().getIdentifier(name, "id", getActivity().getPackageName());
        return id != 0 ? id : View.NO_ID;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (conversationType != null && targetId != null) {
            RongIM.getInstance().clearMessagesUnreadStatus(conversationType, targetId, null);
        }
        refresh();
    }

    @Override
    public void onDestroyView() {
        RongIM.getInstance().removeChangeListener(changeListener);
        super.onDestroyView();
    }

    private void refresh() {
        if (conversationType == null || targetId == null) {
            return;
        }
        // Loads every stored message of the conversation in one call and shows them all, where the
        // kit's own screen loads history a page at a time as the list is scrolled up.
        RongIM.getInstance().getLatestMessages(conversationType, targetId, Integer.MAX_VALUE, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                Set<Integer> checked = new HashSet<>();
                for (UIMessage old : adapter.getMessages()) {
                    if (old.isChecked()) {
                        checked.add(old.getMessage().getMessageId());
                    }
                }
                List<UIMessage> list = new ArrayList<>();
                for (Message message : messages) {
                    UIMessage item = UIMessage.obtain(message);
                    item.setChecked(checked.contains(message.getMessageId()));
                    list.add(item);
                }
                Collections.reverse(list);
                adapter.setMessages(list);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
    }

    public MessageListAdapter onResolveAdapter(Context context) {
        return new MessageListAdapter(context);
    }

    /** Actions offered while messages are picked (none built in). */
    public List<IClickActions> getMoreClickActions() {
        // The kit's own version returns a delete action here; this stub offers no action unless a
        // subclass adds one.
        return new ArrayList<>();
    }

    /** Whether a long press starts picking messages for the click actions. */
    public boolean showMoreClickItem() {
        return false;
    }

    public List<Message> getCheckedMessages() {
        List<Message> list = new ArrayList<>();
        for (UIMessage message : adapter.getMessages()) {
            if (message.isChecked()) {
                list.add(message.getMessage());
            }
        }
        return list;
    }

    public void resetMoreActionState() {
        if (adapter.isCheckMode()) {
            adapter.setCheckMode(false);
            actionBar.setVisibility(View.GONE);
            extension.setVisibility(extensionVisibility);
        }
    }

    /** Sends a failed message again. */
    public void onResendItemClick(Message message) {
        if (message.getContent() instanceof MediaMessageContent) {
            RongIM.getInstance().sendMediaMessage(message, null, null, (IRongCallback.ISendMediaMessageCallback) null);
        } else {
            RongIM.getInstance().sendMessage(message, null, null, null);
        }
    }

    @Override
    public void onItemLongClick(int position, UIMessage data) {
        // A long press goes straight into picking messages here, with no menu first, unlike the
        // kit, which shows a menu of options for the pressed message.
        if (!showMoreClickItem()) {
            return;
        }
        data.setChecked(true);
        adapter.setCheckMode(true);
        actionBar.removeAllViews();
        int dp = (int) getResources().getDisplayMetrics().density;
        for (final IClickActions action : getMoreClickActions()) {
            ImageView button = new ImageView(getActivity());
            button.setImageDrawable(action.obtainDrawable(getActivity()));
            button.setPadding(12 * dp, 8 * dp, 12 * dp, 8 * dp);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action.onClick(ConversationFragment.this);
                }
            });
            actionBar.addView(button, new LinearLayout.LayoutParams(0, 48 * dp, 1));
        }
        actionBar.setVisibility(View.VISIBLE);
        extensionVisibility = extension.getVisibility();
        extension.setVisibility(View.GONE);
    }

    @Override
    public void onWarningViewClick(int position, Message data) {
        onResendItemClick(data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        extension.onActivityPluginResult(requestCode, resultCode, data);
    }
}
