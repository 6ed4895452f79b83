/*
 * Shows per-day record statistics, one row per day, with the day, first_total, first_users,
 * comment_total and comment_users. setStatisticsrecordList replaces the data and redraws all rows.
 * While no list is set, the count is zero and no rows are bound.
 */
package com.galvotra.daiwa.statistics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseRecyclerAdapter;
import com.galvotra.daiwa.lib.net.result.CountRecordByDayResult;

import java.util.List;

public class StatisticsRecordAdapter extends BaseRecyclerAdapter<StatisticsRecordAdapter.ViewHolder>{
    private List<CountRecordByDayResult.Data> StatisticsrecordList;
    /**
     * Holds only the item currently being bound; each bind overwrites it.
     */
    private CountRecordByDayResult.Data data;

    public StatisticsRecordAdapter(Context context) {
        super(context);
    }

    public void setStatisticsrecordList(List<CountRecordByDayResult.Data> statisticsrecordList){
        // Keeps the given list by reference, then notifyDataSetChanged makes every visible row
        // rebind.
        this.StatisticsrecordList = statisticsrecordList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_statistics_record_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        data = StatisticsrecordList.get(position);
        holder.date.setText(""+data.getDay());
        // Note the pairing. count_release shows first_total and count_state shows comment_total.
        // Their user counts go to count_people and count_state_people. Concatenating with "" keeps
        // numbers from being read as resource ids.
        holder.count_release.setText(""+data.getFirst_total());
        holder.count_state.setText(""+data.getComment_total());
        holder.count_people.setText(""+ data.getFirst_users());
        holder.count_state_people.setText(""+data.getComment_users());



    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no bind is requested before data arrives.
        return StatisticsrecordList == null ? 0 : StatisticsrecordList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView date;
        private TextView count_release;
        private TextView count_people;
        private TextView count_state;
        private TextView count_state_people;

        /**
         * Looks up the five row views once per inflated item, so binding only sets text.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.date);
            count_release = itemView.findViewById(R.id.count_release);
            count_people = itemView.findViewById(R.id.count_people);
            count_state = itemView.findViewById(R.id.count_state);
            count_state_people = itemView.findViewById(R.id.count_state_people);

        }
    }
}
