/*
 * Builds a month calendar in code: a header row with previous and next arrows, a week-day row, and
 * 42 day cells in six rows of seven. currentMonth holds day 1 of the shown month. refresh redraws
 * the title and every cell from currentMonth and selectedDate, and records in shownDays which day
 * each cell shows. Arrow taps move currentMonth by one month. A day tap sets the selection,
 * switches month if the day lies outside the shown one, and then calls the listener.
 */
package com.galvotra.daiwa.lib.widget.view.calendarView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvotra.daiwa.lib.widget.view.calendarView.format.DateFormatTitleFormatter;
import com.galvotra.daiwa.lib.widget.view.calendarView.format.DayFormatter;
import com.galvotra.daiwa.lib.widget.view.calendarView.format.TitleFormatter;
import com.galvotra.daiwa.lib.widget.view.calendarView.format.WeekDayFormatter;

import java.util.Calendar;
import java.util.Date;

/**
 * Month calendar: a title with previous/next arrows, a week day row and a 6 x 7 grid of days.
 * Tapping a day selects it and reports it to the {@link OnDateSelectedListener}.
 */
public class MaterialCalendarView extends LinearLayout {

    private static final int SELECTED_COLOR = Color.parseColor("#6cd5d9");

    private final TextView titleView;
    /**
     * dayViews and shownDays are parallel. Cell i of the grid is row i / 7, column i % 7, and
     * shownDays[i] is the day refresh last put in it.
     */
    private final TextView[] dayViews = new TextView[42];
    private final CalendarDay[] shownDays = new CalendarDay[42];
    private TitleFormatter titleFormatter = new DateFormatTitleFormatter();
    private OnDateSelectedListener listener;
    /**
     * Always day 1 of the shown month. It is set only by setCurrentDate, so moveMonth can add
     * months without end-of-month clamping.
     */
    private CalendarDay currentMonth;
    private CalendarDay selectedDate;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        TextView prev = createCell(context, "<");
        titleView = createCell(context, "");
        TextView next = createCell(context, ">");
        // The header splits its width 1 : 5 : 1 between the arrows and the title.
        header.addView(prev, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));
        header.addView(next, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // All eight rows (header, week days and six grid rows) get height 0 and weight 1, so they
        // share the height equally.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        prev.setOnClickListener(v -> moveMonth(-1));
        next.setOnClickListener(v -> moveMonth(1));

        LinearLayout weekRow = new LinearLayout(context);
        Calendar calendar = CalendarUtils.getInstance();
        for (int i = 0; i < 7; i++) {
            // Starts the row at the locale's first day of week and wraps past Saturday. With
            // Monday (2) first, i = 0 gives 2 and i = 6 gives (1 + 6) % 7 + 1 = 1, Sunday.
            int dayOfWeek = (calendar.getFirstDayOfWeek() - 1 + i) % 7 + 1;
            weekRow.addView(createCell(context, WeekDayFormatter.DEFAULT.format(dayOfWeek)),
                    new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekRow, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        for (int row = 0; row < 6; row++) {
            LinearLayout rowView = new LinearLayout(context);
            for (int col = 0; col < 7; col++) {
                // index is a fresh final per cell, so each click listener reports its own grid
                // slot.
                final int index = row * 7 + col;
                TextView cell = createCell(context, "");
                cell.setOnClickListener(v -> onDayClick(index));
                dayViews[index] = cell;
                rowView.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            addView(rowView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        // Runs last because refresh writes to titleView and every entry of dayViews, which are
        // only all created by this point. It shows the current month with no selection.
        setCurrentDate(CalendarDay.from(calendar), false);
    }

    private TextView createCell(Context context, CharSequence text) {
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(Color.parseColor("#333333"));
        cell.setText(text);
        return cell;
    }

    public void setTitleFormatter(TitleFormatter titleFormatter) {
        // Null restores the default formatter, so refresh never gets a null formatter.
        this.titleFormatter = titleFormatter == null ? new DateFormatTitleFormatter() : titleFormatter;
        refresh();
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public void clearSelection() {
        selectedDate = null;
        refresh();
    }

    public void setSelectedDate(Date date) {
        // Only changes which cell is highlighted. The shown month stays the same, so a date in
        // another month shows no highlight until that month is shown.
        selectedDate = date == null ? null : CalendarDay.from(date);
        refresh();
    }

    /**
     * Shows the month holding the given day.
     */
    public void setCurrentDate(CalendarDay day, boolean useSmoothScroll) {
        // Only the year and month of day are kept. The grid is rebuilt at once.
        currentMonth = new CalendarDay(day.getYear(), day.getMonth(), 1);
        refresh();
    }

    private void moveMonth(int step) {
        Calendar calendar = CalendarUtils.getInstance();
        // Starts from day 1 of the shown month. From January, step -1 gives December of the year
        // before, because Calendar.add carries into the year.
        calendar.setTime(currentMonth.getDate());
        calendar.add(Calendar.MONTH, step);
        setCurrentDate(CalendarDay.from(calendar), true);
    }

    private void onDayClick(int index) {
        CalendarDay day = shownDays[index];
        // shownDays is filled by refresh, which the constructor already runs, so a null here only
        // guards against an unfilled slot.
        if (day == null) {
            return;
        }
        selectedDate = day;
        // Comparing the month alone is enough here: within 42 consecutive days a day outside the
        // shown month always has a different month number. Switching month also redraws, so both
        // branches redraw once.
        if (day.getMonth() != currentMonth.getMonth()) {
            setCurrentDate(day, true);
        } else {
            refresh();
        }
        if (listener != null) {
            // The listener is called after the grid is redrawn, so it sees the new selection and
            // month.
            listener.onDateSelected(this, day, true);
        }
    }

    private void refresh() {
        if (currentMonth == null) {
            return;
        }
        titleView.setText(titleFormatter.format(currentMonth));
        Calendar calendar = CalendarUtils.getInstance();
        calendar.setTime(currentMonth.getDate());
        // The number of leading days taken from the month before. If the first falls on a
        // Wednesday (4) and weeks start on Sunday (1), offset is 3, so the grid starts three days
        // before the first.
        int offset = (calendar.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek() + 7) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -offset);
        // 42 cells always cover the month: at most 6 leading days plus 31 days is 37.
        for (int i = 0; i < dayViews.length; i++) {
            CalendarDay day = CalendarDay.from(calendar);
            shownDays[i] = day;
            TextView cell = dayViews[i];
            cell.setText(DayFormatter.DEFAULT.format(day));
            boolean inMonth = day.getMonth() == currentMonth.getMonth();
            // equals is false when selectedDate is null, so no cell is highlighted.
            boolean selected = day.equals(selectedDate);
            // Selected cells get white text on the highlight colour. Other days of the shown month
            // are dark, and days of the months around it are grey.
            cell.setTextColor(selected ? Color.WHITE : inMonth ? Color.parseColor("#333333") : Color.parseColor("#bbbbbb"));
            cell.setBackgroundColor(selected ? SELECTED_COLOR : Color.TRANSPARENT);
            cell.setSelected(selected);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
    }
}
