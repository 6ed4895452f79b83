/*
 * Lists task operations, each row showing a name, an icon and a selection marker taken from a
 * TaskOperateMode. Tapping a row posts that mode's key on the event bus under one of two event
 * codes, chosen by the isTimeLine flag given at construction. The adapter never changes selection
 * itself. The marker changes only when setTaskOperates receives a new list, which redraws every
 * row.
 */
package com.galvotra.daiwa.plan;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseRecyclerAdapter;

import dk.zenvenix.eventbus.EventBusUtils;

import java.util.List;

public class TaskOperateAdapter extends BaseRecyclerAdapter<TaskOperateAdapter.ViewHolder> {

    private List<TaskOperateMode> taskOperates;
    private String operateKey;
    private boolean isTimeLine;

    public TaskOperateAdapter(boolean isTimeLine, Context mContext) {
        super(mContext);
        this.isTimeLine = isTimeLine;
    }

    public void setTaskOperates(List<TaskOperateMode> taskOperates) {
        this.taskOperates = taskOperates;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_task_operate_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(taskOperates.get(position));
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as zero rows.
        if(taskOperates != null){
            return taskOperates.size();
        }
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        private TextView operateName;
        private ImageView operateIcon;
        private View operateSelected;

        public ViewHolder(View itemView) {
            super(itemView);
            operateName = itemView.findViewById(R.id.task_operate_text);
            operateIcon = itemView.findViewById(R.id.task_operate_img);
            operateSelected = itemView.findViewById(R.id.task_operate_select);
        }

        void bind(final TaskOperateMode taskOperateMode){
            operateName.setText(taskOperateMode.getText());
            operateIcon.setImageResource(taskOperateMode.getImg());
            // GONE rather than INVISIBLE, so unselected rows reserve no space for the marker.
            operateSelected.setVisibility(taskOperateMode.isSelect()? View.VISIBLE : View.GONE);
            // Set on every bind because holders are reused; each bind replaces the previous
            // listener, so a recycled row posts the key of the mode it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // event codes: 64 for the time line, 63 otherwise
                    EventBusUtils.post(isTimeLine? 64 : 63, taskOperateMode.getKey());
                }
            });
        }
    }
}
