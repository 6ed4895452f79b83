/*
 * Binds the rows of a score history. setNewsFeedList stores the caller's list and rebinds. Each
 * row shows the record's time formatted as a year-month-day date and its score followed by the 分
 * suffix. A null list shows no rows.
 */
package com.galvotra.daiwa;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvotra.daiwa.lib.base.BaseRecyclerAdapter;
import com.galvotra.daiwa.lib.net.result.HistoryScoreListResult;

import java.util.List;

import dk.zenvenix.utils.TimeStampUtils;

/**
 * Rows of a member's score history: the day and the score earned on it.
 */
public class HistoryScoreAdapter extends BaseRecyclerAdapter<HistoryScoreAdapter.ViewHolder> {

    private List<HistoryScoreListResult.DataBean> scoreList;

    public HistoryScoreAdapter(Context context) {
        super(context);
    }

    /**
     * The list is kept by reference, so later edits by the caller show after the next notify.
     */
    public void setNewsFeedList(List<HistoryScoreListResult.DataBean> scoreList) {
        this.scoreList = scoreList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return scoreList == null ? 0 : scoreList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_history_score_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // This only runs for positions below getItemCount, so scoreList is non-null here.
        HistoryScoreListResult.DataBean bean = scoreList.get(position);
        holder.date.setText(TimeStampUtils.timeStampToString("yyyy-MM-dd", bean.getTime()));
        holder.score.setText(bean.getScore() + "分");
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView date;
        private TextView score;

        /**
         * The views are looked up once per holder and reused on every later bind.
         */
        ViewHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.tv_date);
            score = itemView.findViewById(R.id.tv_score);
        }
    }
}
