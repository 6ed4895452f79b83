/*
 * Renders coupon share or send messages as cards in the chat list, builds their preview line, and
 * opens the coupon detail screen on tap. newView stores the avatar, coupon title, family name and
 * header views in a ViewHolder tag that bindView reads back. The header text depends on the
 * message direction and on the message's flag. getContentSummary also uses the flag to build the
 * preview.
 */
package com.galvotra.daiwa.message.rongyun.messageProvider;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotra.daiwa.DWApplication;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.message.rongyun.message.ShareOrSendCunponMessage;
import com.galvotra.daiwa.voucher.activigty.CunponDesActivity;

import dk.zenvenix.ActivityManager;
import dk.zenvenix.glide.GlideAttach;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

@ProviderTag(messageContent = ShareOrSendCunponMessage.class)
public class ShareOrSendMessageProvider extends IContainerItemProvider.MessageProvider<ShareOrSendCunponMessage> {
    class ViewHolder {
        View itemView;
        ImageView ivFamilyAvater;
        TextView tvCunponTitle, tvFamilyName,tvTitle;
    }

    @Override
    public void bindView(View v, int position, ShareOrSendCunponMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        // Sent messages with a flag show the flag followed by "一张优惠券" (one coupon), and sent
        // messages without one get an empty header. Received messages always read "收到一张券"
        // (received a coupon), whatever their flag.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {// 消息方向，自己发送的
            if (content.getFlag() != null) {
                holder.itemView.setBackgroundResource(R.drawable.rc_ic_bubble_right_file);
                holder.tvTitle.setText((content.getFlag() == null ? "" : content.getFlag())+"一张优惠券");
            } else {
                holder.itemView.setBackgroundResource(R.drawable.rc_ic_bubble_right_file);
                holder.tvTitle.setText("");
            }

        } else {
            holder.itemView.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
            holder.tvTitle.setText("收到一张券");
        }

        // Null coupon titles and baby nicknames are shown as empty text, so a reused view never
        // keeps the previous message's values.
        holder.tvCunponTitle.setText(content.getTitle() == null ? "" : content.getTitle());
        holder.tvFamilyName.setText(content.getBabyNick() == null ? "" : content.getBabyNick());
        // An empty avatar is replaced on the message object itself with a fixed default image URL.
        // Later binds and any other reader of this content therefore see that URL instead of an
        // empty value.
        if (TextUtils.isEmpty(content.getBabyAvatar())){
            content.setBabyAvatar("http://cdn.example/images/default/logo72.png");
        }

        GlideAttach.loadDefaultTransForm(DWApplication.getAppContext(),holder.ivFamilyAvater,content.getBabyAvatar(),R.mipmap.img_user_default_avatar);

    }

    @Override
    public Spannable getContentSummary(ShareOrSendCunponMessage data) {
        String messageTitleStr;
        // The preview is the flag plus "一张券", or empty when there is no flag. Unlike bindView, it
        // does not depend on message direction.
        if (!TextUtils.isEmpty(data.getFlag())) {
            messageTitleStr = data.getFlag()+"一张券";
        } else {
            messageTitleStr = "";
        }
        return  new SpannableString(messageTitleStr);
    }

    @Override
    public void onItemClick(View view, int i, ShareOrSendCunponMessage data, UIMessage message) {
        Intent intent = new Intent(ActivityManager.getInstance().getmCurrentActivity(), CunponDesActivity.class);

        // Each id is parsed in its own try block, so a malformed value drops only that extra. The
        // literal text "null" counts as a missing id. familyId has no such check: a null or
        // non-numeric baby id makes parseLong throw, the exception is caught, and the extra is
        // left out.
        try {
            if (data.getvId()!=null&&!TextUtils.isEmpty(data.getvId())&&!data.getvId().equals("null")){
                intent.putExtra("cunponId",Long.parseLong(data.getvId()));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            if (data.get_id()!=null&&!TextUtils.isEmpty(data.get_id())&&!data.get_id().equals("null")){
                intent.putExtra("_id",Long.parseLong(data.get_id()));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            intent.putExtra("familyId",Long.parseLong(data.getBabyId()));
        }catch (Exception e){
            e.printStackTrace();
        }
        // The detail screen starts even if no extras were added. It is launched from
        // ActivityManager's current activity rather than the tapped view's context.
        ActivityManager.getInstance().getmCurrentActivity().startActivity(intent);
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_cunpon_share_send_feed, null);
        ViewHolder holder = new ViewHolder();
        holder.itemView = view;
        holder.ivFamilyAvater = (ImageView) view.findViewById(R.id.ivFamilyAvater);
        holder.tvFamilyName = (TextView) view.findViewById(R.id.tvFamilyName);
        holder.tvCunponTitle = (TextView) view.findViewById(R.id.tvCunponTitle);
        holder.tvTitle = (TextView) view.findViewById(com.galvotra.lite.R.id.tvTitle);

        view.setTag(holder);
        return view;
    }

}
