package com.galvotra.daiwa.lib.widget.view.calendarView;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * Listen for range selections by user
 */
public interface OnRangeSelectedListener {
    /**
     * Called when a range of days is selected by user
     *
     * @param widget the MaterialCalendarView whose selected dates have been set
     * @param dates the days that are now selected
     */
    void onRangeSelected(@NonNull MaterialCalendarView widget,
        @NonNull List<CalendarDay> dates);
}
