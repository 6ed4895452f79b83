/*
 * Feeds the export result screen a flat list that mixes date headers and task rows;
 * ExportResultActivity uses the same list to draw the PDF pages. setData turns the result's
 * date-to-tasks map into a list in which each date, stored as a Long, is followed by its tasks. A
 * date with no tasks is followed by one placeholder task instead. The view type, holder and
 * binding are all chosen by whether an entry is a Long.
 */
package com.galvotra.daiwa.plan;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.net.result.ExportTasksResult;

import dk.zenvenix.utils.TimeStampUtils;

import java.util.ArrayList;
import java.util.List;

public class ExportResultAdapter extends RecyclerView.Adapter {

    private static final int EXPORT_VIEW_TYPE_TITLE = 1;
    private static final int EXPORT_VIEW_TYPE_DATA = 2;

    /**
     * Mixes Long dates and ExportTasksResult.ExportTask items; stays null until setData first
     * receives data.
     */
    private List dataList;

    private Context context;
    public ExportResultAdapter(Context context) {
        this.context = context;
    }

    // flattens the result into date titles (Long) followed by their tasks
    public void setData(ExportTasksResult data, int exportType)
    {
        // A missing or empty result returns before dataList is touched, so its earlier contents,
        // or null, remain.
        if(data == null || data.getData() == null || data.getData().isEmpty())
        {
            return;
        }

        // The list is reused and cleared rather than replaced, so callers of getDataList keep
        // seeing the same instance.
        if(dataList == null)
        {
            dataList = new ArrayList();
        }
        else
        {
            dataList.clear();
        }
        // Rows follow the iteration order of the result map's key set.
        for(Long dates: data.getData().keySet() )
        {
            dataList.add(dates);
            if(data.getData().get(dates) == null || data.getData().get(dates).isEmpty())
            {
                List<ExportTasksResult.ExportTask> list = new ArrayList<>();
                // The placeholder's start time of 0 hides its time here and skips the time text in
                // the PDF; its name depends on exportType.
                ExportTasksResult.ExportTask task = new ExportTasksResult.ExportTask();
                task.setsTime(0);
                if(exportType == ExportItemActivity.EXPORT_TYPE_ALL)
                {
                    task.setName("\u4eca\u5929\u6ca1\u6709\u8ba1\u5212\u5594");
                }
                else if(exportType == ExportItemActivity.EXPORT_TYPE_COMPLETE)
                {
                    task.setName("\u4eca\u5929\u6ca1\u6709\u5b8c\u6210\u8ba1\u5212\u5594");
                }
                list.add(task);
                dataList.add(task);
            }
            else
            {
                for(ExportTasksResult.ExportTask task: data.getData().get(dates))
                {
                    dataList.add(task);
                }
            }
        }
    }

    public List getDataList()
    {
        return dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == EXPORT_VIEW_TYPE_TITLE)
        {
            View v = LayoutInflater.from(context).inflate(R.layout.layout_export_title,parent,false);
            return new TitleViewHolder(v);
        }
        View v = LayoutInflater.from(context).inflate(R.layout.layout_export_body,parent,false);
        return new BodyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The holder type follows getItemViewType, so title holders always bind a Long and body
        // holders always bind an ExportTask.
        if(holder instanceof TitleViewHolder)
        {
            ((TitleViewHolder)holder).title.setText(TimeStampUtils.timeStampToString("yyyy-MM-dd",(Long)dataList.get(position)));
        }
        else
        {
            ((BodyViewHolder)holder).time.setText(TimeStampUtils.timeStampToString("HH:mm",((ExportTasksResult.ExportTask)dataList.get(position)).getsTime()));
            ((BodyViewHolder)holder).name.setText(((ExportTasksResult.ExportTask)dataList.get(position)).getName());

            // INVISIBLE keeps the space of the time column, so placeholder names line up with real
            // rows.
            if(((ExportTasksResult.ExportTask)dataList.get(position)).getsTime() != 0)
            {
                ((BodyViewHolder)holder).time.setVisibility(View.VISIBLE);
            }
            else
            {
                ((BodyViewHolder)holder).time.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        if(dataList != null)
        {
            return dataList.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position)
    {
        // dataList is non-null here, because RecyclerView asks only for positions below
        // getItemCount.
        if(dataList.get(position) instanceof Long)
        {
            return EXPORT_VIEW_TYPE_TITLE;
        }
        return EXPORT_VIEW_TYPE_DATA;
    }

    class TitleViewHolder extends RecyclerView.ViewHolder
    {

        private TextView title;

        public TitleViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.export_date);
        }
    }

    class BodyViewHolder extends RecyclerView.ViewHolder
    {
        private TextView time;
        private TextView name;

        public BodyViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.export_task_name);
            time = (TextView) itemView.findViewById(R.id.export_time);
        }
    }

}
