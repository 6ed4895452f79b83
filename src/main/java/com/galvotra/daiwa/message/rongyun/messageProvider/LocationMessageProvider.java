/*
 * Renders location chat messages in the Rong IM conversation list and opens a map when one is
 * tapped. newView inflates the bubble layout and stores a ViewHolder with its views as the view's
 * tag. bindView, which fills that view for each message shown in it, reads the holder back, so the
 * tag must be set before bindView runs. Conversation previews show a fixed location tag instead of
 * the place name.
 */
package com.galvotra.daiwa.message.rongyun.messageProvider;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galvotra.daiwa.MapActivity;
import com.galvotra.daiwa.R;

import dk.zenvenix.utils.DisplayUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.message.LocationMessage;

@ProviderTag(messageContent = LocationMessage.class, showReadState = true)
public class LocationMessageProvider extends IContainerItemProvider.MessageProvider<LocationMessage> {



    class ViewHolder {
        View itemView;
        TextView content;
        AsyncImageView imageView;
    }

    @Override
    public void bindView(View v, int position, LocationMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        // Height always wraps the text. The width read from the current params is only a starting
        // value, because both branches below replace it with 194dp.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                holder.content.getLayoutParams().width, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;

        // Sent and received bubbles differ in background drawable and in which side the 6dp margin
        // sits on. The other side's margin is set to 0, so a reused view does not keep the
        // previous message's margin.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {// 消息方向，自己发送的
            holder.itemView.setBackgroundResource(R.drawable.rc_ic_bubble_no_right);
            params.leftMargin = 0;
            params.rightMargin = DisplayUtils.dp2px(6);
            params.width = DisplayUtils.dp2px(194);
            holder.content.setLayoutParams(params);
        } else {
            params.leftMargin = DisplayUtils.dp2px(6);
            params.rightMargin = 0;
            params.width = DisplayUtils.dp2px(194);
            holder.content.setLayoutParams(params);
            holder.itemView.setBackgroundResource(R.drawable.rc_ic_bubble_no_left);
        }
        holder.content.setText(content.getPoi());

        // Without an image URI the placeholder is set directly, so a reused view does not keep the
        // previous message's map image. When a URI exists, the same placeholder is passed to the
        // loader.
        if (content.getImgUri() != null) {
            Uri imageUri = Uri.parse(content.getImgUri().toString());
            holder.imageView.setResource(imageUri.toString(),R.mipmap.img_user_default_avatar);
        } else {
            holder.imageView.setImageResource(R.mipmap.img_user_default_avatar);
        }
    }

    @Override
    public Spannable getContentSummary(LocationMessage data) {
        return new SpannableString("[位置]");
    }

    @Override
    public void onItemClick(View view, int i, LocationMessage content, UIMessage message) {
        // Latitude, longitude and place name from the message go straight to the map screen, using
        // the tapped view's context.
        MapActivity.startMapActivity(view.getContext(), content.getLat(), content.getLng(), content.getPoi());
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_location_message, null);
        ViewHolder holder = new ViewHolder();
        holder.itemView = view;
        holder.imageView = (AsyncImageView) view.findViewById(R.id.rc_img);
        holder.content = (TextView) view.findViewById(R.id.rc_content);
        view.setTag(holder);
        return view;
    }


}
