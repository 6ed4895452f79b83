package com.galvotra.daiwa.lib.widget.view.calendarView.format;

import com.galvotra.daiwa.lib.widget.view.calendarView.CalendarDay;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormatTitleFormatter implements TitleFormatter {

  private final DateFormat dateFormat;

  public DateFormatTitleFormatter() {
    // Stand-alone month name plus year, in the locale current at construction time.
    this.dateFormat = new SimpleDateFormat("LLLL yyyy", Locale.getDefault());
  }

  /**
   * @param dateFormat format for headers. Use LL to get months. Year is simply y.
   */
  public DateFormatTitleFormatter(DateFormat dateFormat) {
    // SimpleDateFormat is not thread-safe, so format from one thread.
    this.dateFormat = dateFormat;
  }

  @Override
  public CharSequence format(CalendarDay day) {
    return dateFormat.format(day.getDate());
  }
}
