/*
 * Lists "first time" records in a RecyclerView, with likes, comment counts, an optional picture
 * grid and expandable text. `onBindViewHolder` fills each row from a `FirstListResult.Data` and
 * wires its buttons. A like changes the bound record in place and redraws every row. A comment tap
 * posts an event instead of opening a screen, and `addCommentCnt` lets other code raise a record's
 * count once a comment is made. Tapping the row opens the detail screen for that record id.
 */
package com.galvotra.daiwa.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.activity.FirstTimeActivity;
import com.galvotra.daiwa.lib.base.BaseRecyclerAdapter;
import com.galvotra.daiwa.lib.net.result.FirstListResult;
import com.galvotra.daiwa.lib.user.BabyUtils;
import com.galvotra.daiwa.lib.widget.view.ExpandableTextView;
import com.galvotra.daiwa.view.PicsGridView;
import com.galvotra.daiwa.view.mode.FirstTimeCommentMode;

import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.utils.LogUtils;
import dk.zenvenix.utils.TimeStampUtils;

import java.util.List;

public class FirstTimeAdapter extends BaseRecyclerAdapter<FirstTimeAdapter.ViewHolder> {

    private List<FirstListResult.Data> mList;

    public FirstTimeAdapter(Context context, List<FirstListResult.Data> list) {
        super(context);
        this.mList = list;
    }

    /**
     * Clears the current list before switching the reference to the new list, then redraws every
     * row.
     */
    public void setList(List<FirstListResult.Data> list) {
        this.mList.clear();
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * Raises the count by one for each record whose id equals `fId`, refreshing once per match; if
     * no record matches, nothing changes.
     */
    public void addCommentCnt(int fId) {
        for (FirstListResult.Data data : mList) {
            if (data.get_id() == fId) {
                data.setCommentCnt(data.getCommentCnt() + 1);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_first_time_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Marks this holder as not recyclable, so RecyclerView does not reuse it for other
        // positions while the flag is set.
        holder.setIsRecyclable(false);
        final FirstListResult.Data data = mList.get(position);
        holder.title.setText(data.getTitle());
        holder.birthday.setText(TimeStampUtils.day2Month(data.getDay()));
        holder.expandTextView.setText(data.getContent());
        GlideAttach.loadCircleTransForm(mContext, holder.userAvatar, data.getBabyAvatar());
        holder.userName.setText(data.getBabyNick());
        holder.publishTime.setText(TimeStampUtils.timestamp2OverTimeString(data.getCreateTime()));
        // Each count is formatted by `TimeStampUtils.maxtoString` with 99 as its second argument.
        holder.zanNum.setText(TimeStampUtils.maxtoString(data.getPraiseCnt(), 99));
        holder.commentNum.setText(TimeStampUtils.maxtoString(data.getCommentCnt(), 99));
        holder.shareNum.setText(TimeStampUtils.maxtoString(data.getShareCnt(), 99));
        // A praised value of -1 shows the un-liked icon; any other value shows the liked icon.
        holder.zanImg.setImageResource(data.getPraised() == -1 ? R.mipmap.img_first_time_zan : R.mipmap.img_first_time_zan_already);
        // The nickname is placed into the `from__` string resource, and `buildFromText` then
        // colours part of the result.
        holder.from.setText(buildFromText(mContext.getString(R.string.from__, data.getUserNick())));

        // The picture area is shown only when the list is non-null and non-empty; otherwise it is
        // hidden, so a row bound earlier without pictures stays clear.
        if (data.getPics() != null && data.getPics().size() > 0) {
            holder.attachContent.setVisibility(View.VISIBLE);
            LogUtils.e("test",data.getPics().get(0)+"------第一次列表");
            holder.pics.setPics(data.getPics());
        } else {
            holder.attachContent.setVisibility(View.GONE);
        }
        holder.zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The like request is sent before the local state flips, and the local change does
                // not wait for any result.
                BabyUtils.firstTimeZan(data.get_id());
                if (data.getPraised() == -1) {
                    data.setPraised(1);
                    // For example, a count of 5 with praised -1 becomes praised 1 and count 6;
                    // tapping again gives -1 and 5.
                    data.setPraiseCnt(data.getPraiseCnt() + 1);
                } else {
                    data.setPraised(-1);
                    // The count never drops below 0, so a liked record with a count of 0 stays at
                    // 0.
                    data.setPraiseCnt(data.getPraiseCnt() > 0 ? data.getPraiseCnt() - 1 : 0);
                }
                notifyDataSetChanged();
            }
        });
        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts event code 56 with the record id and 0; whoever handles it opens the
                // comment input and can then call `addCommentCnt`.
                EventBusUtils.post(56, new FirstTimeCommentMode(data.get_id(), 0));
            }
        });
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen gets the record id under the extra key "fId".
                Intent intent = new Intent(mContext, FirstTimeActivity.class);
                intent.putExtra("fId", data.get_id());
                mContext.startActivity(intent);
            }
        });
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list is null.
        return mList != null ? mList.size() : 0;
    }

    private void setZanAnimator(View praisedView, int praised) {
    }

    /**
     * Colours everything from index 2 to the end with the app colour and leaves the first two
     * characters in the default text colour.
     */
    public SpannableStringBuilder buildFromText(String From) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(From);
        //设置部分文字颜色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.default_app_color));
        // For a string of 8 characters, characters 2 to 7 are coloured. The string must have at
        // least 2 characters, or `setSpan` rejects the range.
        ssb.setSpan(foregroundColorSpan, 2, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        boolean isSpread;
        View rootView;
        TextView title;
        TextView birthday;
        FrameLayout attachContent;
        ImageView userAvatar;
        TextView userName;
        TextView publishTime;
        LinearLayout zan;
        ImageView zanImg;
        TextView zanNum;
        LinearLayout comment;
        TextView commentNum;
        LinearLayout share;
        TextView shareNum;
        TextView from;
        PicsGridView pics;
        ExpandableTextView expandTextView;


        public ViewHolder(View itemView) {
            super(itemView);
            isSpread = false;
            rootView = itemView;
            title = (TextView) itemView.findViewById(R.id.title);
            birthday = (TextView) itemView.findViewById(R.id.baby_birthday);
            attachContent = (FrameLayout) itemView.findViewById(R.id.attach_content);

            userAvatar = (ImageView) itemView.findViewById(R.id.user_avatar);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            publishTime = (TextView) itemView.findViewById(R.id.publish_time);

            zan = (LinearLayout) itemView.findViewById(R.id.zan);
            zanImg = (ImageView) itemView.findViewById(R.id.zan_img);
            zanNum = (TextView) itemView.findViewById(R.id.zan_num);

            comment = (LinearLayout) itemView.findViewById(R.id.comment);
            commentNum = (TextView) itemView.findViewById(R.id.comment_num);

            share = (LinearLayout) itemView.findViewById(R.id.share);
            shareNum = (TextView) itemView.findViewById(R.id.share_num);
            from = (TextView) itemView.findViewById(R.id.from);
            pics = (PicsGridView) itemView.findViewById(R.id.pic_looker);
            expandTextView = (ExpandableTextView) itemView.findViewById(R.id.expand_text_view);
        }
    }
}
