/*
 * Binds a list of per-day plan statistics to rows showing the day, task_total and comment_total.
 * setStatisticsPlanList swaps in a new list and redraws every row. Until a list is set, the field
 * is null and the adapter reports no rows.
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
import com.galvotra.daiwa.lib.net.result.CountPlanByDayResult;

import java.util.List;

public class StatisticsPlanAdapter extends BaseRecyclerAdapter<StatisticsPlanAdapter.ViewHolder> {
    /**
     * Holds the list passed to the setter. Null until then, which getItemCount treats as empty.
     */
    private List<CountPlanByDayResult.Data> StatisticsPlanList;
    /**
     * Scratch reference to the item being bound. It is reassigned on each bind and carries nothing
     * between rows.
     */
    CountPlanByDayResult.Data mdata;
    public StatisticsPlanAdapter(Context context) {
        super(context);
    }

    public void setStatisticsPlanList(List<CountPlanByDayResult.Data> StatisticsPlanList) {
        this.StatisticsPlanList = StatisticsPlanList;
        // Full redraw: old and new lists are not compared.
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_statistics_plan_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        mdata = StatisticsPlanList.get(position);
        // Values are concatenated with "" so they render as text. A bare int would be taken by
        // setText as a resource id.
        holder.date.setText(""+mdata.getDay());
        holder.count_plan.setText(""+mdata.getTask_total());
        holder.count_comment.setText(""+mdata.getComment_total());



    }

    @Override
    public int getItemCount() {
        // A null-safe count. The RecyclerView only binds positions below this count, so
        // onBindViewHolder never indexes a null list.
        return StatisticsPlanList == null ? 0 : StatisticsPlanList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView date;
        private TextView count_comment;
        private TextView count_plan;

        public ViewHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.date);
            count_comment = itemView.findViewById(R.id.count_comment);
            count_plan = itemView.findViewById(R.id.count_plan);

        }
    }
}
