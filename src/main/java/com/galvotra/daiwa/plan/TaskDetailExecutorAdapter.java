/*
 * Shows one row per task executor, with the executor's nickname and, when the executor has
 * scheduled times, a text block of those times that collapses to one line or expands. setDataList
 * swaps in the whole list and redraws every row, and getItemCount treats a missing list as empty.
 * Each row's expanded state is kept on the Member object, not the holder, so it survives view
 * recycling. The toggle button flips that state and rebinds all rows. getTimeString turns a
 * member's date modes into newline-separated timestamps for the text block.
 */
package com.galvotra.daiwa.plan;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseRecyclerAdapter;
import com.galvotra.daiwa.lib.net.result.UserMembersResult;
import com.galvotra.daiwa.lib.plan.ExecuteDateMode;

import dk.zenvenix.utils.TimeStampUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskDetailExecutorAdapter extends BaseRecyclerAdapter<TaskDetailExecutorAdapter.ViewHolder> {

    private static final String DATE_FORMAT = "yyyy-MM-dd_HH:mm";
    /**
     * Shared with the caller: getDataList returns this same reference, and it stays null until
     * setDataList is called.
     */
    private List<UserMembersResult.Member> dataList;

    public TaskDetailExecutorAdapter(Context context){
        super(context);
    }

    public List<UserMembersResult.Member> getDataList() {
        return dataList;
    }

    public void setDataList(List<UserMembersResult.Member> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public TaskDetailExecutorAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_task_detail_executor_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final UserMembersResult.Member member = dataList.get(position);

        holder.executorName.setText(mContext.getString(R.string.executor_xx,member.getNickname()));

        // A null or empty time list hides the whole time section instead of showing an empty
        // label.
        if(member.getExecutorTimes() == null || member.getExecutorTimes().isEmpty()){
            holder.executeView.setVisibility(View.GONE);
        }else{
            holder.executeView.setVisibility(View.VISIBLE);
            holder.executeTime.setText(mContext.getString(R.string.execute_time_xx, getTimeString(member.getExecutorTimes())));
        }

        // 999 lines puts no practical limit on the expanded text, while 1 line shows only the
        // first time; the shrink icon goes with the expanded state.
        if(member.isExpanded()){
            holder.toggle.setImageResource(R.mipmap.img_task_detail_shrink);
            holder.executeTime.setMaxLines(999);
        }else {
            holder.executeTime.setMaxLines(1);
            holder.toggle.setImageResource(R.mipmap.img_task_detail_expand);
        }

        holder.toggle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The new state is not applied to this holder directly: flipping the model flag
                // and redrawing every row lets the next bind pick the matching icon and line
                // limit.
                member.setExpanded(!member.isExpanded());
                notifyDataSetChanged();
            }
        });
    }

    /**
     * With a payload, only the icon and line limit change, driven by the first payload, which must
     * be a Boolean expanded flag; the name and time text stay as bound. With no payload the call
     * goes to the superclass.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        if(payloads.isEmpty()){
            super.onBindViewHolder(holder, position, payloads);
        }else{
            if((boolean)payloads.get(0)){
                holder.toggle.setImageResource(R.mipmap.img_task_detail_shrink);
                holder.executeTime.setMaxLines(999);
            }else {
                holder.executeTime.setMaxLines(1);
                holder.toggle.setImageResource(R.mipmap.img_task_detail_expand);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as zero rows, so onBindViewHolder is never reached with
        // a null list.
        if(dataList != null){
            return dataList.size();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView executorName;
        private View executeView;
        private TextView executeTime;
        private ImageButton toggle;

        public ViewHolder(View itemView) {
            super(itemView);
            executorName = itemView.findViewById(R.id.executor_name);
            executeView = itemView.findViewById(R.id.execute_view);
            executeTime = itemView.findViewById(R.id.execute_time);
            toggle = itemView.findViewById(R.id.times_expand_toggle);
        }

    }

    /**
     * Example: two modes, the first with two selected offsets and the second with one, give three
     * lines, each zeroTime plus offset in DATE_FORMAT followed by a newline, so non-empty text
     * ends in a newline; null offset arrays add nothing.
     */
    private String getTimeString(ArrayList<ExecuteDateMode> list){
        if(list != null){
            String text = "";

            for(ExecuteDateMode mode : list){
                if(mode.getSelectTime() != null){
                    for(long time : mode.getSelectTime()){
                        text += TimeStampUtils.timeStampToString(DATE_FORMAT, mode.getZeroTime() + time) + "\n";
                    }
                }
            }
            return text;
        }
        return "";
    }
}
