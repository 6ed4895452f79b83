/*
 * Shared RecyclerView adapter for record lists. Subclasses supply each record's timestamp, integer
 * value, unit text and marker count by overriding the protected hooks. Each row shows the date,
 * the time as well when itemTimeShow returns true, and the string built by getValueString.
 */
package com.galvotra.daiwa.familyRecord;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvotra.daiwa.R;

import dk.zenvenix.utils.TimeStampUtils;

import java.util.List;

public class BaseFamilyRecordAdapter<D> extends RecyclerView.Adapter<BaseFamilyRecordAdapter<D>.ViewHolder> {
    protected Context context;
    /**
     * Set only through setRecords, which stores the caller's list as is; null means no rows.
     */
    protected List<D> records;

    public BaseFamilyRecordAdapter(Context context){
        this.context = context;
    }

    public void setRecords(List<D> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public BaseFamilyRecordAdapter<D>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_family_record_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        D record = records.get(position);
        holder.date.setText(TimeStampUtils.timeStampToString("yyyy.MM.dd",getTimestamp(record)));
        if(itemTimeShow()){
            holder.timeLayout.setVisibility(View.VISIBLE);
            holder.time.setText(TimeStampUtils.timeStampToString("HH:mm",getTimestamp(record)));
        }else {
            holder.timeLayout.setVisibility(View.GONE);
        }
        holder.value.setText(getValueString(record));
    }

    @Override
    public int getItemCount() {
        return records!=null?records.size():0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView date;
        private TextView time;
        private TextView value;
        private View timeLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            date = (TextView) itemView.findViewById(R.id.record_date);
            time = (TextView) itemView.findViewById(R.id.record_time);
            value = (TextView) itemView.findViewById(R.id.record_value);
            timeLayout = itemView.findViewById(R.id.record_time_layout);
        }
    }

    /**
     * FamilyRecordActivity also reads this to hide its time column header, so the header and the
     * rows agree.
     */
    public boolean itemTimeShow(){return false;}

    /**
     * Highest getValue across all records, never below 0. Values 3, 7, 5 give 7, while an empty,
     * null or all-negative list gives 0.
     */
    protected int getMaxValue(){
        int max = 0;
        if(records != null){
            for(D record:records){
                if(getValue(record)>max){
                    max = getValue(record);
                }
            }
        }
        return max;
    }

    /**
     * Count of R.string.narrow texts placed on each side of a value; the base class adds none.
     */
    protected int batDifference(int value){
        return 0;
    }

    /**
     * With batDifference 2, value 80 and unit "u", the result is
     * narrow+narrow+"80u"+narrow+narrow, where narrow is the R.string.narrow text. batDifference
     * is re-evaluated on every loop pass.
     */
    protected String getValueString(D record){
        String str1 = "";
        String str2 = "";
        for(int i=0;i<batDifference(getValue(record));i++){
            str1 += context.getString(R.string.narrow);
            str2 += context.getString(R.string.narrow);
        }
        return str1+getValue(record)+getUnitStr()+str2;
    }

    protected long getTimestamp(D record){return 0;}

    protected String getUnitStr(){return "";}

    protected int getValue(D record){return 0;}
}
