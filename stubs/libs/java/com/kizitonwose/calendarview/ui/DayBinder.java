/*
 * Stand-in for the CalendarView library (com.kizitonwose.calendarview, ThreeTenABP form with
 * org.threeten.bp types), written from the app's calls: only the members the app uses. Not the
 * library's source.
 */
package com.kizitonwose.calendarview.ui;

import android.view.View;

import com.kizitonwose.calendarview.model.CalendarDay;

/**
 * Makes the container of a day cell view, then fills it for each day the cell shows.
 */
public interface DayBinder<T extends ViewContainer> {

    T create(View view);

    void bind(T container, CalendarDay day);
}
