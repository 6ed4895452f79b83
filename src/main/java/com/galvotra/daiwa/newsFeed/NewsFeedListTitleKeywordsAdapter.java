/*
 * Shows a family's keywords as tappable rows; a tap opens PhotoAlbumDateSearchResultActivity as a
 * keyword search carrying that keyword and the filter flags given to the constructor. The adapter
 * keeps those flags unchanged for its lifetime. Each ViewHolder remembers the keyword it last
 * bound, so its click handler searches for the row it currently shows.
 */
package com.galvotra.daiwa.newsFeed;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseRecyclerAdapter;
import com.galvotra.daiwa.lib.net.result.FamilyKeyword;
import com.galvotra.daiwa.user.search.PhotoAlbumDateSearchResultActivity;

import java.util.List;

public class NewsFeedListTitleKeywordsAdapter extends BaseRecyclerAdapter<NewsFeedListTitleKeywordsAdapter.ViewHolder> {

    private Activity activity;
    private List<FamilyKeyword> dataList;
    private boolean isChoiceness;
    private boolean isImportant;
    private long familyId;
    private boolean isAlbum;
    private boolean isJoin;
    private boolean isPersonal;
    private boolean isAlbumLatest;
    private int role;
    private boolean isHaveReleaseNewsFeedAuth;

    /**
     * Keeps the given list reference rather than a copy, so the caller's later changes to that
     * list show up on the next bind.
     */
    public NewsFeedListTitleKeywordsAdapter(Activity activity, long familyId, List<FamilyKeyword> list, boolean isChoiceness, boolean isImportant, boolean isAlbum,
                                            boolean isJoin, boolean isPersonal, boolean isAlbumLatest, int role, boolean isHaveReleaseNewsFeedAuth) {
        super(activity);
        this.activity = activity;
        this.familyId = familyId;
        this.dataList = list;
        this.isChoiceness = isChoiceness;
        this.isImportant = isImportant;
        this.isAlbum = isAlbum;
        this.isJoin = isJoin;
        this.isPersonal = isPersonal;
        this.isAlbumLatest = isAlbumLatest;
        this.role = role;
        this.isHaveReleaseNewsFeedAuth = isHaveReleaseNewsFeedAuth;
    }

    @Override
    public NewsFeedListTitleKeywordsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewsFeedListTitleKeywordsAdapter.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_news_feed_list_title_keywords_item, parent, false));
    }

    @Override
    public void onBindViewHolder(NewsFeedListTitleKeywordsAdapter.ViewHolder holder, int position) {
        holder.onBind(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty and gives zero rows.
        return dataList != null ? dataList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView keyword;
        /**
         * Updated on every bind; because holders are recycled, the click must read this field
         * rather than a value captured when the holder was created.
         */
        private FamilyKeyword familyKeyword;

        public ViewHolder(View itemView) {
            super(itemView);

            // One listener is set per holder when it is created, not on each bind, so the same
            // handler serves every keyword the holder later shows.
            itemView.setOnClickListener(this);

            keyword = (TextView) itemView.findViewById(R.id.news_feed_list_title_keywords_item_keyword);

        }

        public void onBind(FamilyKeyword familyKeyword) {
            this.familyKeyword = familyKeyword;
            keyword.setText(familyKeyword.getName());
        }

        @Override
        public void onClick(View v) {
            // isTypeSearch is always true from here; the keyword extra carries the whole
            // FamilyKeyword object, which must be Serializable or Parcelable for this putExtra
            // call to compile.
            Intent intent = new Intent(activity, PhotoAlbumDateSearchResultActivity.class);
            intent.putExtra("featured", isChoiceness)//是否为精选家庭圈
                    .putExtra("important", isImportant)//是否为重要家庭圈
                    .putExtra("familyId", familyId)//想社区发送请求获取是哪个社区的家庭圈
                    .putExtra("keyword", familyKeyword)//带一个关键字去查询家庭圈
                    .putExtra("isTypeSearch", true)//是否为模糊查询
                    .putExtra("isAlbum", isAlbum)//是否为我的相册列表的字典样式
                    .putExtra("isJoin", isJoin)
                    .putExtra("isPersonal", isPersonal)
                    .putExtra("isAlbumLatest", isAlbumLatest)
                    .putExtra("role", role)
                    .putExtra("isHaveReleaseNewsFeedAuth", isHaveReleaseNewsFeedAuth);
            activity.startActivity(intent);
        }
    }
}
