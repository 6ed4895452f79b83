/*
 * Binds family keywords into rows for the keyword grid, showing each name with two flags and a
 * divider. Row taps are reported to the listener given at construction, which the keyword activity
 * implements.
 */
package com.galvotra.daiwa.newsFeed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseRecyclerAdapter;
import com.galvotra.daiwa.lib.net.result.FamilyKeyword;

import java.util.List;

/**
 * 关键字列表 RecyclerView 适配器.
 *
 */
public class NewsFeedKeywordAdapter extends BaseRecyclerAdapter<NewsFeedKeywordAdapter.ViewHolder> {
    /**
     * May be null, in which case taps are ignored.
     */
    private OnKeywordItemClickListener onKeywordItemClickListener;

    public NewsFeedKeywordAdapter(Context context, OnKeywordItemClickListener onKeywordItemClickListener) {
        super(context);
        this.onKeywordItemClickListener = onKeywordItemClickListener;
    }

    /**
     * Set by reference through setDataList; null shows no rows.
     */
    private List<FamilyKeyword> dataList;

    public void setDataList(List<FamilyKeyword> data) {
        this.dataList = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_news_feed_keywords_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.onBind(position);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (dataList != null) {
            count = dataList.size();
        }
        return count;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Keyword bound last, which onClick reads so that a tap reports the row's current keyword.
         */
        private FamilyKeyword familyKeyword;
        private ImageView keywordFlag;
        private ImageView guanWordFlag;
        private TextView keyword;
        private View dividerView;
        public ViewHolder(View itemView) {
            super(itemView);
            keyword = itemView.findViewById(R.id.news_feed_keywords_item_keyword);
            keywordFlag = itemView.findViewById(R.id.news_feed_keywords_item_keyword_flag);
            guanWordFlag = itemView.findViewById(R.id.news_feed_keywords_item_guan_flag);
            dividerView = itemView.findViewById(R.id.news_feed_keywords_item_divider);

            itemView.setOnClickListener(this);
        }

        public void onBind(int position) {
            familyKeyword = dataList.get(position);
            String name = familyKeyword.getName();
            keyword.setText(name);
            // The guan flag shows only for role 1, and the other flag only for positions below 13:
            // position 12 shows it, 13 hides it.
            guanWordFlag.setVisibility(familyKeyword.getRole() == 1 ? View.VISIBLE : View.GONE);
            keywordFlag.setVisibility(familyKeyword.getPosition() < 13 ? View.VISIBLE : View.GONE);

            // Odd positions show the divider. In the activity's two-column grid these are the
            // right-hand cells, such as positions 1 and 3, while 0 and 2 hide it.
            if (position % 2 != 0){
                dividerView.setVisibility(View.VISIBLE);
            }else {
                dividerView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            if (onKeywordItemClickListener != null){
                onKeywordItemClickListener.onKeywordItemClick(familyKeyword);
            }
        }
    }

    /**
     * Callback for a tapped keyword. NewsFeedKeywordActivity uses it either to return the keyword
     * or to open a keyword photo search.
     */
    public interface OnKeywordItemClickListener{
        void onKeywordItemClick(FamilyKeyword keyword);
    }
}
