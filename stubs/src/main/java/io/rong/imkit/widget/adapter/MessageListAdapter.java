// Stands in for RongCloud IM (imkit): the rows of the conversation screen: avatar, name, the provider's view
// of the message, its send state, and a check box while messages are being picked.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class MessageListAdapter extends BaseAdapter {

    public static class ViewHolder {
        public AsyncImageView leftIconView;
        public AsyncImageView rightIconView;
        public TextView nameView;
        public TextView statusView;
        public CheckBox checkBox;
        public LinearLayout layout;
        public FrameLayout contentView;
        public View providerView;
        public IContainerItemProvider.MessageProvider provider;
    }

    public interface OnItemHandlerListener {
        /** A message was long-pressed. */
        void onItemLongClick(int position, UIMessage data);

        /** The warning mark of a failed message was tapped. */
        void onWarningViewClick(int position, Message data);
    }

    private final Context context;
    private final List<UIMessage> messages = new ArrayList<>();
    private boolean checkMode;
    private OnItemHandlerListener handler;

    public MessageListAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemHandlerListener(OnItemHandlerListener handler) {
        this.handler = handler;
    }

    public void setMessages(List<UIMessage> list) {
        messages.clear();
        messages.addAll(list);
        notifyDataSetChanged();
    }

    public List<UIMessage> getMessages() {
        return messages;
    }

    public void setCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
        if (!checkMode) {
            for (UIMessage message : messages) {
                message.setChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    public boolean isCheckMode() {
        return checkMode;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public UIMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return messages.get(position).getMessage().getMessageId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UIMessage data = messages.get(position);
        IContainerItemProvider.MessageProvider provider = RongIM.getInstance().getMessageTemplate(data.getContent().getClass());
        View v = convertView;
        // Rows are built in code with no time label between messages, unlike the kit, which shows
        // the sent time above a message after a gap.
        if (v == null || ((ViewHolder) v.getTag()).provider != provider) {
            v = newView(provider, parent);
        }
        bindView(v, position, data);
        return v;
    }

    private View newView(IContainerItemProvider.MessageProvider provider, ViewGroup parent) {
        int dp = (int) context.getResources().getDisplayMetrics().density;
        ViewHolder holder = new ViewHolder();
        holder.provider = provider;
        LinearLayout row = new LinearLayout(context);
        row.setPadding(8 * dp, 6 * dp, 8 * dp, 6 * dp);
        holder.checkBox = new CheckBox(context);
        holder.checkBox.setClickable(false);
        row.addView(holder.checkBox);
        holder.leftIconView = new AsyncImageView(context);
        row.addView(holder.leftIconView, new LinearLayout.LayoutParams(40 * dp, 40 * dp));
        holder.layout = new LinearLayout(context);
        holder.layout.setOrientation(LinearLayout.VERTICAL);
        holder.layout.setPadding(6 * dp, 0, 6 * dp, 0);
        holder.nameView = new TextView(context);
        holder.nameView.setId(id("rc_title"));
        holder.layout.addView(holder.nameView);
        LinearLayout bubbleRow = new LinearLayout(context);
        bubbleRow.setGravity(Gravity.CENTER_VERTICAL);
        holder.statusView = new TextView(context);
        holder.statusView.setPadding(4 * dp, 0, 4 * dp, 0);
        bubbleRow.addView(holder.statusView);
        holder.contentView = new FrameLayout(context);
        holder.providerView = provider.newView(context, holder.contentView);
        holder.contentView.addView(holder.providerView);
        bubbleRow.addView(holder.contentView);
        holder.layout.addView(bubbleRow);
        row.addView(holder.layout, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        holder.rightIconView = new AsyncImageView(context);
        row.addView(holder.rightIconView, new LinearLayout.LayoutParams(40 * dp, 40 * dp));
        row.setTag(holder);
        return row;
    }

    /** The app's id for a view name (its layouts' ids), or none. */
    private int id(String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id != 0 ? id : View.NO_ID;
    }

    @SuppressWarnings("unchecked")
    protected void bindView(View v, final int position, final UIMessage data) {
        final ViewHolder holder = (ViewHolder) v.getTag();
        boolean send = data.getMessageDirection() == Message.MessageDirection.SEND;
        UserInfo sender = RongIM.getInstance().getUserInfo(data.getSenderUserId());
        String portrait = sender == null || sender.getPortraitUri() == null ? null : sender.getPortraitUri().toString();
        holder.leftIconView.setVisibility(send ? View.GONE : View.VISIBLE);
        holder.rightIconView.setVisibility(send ? View.VISIBLE : View.INVISIBLE);
        (send ? holder.rightIconView : holder.leftIconView).setAvatar(portrait, android.R.drawable.sym_def_app_icon);
        holder.nameView.setVisibility(send ? View.GONE : View.VISIBLE);
        holder.nameView.setText(sender != null ? sender.getName() : data.getSenderUserId());
        holder.layout.setGravity(send ? Gravity.END : Gravity.START);
        holder.checkBox.setVisibility(checkMode ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(data.isChecked());

        ProviderTag tag = holder.provider.getClass().getAnnotation(ProviderTag.class);
        Message.SentStatus status = data.getSentStatus();
        String state = null;
        // The send state is plain text here, "!" for failed and a percentage or "…" while sending,
        // where the kit shows a warning icon and a progress spinner.
        if (send && status == Message.SentStatus.FAILED) {
            state = "!";
        } else if (send && status == Message.SentStatus.SENDING) {
            state = data.getProgress() > 0 ? data.getProgress() + "%" : "…";
        } else if (send && status == Message.SentStatus.READ && tag != null && tag.showReadState()) {
            state = "已读";
        }
        holder.statusView.setVisibility(state == null ? View.GONE : View.VISIBLE);
        holder.statusView.setText(state);
        holder.statusView.setOnClickListener(status != Message.SentStatus.FAILED ? null : new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (handler != null) {
                    handler.onWarningViewClick(position, data.getMessage());
                }
            }
        });

        holder.provider.bindView(holder.providerView, position, data);
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkMode) {
                    data.setChecked(!data.isChecked());
                    holder.checkBox.setChecked(data.isChecked());
                } else {
                    holder.provider.onItemClick(holder.providerView, position, data.getContent(), data);
                }
            }
        });
        holder.contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (handler != null && !checkMode) {
                    handler.onItemLongClick(position, data);
                }
                return true;
            }
        });
    }
}
