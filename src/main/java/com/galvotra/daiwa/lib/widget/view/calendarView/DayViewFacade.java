package com.galvotra.daiwa.lib.widget.view.calendarView;

/**
 * The view of one day handed to a {@link DayViewDecorator}.
 */
public class DayViewFacade {
}
