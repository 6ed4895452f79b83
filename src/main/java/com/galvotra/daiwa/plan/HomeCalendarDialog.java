/*
 * Shows a MaterialCalendarView in a dialog pinned to the top of the window, full width and a fixed
 * height, with month titles drawn by MyTitleFormatter. Callers move the selection with setDate,
 * push the dialog down with setMarginTop and get taps through the forwarded
 * OnDateSelectedListener. Every window change is made on the inherited layout params and only
 * takes effect once it is written back with setAttributes.
 */
package com.galvotra.daiwa.plan;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseDialog;
import com.galvotra.daiwa.lib.widget.view.calendarView.CalendarDay;
import com.galvotra.daiwa.lib.widget.view.calendarView.MaterialCalendarView;
import com.galvotra.daiwa.lib.widget.view.calendarView.OnDateSelectedListener;
import com.galvotra.daiwa.lib.widget.view.calendarView.format.TitleFormatter;

import dk.zenvenix.utils.DisplayUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HomeCalendarDialog extends BaseDialog {
    private MaterialCalendarView mCalendarView;

    public HomeCalendarDialog(Context context) {
        super(context, R.layout.dialog_home_calendar, R.style.HomeCalendarTheme);
        setWindowAnimations(0);

        // The cast assumes R.id.home_calendar in the dialog layout is a MaterialCalendarView; any
        // other view type throws ClassCastException here.
        mCalendarView = (MaterialCalendarView) findViewById(R.id.home_calendar);
        mCalendarView.setTitleFormatter(new MyTitleFormatter());

        mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mLayoutParams.height = DisplayUtils.dp2px(300);
        mWindow.setGravity(Gravity.TOP);
        mWindow.setAttributes(mLayoutParams);

    }

    public void setDate(long time) {
        // Clearing first drops any earlier selected day, so after the call only the given
        // timestamp's day is selected, and the shown month is then moved to it.
        mCalendarView.clearSelection();
        Date date = new Date(time);
        mCalendarView.setSelectedDate(date);
        mCalendarView.setCurrentDate(CalendarDay.from(date), true);
    }

    public void setMarginTop(int marginTop) {
        // The y offset is measured from the top edge because gravity was set to TOP in the
        // constructor.
        mLayoutParams.y = marginTop;
        mWindow.setAttributes(mLayoutParams);
    }

    public void show() {
        super.show();
    }

    public void setOnDateChangeListener(OnDateSelectedListener onDateChangeListener) {
        mCalendarView.setOnDateChangedListener(onDateChangeListener);
    }

    class MyTitleFormatter implements TitleFormatter {

        private final DateFormat dateFormat;

        public MyTitleFormatter() {
            dateFormat = new SimpleDateFormat("yyyy年 MM月", Locale.getDefault());
        }

        public MyTitleFormatter(DateFormat dateFormat) {
            this.dateFormat = dateFormat;
        }

        @Override
        public CharSequence format(CalendarDay day) {
            return dateFormat.format(day.getDate());
        }
    }
}
