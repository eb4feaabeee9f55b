/*
 * Shows a month calendar grid above a list of the events on the selected day, loaded one month at
 * a time from RCalendar. initUi, month scrolls, onResume and closed detail or new-event screens
 * all call getEvents, which shows the spinner and hands this fragment to RCalendar.getList as the
 * listener. onCalendarEventGetList stores the month's events, rebinds every day cell so the event
 * dots update, and reruns onSelectDate to redraw the list. selectedDate is the state these share:
 * the day binder styles it, taps and month scrolls change it, refreshData reloads its month, and
 * the toolbar opens new events on it. The bound views are filled in onCreateView, and initUi and
 * the callbacks rely on them.
 */
package com.teltanor.wimi.ui.workspace.calendar;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.calendar.CalendarEvent;
import com.teltanor.wimi.core.data.wapi.models.workspaces.Workspace;
import com.teltanor.wimi.core.data.wapi.requests.RCalendar;
import com.teltanor.wimi.core.utils.DateTimeUtils;
import com.teltanor.wimi.models.api.calendar.CalendarEventGetList;
import com.teltanor.wimi.ui.AppFragment;
import com.teltanor.wimi.ui.components.WToolBar;
import com.teltanor.wimi.ui.navigation.CalendarNavigation;
import com.teltanor.wimi.ui.navigation.TaskNavigation;
import com.teltanor.wimi.ui.utils.StringUtils;
import com.teltanor.wimi.ui.workspace.task.TaskDetail.TaskDetailFragment;
import com.kizitonwose.calendarview.CalendarView;
import com.kizitonwose.calendarview.model.CalendarDay;
import com.kizitonwose.calendarview.model.CalendarMonth;
import com.kizitonwose.calendarview.model.DayOwner;
import com.kizitonwose.calendarview.ui.DayBinder;
import com.kizitonwose.calendarview.ui.MonthHeaderFooterBinder;
import com.rey.material.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.Month;
import org.threeten.bp.YearMonth;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.TextStyle;
import org.threeten.bp.temporal.WeekFields;

/**
 * Implements RCalendar.CalendarListener so that getEvents can pass itself as the receiver of each
 * event list.
 */
public class CalendarFragment extends AppFragment implements RCalendar.CalendarListener {

    public static final String TAG = "CalendarFragment";

    /**
     * Set in initUi when the workspace's calendar auth value is 1; when true the toolbar gets no
     * plus icon.
     */
    private boolean readOnly = false;
    private Workspace currentWorkspace = null;
    /**
     * Fixed when the fragment is created, so the red "today" style in the day binder stays on that
     * date for the fragment's lifetime.
     */
    private LocalDate today = LocalDate.now();
    /**
     * Starts on today and moves with day taps and month scrolls; the day binder compares each cell
     * to it to draw the selection.
     */
    private LocalDate selectedDate = today;


    @BindView(R.id.calendarView)
    CalendarView calendarView;

    @BindView(R.id.eventRv)
    RecyclerView eventRv;

    @BindView(R.id.monthTv)
    TextView monthTv;

    @BindView(R.id.wToolbar)
    WToolBar wToolBar;

    @BindView(R.id.progressBar)
    ProgressView progressBar;

    @BindView(R.id.emptyTv)
    TextView emptyTv;

    protected Unbinder unbinder;

    private CalendarEventAdapter calendarEventAdapter;

    /**
     * Month last reported by the scroll listener; its first value also centres the 49-month range
     * given to calendarView.setup.
     */
    private YearMonth currentMonth = YearMonth.now();

    private TreeMap<LocalDate, ArrayList<CalendarEvent>> eventsMap = new TreeMap<>();
    /**
     * Events of the last loaded range only, since each response replaces the list rather than
     * merging; getEventsForDate filters it per day.
     */
    private ArrayList<CalendarEvent> eventsArrayList = new ArrayList<>();

    public static CalendarFragment newInstance() {
        CalendarFragment calendarFragment = new CalendarFragment();
        // Stores the workspace as it is at creation; the toolbar title and getEvents use this
        // copy, while initUi reads auth from SessionData again.
        calendarFragment.currentWorkspace = SessionData.getInstance().getCurrentWorkspace();

        return calendarFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideLoading();
    }

    @Override
    public void initUi(View view) {

        readOnly = SessionData.getInstance().getCurrentWorkspace().getAuth().getCalendar()==1;
        configureWToolbar();
        configureDayUi();
        configureWeekUi();
        configureEventAdapter();

        // Turns off RecyclerView item animations, so the rebinds from notifyDateChanged and
        // notifyDataSetChanged redraw cells without a change animation.
        calendarView.setItemAnimator(null);
        // Runs for each month the calendar settles on: updates currentMonth and the header,
        // requests that month's events, and moves selectedDate. The list is redrawn later, when
        // the response calls onSelectDate.
        calendarView.setMonthScrollListener(new Function1<CalendarMonth, Unit>() {
            @Override
            public Unit invoke(CalendarMonth calendarMonth) {
                currentMonth = calendarMonth.getYearMonth();

                LocalDate startDate = currentMonth.atDay(1);
                LocalDate endDate = currentMonth.atEndOfMonth();

                setMonthYear(currentMonth.getMonthValue(), String.valueOf(currentMonth.getYear()));
                getEvents(startDate, endDate, currentMonth.getMonthValue(), currentMonth.getYear());

                // Example: scrolled to March while today is in January, selectedDate becomes March
                // 1; scrolled back to the current month, it becomes today.
                if (!currentMonth.equals(YearMonth.now())){
                    selectedDate = startDate;
                }else{
                    selectedDate = LocalDate.now();
                }

                return Unit.INSTANCE;
            }
        });

        // The calendar covers 49 months: 24 before the starting month, that month, and 24 after.
        YearMonth startMonth = currentMonth.minusMonths(24);
        YearMonth endMonth = currentMonth.plusMonths(24);
        // Locale.US weeks start on Sunday, so the grid starts on Sunday whatever the device locale
        // is.
        DayOfWeek firstDayOfWeek = WeekFields.of(Locale.US).getFirstDayOfWeek();
        calendarView.setup(startMonth, endMonth, firstDayOfWeek);
        calendarView.scrollToMonth(currentMonth);

        getEvents(currentMonth.atDay(1), currentMonth.atEndOfMonth(), currentMonth.getMonthValue(), currentMonth.getYear());

    }

    private void configureWToolbar() {
        wToolBar.setSmallTitle(currentWorkspace.getName());
        if (!readOnly)
            wToolBar.setRightIcon(R.drawable.icon_plus);
        // A right press opens the new-event screen on selectedDate and reloads its month when that
        // screen closes.
        wToolBar.setListener(new WToolBar.WToolbarListener() {
            @Override
            public void onPressRight() {
                CalendarNavigation.openNew(getActivity(), selectedDate, new CalendarEventNewFragment.CalendarNewEventCallback() {
                    @Override
                    public void onCloseCalendarEventNewFragment() {
                        refreshData();
                    }
                });
            }

            @Override
            public void onPressLeft() {

            }
        });
    }

    private void configureEventAdapter() {
        eventRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        LocalDateTime startDate = LocalDateTime.now();
        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd 00:00:01");
        String startDateStr = startDate.format(dtf);

        LocalDateTime endDate = LocalDateTime.now();
        DateTimeFormatter dtfe = DateTimeFormatter.ofPattern("yyyy-MM-dd 23:59:59");
        String endDateStr = endDate.format(dtfe);

        // Routes a tapped item by kind: events open the event detail, tasks open the task detail,
        // and both reload the month on close; null or neither kind does nothing.
        calendarEventAdapter = new CalendarEventAdapter(getContext(), new CalendarEventAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CalendarEvent calendarEvent) {
                if (calendarEvent!=null && calendarEvent.getEvent()){
                    CalendarNavigation.openDetail(getActivity(), calendarEvent, new CalendarEventDetailFragment.CalendarDetailCallback() {
                        @Override
                        public void onCloseCalendarDetailFragment() {
                            refreshData();
                        }
                    });
                }else if (calendarEvent!=null && calendarEvent.getTask()){
                    TaskNavigation.openDetailFromCalendar(getActivity(), calendarEvent, new TaskDetailFragment.TaskDetailCallback() {
                        @Override
                        public void onClose() {
                            refreshData();
                        }
                    });
                }
            }
        });
        eventRv.setAdapter(calendarEventAdapter);


    }

    private void configureDayUi() {
        calendarView.setDayBinder(new DayBinder<DayViewContainer>() {
            @Override
            public DayViewContainer create(View view) {
                return new DayViewContainer(view, new DayViewContainer.OnItemClickListener() {
                    @Override
                    public void onItemClick(CalendarDay calendarDay) {
                        onSelectDate(calendarDay.getDate());
                    }
                });
            }

            @Override
            public void bind(final DayViewContainer container, CalendarDay calendarDay) {
                // Containers are reused across days, so the day is stored on each bind for the
                // click listener to report the right date.
                container.setDay(calendarDay);
                final TextView calendarDayText = container.getCalendarDayText();
                final View dotView = container.getDotView();

                calendarDayText.setText(String.valueOf(calendarDay.getDate().getDayOfMonth()));

                if (calendarDay.getOwner() == DayOwner.THIS_MONTH) {
                    calendarDayText.setText(String.valueOf(calendarDay.getDate().getDayOfMonth()));
                    LocalDate date = calendarDay.getDate();

                    if (selectedDate != null && selectedDate.equals(date)) {
                        calendarDayText.setTextColor(getResources().getColor(R.color.white));
                        calendarDayText.setBackgroundResource(R.drawable.shape_button_rounded_blue);
                        dotView.setVisibility(View.INVISIBLE);


                    } else if (today.equals(date)) {
                        calendarDayText.setTextColor(getResources().getColor(R.color.red));
                        calendarDayText.setBackground(null);
                        dotView.setVisibility(View.INVISIBLE);

                    } else {
                        calendarDayText.setTextColor(getResources().getColor(R.color.black));

                        calendarDayText.setBackground(null);

                        // Scans the whole loaded event list for each bound cell, so a full rebind
                        // costs one pass per visible day.
                        Integer size = getEventsForDate(date).size();

                        if (size > 0)
                            dotView.setVisibility(View.VISIBLE);
                        else
                            dotView.setVisibility(View.INVISIBLE);

                    }
                } else {
                    calendarDayText.setTextColor(getResources().getColor(R.color.light_gray));
                    calendarDayText.setBackground(null);

                    dotView.setVisibility(View.INVISIBLE);

                }
            }
        });
    }

    private void configureWeekUi() {
        calendarView.setMonthHeaderBinder(new MonthHeaderFooterBinder<WeekViewContainer>() {

            @Override
            public void bind(WeekViewContainer container, CalendarMonth month) {
                // The month header only tags its legend layout with the month it shows.
                container.legendLayout.setTag(month.getYearMonth());
            }

            @Override
            public WeekViewContainer create(View view) {
                return new WeekViewContainer(view);
            }
        });
    }

    /**
     * A null argument selects today when currentMonth's month number equals today's, otherwise day
     * 1 of currentMonth; any other date is taken as is.
     */
    private void onSelectDate(LocalDate closeDate) {
        LocalDate previousDate = selectedDate;
        if (closeDate == null) {
            if (currentMonth.getMonthValue() == today.getMonthValue())
                selectedDate = today;
            else
                selectedDate = currentMonth.atDay(1);
        } else
            selectedDate = closeDate;

        // The header follows the selected date, not the scrolled month.
        setMonthYear(selectedDate.getMonthValue(), String.valueOf(selectedDate.getYear()));

        ArrayList<CalendarEvent> calendarEvents = getEventsForDate(selectedDate);

        // refreshList rebinds the new selected day's cell, so between them both the old and the
        // new cell get redrawn.
        refreshList(calendarEvents);
        // Rebinds the day selected before, so that it loses the selection style.
        calendarView.notifyDateChanged(previousDate);

    }

    /**
     * Builds a new list of every loaded event whose start and end dates, parsed from their strings
     * and turned into LocalDate, bracket the given date by DateTimeUtils.isDateBetweenStartEnd; an
     * event spanning several days appears on each of them. Iterates a shallow copy of the list.
     */
    private ArrayList<CalendarEvent> getEventsForDate(LocalDate selectedDate) {

        ArrayList<CalendarEvent> calendarEvents = new ArrayList<>();

        ArrayList<CalendarEvent> auxlist = (ArrayList<CalendarEvent>) eventsArrayList.clone();

        for (CalendarEvent event : auxlist) {

            if (DateTimeUtils.isDateBetweenStartEnd(selectedDate,
                    DateTimeUtils.convertToLocalDateViaInstant(DateTimeUtils.stringToDate(event.getStart_date())),
                    DateTimeUtils.convertToLocalDateViaInstant(DateTimeUtils.stringToDate(event.getEnd_date()))))
                calendarEvents.add(event);

        }

        return calendarEvents;
    }

    /**
     * Shows the standalone full month name in the device locale followed by the year.
     */
    private void setMonthYear(Integer month, String year) {

        String monthName = Month.of(month).getDisplayName(TextStyle.FULL_STANDALONE, Locale.getDefault());
        monthName = StringUtils.capitalize(monthName);
        monthTv.setText(String.format("%s %s", monthName, year));
    }

    /**
     * Requests events for one month; the year and month come from the arguments and the days from
     * startDate and endDate, each padded by getMonthTwoDigitsFromInteger. For February 2024 the
     * range runs from day 1 at 00:00:01 to day 29 at 23:59:59.
     */
    private void getEvents(LocalDate startDate, LocalDate endDate, Integer month, Integer year) {

        String startDateStr = String.format("%d-%s-%s 00:00:01", year, DateTimeUtils.getMonthTwoDigitsFromInteger(month), DateTimeUtils.getMonthTwoDigitsFromInteger(startDate.getDayOfMonth()));
        String endDateStr = String.format("%d-%s-%s 23:59:59", year, DateTimeUtils.getMonthTwoDigitsFromInteger(month), DateTimeUtils.getMonthTwoDigitsFromInteger(endDate.getDayOfMonth()));

        // Hides the list and empty text behind the spinner until refreshList runs from the
        // response.
        eventRv.setVisibility(View.GONE);
        emptyTv.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        List<String> filters = new ArrayList<>();
        filters.add("1");
        filters.add("2");
        filters.add("3");
        // The result comes back through onCalendarEventGetList on this fragment.
        RCalendar.getList(currentWorkspace.getProject_id(), startDateStr, endDateStr, filters,true,null, null, null, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_calendar, container, false);
        // Fills the @BindView fields; the rest of the fragment uses them.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }


    /**
     * Returns early, keeping the loaded events, when there is no data, the fragment has no
     * context, or the response has no events. With no data or no events the selected day's list
     * is redrawn from the events already loaded, which also hides the spinner.
     */
    @Override
    public void onCalendarEventGetList(CalendarEventGetList.ResData resData) {
        if (resData == null) {
            if (getContext() != null)
                refreshList(getEventsForDate(selectedDate));
            return;
        }

        Context context = getContext();
        if (context == null)
            return;

        if (resData.events == null) {
            refreshList(getEventsForDate(selectedDate));
            return;
        }

        // Both stores are replaced wholesale by the new response.
        eventsMap = resData.getMap();
        eventsArrayList = (ArrayList<CalendarEvent>) resData.events;
        // Binds every day cell again, so the dots follow the new events.
        calendarView.getAdapter().notifyDataSetChanged();

        // Redraws the list for the same selected date from the new events, which also hides the
        // spinner.
        onSelectDate(selectedDate);
    }

    /**
     * Null is treated as empty; either way the spinner is hidden and the adapter receives the
     * list. Needs an attached context for the empty-text string.
     */
    private void refreshList(ArrayList<CalendarEvent> calendarEvents) {
        if (calendarEvents == null)
            calendarEvents = new ArrayList<>();

        if (calendarEvents.isEmpty()) {
            eventRv.setVisibility(View.INVISIBLE);
            emptyTv.setVisibility(View.VISIBLE);
            emptyTv.setText(getContext().getString(R.string.calendar_no_event));
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            emptyTv.setVisibility(View.INVISIBLE);
            eventRv.setVisibility(View.VISIBLE);
        }

        calendarEventAdapter.setItems(calendarEvents);
        calendarEventAdapter.notifyDataSetChanged();
        // Rebinds the selected day's cell (its selection style).
        calendarView.notifyDateChanged(selectedDate);

    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads selectedDate's month each time the fragment resumes.
        refreshData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Reloads the whole month that holds selectedDate; for selectedDate 2024-02-14 it requests
     * February 1 to February 29.
     */
    public void refreshData() {

        YearMonth selectedYearMonth = YearMonth.from(selectedDate);
        LocalDate startDate = selectedYearMonth.atDay(1);
        LocalDate endDate = selectedYearMonth.atEndOfMonth();


        getEvents(startDate, endDate, selectedDate.getMonthValue(), selectedDate.getYear());


    }

}
