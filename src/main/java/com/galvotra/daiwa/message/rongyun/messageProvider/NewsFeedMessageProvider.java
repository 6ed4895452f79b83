/*
 * Renders shared news-feed posts as link cards in the chat list, builds their conversation
 * preview, and on tap loads the family's public info before opening the post detail. newView
 * builds the card and stores its title, body, thumbnail and play icon in a ViewHolder tag that
 * bindView reads back. bindView and getContentSummary use the same title fallback: the post title,
 * then its body, then a default string naming the family. The detail opens only after the
 * family-info request succeeds, so the tap itself starts just a network call.
 */
package com.galvotra.daiwa.message.rongyun.messageProvider;

import android.content.Context;
import android.graphics.Color;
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
import com.galvotra.daiwa.lib.net.api2.BabyApi;
import com.galvotra.daiwa.lib.net.result.FamilyInfoResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.message.rongyun.message.NewsFeedMessage;
import com.galvotra.daiwa.newsFeed.NewsFeedDetailActivity;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.ActivityManager;
import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.net.retorfit.RequestCallback;

import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

@ProviderTag(messageContent = NewsFeedMessage.class)
public class NewsFeedMessageProvider extends IContainerItemProvider.MessageProvider<NewsFeedMessage> {
    class ViewHolder {
        View itemView;
        TextView messageTitle;
        TextView messageContent;
        ImageView messageImg;
        ImageView messagePlay;
    }

    @Override
    public void bindView(View v, int position, NewsFeedMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();

        // Sent cards use the right bubble and darker body text, and received cards use the left
        // bubble and lighter text.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {// 消息方向，自己发送的
            holder.itemView.setBackgroundResource(R.drawable.rc_ic_bubble_right);
            holder.messageContent.setTextColor(Color.parseColor("#444444"));
        } else {
            holder.itemView.setBackgroundResource(R.drawable.rc_ic_bubble_left);
            holder.messageContent.setTextColor(Color.parseColor("#999999"));
        }

        String messageContentStr;
       // Body text is trimmed first and then has every newline removed, so " Hi\nthere " becomes
       // "Hithere" on one line. An empty or null body falls back to a summary formatted with the
       // sender's and the family's nicknames.
       if (!TextUtils.isEmpty(content.getContent())){
            messageContentStr = content.getContent().trim().replace("\n","");
        }else{
           messageContentStr = DWApplication.getAppContext().getString(R.string.share_first_sumy,content.getUserNick(),content.getFamilyNick());
        }

        String messageTitleStr;
        // A non-empty title wins, otherwise the cleaned body is used, otherwise a default naming
        // the family. For example, an empty title with body "Trip" shows "Trip".
        if (!TextUtils.isEmpty(content.getTitle())){
            messageTitleStr = content.getTitle().trim().replace("\n","");
        }else if (!TextUtils.isEmpty(content.getContent())){
            messageTitleStr = content.getContent().trim().replace("\n","");
        }else{
            messageTitleStr = DWApplication.getAppContext().getString(R.string.share_first_title_default,content.getFamilyNick());
        }

        holder.messageTitle.setText(messageTitleStr);
        SpannableString spannableTitle = new SpannableString(holder.messageTitle.getText());
        AndroidEmoji.ensure(spannableTitle);

        holder.messageContent.setText(messageContentStr);
        SpannableString spannableContent = new SpannableString(holder.messageContent.getText());
        AndroidEmoji.ensure(spannableContent);

       // resource type: 0 none, 1 audio, 2 image, 3 video
       switch(content.getResourceType()){
           case 0:
               holder.messageImg.setImageResource(R.mipmap.ic_launcher);
               holder.messagePlay.setVisibility(View.GONE);
               break;
           case 1:
               holder.messageImg.setImageResource(R.mipmap.img_news_feed_message_audio_icon);
               holder.messagePlay.setVisibility(View.GONE);
               break;
           case 2:
               GlideAttach.loadDefaultTransForm(DWApplication.getAppContext(),holder.messageImg,content.getImgUrl(),R.mipmap.img_user_default_avatar);
               holder.messagePlay.setVisibility(View.GONE);
               break;

           case 3:
               GlideAttach.loadDefaultTransForm(DWApplication.getAppContext(),holder.messageImg,content.getImgUrl(),R.mipmap.img_user_default_avatar);
               holder.messagePlay.setVisibility(View.VISIBLE);
               break;

       }
    }

    /**
     * The preview uses the same title fallback as bindView, prefixed with the "[链接]" link tag, so
     * a post titled "Trip" previews as "[链接]Trip".
     */
    @Override
    public Spannable getContentSummary(NewsFeedMessage data) {
        String messageTitleStr;
        if (!TextUtils.isEmpty(data.getTitle())){
            messageTitleStr = data.getTitle().trim().replace("\n","");
        }else if (!TextUtils.isEmpty(data.getContent())){
            messageTitleStr = data.getContent().trim().replace("\n","");
        }else{
            messageTitleStr = DWApplication.getAppContext().getString(R.string.share_first_title_default,data.getFamilyNick());
        }
        return  new SpannableString("[链接]" + messageTitleStr);
    }

    @Override
    public void onItemClick(View view, int i, final NewsFeedMessage newsFeedMessage, UIMessage message) {
        // Family info is fetched with the current user's access token because the detail screen is
        // given the user's role in that family, and the message does not carry that role.
        BabyApi.getPublicInfo(UserInfoUtils.getAccessToken(),newsFeedMessage.getFamilyId()).enqueue(new RequestCallback<FamilyInfoResult>() {
            @Override
            public void onRequestSucceed(FamilyInfoResult resultObject) {
                // The detail is started from whichever activity ActivityManager reports as current
                // when the response arrives, not from the tapped view's context. A missing
                // relation gives role 0.
                NewsFeedDetailActivity.startNewsFeedDetailActivity(ActivityManager.getInstance().getmCurrentActivity(), newsFeedMessage.getFamilyId() , UserInfoUtils.getUserId(), newsFeedMessage.getfId(),
                        false, false, false, false,true, false, resultObject.getData().getRelation() == null ? 0 : resultObject.getData().getRelation().getRole());
            }

            @Override
            public void onRequestFail(FamilyInfoResult resultObject) {
                // On failure only a retry toast is shown and nothing opens. A cancelled request
                // does nothing at all.
                PromptUtils.showToast("获取信息失败，请重试");
            }

            @Override
            public void onRequestCancel() {
            }
        });
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_message_news_feed, null);
        ViewHolder holder = new ViewHolder();
        holder.itemView = view;
        holder.messageTitle = view.findViewById(R.id.message_news_feed_title);
        holder.messageContent = view.findViewById(R.id.message_news_feed_content);
        holder.messageImg = view.findViewById(R.id.message_news_feed_img);
        holder.messagePlay = view.findViewById(R.id.message_news_feed_play);
        view.setTag(holder);
        return view;
    }


}
