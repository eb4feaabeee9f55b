/*
 * Stand-in for the CalendarView library (com.kizitonwose.calendarview, ThreeTenABP form with
 * org.threeten.bp types), written from the app's calls: only the members the app uses. Not the
 * library's source.
 */
package com.kizitonwose.calendarview.model;

import org.threeten.bp.YearMonth;

/**
 * One month page of the calendar.
 */
public final class CalendarMonth {

    private final YearMonth yearMonth;

    public CalendarMonth(YearMonth yearMonth) {
        this.yearMonth = yearMonth;
    }

    public YearMonth getYearMonth() {
        return yearMonth;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CalendarMonth && yearMonth.equals(((CalendarMonth) o).yearMonth);
    }

    @Override
    public int hashCode() {
        return yearMonth.hashCode();
    }

    @Override
    public String toString() {
        return "CalendarMonth{" + yearMonth + "}";
    }
}
