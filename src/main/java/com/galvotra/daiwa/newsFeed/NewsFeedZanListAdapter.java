/*
 * Binds the list of users who liked a feed item into RecyclerView rows, showing an avatar and a
 * nickname for each. The activity fills it through setPraiseList for the first page and
 * addPraiseList for later pages. Each row holder keeps the entry it last bound, so a tap opens
 * that user's introduction page and logs an analytics event.
 */
package com.galvotra.daiwa.newsFeed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseRecyclerAdapter;
import com.galvotra.daiwa.lib.net.result.BabyFirstInfoResult;
import com.galvotra.daiwa.lib.utils.UmengUtils;
import com.galvotra.daiwa.user.activity.UserIntroductionActivity;

import dk.zenvenix.glide.GlideAttach;

import java.util.List;

public class NewsFeedZanListAdapter extends BaseRecyclerAdapter<NewsFeedZanListAdapter.ViewHolder> {

    /**
     * Null until the first set call, and getItemCount treats null as empty. The list passed in is
     * kept by reference, so later appends go into the caller's list.
     */
    private List<BabyFirstInfoResult.Praise> praiseList;

    public NewsFeedZanListAdapter(Context mContext) {
        super(mContext);
    }

    public void setPraiseList(List<BabyFirstInfoResult.Praise> praiseList) {
        this.praiseList = praiseList;
        notifyDataSetChanged();
    }

    public void addPraiseList(List<BabyFirstInfoResult.Praise> praiseList) {
        // Lets a load-more result that arrives before any first page still show its rows.
        if (this.praiseList == null) {
            setPraiseList(praiseList);
        } else {
            // Refreshes every row rather than only the inserted range.
            this.praiseList.addAll(praiseList);
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_news_feed_zan_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.onBind(position);
    }

    @Override
    public int getItemCount() {
        return praiseList != null ? praiseList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Remembered at bind time because the click handler has no position of its own; rebinding
         * a recycled holder replaces it.
         */
        private BabyFirstInfoResult.Praise praise;

        private ImageView userAvatar;
        private TextView userNick;

        public ViewHolder(View itemView) {
            super(itemView);

            userAvatar = (ImageView) itemView.findViewById(R.id.news_feed_zan_list_user_avatar);
            userNick = (TextView) itemView.findViewById(R.id.news_feed_zan_list_user_nick);

            itemView.setOnClickListener(this);
        }

        public void onBind(int position) {
            praise = praiseList.get(position);

            // Falls back to the user's own avatar only when the friend avatar is null or empty;
            // the default mipmap serves as the placeholder.
            GlideAttach.loadRoundTransForm(mContext, userAvatar,
                    TextUtils.isEmpty(praise.getFriendAvatar()) ? praise.getAvatar() : praise.getFriendAvatar(), //朋友赞过的喔，优先显示朋友头像和昵称
                    R.mipmap.img_user_default_avatar, 3);
            // The nickname always comes from the friend field, with no fallback like the one the
            // avatar has.
            userNick.setText(praise.getFriendNick());
        }

        @Override
        public void onClick(View v) {
            UserIntroductionActivity.openUserIntroduction(mContext, praise.getUserId(), praise.getBabyId());
            UmengUtils.onEvent("zan_list_user_introduction");
        }
    }
}
