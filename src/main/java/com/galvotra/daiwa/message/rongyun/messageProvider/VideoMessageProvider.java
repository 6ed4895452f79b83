/*
 * Renders video chat messages as thumbnails with a duration label and upload progress, opens a
 * player on tap, and uses a fixed video tag as the preview summary. newView stores the thumbnail,
 * duration, play icon and progress circle in a ViewHolder tag. bindView reads the holder back,
 * then sets the bubble side, the progress or play state, the duration and the thumbnail. Last, it
 * sizes the thumbnail to the video's aspect ratio.
 */
package com.galvotra.daiwa.message.rongyun.messageProvider;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.VideoActivity;
import com.galvotra.daiwa.lib.audioRecord.RecorderUtils;
import com.galvotra.daiwa.lib.widget.view.CircleProgressbar;
import com.galvotra.daiwa.message.rongyun.message.VideoMessage;

import dk.zenvenix.utils.DisplayUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

@ProviderTag(messageContent = VideoMessage.class)
public class VideoMessageProvider  extends IContainerItemProvider.MessageProvider<VideoMessage> {


    @Override
    public void bindView(View v, int position, VideoMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();

        if (message.getMessageDirection() == Message.MessageDirection.SEND) {// 消息方向，自己发送的
            holder.itemView.setBackgroundResource(R.drawable.rc_ic_bubble_right);
            // The duration label sits further from the right edge on sent bubbles (11dp) than on
            // received ones (4dp), and 4dp from the bottom in both.
            holder.duration.setPadding(0, 0, DisplayUtils.dp2px(11), DisplayUtils.dp2px(4));
        } else {
            holder.itemView.setBackgroundResource(R.drawable.rc_ic_bubble_left);
            holder.duration.setPadding(0,0, DisplayUtils.dp2px(4), DisplayUtils.dp2px(4));

        }

        // While the message is sending, the progress circle replaces the play icon and shows the
        // message's current progress. Once sent, the play icon returns. Any other status leaves
        // both views as the reused view last had them.
        if(message.getSentStatus() == Message.SentStatus.SENDING) {
            holder.progressbar.setVisibility(View.VISIBLE);
            holder.play.setVisibility(View.GONE);
            holder.progressbar.setProgress(message.getProgress());
        } else if(message.getSentStatus() == Message.SentStatus.SENT){
            holder.progressbar.setVisibility(View.GONE);
            holder.play.setVisibility(View.VISIBLE);

        }

        // The stored video time is multiplied by 1000 before it is passed to the time formatter.
        holder.duration.setText(RecorderUtils.getTimeString(content.getVideoTime()*1000));
        if (!TextUtils.isEmpty(content.getImageUrl())) {
            Uri imageUri = Uri.parse(content.getImageUrl());
            holder.imageView.setResource(imageUri.toString(), R.mipmap.img_user_default_avatar);
        } else {
            holder.imageView.setImageResource(R.mipmap.img_user_default_avatar);
        }

        // Without both dimensions the aspect ratio cannot be computed, so the method returns early
        // and the thumbnail keeps its current layout size.
        if(content.getVideoWidth()==0||content.getVideoHeight()==0){
            return;
        }


        int w,h;
        int cw=DisplayUtils.dp2px(150);

        // The longer side is set to 150dp and the other side is scaled to keep the ratio. If
        // dp2px(150) gives 300, a 1920x1080 video gets 300x168 (168.75 truncated), and a 720x1280
        // video gets 168x300. Square videos take the else branch and get 300x300.
        if(content.getVideoWidth()>content.getVideoHeight()){
            w =cw;
            h=(int) ((float)cw*(float)content.getVideoHeight()/(float)content.getVideoWidth());
        }else{
            h=cw;
            w=(int) ((float)cw*(float)content.getVideoWidth()/(float)content.getVideoHeight());
        }
        ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = h;
        holder.imageView.setLayoutParams(layoutParams);
    }

    @Override
    public Spannable getContentSummary(VideoMessage data) {
        return new SpannableString("[视频]");
    }

    @Override
    public void onItemClick(View view, int i, VideoMessage content, UIMessage message) {
        // The player gets an empty string as its first argument, plus the message's video URL and
        // the tapped view's context.
        VideoActivity.startVideoActivity(view.getContext(),"",content.getVideoUrl());

    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_video_message_item, null);
        ViewHolder holder = new ViewHolder();
        holder.itemView = view;
        holder.imageView = (AsyncImageView) view.findViewById(R.id.rc_img);
        holder.duration = (TextView) view.findViewById(R.id.rc_duration);
        holder.play = view.findViewById(R.id.rc_play);
        holder.progressbar = view.findViewById(R.id.rc_progress_bar);
        view.setTag(holder);
        return view;
    }


    class ViewHolder {
        View itemView;
        TextView duration;
        AsyncImageView imageView;
        CircleProgressbar progressbar;
        View play;
    }

}
