package com.galvotra.daiwa.lib.widget.view.calendarView;

/**
 * Get and index into a collection of CalendarDays
 */
interface DateRangeIndex {

    /**
     * Get the index of a CalendarDay, or < 0 if CalendarDay is not present
     *
     * @param day day to find
     * @return index of the provided day, or < 0
     */
    int indexOf(CalendarDay day);

    /**
     * @return total number of items
     */
    int getCount();


    /**
     * Get the item at a specific index
     *
     * @param index index of item to get
     * @return CalendarItem at the provided index
     */
    CalendarDay getItem(int index);
}
