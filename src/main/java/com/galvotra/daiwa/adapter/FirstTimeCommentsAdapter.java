/*
 * Feeds a RecyclerView with one header row for a single post and one row per comment below it.
 * setData stores the post and its comment list and rebinds everything. Position 0 always maps to
 * the header, and position n maps to comment n-1. The header view is inflated once in the
 * constructor and reused for the HEAD type, and ViewHolder tells it apart by identity. Tapping the
 * comment button or a comment row posts a FirstTimeCommentMode on the event bus with code 56,
 * while tapping the praise icon toggles local praise state and refreshes only that part through a
 * payload.
 */
package com.galvotra.daiwa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseRecyclerAdapter;
import com.galvotra.daiwa.lib.net.result.BabyFirstInfoResult;
import com.galvotra.daiwa.lib.net.result.FirstCommentsResult;
import com.galvotra.daiwa.lib.user.BabyUtils;
import com.galvotra.daiwa.view.PicsGridView;
import com.galvotra.daiwa.view.mode.FirstTimeCommentMode;

import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.utils.TimeStampUtils;

import java.util.ArrayList;
import java.util.List;

public class FirstTimeCommentsAdapter extends BaseRecyclerAdapter<FirstTimeCommentsAdapter.ViewHolder> {

    /**
     * Starts empty so getItemCount works before setData. setData replaces the reference wholesale
     * rather than copying into it.
     */
    private List<FirstCommentsResult.Data> mList = new ArrayList<>();

    private static final int HEAD = 0;
    private static final int BODY = 1;

    /**
     * Single header view shared by every HEAD holder; ViewHolder compares against it by reference
     * to pick which child views to look up.
     */
    private View mHeaderView;

    /**
     * Stays null until setData; the header bind returns early while it or its first entry is null.
     */
    private BabyFirstInfoResult.Data mData;

    public FirstTimeCommentsAdapter(Context context) {
        super(context);
        // Inflated with no parent, so the layout root's params are dropped; the next two lines set
        // match-parent width and wrap-content height explicitly.
        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.layout_first_time_item, null, false);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mHeaderView.setLayoutParams(lp);
    }

    public void setData(BabyFirstInfoResult.Data data) {
        this.mData = data;
        // Both data and its comment section must be non-null here, since the comment list is read
        // directly.
        this.mList = data.getComment().getList();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_first_time_comment_item, parent, false);
        // For HEAD the freshly inflated comment view goes unused and the holder wraps the shared
        // header view instead.
        return viewType==HEAD?new ViewHolder(mHeaderView):new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (getItemViewType(position) == HEAD) {
            // Returning here leaves the header views showing whatever the layout inflated with.
            if(mData==null||mData.getFirst()==null){
                return;
            }
            holder.mTitle.setText(mData.getFirst().getTitle());
            holder.mContent.setText(mData.getFirst().getContent());
            holder.mBirthday.setText(TimeStampUtils.day2Month(mData.getFirst().getDay()));
            GlideAttach.loadCircleTransForm(mContext, holder.mBabyAvatar, mData.getFirst().getBabyAvatar());
            holder.mBabyName.setText(mData.getFirst().getBabyNick());
            holder.mZanNum.setText(mData.getFirst().getPraiseCnt() + "");
            holder.mCommentNum.setText(mData.getFirst().getCommentCnt() + "");
            // A praised value of -1 means not praised; any other value shows the already-praised
            // icon.
            holder.mZan.setImageResource(mData.getFirst().getPraised()==-1?R.mipmap.img_first_time_zan:R.mipmap.img_first_time_zan_already);
            // buildFromText colours from the third character on, so the formatted string needs a
            // two-character prefix before the nickname.
            holder.mFrom.setText(buildFromText(mContext.getString(R.string.from__, mData.getFirst().getUserNick())));

            // The attachment area is only made visible here; with no pictures its visibility is
            // left as the layout set it.
            if(mData.getFirst().getPics()!=null&&mData.getFirst().getPics().size()>0){
                holder.attachContent.setVisibility(View.VISIBLE);
                holder.picsGridView.setPics(mData.getFirst().getPics());
            }

            holder.mComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passing 0 as the second argument marks a top-level comment on the post,
                    // unlike the row tap, which passes the comment id and nickname.
                    EventBusUtils.post(56,
                            new FirstTimeCommentMode(mData.getFirst().getId(), 0));
                }
            });
            holder.mZan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The local state below is flipped right after this call. Example: praised -1
                    // with count 4 becomes praised 1 with count 5, and a second tap restores -1
                    // with count 4. The count never drops below 0.
                    BabyUtils.firstTimeZan(mData.getFirst().getId());
                    if (mData.getFirst().getPraised() == -1) {
                        mData.getFirst().setPraised(1);
                        mData.getFirst().setPraiseCnt(mData.getFirst().getPraiseCnt() + 1);
                    } else {
                        mData.getFirst().setPraised(-1);
                        mData.getFirst().setPraiseCnt(mData.getFirst().getPraiseCnt() > 0 ? mData.getFirst().getPraiseCnt() - 1 : 0);
                    }
                    // The "refreshZan" payload routes to the payload overload, which rebinds only
                    // the praise icon and count instead of the whole header.
                    notifyItemRangeChanged(position, 1,"refreshZan");
                }
            });
        } else {
            // Subtracting 1 skips the header row, so position 3 reads mList index 2.
            final FirstCommentsResult.Data data = mList.get(position-1);
            GlideAttach.loadCircleTransForm(mContext, holder.mCommentAvatar, data.getUserAvatar(), R.mipmap.img_baby_default_avatar);
            holder.mCommentUserNick.setText(data.getUserNick());
            // A cid of 0 marks a top-level comment, so no "@name" prefix is shown. Otherwise the
            // reply target's nickname is prepended.
            holder.mCommentContent.setText(buildCommentText(data.getCid()==0?"":data.getToUserNick(), data.getContent()));
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reply events carry the post id plus the tapped comment's _id and nickname,
                    // so the receiver can address the reply.
                    EventBusUtils.post(56,
                            new FirstTimeCommentMode(mData.getFirst().getId(), data.get_id(), data.getUserNick()));
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position, List<Object> payloads) {
        // With no payloads the full bind runs; any payload at all only refreshes the praise icon and count.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Only the header holder has mZan set, so payloads must only be sent for position 0,
            // as the praise click does.
            holder.mZan.setImageResource(mData.getFirst().getPraised()==-1?R.mipmap.img_first_time_zan:R.mipmap.img_first_time_zan_already);
            holder.mZanNum.setText(mData.getFirst().getPraiseCnt() + "");
        }
    }

    public View getHeadView() {
        return mHeaderView;
    }


    @Override
    public int getItemCount() {
        // The header is assigned in the constructor, so in practice this is the comment count plus
        // one; with no comments it is 1.
        return mHeaderView == null ? mList.size() : mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position==0?HEAD:BODY;
    }

    /**
     * Header fields are filled only for the header view and comment fields only for other views;
     * the unused set stays null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTitle;
        private TextView mContent;
        private TextView mBirthday;
        private ImageView mBabyAvatar;
        private TextView mBabyName;
        private TextView mZanNum;
        private TextView mCommentNum;
        private ImageView mZan;
        private View mComment;
        private TextView mFrom;
        private FrameLayout attachContent;
        private PicsGridView picsGridView;

        private View rootView;
        ImageView mCommentAvatar;
        TextView mCommentUserNick;
        TextView mCommentContent;

        public ViewHolder(View itemView) {
            super(itemView);

            if(itemView==mHeaderView){
                mTitle = itemView.findViewById(R.id.title);
                mContent = itemView.findViewById(R.id.content);
                // Forces the plain content view visible and hides the expandable variant, so the
                // full text shows in the header.
                mContent.setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.expand_text_view).setVisibility(View.GONE);
                mBirthday = itemView.findViewById(R.id.baby_birthday);
                mBabyAvatar = itemView.findViewById(R.id.user_avatar);
                mBabyName = itemView.findViewById(R.id.user_name);
                mZanNum = itemView.findViewById(R.id.zan_num);
                mCommentNum = itemView.findViewById(R.id.comment_num);
                mZan = itemView.findViewById(R.id.zan_img);
                mComment = itemView.findViewById(R.id.comment);
                mFrom = itemView.findViewById(R.id.from);
                attachContent = itemView.findViewById(R.id.attach_content);
                picsGridView = itemView.findViewById(R.id.pic_looker);

                // Shows the comment section title inside the header, directly above the comment
                // rows.
                itemView.findViewById(R.id.comment_title).setVisibility(View.VISIBLE);
            }else{
                rootView=itemView;
                mCommentAvatar = itemView.findViewById(R.id.comment_avatar);
                mCommentUserNick = itemView.findViewById(R.id.comment_user_name);
                mCommentContent = itemView.findViewById(R.id.comment_content);
            }
        }
    }

    public SpannableStringBuilder buildCommentText(String toCommentName, String commentContent) {
        SpannableStringBuilder ssb;
        if(TextUtils.isEmpty(toCommentName)){
            ssb = new SpannableStringBuilder(commentContent);
        }else{
            ssb = new SpannableStringBuilder("@" + toCommentName);
            // EXCLUSIVE_EXCLUSIVE keeps the appended colon and content from inheriting the colour.
            ssb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.default_app_color)), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append("："+commentContent);
        }
        return ssb;
    }

    public SpannableStringBuilder buildFromText(String From) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(From);
        // The span starts at index 2, so the input must be at least two characters long or setSpan
        // throws.
        ssb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.default_app_color)), 2, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }
}
