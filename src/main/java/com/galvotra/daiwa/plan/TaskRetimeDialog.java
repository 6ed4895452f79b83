/*
 * Shows an hour wheel and a minute wheel and, on confirm, passes the chosen hour and minute to an
 * optional callback as a two-element array, then closes. The wheels are filled from zero-padded
 * label lists, so each item's index equals its numeric value. That lets setDefaultTime use the
 * hour and minute directly as indexes and lets confirm parse a label back to its number. Cancel
 * closes without calling back.
 */
package com.galvotra.daiwa.plan;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseDialog;
import com.galvotra.daiwa.lib.widget.view.wheelView.WheelView;
import com.galvotra.daiwa.lib.widget.view.wheelView.adapters.ListWheelAdapter;

import dk.zenvenix.utils.TimeStampUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskRetimeDialog extends BaseDialog implements View.OnClickListener {

    private WheelView mHourWheel;
    private WheelView mMinuteWheel;
    private TextView mCancel;
    private TextView mConfirm;
    private TextView mTitle;
    private List<String> hours;
    private List<String> minutes;

    private static final int TEXTSIZE = 24;

    private ReTimeCallback reTimeCallback;


    public TaskRetimeDialog(Context context, ReTimeCallback reTimeCallback) {
        super(context, R.layout.dialog_replace_birth_time);
        this.reTimeCallback = reTimeCallback;
        hours = new ArrayList<>();
        minutes = new ArrayList<>();

        // Pads single digits, so 7 becomes "07", giving labels "00" to "23" here and "00" to "59"
        // for minutes below.
        for (int i = 0; i < 24; i++) {
            String num = i + "";
            if (num.length() == 1) {
                num = "0" + num;
            }
            hours.add(num);
        }

        for (int i = 0; i < 60; i++) {
            String num = i + "";
            if (num.length() == 1) {
                num = "0" + num;
            }
            minutes.add(num);
        }
        mHourWheel = findViewById(R.id.time_hour_wheel);
        mMinuteWheel = findViewById(R.id.time_minute_wheel);
        mCancel = findViewById(R.id.cancel);
        mConfirm = findViewById(R.id.confirm);
        mTitle = findViewById(R.id.retime_title);

        mCancel.setOnClickListener(this);
        mConfirm.setOnClickListener(this);


        // Cyclic wheels wrap around, so scrolling past 23 or 59 returns to 00.
        mHourWheel.setCyclic(true);
        mMinuteWheel.setCyclic(true);

        ListWheelAdapter hourAdapter = new ListWheelAdapter(getContext(), hours);
        ListWheelAdapter minuteAdapter = new ListWheelAdapter(getContext(), minutes);

        hourAdapter.setTextSize(TEXTSIZE);
        minuteAdapter.setTextSize(TEXTSIZE);

        mHourWheel.setViewAdapter(hourAdapter);
        mMinuteWheel.setViewAdapter(minuteAdapter);
    }



    /**
     * 设置默认时间
     */
    public void setDefaultTime(long time) {
        // Element 0 becomes the hour index and element 1 the minute index, which works only
        // because each index equals its label's value.
        int[] ss = TimeStampUtils.getHourAndMinute(time);
        mHourWheel.setCurrentItem(ss[0]);
        mMinuteWheel.setCurrentItem(ss[1]);
    }

    @Override
    public void show() {
        super.show();


    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.cancel) {
            dismiss();

        } else if (i == R.id.confirm) {
            // The click is ignored while either wheel is still scrolling, so no intermediate item
            // is read.
            if (mHourWheel.isScrolling() || mMinuteWheel.isScrolling()) {
                return;
            }
            // year and month hold the hour and minute parsed from the labels; for example, item 9
            // of the hour wheel is "09", giving 9.
            int year = Integer.parseInt(hours.get(mHourWheel.getCurrentItem()));
            int month = Integer.parseInt(minutes.get(mMinuteWheel.getCurrentItem()));
            if(reTimeCallback != null){
                reTimeCallback.reTimeResult(new int[]{year, month});
            }

            dismiss();

        }
    }

    /**
     * Receives values as {hour, minute}, each within its wheel's range, and is called only when
     * the user confirms.
     */
    public interface ReTimeCallback{

        void reTimeResult(int[] values);
    }


}
