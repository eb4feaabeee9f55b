/*
 * Holds the day text and dot views of one calendar cell and, when the text is tapped, reports the
 * CalendarDay last stored with setDay. CalendarFragment's day binder sets that day and styles both
 * views on every bind.
 */
package com.teltanor.wimi.ui.workspace.calendar;

import android.view.View;
import android.widget.TextView;

import com.teltanor.wimi.R;
import com.kizitonwose.calendarview.model.CalendarDay;
import com.kizitonwose.calendarview.ui.ViewContainer;

class DayViewContainer extends ViewContainer {

    /**
     * Null until the first bind; a tap before then reports null.
     */
    CalendarDay day;
    private TextView calendarDayText;
    private View dotView;


    public DayViewContainer(View view, final OnItemClickListener listener) {
        super(view);

        calendarDayText = view.findViewById(R.id.calendarDayText);
        dotView = view.findViewById(R.id.dotView);

        // Only the day text is clickable, not the whole cell.
        calendarDayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(day);
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(CalendarDay calendarDay);
    }

    public View getDotView() {
        return dotView;
    }

    public void setDotView(View dotView) {
        this.dotView = dotView;
    }

    public CalendarDay getDay() {
        return day;
    }

    public void setDay(CalendarDay day) {
        this.day = day;
    }

    public TextView getCalendarDayText() {
        return calendarDayText;
    }

    /**
     * A view passed here gets no click listener; only the one found in the constructor reports
     * taps.
     */
    public void setCalendarDayText(TextView calendarDayText) {
        this.calendarDayText = calendarDayText;
    }

}
