/*
 * Lets the user pick an hour and a minute on two cyclic wheels and returns the choice as
 * milliseconds from the start of the day. The wheels list zero-padded labels, "00" to "23" and
 * "00" to "59". Because those lists start at zero, a wheel index equals the value it shows.
 * show(long) places both wheels from TimeStampUtils.getHourAndMinute, and confirm parses the
 * selected labels back to numbers.
 */
package com.galvotra.daiwa;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvotra.daiwa.lib.base.BaseDialog;
import com.galvotra.daiwa.lib.widget.view.wheelView.WheelView;
import com.galvotra.daiwa.lib.widget.view.wheelView.adapters.ListWheelAdapter;

import dk.zenvenix.utils.TimeStampUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectTimeDialog extends BaseDialog implements android.view.View.OnClickListener {

    private SelectTimeValueCallback selectTimeValueCallback;
    private List<String> minutes;

    public interface SelectTimeValueCallback {
        void selectTimeValue(long time);
    }

    private TextView title;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private List<String> hours;
    private static final int TEXT_SIZE = 24;

    public SelectTimeDialog(Context context, SelectTimeValueCallback selectTimeValueCallback) {
        super(context, R.layout.dialog_select_time);
        hourWheel = (WheelView) findViewById(R.id.hour_wheel);
        minuteWheel = (WheelView) findViewById(R.id.minute_wheel);
        title = (TextView) findViewById(R.id.retime_title);
        hourWheel.setCyclic(true);
        minuteWheel.setCyclic(true);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
        this.selectTimeValueCallback = selectTimeValueCallback;
        hours = new ArrayList<>();
        minutes = new ArrayList<>();
        // Single-digit values get a leading zero, so 7 becomes "07" and every label has two
        // characters.
        for (int i = 0; i < 24; i++) {
            String s = i + "";
            if (s.length() == 1) {
                s = "0" + s;
            }
            hours.add(s);
        }
        for (int i = 0; i < 60; i++) {
            String s = i + "";
            if (s.length() == 1) {
                s = "0" + s;
            }
            minutes.add(s);
        }
        setAdapter(hourWheel, hours);
        setAdapter(minuteWheel, minutes);
        findViewById(R.id.confirm).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    /**
     * 设置滚轮适配器
     *
     * @param wheels 当前控件
     */
    private void setAdapter(WheelView wheels, List<String> lists) {
        // The adapter gets its own copy of the label list, while the fields keep the originals for
        // parsing on confirm.
        List<String> dates = new ArrayList<>();
        for (String info :
                lists) {
            dates.add(info);
        }
        ListWheelAdapter<String> adapter2 = new ListWheelAdapter<String>(getContext(), dates);
        adapter2.setTextSize(TEXT_SIZE);
        wheels.setViewAdapter(adapter2);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.cancel) {
            dismiss();

        } else if (i == R.id.confirm) {
            if (selectTimeValueCallback != null) {
                // The hours term is widened to long by the 1000L factor. For 07:30, this gives 7 ×
                // 3,600,000 + 30 × 60,000 = 27,000,000 ms.
                long time = Integer.parseInt(hours.get(hourWheel.getCurrentItem())) * 60 * 60 * 1000L
                        + Integer.parseInt(minutes.get(minuteWheel.getCurrentItem())) * 60 * 1000L;
                selectTimeValueCallback.selectTimeValue(time);

            }
            dismiss();
        }
    }

    public void show(long time) {
        int[] hourAndMinute = TimeStampUtils.getHourAndMinute(time);
        // The hour and minute values are used directly as wheel indices, which works because each
        // list's index equals its value.
        hourWheel.setCurrentItem(hourAndMinute[0]);
        minuteWheel.setCurrentItem(hourAndMinute[1]);
        super.show();
    }
}
