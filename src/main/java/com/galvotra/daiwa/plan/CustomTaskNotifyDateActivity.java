/*
 * Lets the user pick reminder days from 15 consecutive days and returns the chosen dates to the
 * caller as an activity result. The first day comes from the "defaultTime" extra. Dates in the
 * "dates" extra are pre-checked and remembered, so the save button can tell whether the selection
 * changed. When "execute" is false and the selection changed, saving asks for confirmation and
 * also returns "clear_execute". The select-all checkbox and the adapter keep each other in step
 * through setAllChecked and onAllCheckedChange.
 */
package com.galvotra.daiwa.plan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.utils.PromptUtils;

import dk.zenvenix.utils.TimeStampUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CustomTaskNotifyDateActivity extends BaseActivity implements View.OnClickListener, NotifyDateListAdapter.OnAllCheckedListener {

    /**
     * The dates the screen opened with. Saving compares the current selection against these.
     */
    private Long[] oldDate;
    /**
     * When true, which is the default, a changed selection saves without asking.
     */
    private boolean execute;

    private CheckBox checkAll;
    private RecyclerView dateList;
    private NotifyDateListAdapter dateListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_task_notify_date);
        ((TextView) findViewById(R.id.id_title)).setText(getTitle());
        findViewById(R.id.id_return).setOnClickListener(this);

        findViewById(R.id.id_right_text_btn).setOnClickListener(this);
        findViewById(R.id.id_right_text_btn).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.id_right_text_btn)).setText(R.string.hold);

        checkAll = findViewById(R.id.check_all);
        checkAll.setOnClickListener(this);
        findViewById(R.id.check_all_view).setOnClickListener(this);

        dateList = findViewById(R.id.date_list);

        // With no extra, the list starts at the start of today.
        long defaultTime = getIntent().getLongExtra("defaultTime", TimeStampUtils.getTimeStampTodayBegin());
        dateListAdapter = new NotifyDateListAdapter(this, initDates(defaultTime), this);
        dateList.setAdapter(dateListAdapter);

        // Keeps only Long elements. A missing extra leaves an empty selection.
        Object[] dates = (Object[]) getIntent().getSerializableExtra("dates");
        List<?> list = dates == null ? null : Arrays.asList(dates);
        List<Long> longs = new ArrayList<>();
        if (list != null) {
            for (Object o : list) {
                if (o instanceof Long) {
                    longs.add((Long) o);
                }
            }
        }

        oldDate = longs.toArray(new Long[longs.size()]);
        dateListAdapter.setSelectItem(oldDate);
        execute = getIntent().getBooleanExtra("execute", true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_return:
                finish();
                break;
            case R.id.id_right_text_btn:
                // Saving requires at least one checked day and stays on the screen otherwise.
                if (dateListAdapter.convertSelectDate().length == 0) {
                    PromptUtils.showToast(R.string.min_one_day);
                    return;
                }
                final Intent intent = new Intent();
                // Arrays.equals compares element by element, in order.
                if (!Arrays.equals(oldDate, dateListAdapter.convertSelectDate()) && !execute) {
                    PromptUtils.showPromptDialog(this, "修改时间将会把已选择的执行人清空，确定修改吗？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.confirm) {
                                // Reads the selection again at confirm time, so it reflects the
                                // state when the user confirms.
                                intent.putExtra("dates", dateListAdapter.convertSelectDate());
                                intent.putExtra("clear_execute", true);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                    });
                }else {
                    intent.putExtra("dates", dateListAdapter.convertSelectDate());
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.check_all:
                // A click has already toggled the checkbox, so its new state is pushed to every
                // row.
                dateListAdapter.setAllChecked(checkAll.isChecked());
                break;
            case R.id.check_all_view:
                // Tapping the surrounding area toggles the checkbox and runs the check_all branch.
                checkAll.performClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAllCheckedChange(boolean isAllChecked) {
        checkAll.setChecked(isAllChecked);
    }

    /**
     * Builds days at fixed 86400000 ms steps. For example, start T gives T, T+86400000, and so on
     * up to T+14*86400000, which is 15 entries.
     */
    private List<NotifyDateModel> initDates(long startTime) {
        List<NotifyDateModel> dates = new ArrayList<>();
        for (int i = 0; i < 15; i++) {
            dates.add(new NotifyDateModel(i * 86400000L + startTime));
        }
        return dates;
    }

    /**
     * One selectable day. Its time is in milliseconds and isChecked can be changed directly,
     * through setChecked or through changeChecked.
     */
    public static class NotifyDateModel implements Serializable {
        private long time;
        public boolean isChecked;

        public NotifyDateModel(long time) {
            this.time = time;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public void changeChecked() {
            isChecked = !isChecked;
        }
    }
}
