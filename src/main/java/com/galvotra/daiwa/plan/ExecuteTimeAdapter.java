/*
 * An adapter listing candidate times of day with checkboxes, keeping checked state in
 * NotifyDateModel objects rather than in views. A click on a row or its checkbox goes to
 * changeItemChecked. That method flips the model, recomputes whether all items are checked,
 * rebinds the row, and reports to the listener. setSelectItem pre-checks given times,
 * setAllChecked sets every item at once, and convertSelectDate collects the checked times in list
 * order.
 */
package com.galvotra.daiwa.plan;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseRecyclerAdapter;

import dk.zenvenix.utils.TimeStampUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 执行时间适配器
 */

public class ExecuteTimeAdapter  extends BaseRecyclerAdapter<ExecuteTimeAdapter.ViewHolder> {

    /**
     * Starts empty so the count is 0 before setTimes; setTimes replaces the reference.
     */
    private List<CustomTaskNotifyDateActivity.NotifyDateModel> times=new ArrayList<>();
    private NotifyDateListAdapter.OnAllCheckedListener onDateCheckedChangeListener;

    public ExecuteTimeAdapter(Context context, NotifyDateListAdapter.OnAllCheckedListener onDateCheckedChangeListener){
        super(context);
        this.onDateCheckedChangeListener=onDateCheckedChangeListener;
    }

    public void setTimes(List<CustomTaskNotifyDateActivity.NotifyDateModel> times){
        this.times=times;
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(mContext).inflate(R.layout.layout_execute_time_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ExecuteTimeAdapter.ViewHolder holder, final int position) {
        // The stored time is an offset from midnight, shown as HH:mm on today's date; for example,
        // 30,600,000 ms displays 08:30.
        holder.time.setText(TimeStampUtils.timeStampToString("HH:mm", TimeStampUtils.getTimeStampTodayBegin()+times.get(position).getTime()));
        // Set on every bind because holders are reused and would otherwise keep another row's
        // state.
        holder.checkBox.setChecked(times.get(position).isChecked());
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeItemChecked(position);
            }
        });
        // The checkbox toggles itself visually before this runs; the rebind from notifyItemChanged
        // then re-applies the model's value.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeItemChecked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        if(times!=null){
            return times.size();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private View rootView;
        private CheckBox checkBox;
        private TextView time;
        public ViewHolder(View itemView) {
            super(itemView);
            rootView=itemView;
            checkBox=(CheckBox)itemView.findViewById(R.id.execute_check_time);
            time=(TextView)itemView.findViewById(R.id.execute_time_text);
        }
    }

    /**
     * Flips rather than sets the state. For example, with three items and two checked, toggling
     * the third makes isAllChecked true and ticks the select-all box.
     */
    private void changeItemChecked(int position){
        times.get(position).changeChecked();
        boolean isAllChecked=true;
        for(CustomTaskNotifyDateActivity.NotifyDateModel model:times){
            if(!model.isChecked()){
                isAllChecked=false;
                break;
            }
        }
        notifyItemChanged(position);
        onDateCheckedChangeListener.onAllCheckedChange(isAllChecked);
    }

    public ArrayList<Long> convertSelectDate(){
        ArrayList<Long> selectedDates=new ArrayList<>();
        for (CustomTaskNotifyDateActivity.NotifyDateModel model:times){
            if(model.isChecked()){
                selectedDates.add(model.getTime());
            }
        }
        return selectedDates;
    }

    /**
     * Relies on changeItemChecked flipping state, so it assumes the items start unchecked. dates
     * must be non-null, and the listener fires once per match.
     */
    public void setSelectItem(List<Long> dates){
        for(CustomTaskNotifyDateActivity.NotifyDateModel mode:times){
            if(dates.contains(mode.getTime())){
                changeItemChecked(times.indexOf(mode));
            }
        }
    }

    /**
     * Does not notify the listener; the caller already holds the box's new state.
     */
    public void setAllChecked(boolean isChecked){
        for (CustomTaskNotifyDateActivity.NotifyDateModel model:times){
            model.setChecked(isChecked);
        }
        notifyDataSetChanged();
    }
}
