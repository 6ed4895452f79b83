/*
 * Shows a list of reminder times of day and lets the user delete or edit each one. Each stored
 * value is added to the start of today and shown as HH:mm. Tapping a row's time opens the shared
 * CustomTaskReTimeDialog with that value, its position and the whole list. Tapping delete posts
 * event 96 with the row position. If executors are already selected, the user must first confirm,
 * and confirming resets application state. addData, removeData and changeData change the list and
 * choose the matching RecyclerView notifications.
 */
package com.galvotra.daiwa.plan;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotra.daiwa.DWApplication;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseRecyclerAdapter;
import com.galvotra.daiwa.lib.utils.PromptUtils;

import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.utils.TimeStampUtils;

import java.util.ArrayList;
import java.util.Collections;

public class CustomNotifyTimeAdapter extends BaseRecyclerAdapter<CustomNotifyTimeAdapter.ViewHolder> {

    /**
     * Offsets added to today's start when bound. Only changeData re-sorts the list; setDataList
     * and addData keep whatever order they are given. Null until a list is set or a time is added.
     */
    private ArrayList<Long> dataList;

    private Context mcontext;

    private CustomTaskReTimeDialog customTaskReTimeDialog;

    public CustomNotifyTimeAdapter(CustomTaskReTimeDialog customTaskReTimeDialog,Context context) {
        super(context);
        this.mcontext = context;
        this.customTaskReTimeDialog = customTaskReTimeDialog;
    }

    /**
     * Stores the caller's list itself, so later changes made through getDataList or by the caller
     * act on the rows shown here.
     */
    public void setDataList(ArrayList<Long> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    public ArrayList<Long> getDataList() {
        return dataList;
    }

    /**
     * Appends at the end without sorting and rebinds row 0 as well. A null list is created on
     * first use.
     */
    public void addData(long time) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        dataList.add(time);
        notifyItemInserted(dataList.size() - 1);
        notifyItemChanged(0);
    }

    /**
     * Click listeners capture the position at bind time, so every row that shifts up must be
     * rebound. Otherwise a later tap would post or edit the wrong index.
     */
    public void removeData(int position) {
        if (dataList == null) return;
        dataList.remove(position);
        notifyItemRemoved(position);
        // With one row left, refresh the whole list rather than notifying a range.
        if (dataList.size() == 1) {
            notifyDataSetChanged();
        } else if (position != dataList.size()) {
            // The removed row was not the last, so rebind from it to the end. For example,
            // removing 1 from 4 rows leaves 3 and rebinds 1 and 2.
            notifyItemRangeChanged(position, dataList.size() - position);
        } else {
            notifyItemChanged(position);
        }
    }

    /**
     * Replaces the value, sorts ascending, then animates the row to its new index and rebinds
     * every row between the old and new index. For example, [100,200,300] with changeData(0,250)
     * becomes [200,250,300], the new index is 1, and the code moves 0 to 1 and rebinds 2 rows from
     * 0.
     */
    public void changeData(int index,long time) {
        if (dataList == null) return;
        dataList.set(index,time);
        Collections.sort(dataList);
        // indexOf returns the first equal value, so with a duplicate time the target index is that
        // earlier copy.
        if(index!=dataList.indexOf(time)){
            notifyItemMoved(index,dataList.indexOf(time));
            int startPosition = index;
            int itemCount = Math.abs(index-dataList.indexOf(time))+1;
            if(index>dataList.indexOf(time)){
                startPosition = dataList.indexOf(time);
            }
            notifyItemRangeChanged(startPosition,itemCount);
        }else{
            notifyItemChanged(index);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_custom_notify_time_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String time = TimeStampUtils.timeStampToString("HH:mm",dataList.get(position)+TimeStampUtils.getTimeStampTodayBegin());
        holder.notifyTime.setText(time);

        holder.notifyDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming clears the application state, sets changeTime and only then posts the
                // delete event. Cancelling posts nothing.
                if(ExecutorsDataTimeAdapter.groupCheckMap.size()>0){
                    PromptUtils.showPromptDialog(mcontext,"修改时间将会把已选择的执行人清空，确定修改吗？",new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId()==R.id.confirm){
                                DWApplication.getInstance().clear();
                                DWApplication.getInstance().setAllStatus(0);
                                DWApplication.changeTime = true;
                                EventBusUtils.post(96, position);
                            }
                        }
                    });
                }else{
                    EventBusUtils.post(96, position);
                }
            }
        });

        holder.notifyTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the adapter's own list, not a copy, together with the position captured
                // at bind time.
                customTaskReTimeDialog.setTimeAndPosition(dataList.get(position), position,false);
                customTaskReTimeDialog.setTimeList(dataList);
                customTaskReTimeDialog.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A list that was never set shows zero rows.
        if (dataList != null) {
            return dataList.size();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private View notifyTimeLayout;

        private TextView notifyTime;

        private ImageView notifyDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            notifyTimeLayout = itemView.findViewById(R.id.notify_time_layout);
            notifyTime = itemView.findViewById(R.id.notify_item_time);
            notifyDelete = itemView.findViewById(R.id.notify_item_delete);
        }
    }

    public interface ChangeNotifyTimeListener{
        void changeNotifyTime(boolean isRetime, int position, long zeroTime);
    }
}
