/*
 * Shows a two-wheel hour and minute picker and, on confirm, posts the chosen time on the event bus
 * under key 89. The constructor builds zero-padded hour (00–23) and minute (00–59) labels, binds
 * them to cyclic wheels and sets the title from the day passed in. Callers chain setDayAndTId and
 * setDefaultTime after construction. When a nonzero day was given, onClick wraps the time in a
 * HomeTaskRetimeData with the stored task id, time and type. Otherwise it posts just the [hour,
 * minute] list.
 */
package com.galvotra.daiwa.plan;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseDialog;
import com.galvotra.daiwa.lib.widget.view.wheelView.WheelView;
import com.galvotra.daiwa.lib.widget.view.wheelView.adapters.ListWheelAdapter;

import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.utils.TimeStampUtils;

import java.util.ArrayList;
import java.util.List;

public class ReplaceBirthTimeDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Applied to both wheel adapters so the hour and minute labels render at the same size.
     */
    private static final int TEXTSIZE = 24;

    private WheelView mHourWheel, mMinuteWheel;

    private TextView mConfirm, mCancel, mTitle;

    private List<String> hours, minutes;

    /**
     * The title shows this value through the day_num string. On confirm, zero versus nonzero picks
     * which event payload is sent.
     */
    private int mDay = 0;

    private long mTaskTime;

    private long mTid;

    private int type;

    public ReplaceBirthTimeDialog(Context context, int day) {
        super(context, R.layout.dialog_replace_birth_time);
        mDay = day;

        hours = new ArrayList<>();
        minutes = new ArrayList<>();
        // Index i of each list holds i padded to two digits, so a wheel position equals its
        // numeric value; for example position 7 shows "07".
        for (int i = 0; i < 24; i++) {
            String temp = i + "";
            if (temp.length() == 1) {
                temp = "0" + temp;
            }
            hours.add(temp);
        }
        for (int i = 0; i < 60; i++) {
            String temp = i + "";
            if (temp.length() == 1) {
                temp = "0" + temp;
            }
            minutes.add(temp);
        }
        mHourWheel = findViewById(R.id.time_hour_wheel);
        mMinuteWheel = findViewById(R.id.time_minute_wheel);

        mCancel = findViewById(R.id.cancel);
        mConfirm = findViewById(R.id.confirm);
        mCancel.setOnClickListener(this);
        mConfirm.setOnClickListener(this);

        mTitle = findViewById(R.id.retime_title);

        // Cyclic wheels wrap around, so scrolling past 23 returns to 00 and past 59 returns to 00.
        mHourWheel.setCyclic(true);
        mMinuteWheel.setCyclic(true);
        //设置时间
        ListWheelAdapter hourAdapter = new ListWheelAdapter(getContext(), hours);
        ListWheelAdapter minuteAdapter = new ListWheelAdapter(getContext(), minutes);
        hourAdapter.setTextSize(TEXTSIZE);
        minuteAdapter.setTextSize(TEXTSIZE);
        mHourWheel.setViewAdapter(hourAdapter);
        mMinuteWheel.setViewAdapter(minuteAdapter);

        mTitle.setText(getContext().getString(R.string.day_num, mDay));
    }

    /**
     * Stores the task id, the task's time value and the type. These are read only when confirming
     * with a nonzero day. Returns this so calls can be chained.
     */
    public ReplaceBirthTimeDialog setDayAndTId(long id, long day,int type) {
        mTid = id;
        mTaskTime = day;
        this.type = type;

        return this;
    }

    /**
     * Call this after the constructor, because the wheels are bound there. The first two entries
     * from getHourAndMinute are used directly as wheel positions, which works because each
     * position equals the value it shows.
     */
    public ReplaceBirthTimeDialog setDefaultTime(long time) {
        int[] defaultTime = TimeStampUtils.getHourAndMinute(time);
        mHourWheel.setCurrentItem(defaultTime[0]);
        mMinuteWheel.setCurrentItem(defaultTime[1]);

        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.confirm:
                // Ignores the tap while either wheel is still moving, so a position in the middle
                // of a scroll is never read; the dialog stays open.
                if (mHourWheel.isScrolling() || mMinuteWheel.isScrolling()) {
                    return;
                }

                // Parsing the padded label gives back the plain number, for example "05" becomes
                // 5.
                int selectedHour = Integer.parseInt(hours.get(mHourWheel.getCurrentItem()));
                int selectedMinute = Integer.parseInt(minutes.get(mMinuteWheel.getCurrentItem()));

                List<Integer> timestamp = new ArrayList<>();
                timestamp.add(selectedHour);
                timestamp.add(selectedMinute);
                // With a nonzero day the payload also carries the day start from getZeroTime, the
                // task id, the original task time and the type. With day zero only the two-element
                // list is posted.
                if(mDay!=0){
                    //首页更改设置时间
                    EventBusUtils.post(89, new HomeTaskRetimeData(mDay, TimeStampUtils.getZeroTime(
                            mTaskTime), mTid, timestamp,mTaskTime,type));
                }else{
                    EventBusUtils.post(89,timestamp);

                }
                dismiss();
                break;
        }
    }
    /**
     * Event payload for the nonzero-day path. zeroTime is getZeroTime of the task time,
     * oldTaskTime is that same task time unchanged, and timestamp holds [hour, minute].
     */
    public static class HomeTaskRetimeData {
        public int day;
        public long zeroTime;
        public long tId;

        public List<Integer> timestamp;

        public long oldTaskTime;
        public int type;

        public HomeTaskRetimeData(int day, long zeroTime, long tId, List<Integer> timestamp,long oldTaskTime,int type) {
            this.day = day;
            this.zeroTime = zeroTime;
            this.tId = tId;
            this.timestamp = timestamp;
            this.oldTaskTime = oldTaskTime;
            this.type = type;
        }
    }
}
