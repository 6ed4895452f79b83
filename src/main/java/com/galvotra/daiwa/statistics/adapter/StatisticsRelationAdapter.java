/*
 * Backs the per-day list in StaRelationActivity: each row shows a day, its total and its inrc
 * value. The activity passes every loaded result to setStatisticsRelationList, which replaces the
 * list rather than appending. After a year change, only that year's rows remain.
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
import com.galvotra.daiwa.lib.net.result.CountRelationByDayResult;

import java.util.List;

public class StatisticsRelationAdapter extends BaseRecyclerAdapter<StatisticsRelationAdapter.ViewHolder> {
    private List<CountRelationByDayResult.Data> StatisticsRelationList;
    /**
     * Scratch reference to the item being bound; every onBindViewHolder call overwrites it.
     */
    private CountRelationByDayResult.Data mData;
    public StatisticsRelationAdapter(Context context) {
        super(context);
    }
    public void setStatisticsRelationList(List<CountRelationByDayResult.Data> statisticsRelationList){
        StatisticsRelationList = statisticsRelationList;
        // Redraws all rows. A null list empties the view through getItemCount.
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_statistics_relation_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        mData = StatisticsRelationList.get(position);
        // Concatenating with "" sets numbers as text, since setText with an int would look up a
        // resource id.
        holder.date.setText(""+ mData.getDay());
        holder.count_people.setText(""+ mData.getTotal());
        holder.count_new_people.setText(""+ mData.getInrc());


    }

    @Override
    public int getItemCount() {
        // Null means zero rows, so binding never reads from a missing list.
        return StatisticsRelationList == null ? 0 : StatisticsRelationList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView date;
        private TextView count_people;
        private TextView count_new_people;


        public ViewHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.date);
            count_people = itemView.findViewById(R.id.count_people);
            count_new_people = itemView.findViewById(R.id.count_new_people);

        }
    }
}
