package com.galvotra.daiwa.lib.widget.view.calendarView;

import android.support.annotation.NonNull;

/**
 * Responds to changes in selected date
 */
public interface OnDateSelectedListener {
    /**
     * Called when the selected date changes
     *
     * @param widget the MaterialCalendarView view whose selected date has been changed by the user
     * @param date the day that is now selected
     * @param selected true if a day is selected, false if no day (i.e. previously selected date has
     * been unselected)
     */
    void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date,
        boolean selected);
}
