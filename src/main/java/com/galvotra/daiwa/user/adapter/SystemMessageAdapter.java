/*
 * Keeps its own list of IM messages, which callers append to, and binds each one to a row. A
 * CustomSystemMessage1 supplies the title, a TextMessage supplies the text, and the sent time is
 * shown as "yyyy-MM-dd HH:mm". Rows come from layout_system_message_item, whose three views
 * ViewHolder looks up once per row. New messages appear only after the caller notifies the
 * adapter.
 */
package com.galvotra.daiwa.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseRecyclerAdapter;
import com.galvotra.daiwa.message.rongyun.message.CustomSystemMessage1;

import dk.zenvenix.utils.TimeStampUtils;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息列表: title (system notices carry one), text and time of each message.
 */
public class SystemMessageAdapter extends BaseRecyclerAdapter<SystemMessageAdapter.ViewHolder> {

    private final List<Message> messages = new ArrayList<>();

    public SystemMessageAdapter(Context context) {
        super(context);
    }

    /**
     * A null list is ignored. Messages are appended after those already held, so repeated calls
     * accumulate and duplicates are kept.
     */
    public void addSystemMessageList(List<Message> list) {
        if (list != null) {
            messages.addAll(list);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_system_message_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Message message = messages.get(position);
        // Either value stays null when the message content is not of the matching type, which
        // leaves that view empty.
        String title = null;
        String content = null;
        if (message.getContent() instanceof CustomSystemMessage1) {
            title = ((CustomSystemMessage1) message.getContent()).getTitle();
        }
        if (message.getContent() instanceof TextMessage) {
            content = ((TextMessage) message.getContent()).getContent();
        }
        // The title view is hidden when there is no title, so a plain text message shows only its
        // text and time.
        holder.title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        holder.title.setText(title);
        holder.content.setText(content);
        holder.time.setText(TimeStampUtils.timeStampToString("yyyy-MM-dd HH:mm", message.getSentTime()));
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView content;
        private TextView time;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.system_message_title);
            content = itemView.findViewById(R.id.system_message_content);
            time = itemView.findViewById(R.id.system_message_time);
        }
    }
}
