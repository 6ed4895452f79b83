/*
 * Binds a list of NotifyDateModel entries to rows showing the date, weekday and a checkbox, and
 * keeps the entries' checked flags in step with taps. The list is held by reference, so every
 * toggle changes the caller's models directly. Taps on the row or the checkbox both go through
 * changeItemChecked, which flips one flag, redraws that row and tells the OnAllCheckedListener
 * whether every entry is now checked; setAllChecked, convertSelectDate and setSelectItem set, read
 * out and restore the flags in bulk.
 */
package com.galvotra.daiwa.plan;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galvotra.daiwa.R;

import dk.zenvenix.utils.TimeStampUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NotifyDateListAdapter extends RecyclerView.Adapter<NotifyDateListAdapter.ViewHolder> {
    private Context context;
    /**
     * Shared with the caller; null yields zero rows.
     */
    private List<CustomTaskNotifyDateActivity.NotifyDateModel> dates;

    /**
     * Called after every single toggle, so it must be non-null.
     */
    private OnAllCheckedListener onDateCheckedChangeListener;

    public NotifyDateListAdapter(Context context, List<CustomTaskNotifyDateActivity.NotifyDateModel> dates
            , OnAllCheckedListener listener) {

        this.context = context;
        this.dates = dates;
        this.onDateCheckedChangeListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_notify_date_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.dateText.setText(TimeStampUtils.timeStampToString("yyyy-MM-dd", dates.get(position).getTime()));
        holder.weekText.setText(TimeStampUtils.getWeek(dates.get(position).getTime()));

        // Rows whose getWeekInt value is 1 or 7 get the theme share color; all others are gray
        // #999999.
        if (TimeStampUtils.getWeekInt(dates.get(position).getTime()) == 1 || TimeStampUtils.getWeekInt(dates.get(position).getTime()) == 7) {
            holder.weekText.setTextColor(context.getResources().getColor(R.color.default_home_share_color));
        } else {
            holder.weekText.setTextColor(Color.parseColor("#999999"));
        }

        holder.checkBox.setChecked(dates.get(position).isChecked());

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeItemChecked(position);
            }
        });

        // Shows the divider after every fifth row: positions 4, 9 and 14 give (position + 1) % 5
        // == 0, positions 0 to 3 do not.
        if ((position + 1) % 5 == 0) {
            holder.bottomDesign.setVisibility(View.VISIBLE);
        } else {
            holder.bottomDesign.setVisibility(View.GONE);
        }

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeItemChecked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (dates != null) {
            return dates.size();
        }
        return 0;
    }

    /**
     * Overwrites every flag and redraws all rows, but does not call the listener.
     */
    public void setAllChecked(boolean isAllChecked) {
        for (CustomTaskNotifyDateActivity.NotifyDateModel model : dates) {
            model.setChecked(isAllChecked);
        }
        notifyDataSetChanged();
    }

    private void changeItemChecked(int position) {
        dates.get(position).changeChecked();
        // Stops at the first unchecked entry; e.g. with flags true, false, true the loop ends on
        // the second and reports false.
        boolean isAllChecked = true;
        for (CustomTaskNotifyDateActivity.NotifyDateModel model : dates) {
            if (!model.isChecked()) {
                isAllChecked = false;
                break;
            }
        }
        notifyItemChanged(position);
        onDateCheckedChangeListener.onAllCheckedChange(isAllChecked);
    }

    /**
     * Returns the times of checked entries in list order, or an empty array when none is checked.
     */
    public Long[] convertSelectDate() {
        List<Long> selectDates = new ArrayList<>();
        for (CustomTaskNotifyDateActivity.NotifyDateModel date : dates) {
            if (date.isChecked()) {
                selectDates.add(date.getTime());
            }
        }
        return selectDates.toArray(new Long[0]);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private CheckBox checkBox;
        private TextView dateText;
        private TextView weekText;
        private View bottomDesign;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            checkBox = itemView.findViewById(R.id.check_date);
            dateText = itemView.findViewById(R.id.date_text);
            weekText = itemView.findViewById(R.id.week_text);
            bottomDesign = itemView.findViewById(R.id.bottom_design);
        }
    }

    public interface OnAllCheckedListener {
        void onAllCheckedChange(boolean isAllChecked);
    }

    /**
     * Toggles rather than sets each entry whose time appears in selectDates, so it expects those
     * entries to start unchecked; each match redraws its row and fires the listener once. Times
     * are compared as Long values, selectDates must be non-null, and the position comes from
     * indexOf.
     */
    public void setSelectItem(Long[] selectDates) {
        List<Long> listSelectDates = Arrays.asList(selectDates);
        for (CustomTaskNotifyDateActivity.NotifyDateModel date : dates) {
            if (listSelectDates.contains(date.getTime())) {
                changeItemChecked(dates.indexOf(date));
            }
        }
    }
}
