/*
 * Stand-in for the CalendarView library (com.kizitonwose.calendarview, ThreeTenABP form with
 * org.threeten.bp types), written from the app's calls: only the members the app uses. Not the
 * library's source.
 */
package com.kizitonwose.calendarview.model;

import org.threeten.bp.LocalDate;

/**
 * One day cell of a month page.
 */
public final class CalendarDay {

    private final LocalDate date;
    private final DayOwner owner;

    public CalendarDay(LocalDate date, DayOwner owner) {
        this.date = date;
        this.owner = owner;
    }

    public LocalDate getDate() {
        return date;
    }

    public DayOwner getOwner() {
        return owner;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CalendarDay)) return false;
        CalendarDay other = (CalendarDay) o;
        return date.equals(other.date) && owner == other.owner;
    }

    @Override
    public int hashCode() {
        return 31 * date.hashCode() + owner.hashCode();
    }

    @Override
    public String toString() {
        return "CalendarDay{" + date + ", " + owner + "}";
    }
}
