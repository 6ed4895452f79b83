/*
 * A dialog with two cyclic wheels for picking an hour and a minute, used to add or edit one
 * time-of-day entry in a list. setTimeAndPosition moves the wheels to a millisecond offset from
 * midnight and records the item position and the add/edit flag. setTimeList supplies offsets that
 * are already taken. On confirm, the picked offset is checked against those offsets. If
 * ExecutorsDataTimeAdapter.groupCheckMap is not empty, the user must confirm a prompt, and the
 * code resets application state before posting. The result goes out as event 95, carrying a
 * CustomTaskTimeModel and isAdd.
 */
package com.galvotra.daiwa.plan;

import android.content.Context;
import android.view.View;

import com.galvotra.daiwa.DWApplication;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseDialog;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.widget.view.wheelView.WheelView;
import com.galvotra.daiwa.lib.widget.view.wheelView.adapters.ListWheelAdapter;

import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.utils.LogUtils;
import dk.zenvenix.utils.TimeStampUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 修改计划时间
 */

public class CustomTaskReTimeDialog extends BaseDialog implements View.OnClickListener{

    /**
     * Text size given to both wheel adapters; its unit is whatever ListWheelAdapter applies.
     */
    private static final int TEXTSIZE=24;
    private WheelView hourWheel;//小时
    private WheelView minuteWheel;//分钟

    private List<String> hours;
    private List<String> minutes;
    private Context mcontext;
    /**
     * Echoed back unchanged in the posted model so the receiver knows which item was edited.
     */
    private  int position; //默认传入的item position
    private boolean isAdd; //是添加操作还是编辑操作
    /**
     * Offsets in milliseconds since midnight that are already in use; null skips the duplicate
     * check.
     */
    private List<Long> alreadyTimes;

    public CustomTaskReTimeDialog(Context context) {
        super(context, R.layout.dialog_custom_task_retime);
        mcontext=context;
        hourWheel= (WheelView) findViewById(R.id.time_hour_wheel);
        minuteWheel= (WheelView) findViewById(R.id.time_minute_wheel);
        // Cyclic, so scrolling past 23 wraps to 00 and past 59 wraps to 00.
        hourWheel.setCyclic(true);
        minuteWheel.setCyclic(true);

        findViewById(R.id.confirm).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);

        hours=new ArrayList<>();
        // Label index equals its value, so "07" sits at index 7. setTimeAndPosition relies on this
        // when it uses hour and minute as item indices, and getChangeTime parses the padded label
        // back to 7.
        for (int i=0;i<24;i++){
            String hour = i + "";
            if (hour.length() == 1) {
                hour = "0" + hour;
            }
            hours.add(hour);
        }

        minutes=new ArrayList<>();
        for (int j=0;j<60;++j){
            String minute = j + "";
            if (minute.length() == 1) {
                minute = "0" + minute;
            }
            minutes.add(minute);
        }
        ListWheelAdapter timeAdapter=new ListWheelAdapter(getContext(),hours);
        ListWheelAdapter minuteAdapter=new ListWheelAdapter(getContext(),minutes);
        timeAdapter.setTextSize(TEXTSIZE);
        minuteAdapter.setTextSize(TEXTSIZE);
        hourWheel.setViewAdapter(timeAdapter);
        minuteWheel.setViewAdapter(minuteAdapter);
    }

    public void setTimeAndPosition(long timestamp,int position, boolean isAdd){
        this.position=position;
        this.isAdd=isAdd;

        // The timestamp is an offset from midnight; adding today's start makes it a full time that
        // getHourAndMinute can split. For example, 30,600,000 ms gives 08:30, which selects item 8
        // on the hour wheel and item 30 on the minute wheel.
        int[] hourAndMinute = TimeStampUtils.getHourAndMinute(timestamp+ TimeStampUtils.getTimeStampTodayBegin());
        hourWheel.setCurrentItem(hourAndMinute[0]);
        minuteWheel.setCurrentItem(hourAndMinute[1]);

    }

    public void setTimeList(List<Long> times){
        this.alreadyTimes = times;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.confirm:
                // contains compares boxed Longs by value. On a duplicate the method returns before
                // dismiss, so the dialog stays open for another pick.
                if (alreadyTimes != null && alreadyTimes.contains(getChangeTime())){
                    PromptUtils.showToast(R.string.can_not_re_add_time);
                    return;
                }

                // When executors are selected, the event is posted only from the prompt's confirm
                // button; the dismiss below runs either way, right after the prompt is shown.
                if(ExecutorsDataTimeAdapter.groupCheckMap.size()>0){
                    String content="修改时间将会把已选择的执行人清空，确定修改吗？";
                    PromptUtils.showPromptDialog(mcontext, content, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only the prompt's confirm id acts; any other button in the prompt
                            // does nothing.
                            if(v.getId()==R.id.confirm){
                                DWApplication.getInstance().clear();
                                DWApplication.getInstance().setAllStatus(0);
                                // Static flag on the application class, set in addition to the
                                // reset calls above.
                                DWApplication.changeTime = true;
                                EventBusUtils.build(95)
                                        .put("model",new CustomTaskTimeModel(getChangeTime(),position))
                                        .put("isAdd",isAdd)
                                        .post();
                            }
                        }
                    });
                }else {
                    // No executors are selected, so the event is posted without the reset.
                    EventBusUtils.build(95)
                            .put("model",new CustomTaskTimeModel(getChangeTime(),position))
                            .put("isAdd",isAdd)
                            .post();
                }
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    /**
     * Converts the wheel positions to milliseconds since midnight. For example, 08:30 gives
     * 8×3,600,000 + 30×60,000 = 30,600,000.
     */
    private long getChangeTime(){
        int hour = Integer.parseInt(hours.get(hourWheel.getCurrentItem()));
        int minute = Integer.parseInt(minutes.get(minuteWheel.getCurrentItem()));
        // Logs on every call, including each duplicate check in onClick.
        LogUtils.e("test","hour:"+hour+"\n"+"minute:"+minute);
        return hour*60*60*1000l + minute*60*1000l;
    }

    /**
     * Payload of event 95: the picked offset and the item position passed to setTimeAndPosition.
     */
    public static class CustomTaskTimeModel {
        private long timestamp;
        private int position;

        public CustomTaskTimeModel(long timestamp, int position) {
            this.timestamp = timestamp;
            this.position = position;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
