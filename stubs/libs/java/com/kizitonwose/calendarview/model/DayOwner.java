/*
 * Stand-in for the CalendarView library (com.kizitonwose.calendarview, ThreeTenABP form with
 * org.threeten.bp types), written from the app's calls: only the members the app uses. Not the
 * library's source.
 */
package com.kizitonwose.calendarview.model;

/**
 * Which month a day cell belongs to: the month shown (THIS_MONTH), or the month before or after
 * it when the cell only fills the first or last week row.
 */
public enum DayOwner {
    PREVIOUS_MONTH,
    THIS_MONTH,
    NEXT_MONTH
}
