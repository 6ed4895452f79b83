package com.galvotra.daiwa.lib.widget.view.calendarView;

/**
 * Decides if a day should be decorated
 */
public interface DayViewDecorator {

    /**
     * Decides if a day should be decorated.
     *
     * @param day {@linkplain CalendarDay} to consider
     * @return true if the decorator should be applied to the provided day.
     */
    boolean shouldDecorate(CalendarDay day);

    /**
     * Set decorative values on the provided day.
     *
     * @param view View to decorate
     */
    void decorate(DayViewFacade view);
}
