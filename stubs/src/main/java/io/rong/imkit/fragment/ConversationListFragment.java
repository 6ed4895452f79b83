// Stands in for RongCloud IM (imkit): the conversation list of the connected user (types named in its rong:// uri):
// avatar, title, latest message, time and unread count; a tap opens the conversation.
package io.rong.imkit.fragment;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class ConversationListFragment extends Fragment {
    private Uri uri;
    private final List<Conversation> conversations = new ArrayList<>();
    private BaseAdapter adapter;

    private final RongIMClient.OnChangeListener changeListener = new RongIMClient.OnChangeListener() {
        @Override
        public void onChanged(Message message, boolean received) {
            if (message != null) {
                onEventMainThread(message);
            } else {
                refresh();
            }
        }
    };

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    /** A message of the connected user was stored or changed. */
    public void onEventMainThread(Message event) {
        refresh();
    }

    /** Return true to keep a conversation out of the list. */
    public boolean shouldFilterConversation(Conversation.ConversationType type, String targetId) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = new ConversationAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation conversation = conversations.get(position);
                RongIM.getInstance().startConversation(getActivity(), conversation.getConversationType(),
                        conversation.getTargetId(), conversation.getConversationTitle());
            }
        });
        RongIM.getInstance().addChangeListener(changeListener);
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        RongIM.getInstance().removeChangeListener(changeListener);
        super.onDestroyView();
    }

    private boolean shown(Conversation.ConversationType type) {
        if (uri == null || uri.getQueryParameterNames().isEmpty()) {
            return true;
        }
        // Only whether the type's parameter is present matters here; its true or false value is
        // ignored, while the kit reads that value to decide whether conversations of the type are
        // grouped into one row.
        return uri.getQueryParameter(type.getName()) != null;
    }

    private void refresh() {
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> list) {
                conversations.clear();
                for (Conversation conversation : list) {
                    if (shown(conversation.getConversationType())
                            && !shouldFilterConversation(conversation.getConversationType(), conversation.getTargetId())) {
                        conversations.add(conversation);
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                conversations.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private class ConversationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public Conversation getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            int dp = (int) context.getResources().getDisplayMetrics().density;
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(context);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(12 * dp, 8 * dp, 12 * dp, 8 * dp);
                row.addView(new AsyncImageView(context), new LinearLayout.LayoutParams(48 * dp, 48 * dp));
                LinearLayout middle = new LinearLayout(context);
                middle.setOrientation(LinearLayout.VERTICAL);
                middle.setPadding(10 * dp, 0, 10 * dp, 0);
                middle.addView(new TextView(context));
                TextView summary = new TextView(context);
                summary.setSingleLine(true);
                middle.addView(summary);
                row.addView(middle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                LinearLayout end = new LinearLayout(context);
                end.setOrientation(LinearLayout.VERTICAL);
                end.setGravity(Gravity.END);
                end.addView(new TextView(context));
                TextView unread = new TextView(context);
                unread.setTextColor(Color.WHITE);
                unread.setBackgroundColor(0xFFE53935);
                unread.setPadding(5 * dp, 0, 5 * dp, 0);
                end.addView(unread);
                row.addView(end);
            }
            Conversation conversation = conversations.get(position);
            ((AsyncImageView) row.getChildAt(0)).setAvatar(conversation.getPortraitUrl(), android.R.drawable.sym_def_app_icon);
            LinearLayout middle = (LinearLayout) row.getChildAt(1);
            ((TextView) middle.getChildAt(0)).setText(conversation.getConversationTitle());
            Spannable summary = RongIM.getInstance().getContentSummary(conversation.getLatestMessage());
            ((TextView) middle.getChildAt(1)).setText(summary == null ? "" : summary);
            LinearLayout end = (LinearLayout) row.getChildAt(2);
            ((TextView) end.getChildAt(0)).setText(conversation.getSentTime() == 0 ? ""
                    : DateFormat.format("MM-dd HH:mm", new Date(conversation.getSentTime())));
            TextView unread = (TextView) end.getChildAt(1);
            int count = conversation.getUnreadMessageCount();
            unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            unread.setText(count > 99 ? "99+" : String.valueOf(count));
            return row;
        }
    }
}
