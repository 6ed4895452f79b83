/*
 * A RecyclerView adapter for execution-date rows. Each row shows the date as yyyy-MM-dd, its
 * weekday, and its selected times joined on one line, with a toggle to expand them. setDates
 * builds one ExecuteDate row per zero time. setSelectDates copies selected-time lists onto rows
 * whose date equals a mode's zero time. Row taps are forwarded to ExecuteDateClick.setPosition,
 * and the expanded state lives in each row model, so it survives view recycling.
 */
package com.galvotra.daiwa.plan;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseRecyclerAdapter;
import com.galvotra.daiwa.lib.plan.ExecuteDateMode;

import dk.zenvenix.utils.TimeStampUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 执行时间适配器
 */

public class ExecuteDateAdapter extends BaseRecyclerAdapter<ExecuteDateAdapter.ViewHolder> {
    /**
     * Null until setDates gets a non-null list; getItemCount reports 0 until then.
     */
    private List<ExecuteDate> dates;
    private ExecuteDateActivity.ExecuteDateClick dateClickListener;

    public ExecuteDateAdapter(Context context,ExecuteDateActivity.ExecuteDateClick dateClickListener){
        super(context);
        this.dateClickListener=dateClickListener;
    }

    /**
     * Does nothing unless both lists are non-null. Rows with no matching mode keep their previous
     * times, and if several modes share a date the last one wins.
     */
    public void setSelectDates(List<ExecuteDateMode> dates){
        if(dates!=null&&this.dates!=null){
            for (ExecuteDate executeDate:this.dates){
                for (ExecuteDateMode mode:dates){
                    if(executeDate.date==mode.getZeroTime()){
                        executeDate.selectTimes=mode.getSelectTime();
                    }
                }
            }
        }
        notifyDataSetChanged();
    }
    /**
     * Appends rather than replaces, so calling it twice duplicates every row.
     */
    public void setDates(List<Long> dates){
        if(dates!=null){
            if(this.dates==null){
                this.dates=new ArrayList<>();
            }
            for (long temp:dates){
                this.dates.add(new ExecuteDate(temp));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.layout_execute_date_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        if(dates!=null){
            return dates.size();
        }
        return 0;
    }


    public class ViewHolder extends RecyclerView.ViewHolder{
        private View rootView;
        private TextView date;
        private TextView week;
        private TextView selectTime;
        private TextView toggle;
        public ViewHolder(View itemView) {
            super(itemView);
            rootView=itemView;
            date=(TextView)itemView.findViewById(R.id.execute_date_text);
            week=(TextView)itemView.findViewById(R.id.execute_date_week);
            selectTime=(TextView)itemView.findViewById(R.id.execute_date_select_time);
            toggle=(TextView)itemView.findViewById(R.id.execute_date_toggle);
        }

        private void bind(final int position){
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured at bind time and passed as-is to the activity
                    // callback.
                    dateClickListener.setPosition(position);
                }
            });
            date.setText(TimeStampUtils.timeStampToString("yyyy-MM-dd",dates.get(position).date));
            week.setText(TimeStampUtils.getWeek(dates.get(position).date));
            // The colour is set in both branches because holders are reused; otherwise a recycled
            // row could keep the other colour.
            if(TimeStampUtils.getWeekInt(dates.get(position).date)==1||TimeStampUtils.getWeekInt(dates.get(position).date)==7){
                week.setTextColor(mContext.getResources().getColor(R.color.default_home_share_color));
            }else {
                week.setTextColor(Color.parseColor("#999999"));
            }

            // The times and the toggle are shown or hidden together; a row with no times has no
            // toggle.
            if(dates.get(position).selectTimes!=null&&!dates.get(position).selectTimes.isEmpty()){
                selectTime.setVisibility(View.VISIBLE);
                toggle.setVisibility(View.VISIBLE);
                selectTime.setText(getSelectTime(dates.get(position).selectTimes));
            }else {
                selectTime.setVisibility(View.GONE);
                toggle.setVisibility(View.GONE);
            }

            // Expanded allows up to 999 lines; collapsed clips the joined times to one line.
            if(dates.get(position).isExpanded){
                toggle.setText("收起");
                selectTime.setMaxLines(999);
            }else {
                toggle.setText("更多");
                selectTime.setMaxLines(1);
            }
            toggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the row's stored state and rebinds only that row, which reapplies the
                    // text and max lines above.
                    dates.get(position).isExpanded=!dates.get(position).isExpanded;
                    notifyItemChanged(position);
                }
            });
        }

        /**
         * Formats each offset from midnight as HH:mm on today's date and joins them with three
         * spaces, for example "08:30   14:00". Returns null for an empty list, which bind never
         * passes.
         */
        private String getSelectTime(List<Long> times){
            if(times!=null&&!times.isEmpty()){
                String selectTime="";
                for (int i=0;i<times.size();i++){
                    selectTime=selectTime+TimeStampUtils.timeStampToString("HH:mm", TimeStampUtils.getTimeStampTodayBegin()+times.get(i));
                    if(i!=(times.size()-1)){
                        selectTime=selectTime+"   ";
                    }

                }
                return selectTime;
            }



            return null;
        }
    }

    /**
     * Per-row state: the day's zero time, its selected offsets, and whether the row is expanded.
     */
    class ExecuteDate{
        private boolean isExpanded;
        private long date;
        private ArrayList<Long> selectTimes;

        public ExecuteDate(long date){
            this.date=date;
        }
    }
}
