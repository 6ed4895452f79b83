/*
 * Extends the chat kit's message list adapter so that rows whose content is a CustomSystemMessage1
 * hide their title view and show the notification image as the left avatar. All other rows keep
 * the default binding.
 */
package com.galvotra.daiwa.chat;

import android.content.Context;
import android.view.View;

import com.galvotra.daiwa.DWApplication;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.message.rongyun.message.CustomSystemMessage1;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;

public class DwMessageListAdapter extends MessageListAdapter {

    private Context context;

    public DwMessageListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void bindView(View v, int position, UIMessage data) {
        // The default binding runs first, so the changes below override it.
        super.bindView(v, position, data);

        if (data != null ) {
            // Anything thrown below, such as a missing view or a tag of another type, is caught
            // and printed, so it does not escape bindView.
            try {
                if(data.getContent() instanceof CustomSystemMessage1){
                    View view = v.findViewById(R.id.rc_title);
                    view.setVisibility(View.GONE);
                    MessageListAdapter.ViewHolder holder = (MessageListAdapter.ViewHolder) v.getTag();
                    DWApplication.getInstance().getResources();
                    // 系统消息使用通知图标作为头像
                    holder.leftIconView.setAvatar(data.getUId(), R.mipmap.tongzhi);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
