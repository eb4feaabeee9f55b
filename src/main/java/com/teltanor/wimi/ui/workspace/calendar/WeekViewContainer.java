/*
 * Holds the legend layout of a month header, found once by id; CalendarFragment tags it with the
 * month shown.
 */
package com.teltanor.wimi.ui.workspace.calendar;

import android.view.View;
import android.widget.LinearLayout;

import com.teltanor.wimi.R;
import com.kizitonwose.calendarview.model.CalendarDay;
import com.kizitonwose.calendarview.ui.ViewContainer;

public class WeekViewContainer extends ViewContainer {

    CalendarDay day;
    public LinearLayout legendLayout;

    public WeekViewContainer(View view) {
        super(view);

        legendLayout = view.findViewById(R.id.legendLayout);
    }
}
