/*
 * Shows one row per day of family statistics in a RecyclerView, and the statisticsFlag given at
 * construction fixes which columns appear. Flag 1 expects CountRecordByDayResult.Data and fills
 * all five text columns. Flags 2 and 3 expect CountRelationByDayResult.Data and
 * CountPlanByDayResult.Data; they hide the second and fourth columns along with two dividers, and
 * fill only the day and two values. Callers either replace the list with setDataList or append
 * pages with addDataList, and both refresh the whole list.
 */
package com.galvotra.daiwa.family.statistics;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.family.FamilyUtils;
import com.galvotra.daiwa.lib.base.BaseRecyclerAdapter;
import com.galvotra.daiwa.lib.net.result.CountPlanByDayResult;
import com.galvotra.daiwa.lib.net.result.CountRecordByDayResult;
import com.galvotra.daiwa.lib.net.result.CountRelationByDayResult;

import java.util.ArrayList;
import java.util.List;

public class FamilyStatisticsInfoAdapter extends BaseRecyclerAdapter<FamilyStatisticsInfoAdapter.ViewHolder> {
    /**
     * Raw list because its element type depends on statisticsFlag. It stays null until the first
     * set or add, and getItemCount reports that as zero rows.
     */
    private List dataList;
    /**
     * Every ViewHolder reads this in its constructor and in onBind, so it must not change once
     * rows exist. A value other than 1, 2 or 3 leaves all columns visible and fills none of them.
     */
    private int statisticsFlag;

    public FamilyStatisticsInfoAdapter(Context mContext, int statisticsFlag) {
        super(mContext);
        this.statisticsFlag = statisticsFlag;
    }

    public void setDataList(List dataList) {
        // Keeps the caller's list object itself, so a later addDataList appends into that same
        // list.
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void addDataList(List addDataList) {
        // Lets paging start with addDataList without a prior setDataList. A null addDataList makes
        // addAll throw.
        if (this.dataList == null) {
            this.dataList = new ArrayList<>();
        }
        this.dataList.addAll(addDataList);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_statistics_day_data_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only reached when getItemCount is above zero, so dataList is non-null here.
        holder.onBind(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        if (dataList != null) {
            return dataList.size();
        } else {
            return 0;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private View tabDivider1, tabDivider2, tabDivider3, tabDivider4;
        private TextView tab1, tab2, tab3, tab4, tab5;

        public ViewHolder(View itemView) {
            super(itemView);
            tabDivider1 = itemView.findViewById(R.id.tab_divider_1);
            tabDivider2 = itemView.findViewById(R.id.tab_divider_2);
            tabDivider3 = itemView.findViewById(R.id.tab_divider_3);
            tabDivider4 = itemView.findViewById(R.id.tab_divider_4);
            tab1 = (TextView) itemView.findViewById(R.id.tab_1_text);
            tab2 = (TextView) itemView.findViewById(R.id.tab_2_text);
            tab3 = (TextView) itemView.findViewById(R.id.tab_3_text);
            tab4 = (TextView) itemView.findViewById(R.id.tab_4_text);
            tab5 = (TextView) itemView.findViewById(R.id.tab_5_text);
            // Columns are hidden once per holder because the flag applies to the whole adapter, so
            // recycled holders keep this layout.
            switch (statisticsFlag) {
                // Flags 2 and 3 hide the same views, leaving the day in tab1 and two values in
                // tab3 and tab5, with dividers 2 and 4 between them.
                case 2:
                    tab2.setVisibility(View.GONE);
                    tab4.setVisibility(View.GONE);
                    tabDivider1.setVisibility(View.GONE);
                    tabDivider3.setVisibility(View.GONE);
                    break;
                case 3:
                    tab2.setVisibility(View.GONE);
                    tab4.setVisibility(View.GONE);
                    tabDivider1.setVisibility(View.GONE);
                    tabDivider3.setVisibility(View.GONE);
                    break;
            }
        }

        /**
         * An item whose class does not match the flag sets no text, so the holder keeps whatever
         * texts it already had.
         */
        public void onBind(Object data) {
            switch (statisticsFlag) {
                case 1:
                    if (data instanceof CountRecordByDayResult.Data) {
                        CountRecordByDayResult.Data statisticsData = (CountRecordByDayResult.Data) data;
                        // Column order for flag 1 is day, first_total, first_users, comment_total,
                        // comment_users, each formatted through FamilyUtils.
                        tab1.setText(FamilyUtils.getStatisticsDayStr(statisticsData.getDay()));
                        tab2.setText(FamilyUtils.getStatisticsValueStr(statisticsData.getFirst_total()));
                        tab3.setText(FamilyUtils.getStatisticsValueStr(statisticsData.getFirst_users()));
                        tab4.setText(FamilyUtils.getStatisticsValueStr(statisticsData.getComment_total()));
                        tab5.setText(FamilyUtils.getStatisticsValueStr(statisticsData.getComment_users()));
                    }
                    break;
                case 2:
                    if (data instanceof CountRelationByDayResult.Data) {
                        CountRelationByDayResult.Data statisticsData = (CountRelationByDayResult.Data) data;
                        tab1.setText(FamilyUtils.getStatisticsDayStr(statisticsData.getDay()));
                        tab3.setText(FamilyUtils.getStatisticsValueStr(statisticsData.getTotal()));
                        tab5.setText(FamilyUtils.getStatisticsValueStr(statisticsData.getInrc()));
                    }
                    break;
                case 3:
                    if (data instanceof CountPlanByDayResult.Data) {
                        CountPlanByDayResult.Data statisticsData = (CountPlanByDayResult.Data) data;
                        tab1.setText(FamilyUtils.getStatisticsDayStr(statisticsData.getDay()));
                        tab3.setText(FamilyUtils.getStatisticsValueStr(statisticsData.getTask_total()));
                        tab5.setText(FamilyUtils.getStatisticsValueStr(statisticsData.getComment_total()));
                    }
                    break;
            }
        }
    }
}
