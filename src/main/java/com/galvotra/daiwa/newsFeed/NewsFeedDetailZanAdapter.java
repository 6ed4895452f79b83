/*
 * Shows the avatars of users who praised a news-feed item in a RecyclerView, at most five of them.
 * The caller hands the list in through setPraiseList. Tapping an avatar opens that user's
 * introduction page within the family given at construction.
 */
package com.galvotra.daiwa.newsFeed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseRecyclerAdapter;
import com.galvotra.daiwa.lib.net.result.BabyFirstInfoResult;
import com.galvotra.daiwa.user.activity.UserIntroductionActivity;

import dk.zenvenix.glide.GlideAttach;

import java.util.List;

public class NewsFeedDetailZanAdapter extends BaseRecyclerAdapter<NewsFeedDetailZanAdapter.ViewHolder> {
    /**
     * Cap on rows shown: getItemCount never reports more than this, however long the praise list
     * is.
     */
    private static final int MAX_LENGTH = 5;
    /**
     * Passed along with the tapped user's id when opening the introduction page.
     */
    private long familyId;

    public NewsFeedDetailZanAdapter(Context context, long familyId) {
        super(context);
        this.familyId = familyId;
    }

    private List<BabyFirstInfoResult.Praise> praiseList;

    /**
     * Replaces the list by reference and redraws every row; null is accepted and shows no rows.
     */
    public void setPraiseList(List<BabyFirstInfoResult.Praise> data) {
        this.praiseList = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_news_feed_detail_zan_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.onBind(position);
    }

    @Override
    public int getItemCount() {
        int size = 0;
        if (praiseList != null) {
            // Example: 8 praises give 5 rows and 3 praises give 3, so only the first five entries
            // are ever bound.
            size = praiseList.size() <= MAX_LENGTH ? praiseList.size() : MAX_LENGTH;
        }
        return size;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView praiseUserAvatar;
        /**
         * Entry bound last to this holder; onClick reads it, so a tap targets the data the row
         * currently shows.
         */
        private BabyFirstInfoResult.Praise praise;

        public ViewHolder(View view) {
            super(view);
            praiseUserAvatar = (ImageView) view.findViewById(R.id.news_feed_detail_zan_item_img);
            praiseUserAvatar.setOnClickListener(this);
        }

        public void onBind(int position) {
            praise = praiseList.get(position);
            if (praise != null) {
                // The friend avatar is used when it is non-null and non-empty; otherwise the plain
                // avatar URL is loaded, with the default avatar as placeholder.
                String avatarUrl = TextUtils.isEmpty(praise.getFriendAvatar()) ? praise.getAvatar() : praise.getFriendAvatar();
                GlideAttach.loadRoundTransForm(mContext, praiseUserAvatar, avatarUrl, R.mipmap.img_user_default_avatar, 3);
            }
        }

        @Override
        public void onClick(View view) {
            UserIntroductionActivity.openUserIntroduction(mContext, praise.getUserId(), familyId);
        }
    }
}
