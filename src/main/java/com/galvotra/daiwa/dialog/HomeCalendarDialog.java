/*
 * Full-width calendar dialog, 300dp tall, anchored to the top with window animations off. Callers
 * set its date, its vertical offset and its date-selected listener, and each is passed on to the
 * MaterialCalendarView or the window.
 */
package com.galvotra.daiwa.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseDialog;
import com.galvotra.daiwa.lib.widget.view.calendarView.CalendarDay;
import com.galvotra.daiwa.lib.widget.view.calendarView.MaterialCalendarView;
import com.galvotra.daiwa.lib.widget.view.calendarView.OnDateSelectedListener;

import dk.zenvenix.utils.DisplayUtils;

import java.util.Date;

public class HomeCalendarDialog extends BaseDialog {

    private MaterialCalendarView mCalendarView;

    public HomeCalendarDialog(Context context) {
        super(context, R.layout.dialog_home_calendar, R.style.HomeCalendarTheme);
        setWindowAnimations(0);

        mCalendarView = (MaterialCalendarView) findViewById(R.id.home_calendar);
        mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mLayoutParams.height = DisplayUtils.dp2px(300);
        mWindow.setGravity(Gravity.TOP);
        mWindow.setAttributes(mLayoutParams);
    }

    public void setDate(long time) {
        // Clearing first makes the given date the only selection. The visible page then moves to
        // that date.
        mCalendarView.clearSelection();
        Date date = new Date(time);
        mCalendarView.setSelectedDate(date);
        mCalendarView.setCurrentDate(CalendarDay.from(date), true);
    }


    public void setMarginTop(int topMargin) {
        // With top gravity, y is the offset from the top. The attributes have to be applied again
        // for the change to reach the window.
        mLayoutParams.y = topMargin;
        mWindow.setAttributes(mLayoutParams);
    }

    @Override
    public void show() {
        super.show();
    }

    public void setOnDateChangeListener(OnDateSelectedListener listener) {
        mCalendarView.setOnDateChangedListener(listener);
    }
}
