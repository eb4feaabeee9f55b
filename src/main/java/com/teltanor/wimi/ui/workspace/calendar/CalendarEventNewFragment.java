/*
 * Runs a full-height bottom sheet where the user creates a calendar event, starting from the date
 * passed to newInstance. initUi wires the toolbar, the participant picker and the all-day switch,
 * and sets both start and end Calendars to that date at 05:00. The date and time buttons open
 * picker dialogs that write into those two Calendars and refresh the button labels. Pressing the
 * toolbar's right button validates the form, builds a CalendarEvent, sends it with
 * RCalendar.create, and shows a loading state until onCalendarEventCreate dismisses the sheet.
 * Dismissal reaches onDestroyView, which tells the optional fragmentCallback that the sheet
 * closed.
 */
package com.teltanor.wimi.ui.workspace.calendar;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.calendar.CalendarEvent;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.data.wapi.requests.RCalendar;
import com.teltanor.wimi.core.services.AirtimeService;
import com.teltanor.wimi.core.utils.DateTimeUtils;
import com.teltanor.wimi.models.api.calendar.CalendarEventCreate;
import com.teltanor.wimi.ui.AppBottomSheetDialogFragment;
import com.teltanor.wimi.ui.components.UserPickerComponent.WUserPicker;
import com.teltanor.wimi.ui.components.UserPickerComponent.WUserPickerCompletionView;
import com.teltanor.wimi.ui.components.WToolBar;
import com.teltanor.wimi.ui.navigation.UIPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.threeten.bp.LocalDate;

/**
 * Picker selections come back through onDataSent and the server reply through
 * onCalendarEventCreate, both with this fragment as the listener.
 */
public class CalendarEventNewFragment extends AppBottomSheetDialogFragment implements
        WUserPicker.WUserPickerCallback, RCalendar.CalendarCreateListener {

    public static final String TAG = "CalendarNewEventFragment";

    /**
     * A new object is built on each save press that passes validation, then handed to
     * RCalendar.create.
     */
    private CalendarEvent calendarEvent;

    /**
     * The date is stored straight on the instance, and both initStartDate and initEndDate
     * dereference it, so it must be non-null.
     */
    public static CalendarEventNewFragment newInstance(LocalDate date) {
        CalendarEventNewFragment fragment = new CalendarEventNewFragment();
        fragment.defaultDate = date;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @BindView(R.id.wToolBar)
    WToolBar wToolBar;

    /**
     * Every view used here is bound in onCreateView by ButterKnife.bind, so this must run after
     * that binding.
     */
    @Override
    public void initUi(View v) {

        wToolBar.setSmallTitle(this.getString(R.string.calendar_add_new_event));
        wToolBar.setRightBtnText(this.getString(R.string.save));

        setFullHeight();

        // The creator is seeded as the first participant. The same list is later handed to the
        // user picker when the field is clicked.
        User currentUser = SessionData.getInstance().getCurrentUser();
        participantsList.add(currentUser);
        participantsEt.addObjectAsync(currentUser);
        participantsEt.allowCollapse(false);
        participantsEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIPicker.openUserPicker(getActivity(), participantsList, SessionData.getInstance().getCurrentWorkspaceUsers(), CalendarEventNewFragment.this, getString(R.string.user_picker_from_workspace), false);
            }
        });

        wToolBar.setListener(new WToolBar.WToolbarListener() {
            @Override
            public void onPressLeft() {
            }

            @Override
            public void onPressRight() {
                // Loading is shown first. Each validation failure hides it again, but a valid form
                // leaves it up until onCalendarEventCreate hides it.
                showLoading();

                // The date order is checked before the title, so a form with both problems reports
                // only the date error.
                if (isStartDateGreaterThanEndDate()) {
                    showInfo(getString(R.string.error), getString(R.string.task_duedate_duration_error_date), getString(R.string.ok));
                    hideLoading();
                } else {
                    // Only an empty string fails here, so a title made only of spaces is accepted.
                    if (titleEt.getText().toString().isEmpty()) {
                        showInfo(getString(R.string.error), getString(R.string.calendar_new_event_title_error), getString(R.string.ok));
                        hideLoading();
                    } else {
                        calendarEvent = new CalendarEvent();

                        calendarEvent.setTitle(titleEt.getText().toString());
                        calendarEvent.setDescription(descriptionEt.getText().toString());
                        calendarEvent.setLocation(locationEt.getText().toString());
                        // The Calendar's Date is an absolute instant. Its timezone only matters
                        // for which fields the pickers set, not for this conversion.
                        calendarEvent.setStart_date(DateTimeUtils.getDateTimeFromDateToString(startDate.getTime()));
                        calendarEvent.setEnd_date(DateTimeUtils.getDateTimeFromDateToString(endDate.getTime()));
                        // Every event created from this form is public.
                        calendarEvent.setIs_public(true);
                        calendarEvent.setTimezone(SessionData.getInstance().getCurrentUser().getTimezone());

                        // Only user ids are sent, in the order of participantsList.
                        ArrayList<Integer> userIDs = new ArrayList<>();
                        for (User user :
                                participantsList) {
                            userIDs.add(user.getId());
                        }
                        calendarEvent.setUsers(userIDs);

                        // The flag is sent alongside start and end values that still carry a time,
                        // 05:00 unless the user picked another.
                        calendarEvent.setAll_day(allDaySwitch.isChecked());

                        createEvent();

                    }
                }
            }
        });

        initStartDate();
        initEndDate();

        // setChecked runs before the listener is attached, so the listener does not fire. The
        // explicit setDateUi call below is what hides the time buttons for the initial all-day
        // state.
        allDaySwitch.setChecked(true);
        allDaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setDateUi();
            }
        });
        setDateUi();
    }

    protected Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calendar_new_event, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This runs on every view teardown, including the dismiss after a successful create, so
        // the callback cannot tell a save from a cancel.
        if (this.fragmentCallback != null) {
            this.fragmentCallback.onCloseCalendarEventNewFragment();
        }
        cancelRequest();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        cancelRequest();
    }

    private void cancelRequest() {
    }

    @BindView(R.id.descriptionEt)
    EditText descriptionEt;
    @BindView(R.id.locationEt)
    EditText locationEt;
    @BindView(R.id.participantsEt)
    WUserPickerCompletionView participantsEt;
    @BindView(R.id.titleEt)
    EditText titleEt;
    @BindView(R.id.allDaySwitch)
    Switch allDaySwitch;
    @BindView(R.id.allDayStartDateDate)
    Button allDayStartDateDate;
    @BindView(R.id.allDayStartDateTime)
    Button allDayStartDateTime;
    @BindView(R.id.allDayEndDateDate)
    Button allDayEndDateDate;
    @BindView(R.id.allDayEndDateTime)
    Button allDayEndDateTime;


    @BindView(R.id.allDayStartDateLayout)
    LinearLayout allDayStartDateLayout;

    @BindView(R.id.allDayEndDateLayout)
    LinearLayout allDayEndDateLayout;

    /**
     * Only the time buttons toggle. The date buttons and the stored times stay as they are, so
     * switching back shows the time kept earlier.
     */
    private void setDateUi() {
        if (allDaySwitch.isChecked()) {
            allDayStartDateTime.setVisibility(View.GONE);
            allDayEndDateTime.setVisibility(View.GONE);
        } else {
            allDayStartDateTime.setVisibility(View.VISIBLE);
            allDayEndDateTime.setVisibility(View.VISIBLE);
        }
    }

    /**
     * After initStartDate, startCurrentDate points to the same Calendar object as startDate, so
     * the picker dialogs open at the latest chosen value.
     */
    Calendar startDate;
    Calendar startCurrentDate;

    @OnClick(R.id.allDayStartDateDate)
    void onStartDateDate() {
        showStartDatePicker(false);
    }

    @OnClick(R.id.allDayStartDateTime)
    void onStartDateTime() {
        showStartTimePicker();
    }

    /**
     * The user's timezone is used when a current user exists, else the device default. Calendar
     * months are zero-based, so a month value of 3 becomes index 2. Hour and minute become 05:00,
     * while seconds and milliseconds keep whatever getInstance produced.
     */
    private void initStartDate() {
        startDate = Calendar.getInstance(TimeZone.getTimeZone(SessionData.getInstance().getCurrentUser() != null ?
                SessionData.getInstance().getCurrentUser().getTimezone() :
                TimeZone.getDefault().getID()));
        Integer dayOfMonth = this.defaultDate.getDayOfMonth();
        startDate.set(this.defaultDate.getYear(), this.defaultDate.getMonthValue() - 1, dayOfMonth.intValue(), 5
                , 0);
        startCurrentDate = startDate;
        updateStartBlock();
    }

    /**
     * Only when startDate is null are two separate Calendars made, in the device timezone.
     * Otherwise the picker is seeded from startDate itself.
     */
    private void showStartDatePicker(boolean firstPickFromDateTimeAPICall) {
        if (startDate != null) {
            startCurrentDate = startDate;
        } else {
            startCurrentDate = Calendar.getInstance();
            startDate = Calendar.getInstance();
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), R.style.DatePicker, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // This three-field set changes only the date, so the hour and minute stay at 05:00
                // or at the last picked time.
                startDate.set(year, month, dayOfMonth);

                // Unless the event lasts all day, ask for the time as well
                if (!allDaySwitch.isChecked()) {
                    showStartTimePicker();
                } else {
                    updateStartBlock();
                }
            }


        }, startCurrentDate.get(Calendar.YEAR), startCurrentDate.get(Calendar.MONTH), startCurrentDate.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    private void showStartTimePicker() {
        // The false argument selects the 12-hour clock face. The initial hour and minute come from
        // startCurrentDate.
        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), R.style.DatePicker, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                startDate.set(Calendar.HOUR_OF_DAY, selectedHour);
                startDate.set(Calendar.MINUTE, selectedMinute);
                updateStartBlock();
            }
        }, startCurrentDate.get(Calendar.HOUR_OF_DAY), startCurrentDate.get(Calendar.MINUTE), false);
        timePickerDialog.show();
    }

    /**
     * Both labels are refreshed even in all-day mode, where the time button is hidden, so the
     * label is already correct when the switch is turned off.
     */
    private void updateStartBlock() {
        String startDateDateString = DateTimeUtils.dateToString(startDate.getTime());
        String startDateTimeString = DateTimeUtils.fromDateUTCtoCustomStringLocalTimeZoneOnlyTime(startDate.getTime());

        setStartDateLayoutVisibility(View.VISIBLE);
        allDayStartDateDate.setText(startDateDateString);
        allDayStartDateTime.setText(startDateTimeString);
    }

    /**
     * Any value other than GONE, INVISIBLE included, makes the layout visible.
     */
    private void setStartDateLayoutVisibility(Integer visibility) {
        if (visibility == View.GONE) {
            allDayStartDateLayout.setVisibility(View.GONE);
        } else {
            allDayStartDateLayout.setVisibility(View.VISIBLE);
        }
    }

    Calendar endDate;
    Calendar endCurrentDate;

    @OnClick(R.id.allDayEndDateDate)
    void onEndDateDate() {
        showEndDatePicker(false);
    }

    @OnClick(R.id.allDayEndDateTime)
    void onEndDateTime() {
        showEndTimePicker();
    }

    /**
     * Uses the same 05:00 on defaultDate as the start, so by default start and end fall on the
     * same date and time, which the save check accepts.
     */
    private void initEndDate() {
        endDate = Calendar.getInstance(TimeZone.getTimeZone(SessionData.getInstance().getCurrentUser().getTimezone()));
        Integer dayOfMonth = this.defaultDate.getDayOfMonth();
        endDate.set(this.defaultDate.getYear(), this.defaultDate.getMonthValue() - 1, dayOfMonth.intValue(), 5, 0);
        endCurrentDate = endDate;

        updateEndBlock();
    }


    /**
     * Mirrors showStartDatePicker for the end Calendar, with the same aliasing of endCurrentDate
     * to endDate.
     */
    private void showEndDatePicker(boolean firstPickFromDateTimeAPICall) {
        if (endDate != null) {
            endCurrentDate = endDate;
        } else {
            endCurrentDate = Calendar.getInstance();
            endDate = Calendar.getInstance();
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), R.style.DatePicker, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                endDate.set(year, month, dayOfMonth);

                // Unless the event lasts all day, ask for the time as well
                if (!allDaySwitch.isChecked()) {
                    showEndTimePicker();
                } else {
                    updateEndBlock();
                }
            }

        }, endCurrentDate.get(Calendar.YEAR), endCurrentDate.get(Calendar.MONTH), endCurrentDate.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * The 12-hour dialog is seeded from endCurrentDate and writes only hour and minute into
     * endDate.
     */
    private void showEndTimePicker() {
        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), R.style.DatePicker, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                endDate.set(Calendar.HOUR_OF_DAY, selectedHour);
                endDate.set(Calendar.MINUTE, selectedMinute);
                updateEndBlock();
            }
        }, endCurrentDate.get(Calendar.HOUR_OF_DAY), endCurrentDate.get(Calendar.MINUTE), false);
        timePickerDialog.show();
    }

    /**
     * Both labels are refreshed regardless of the switch, matching updateStartBlock.
     */
    private void updateEndBlock() {
        String endDateDateString = DateTimeUtils.dateToString(endDate.getTime());
        String endDateTimeString = DateTimeUtils.fromDateUTCtoCustomStringLocalTimeZoneOnlyTime(endDate.getTime());

        setEndDateLayoutVisibility(View.VISIBLE);
        allDayEndDateDate.setText(endDateDateString);
        allDayEndDateTime.setText(endDateTimeString);
    }

    private void setEndDateLayoutVisibility(Integer visibility) {
        if (visibility == View.GONE) {
            allDayEndDateLayout.setVisibility(View.GONE);
        } else {
            allDayEndDateLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true only when the start is strictly later than the end. Equal instants, or a
     * missing Calendar, pass validation.
     */
    private boolean isStartDateGreaterThanEndDate() {
        if (endDate == null || startDate == null)
            return false;
        if (startDate.compareTo(endDate) > 0)
            return true;
        else
            return false;
    }

    private LocalDate defaultDate;

    /**
     * Holds the ids that will be sent, and is kept in step with the chips in participantsEt by
     * onDataSent.
     */
    private ArrayList<User> participantsList = new ArrayList<>();


    /**
     * Iterates over a clone because users are removed from participantsList during the loop.
     * Example: current list A,B with selection B,C removes A, keeps B and adds C. A user repeated
     * in selected_users is added once, since the second copy already passes contains.
     */
    @Override
    public void onDataSent(ArrayList<User> selected_users) {
        for (User user : (ArrayList<User>) participantsList.clone()) {
            if (!selected_users.contains(user)) {
                participantsEt.removeObjectAsync(user);
                participantsList.remove(user);
            }
        }
        for (User sel_user :
                selected_users) {
            if (!participantsList.contains(sel_user)) {
                participantsEt.addObjectAsync(sel_user);
                participantsList.add(sel_user);
            }
        }
    }

    /**
     * The event goes to the current workspace's project id, and the reply arrives in
     * onCalendarEventCreate.
     */
    private void createEvent() {
        RCalendar.create(SessionData.getInstance().getCurrentWorkspace().getProject_id(), calendarEvent, this);
    }

    @Override
    public void onCalendarEventCreate(CalendarEventCreate.ResData res_data) {
        super.hideLoading();
        // Dismissing leads to onDestroyView, which notifies fragmentCallback of the close.
        dismiss();
    }

    /**
     * Replaces whatever is in the location field with a freshly built invite link for a new room
     * id.
     */
    @OnClick(R.id.locationAirtimeWBtn)
    public void onAirTimeClick() {
        String roomId = AirtimeService.buildRoomId();
        String airtimeUrl = AirtimeService.buildInviteUrl(roomId);
        locationEt.setText(airtimeUrl);
    }

    /**
     * Optional. When it is null, closing the sheet notifies no one.
     */
    private CalendarNewEventCallback fragmentCallback;

    public void setFragmentCallback(CalendarNewEventCallback fragmentCallback) {
        this.fragmentCallback = fragmentCallback;
    }

    public interface CalendarNewEventCallback {
        void onCloseCalendarEventNewFragment();
    }
}
