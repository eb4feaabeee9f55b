/*
 * Stand-in for the CalendarView library (com.kizitonwose.calendarview, ThreeTenABP form with
 * org.threeten.bp types), written from the app's calls: only the members the app uses. Not the
 * library's source.
 */
package com.kizitonwose.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.kizitonwose.calendarview.model.CalendarDay;
import com.kizitonwose.calendarview.model.CalendarMonth;
import com.kizitonwose.calendarview.model.DayOwner;
import com.kizitonwose.calendarview.ui.DayBinder;
import com.kizitonwose.calendarview.ui.MonthHeaderFooterBinder;
import com.kizitonwose.calendarview.ui.ViewContainer;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.YearMonth;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A month calendar: one page per month, side by side, scrolled horizontally and snapping to a
 * whole month. Each page shows the month header (layout of the XML attribute
 * cv_monthHeaderResource, filled by the MonthHeaderFooterBinder) above six week rows of seven day
 * cells (layout of cv_dayViewResource, filled by the DayBinder). Cells before the 1st and after
 * the last day of the month show the neighbouring months' days (owner PREVIOUS_MONTH or
 * NEXT_MONTH). A day cell takes its height from its layout and a seventh of the width.
 */
public class CalendarView extends RecyclerView {

    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";
    private static final int DAYS_PER_WEEK = 7;
    private static final int WEEK_ROWS = 6;

    private final int dayViewResource;
    private final int monthHeaderResource;
    private final LinearLayoutManager monthLayoutManager;
    private final MonthAdapter monthAdapter = new MonthAdapter();
    private final List<YearMonth> months = new ArrayList<>();
    private DayOfWeek firstDayOfWeek = DayOfWeek.MONDAY;

    private DayBinder<ViewContainer> dayBinder;
    private MonthHeaderFooterBinder<ViewContainer> monthHeaderBinder;
    private Function1<? super CalendarMonth, Unit> monthScrollListener;
    private YearMonth lastReportedMonth;

    private final Runnable monthCheck = this::notifyMonthScrollListenerIfNeeded;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dayViewResource = readResource(attrs, "cv_dayViewResource");
        monthHeaderResource = readResource(attrs, "cv_monthHeaderResource");
        monthLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(monthLayoutManager);
        new PagerSnapHelper().attachToRecyclerView(this);
        setAdapter(monthAdapter);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    notifyMonthScrollListenerIfNeeded();
                }
            }
        });
    }

    /**
     * The layout id given by the app:&lt;name&gt; attribute, or 0 when it is missing. Read by
     * attribute name, so no R class of the app is needed.
     */
    private static int readResource(AttributeSet attrs, String name) {
        if (attrs == null) {
            return 0;
        }
        int value = attrs.getAttributeResourceValue(RES_AUTO, name, 0);
        if (value != 0) {
            return value;
        }
        // Compiled layouts may name the app's own namespace instead of res-auto.
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) {
                return attrs.getAttributeResourceValue(i, 0);
            }
        }
        return 0;
    }

    /**
     * Shows the months from startMonth to endMonth, weeks starting on firstDayOfWeek.
     */
    public void setup(YearMonth startMonth, YearMonth endMonth, DayOfWeek firstDayOfWeek) {
        this.firstDayOfWeek = firstDayOfWeek;
        months.clear();
        for (YearMonth m = startMonth; !m.isAfter(endMonth); m = m.plusMonths(1)) {
            months.add(m);
        }
        lastReportedMonth = null;
        monthAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the page of this month at once; a month outside the set-up range is ignored.
     */
    public void scrollToMonth(YearMonth month) {
        int position = months.indexOf(month);
        if (position >= 0) {
            monthLayoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    /**
     * Called with the month shown each time another month becomes the one in view (after a
     * scroll settles, and once after the first layout).
     */
    public void setMonthScrollListener(Function1<? super CalendarMonth, Unit> listener) {
        this.monthScrollListener = listener;
    }

    @SuppressWarnings("unchecked")
    public void setDayBinder(DayBinder<?> binder) {
        this.dayBinder = (DayBinder<ViewContainer>) binder;
        monthAdapter.notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public void setMonthHeaderBinder(MonthHeaderFooterBinder<?> binder) {
        this.monthHeaderBinder = (MonthHeaderFooterBinder<ViewContainer>) binder;
        monthAdapter.notifyDataSetChanged();
    }

    /**
     * Binds again every cell that shows this date (in its own month's page and, as a neighbouring
     * day, in the pages before and after).
     */
    public void notifyDateChanged(LocalDate date) {
        if (date == null) {
            return;
        }
        int center = months.indexOf(YearMonth.from(date));
        if (center < 0) {
            return;
        }
        for (int position = Math.max(0, center - 1); position <= center + 1 && position < months.size(); position++) {
            LocalDate first = firstCellDate(months.get(position));
            if (!date.isBefore(first) && date.isBefore(first.plusDays(DAYS_PER_WEEK * WEEK_ROWS))) {
                monthAdapter.notifyItemChanged(position, date);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Reported after the layout pass, so the listener may change views freely.
        removeCallbacks(monthCheck);
        post(monthCheck);
    }

    private void notifyMonthScrollListenerIfNeeded() {
        if (months.isEmpty() || getScrollState() != SCROLL_STATE_IDLE) {
            return;
        }
        int position = monthLayoutManager.findFirstCompletelyVisibleItemPosition();
        if (position == NO_POSITION) {
            position = monthLayoutManager.findFirstVisibleItemPosition();
        }
        if (position == NO_POSITION || position >= months.size()) {
            return;
        }
        YearMonth month = months.get(position);
        if (!month.equals(lastReportedMonth)) {
            lastReportedMonth = month;
            if (monthScrollListener != null) {
                monthScrollListener.invoke(new CalendarMonth(month));
            }
        }
    }

    /**
     * The date of the first cell of a page: the first day of the week that holds the 1st.
     */
    private LocalDate firstCellDate(YearMonth month) {
        LocalDate first = month.atDay(1);
        int offset = (first.getDayOfWeek().getValue() - firstDayOfWeek.getValue() + DAYS_PER_WEEK) % DAYS_PER_WEEK;
        return first.minusDays(offset);
    }

    private class MonthAdapter extends Adapter<MonthViewHolder> {

        @NonNull
        @Override
        public MonthViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            LinearLayout page = new LinearLayout(context);
            page.setOrientation(LinearLayout.VERTICAL);
            page.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            View header = null;
            if (monthHeaderResource != 0) {
                header = inflater.inflate(monthHeaderResource, page, false);
                page.addView(header);
            }
            View[] cells = new View[DAYS_PER_WEEK * WEEK_ROWS];
            for (int row = 0; row < WEEK_ROWS; row++) {
                LinearLayout week = new LinearLayout(context);
                week.setOrientation(LinearLayout.HORIZONTAL);
                page.addView(week, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                for (int column = 0; column < DAYS_PER_WEEK; column++) {
                    View cell = dayViewResource != 0 ? inflater.inflate(dayViewResource, week, false) : new View(context);
                    ViewGroup.LayoutParams given = cell.getLayoutParams();
                    int height = given == null || given.height == ViewGroup.LayoutParams.MATCH_PARENT
                            ? LinearLayout.LayoutParams.WRAP_CONTENT : given.height;
                    week.addView(cell, new LinearLayout.LayoutParams(0, height, 1f));
                    cells[row * DAYS_PER_WEEK + column] = cell;
                }
            }
            return new MonthViewHolder(page, header, cells);
        }

        @Override
        public void onBindViewHolder(@NonNull MonthViewHolder holder, int position) {
            YearMonth month = months.get(position);
            holder.month = month;
            if (holder.header != null && monthHeaderBinder != null) {
                if (holder.headerBinder != monthHeaderBinder) {
                    holder.headerContainer = monthHeaderBinder.create(holder.header);
                    holder.headerBinder = monthHeaderBinder;
                }
                monthHeaderBinder.bind(holder.headerContainer, new CalendarMonth(month));
            }
            LocalDate first = firstCellDate(month);
            for (int i = 0; i < holder.cells.length; i++) {
                LocalDate date = first.plusDays(i);
                DayOwner owner = date.getMonth() == month.getMonth() && date.getYear() == month.getYear()
                        ? DayOwner.THIS_MONTH
                        : (date.isBefore(month.atDay(1)) ? DayOwner.PREVIOUS_MONTH : DayOwner.NEXT_MONTH);
                holder.days[i] = new CalendarDay(date, owner);
                bindDay(holder, i);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull MonthViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (payloads.isEmpty() || holder.month == null || !holder.month.equals(months.get(position))) {
                onBindViewHolder(holder, position);
                return;
            }
            for (Object payload : payloads) {
                if (!(payload instanceof LocalDate)) {
                    onBindViewHolder(holder, position);
                    return;
                }
            }
            for (int i = 0; i < holder.days.length; i++) {
                if (holder.days[i] != null && payloads.contains(holder.days[i].getDate())) {
                    bindDay(holder, i);
                }
            }
        }

        private void bindDay(MonthViewHolder holder, int index) {
            if (dayBinder == null) {
                return;
            }
            if (holder.dayBinder != dayBinder) {
                for (int i = 0; i < holder.cells.length; i++) {
                    holder.dayContainers[i] = dayBinder.create(holder.cells[i]);
                }
                holder.dayBinder = dayBinder;
            }
            dayBinder.bind(holder.dayContainers[index], holder.days[index]);
        }

        @Override
        public int getItemCount() {
            return months.size();
        }
    }

    private static class MonthViewHolder extends ViewHolder {
        final View header;
        final View[] cells;
        final CalendarDay[] days;
        final ViewContainer[] dayContainers;
        YearMonth month;
        ViewContainer headerContainer;
        MonthHeaderFooterBinder<ViewContainer> headerBinder;
        DayBinder<ViewContainer> dayBinder;

        MonthViewHolder(View page, View header, View[] cells) {
            super(page);
            this.header = header;
            this.cells = cells;
            this.days = new CalendarDay[cells.length];
            this.dayContainers = new ViewContainer[cells.length];
        }
    }
}
