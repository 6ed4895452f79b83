/*
 * Dialog for picking an hour and a minute on two wheels. Zero-padded hour and minute strings fill
 * the wheel adapters. Confirming maps each wheel's current index back into those lists, parses the
 * numbers and posts them on the event bus as code 17 before closing. Cancel just closes.
 */
package com.galvotra.daiwa.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseDialog;
import com.galvotra.daiwa.lib.widget.view.wheelView.WheelView;
import com.galvotra.daiwa.lib.widget.view.wheelView.adapters.ListWheelAdapter;

import dk.zenvenix.eventbus.EventBusUtils;

import java.util.ArrayList;
import java.util.List;

public class ReplaceBirthTimeDialog extends BaseDialog implements View.OnClickListener {

    private static final int TEXTSIZE = 24;

    private List<String> hours = new ArrayList<String>();
    private List<String> minutes = new ArrayList<String>();

    private WheelView mHourWheel;
    private WheelView mMinuteWheel;
    private TextView mCancel;
    private TextView mConfirm;

    public ReplaceBirthTimeDialog(Context context) {
        super(context, R.layout.dialog_replace_birth_time);

        // Single-digit values get a leading zero, giving "00" to "23". The minute loop below gives
        // "00" to "59" the same way.
        for (int i = 0; i < 24; i++) {
            String hour = i + "";
            if (hour.length() == 1) {
                hour = "0" + hour;
            }
            hours.add(hour);
        }
        for (int i = 0; i < 60; i++) {
            String minute = i + "";
            if (minute.length() == 1) {
                minute = "0" + minute;
            }
            minutes.add(minute);
        }

        mHourWheel = (WheelView) findViewById(R.id.time_hour_wheel);
        mMinuteWheel = (WheelView) findViewById(R.id.time_minute_wheel);
        mCancel = (TextView) findViewById(R.id.cancel);
        mConfirm = (TextView) findViewById(R.id.confirm);

        mCancel.setOnClickListener(this);
        mConfirm.setOnClickListener(this);

        // The wheels show these same lists, so a wheel's current index picks the matching string
        // in hours or minutes.
        ListWheelAdapter hourWheelAdapter = new ListWheelAdapter(getContext(), hours);
        ListWheelAdapter minuteWheelAdapter = new ListWheelAdapter(getContext(), minutes);

        hourWheelAdapter.setTextSize(TEXTSIZE);
        minuteWheelAdapter.setTextSize(TEXTSIZE);

        mHourWheel.setViewAdapter(hourWheelAdapter);
        mMinuteWheel.setViewAdapter(minuteWheelAdapter);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                // The click is ignored only while both wheels are still scrolling. If either has
                // stopped, the current items are read.
                if (!mHourWheel.isScrolling() || !mMinuteWheel.isScrolling()) {
                    // parseInt drops the padding, so "07" becomes 7.
                    int hour = Integer.parseInt(hours.get(mHourWheel.getCurrentItem()));
                    int minute = Integer.parseInt(minutes.get(mMinuteWheel.getCurrentItem()));

                    // Listeners receive a two-element list, hour first and then minute, such as
                    // [7, 30] for 07:30.
                    List<Integer> data = new ArrayList<>();
                    data.add(hour);
                    data.add(minute);

                    EventBusUtils.post(17, data);
                    dismiss();
                }
                break;
            case R.id.cancel:
                dismiss();
                break;
            default:
                break;
        }
    }
}
