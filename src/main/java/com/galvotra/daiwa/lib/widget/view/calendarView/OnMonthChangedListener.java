package com.galvotra.daiwa.lib.widget.view.calendarView;

/**
 * Responds to changes in the currently displayed month
 */
public interface OnMonthChangedListener {
    /**
     * Called when the visible month changed
     */
    void onMonthChanged(MaterialCalendarView widget, CalendarDay date);
}
