/*
 * Stand-in for the CalendarView library (com.kizitonwose.calendarview, ThreeTenABP form with
 * org.threeten.bp types), written from the app's calls: only the members the app uses. Not the
 * library's source.
 */
package com.kizitonwose.calendarview.ui;

import android.view.View;

/**
 * Holds the views of one day cell or month header, made once per view by a binder's create and
 * handed back to its bind.
 */
public class ViewContainer {

    private final View view;

    public ViewContainer(View view) {
        this.view = view;
    }

    public final View getView() {
        return view;
    }
}
