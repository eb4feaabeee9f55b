/*
 * Shows a bottom sheet for editing an existing calendar event: it fills title, description,
 * location, participants, the all-day flag and the start and end dates from the event given to
 * newInstance, and on save sends a newly built CalendarEvent through RCalendar.update. initUi sets
 * up the sections first, then initStartDate and initEndDate load the two Calendar fields that the
 * date and time pickers later change in place and that the save handler formats. Attachments and
 * comments are fetched through RCalendar callbacks and pushed into their RecyclerView adapters.
 * Tapping an attachment requests a download token, and the RDocuments listener methods here start
 * the download. The owner learns the outcome through CalendarEventEditCallback: close passes it
 * the saved event, and onDestroyView passes it null.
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
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.calendar.CalendarEvent;
import com.teltanor.wimi.core.data.wapi.models.chat.WApiMessage;
import com.teltanor.wimi.core.data.wapi.models.documents.DocumentAttachment;
import com.teltanor.wimi.core.data.wapi.models.documents.DocumentBase;
import com.teltanor.wimi.core.data.wapi.models.documents.ExternalAttachment;
import com.teltanor.wimi.core.data.wapi.models.history.WApiComment;
import com.teltanor.wimi.core.data.wapi.models.tasks.TaskAttachmentModel;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.data.wapi.requests.RCalendar;
import com.teltanor.wimi.core.data.wapi.requests.RDocuments;
import com.teltanor.wimi.core.services.AirtimeService;
import com.teltanor.wimi.core.utils.DateTimeUtils;
import com.teltanor.wimi.models.api.calendar.CalendarEventCreate;
import com.teltanor.wimi.models.api.document.FileGetDownloadToken;
import com.teltanor.wimi.models.api.document.GeneralFileGetDownloadToken;
import com.teltanor.wimi.ui.AppBottomSheetDialogFragment;
import com.teltanor.wimi.ui.components.Attachments.AddAttachmentsFragment;
import com.teltanor.wimi.ui.components.Attachments.AttachmentsItemAdapter;
import com.teltanor.wimi.ui.components.LastCommentAdapter;
import com.teltanor.wimi.ui.components.UserPickerComponent.WUserPicker;
import com.teltanor.wimi.ui.components.UserPickerComponent.WUserPickerCompletionView;
import com.teltanor.wimi.ui.components.WButton;
import com.teltanor.wimi.ui.components.WToolBar;
import com.teltanor.wimi.ui.navigation.CalendarNavigation;
import com.teltanor.wimi.ui.navigation.UIPicker;
import com.teltanor.wimi.util.AppLog;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Implements the user picker, calendar create, comment screen and three RDocuments listener
 * interfaces, so this instance is passed as the listener to those calls.
 */
public class CalendarEventEditFragment extends AppBottomSheetDialogFragment
        implements WUserPicker.WUserPickerCallback,
        RCalendar.CalendarCreateListener,
        CalendarCommentFragment.CalendarCommentCallback,
        RDocuments.DocumentGeneralDownloadRequestListener,
        RDocuments.DocumentDownloadListener,
        RDocuments.DocumentAttachmentDownloadRequestListener {

    public static final String TAG = "CalendarEventEditFragment";

    /**
     * Holds the ButterKnife binding made in onCreateView.
     */
    protected Unbinder unbinder;

    @BindView(R.id.wToolBar)
    WToolBar wToolBar;
    @BindView(R.id.titleEt)
    EditText titleEt;
    @BindView(R.id.participantsEt)
    WUserPickerCompletionView participantsEt;

    @BindView(R.id.allDayStartDateDate)
    Button allDayStartDateDate;
    @BindView(R.id.allDayStartDateTime)
    Button allDayStartDateTime;

    @BindView(R.id.allDayEndDateDate)
    Button allDayEndDateDate;
    @BindView(R.id.allDayEndDateTime)
    Button allDayEndDateTime;

    @BindView(R.id.allDayEndDateLayout)
    LinearLayout allDayEndDateLayout;
    @BindView(R.id.allDayStartDateLayout)
    LinearLayout allDayStartDateLayout;

    @BindView(R.id.allDaySwitch)
    Switch allDaySwitch;
    @BindView(R.id.layoutAttachments)
    ConstraintLayout layoutAttachments;
    @BindView(R.id.attachmentsRv)
    RecyclerView attachmentsRv;
    @BindView(R.id.attachmentsSubTitleTv)
    TextView attachmentsSubTitleTv;
    @BindView(R.id.layoutComments)
    ConstraintLayout layoutComments;
    @BindView(R.id.commentsLv)
    RecyclerView commentsLv;
    @BindView(R.id.commentsShowMoreWBtn)
    WButton commentsShowMoreWBtn;
    @BindView(R.id.commentsSubTitleTv)
    TextView commentsSubTitleTv;
    @BindView(R.id.descriptionEt)
    EditText descriptionEt;
    @BindView(R.id.locationEt)
    EditText locationEt;

    /**
     * Participants currently chosen. initUi fills it from the event, onDataSent replaces its
     * contents, and the save handler turns it into a list of user ids. The chips in participantsEt
     * are kept in step with it.
     */
    private ArrayList<User> participantsList = new ArrayList<>();
    private AttachmentsItemAdapter attachmentsItemAdapter;
    private LastCommentAdapter messageItemAdapter;
    /**
     * Total number of comments counted by the last buildCommentList call; setCommentCount compares
     * it with 5 to decide on the show-more button. It is null until comments have been built once.
     */
    Integer numberComment;
    /**
     * The event being edited, as given to newInstance; its project and event ids address every
     * RCalendar request made here.
     */
    private CalendarEvent currentEvent;
    /**
     * Request body built anew on each valid save; it is a different object from currentEvent.
     */
    private CalendarEvent calendarEvent;
    /**
     * Owner to notify on close; while it is null, close and onDestroyView notify nobody.
     */
    private CalendarEventEditCallback fragmentCallback;
    /**
     * Full comment list from the last getComments response, null until that arrives.
     * buildCommentList and the two open handlers reverse it in place, so its order depends on how
     * many reversals have run.
     */
    ArrayList<WApiComment> allComments;

    //date managment variables
    Calendar startCurrentDate;
    /**
     * After initStartDate or showStartDatePicker, startCurrentDate and startDate refer to the same
     * Calendar object, so the pickers open on the value being edited; the end pair works the same
     * way.
     */
    Calendar startDate;
    Calendar endCurrentDate;
    Calendar endDate;


    /**
     * Receives the updated event after a successful save, or null when the view is torn down.
     */
    public interface CalendarEventEditCallback {
        void onCloseCalendarEventEditFragment(CalendarEvent eventDate);
    }

    /**
     * currentEvent lives only in a field, so the fragment must be built here before initUi runs;
     * a recreated one closes.
     * The call also switches the session's current workspace to the event's project, and the user
     * lookups in initUi read that workspace.
     */
    public static CalendarEventEditFragment newInstance(CalendarEvent currentEvent) {
        CalendarEventEditFragment fragment = new CalendarEventEditFragment();
        fragment.currentEvent = currentEvent;
        SessionData.getInstance().setCurrentWorkspace(SessionData.getInstance().getWorkspaceById(currentEvent.getProject_id()));
        return fragment;
    }
    @Override
    public void onCreate (Bundle savedInstanceState){
        super.onCreate (savedInstanceState);
    }

    @Override
    public void initUi(View rootView) {
        // Recreated through the default constructor: the event is not available, so close.
        if (currentEvent == null) {
            dismiss();
            return;
        }
        setFullHeight();

        // configureAttachmentsAdapter and configureCommentsList also start the requests for their
        // lists, so both fetches begin before the text fields are filled.
        configureToolbar();
        configureParticipants();
        configureAttachmentsAdapter();
        configureCommentsList(SessionData.getInstance().getWimiUsersListMap());

        titleEt.setText(currentEvent.getTitle());
        descriptionEt.setText(currentEvent.getDescription());
        locationEt.setText(currentEvent.getLocation());

        if (currentEvent.getAll_day()) {
            allDaySwitch.setChecked(true);
        } else {
            allDaySwitch.setChecked(false);
        }

        // The listener is attached after setChecked, so restoring the saved flag does not fire it;
        // setDateUi is called once by hand below instead.
        allDaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the time buttons are shown or hidden; startDate and endDate keep their hour
                // and minute when the switch changes.
                setDateUi();

            }
        });

        setDateUi();

        // Matches each event user id against the workspace users by id. An id with no matching
        // user is skipped, and a repeated id adds the same user again. For example, ids [4, 9]
        // with workspace users 9 and 12 add only user 9.
        List<Integer> event_user = currentEvent.getUsers();
        ArrayList<User> workspaceUsers = SessionData.getInstance().getCurrentUsers();
        for (Integer id : event_user) {
            for (User user:workspaceUsers) {
                if (user.getId().equals(id)) {
                    participantsEt.addObjectSync(user);
                    participantsList.add(user);
                }
            }
        }



        // Both init methods read the all-day flag from currentEvent, not from the switch, and they
        // replace startDate and endDate with new Calendar objects.
        initStartDate();
        initEndDate();

    }

    /**
     * The picker gets the current participantsList as its preselection and the workspace users as
     * its choices; the result comes back in onDataSent.
     */
    private void configureParticipants() {
        participantsEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIPicker.openUserPicker(getActivity(),
                        participantsList,
                        SessionData.getInstance().getCurrentWorkspaceUsers(),
                        CalendarEventEditFragment.this,
                        getString(R.string.user_picker_from_workspace),
                        false);
            }
        });
    }

    private void configureToolbar() {
        wToolBar.setSmallTitle(getString(R.string.calendar_edit_event));
        wToolBar.setRightBtnText(getString(R.string.save));

        wToolBar.setListener(new WToolBar.WToolbarListener() {

            @Override
            public void onPressRight() {
                // Loading is shown first and hidden on each failed check; on the valid path it
                // stays on until updateEvent's response. Date order is checked before the title,
                // so an event with both problems reports only the date error, and equal start and
                // end pass.
                showLoading();
                // Check start date > end date
                if(isStartDateGreaterThanEndDate()) {
                    showInfo(getString(R.string.error),
                            getString(R.string.task_duedate_duration_error_date),
                            getString(R.string.ok));
                    hideLoading();
                } else if(titleEt.getText().toString().isEmpty()) {
                    // Only an empty string fails this check; a title made of spaces passes.
                    showInfo(
                            getString(R.string.error),
                            getString(R.string.calendar_new_event_title_error),
                            getString(R.string.ok));
                    hideLoading();
                } else {

                    // Only the fields set below are filled on this new object; the project and
                    // event ids are passed to RCalendar.update as separate arguments.
                    calendarEvent = new CalendarEvent();
                    calendarEvent.setTitle(titleEt.getText().toString());
                    calendarEvent.setDescription(descriptionEt.getText().toString());
                    calendarEvent.setLocation(locationEt.getText().toString());

                    // Both dates are formatted from the Calendar instants whatever the all-day
                    // flag is. For an all-day event they carry the hour 5 set in the init methods,
                    // because the pickers in that mode change only the date.
                    calendarEvent.setStart_date(DateTimeUtils.getDateTimeFromDateToString(startDate.getTime()));
                    calendarEvent.setEnd_date(DateTimeUtils.getDateTimeFromDateToString(endDate.getTime()));

                    // The event is sent as public on every save, whatever the original event held.
                    calendarEvent.setIs_public(true);
                    // The timezone comes from the current user, the same zone used to build
                    // startDate and endDate in the init methods.
                    calendarEvent.setTimezone(SessionData.getInstance().getCurrentUser().getTimezone());

                    // Participants are reduced to their user ids for the request.
                    ArrayList<Integer> _users = new ArrayList<>();
                    for (User user : participantsList) {
                        _users.add(user.getId());
                    }
                    calendarEvent.setUsers(_users);


                    calendarEvent.setAll_day(allDaySwitch.isChecked());
                    updateEvent();
                }
            }

            @Override
            public void onPressLeft() {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calendar_edit_event, container, false);
        // Views are bound here, so the @BindView fields can be used only after this call.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Runs on every teardown, including the one after close, so an owner that got the saved
        // event from close then also receives null.
        if (fragmentCallback != null) {
            fragmentCallback.onCloseCalendarEventEditFragment(null);
        }
        super.onDestroyView();
    }

    private void setDateUi() {
        // Only the time buttons depend on the switch; the date buttons stay visible.
        if (allDaySwitch.isChecked()) {
            allDayStartDateTime.setVisibility(View.GONE);
            allDayEndDateTime.setVisibility(View.GONE);
        } else {
            allDayStartDateTime.setVisibility(View.VISIBLE);
            allDayEndDateTime.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.allDayStartDateDate)
    void onStartDateDate() {
        // For a timed event, picking a date leads straight on to the time picker.
        showStartDatePicker(false);
    }
    @OnClick(R.id.allDayStartDateTime)
    void onStartDateTime() {
        showStartTimePicker();
    }
    private void initStartDate() {

        // startDate uses the current user's timezone, so the hour and day fields set on it are
        // read in that zone.
        startDate = Calendar.getInstance(TimeZone.getTimeZone(SessionData.getInstance().getCurrentUser().getTimezone()));

        Integer dayOfMonth = 0;
        if (currentEvent.getAll_day()) {
            dayOfMonth = DateTimeUtils.fromStringToLocalDate(currentEvent.getStart_date(), "yyyy-MM-dd").getDayOfMonth();
            // For an all-day event only year, month and day are read from the stored value. The hour
            // is fixed at 5 and the minute at 0; seconds and milliseconds keep the values from getInstance.
            // LocalDate months run 1–12 and Calendar months 0–11, hence the -1.
            startDate.set(DateTimeUtils.fromStringToLocalDate(currentEvent.getStart_date(), "yyyy-MM-dd").getYear(),
                    DateTimeUtils.fromStringToLocalDate(currentEvent.getStart_date(), "yyyy-MM-dd").getMonthValue()-1,
                    dayOfMonth,
                    5,
                    0);
        } else {
            // A timed event keeps its stored UTC date and time.
            startDate.setTime(DateTimeUtils.fromStringDateTimeToDate(currentEvent.getStart_date()));
        }

        // startCurrentDate now refers to the same object as startDate, not a copy.
        startCurrentDate = startDate;

        updateStartBlock();
    }

    private void showStartDatePicker(boolean changeEndDate) {

        // Once initStartDate has run, startDate is set. The else branch applies only before that,
        // and it gives the two names separate Calendar objects in the device's default timezone.
        if (startDate != null) {
            startCurrentDate = startDate;
        } else {
            startCurrentDate = Calendar.getInstance();
            startDate = Calendar.getInstance();
        }

        DatePickerDialog picker = new DatePickerDialog(this.getContext(),
                R.style.DatePicker,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // set(year, month, day) changes only the date fields, so the hour and
                        // minute already in startDate stay. The picker's month is 0-based, the
                        // same base Calendar uses.
                        startDate.set(year, month, day);
                        if (!allDaySwitch.isChecked()) {
                            showStartTimePicker();
                        } else {
                            updateStartBlock();
                        }
                    }
                },
                startCurrentDate.get(Calendar.YEAR),
                startCurrentDate.get(Calendar.MONTH),
                startCurrentDate.get(Calendar.DAY_OF_MONTH));

        picker.show();
    }

    private void showStartTimePicker() {

        // The dialog opens on startCurrentDate's hour and minute, which are startDate's own values
        // read in its timezone. The final false selects the 12-hour clock.
        TimePickerDialog picker = new TimePickerDialog(this.getContext(),
                R.style.DatePicker,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                        // Only hour and minute change; seconds and milliseconds keep their
                        // previous values.
                        startDate.set(Calendar.HOUR_OF_DAY, hour);
                        startDate.set(Calendar.MINUTE, minute);

                        updateStartBlock();
                    }
                },
                startCurrentDate.get(Calendar.HOUR_OF_DAY),
                startCurrentDate.get(Calendar.MINUTE),
                false);

        picker.show();
    }

    private void updateStartBlock() {

        // Both labels come from the same instant through DateTimeUtils; the time label is filled
        // even while all-day mode hides it.
        String startDateString = DateTimeUtils.dateToString(startDate.getTime());
        String startTimeString = DateTimeUtils.fromDateUTCtoCustomStringLocalTimeZoneOnlyTime(startDate.getTime());

        // The start row is made visible on every refresh.
        setStartDateLayoutVisibility(View.VISIBLE);
        allDayStartDateDate.setText(startDateString);
        allDayStartDateTime.setText(startTimeString);
    }

    private void setStartDateLayoutVisibility(Integer visibility) {

        // Any value other than GONE, INVISIBLE included, shows the row.
        if (visibility == View.GONE) {
            allDayStartDateLayout.setVisibility(View.GONE);
        } else {
            allDayStartDateLayout.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.allDayEndDateDate)
    void onEndDateDate() {
        showEndDatePicker(false);
    }

    @OnClick(R.id.allDayEndDateTime)
    void onEndDateTime() {
        showEndTimePicker();
    }

    private void initEndDate() {

        // Mirrors initStartDate, with the same all-day hour, aliasing and month offset.
        endDate = Calendar.getInstance(TimeZone.getTimeZone(SessionData.getInstance().getCurrentUser().getTimezone()));

        Integer dayOfMonth = 0;
        if (currentEvent.getAll_day()) {
            dayOfMonth = DateTimeUtils.fromStringToLocalDate(currentEvent.getEnd_date(), "yyyy-MM-dd").getDayOfMonth();
            endDate.set(DateTimeUtils.fromStringToLocalDate(currentEvent.getEnd_date(), "yyyy-MM-dd").getYear(),
                    DateTimeUtils.fromStringToLocalDate(currentEvent.getEnd_date(), "yyyy-MM-dd").getMonthValue()-1,
                    dayOfMonth,
                    5,
                    0);
        } else {
            endDate.setTime(DateTimeUtils.fromStringDateTimeToDate(currentEvent.getEnd_date()));
        }
        endCurrentDate = endDate;

        updateEndBlock();
    }

    /**
     * Same flow as showStartDatePicker, applied to endDate and endCurrentDate.
     */
    private void showEndDatePicker(boolean changeEndDate) {

        if (endDate != null) {
            endCurrentDate = endDate;
        } else {
            endCurrentDate = Calendar.getInstance();
            endDate = Calendar.getInstance();
        }

        DatePickerDialog picker = new DatePickerDialog(this.getContext(),
                R.style.DatePicker,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // Keeps the end hour and minute and, in timed mode, continues to the end
                        // time picker.
                        endDate.set(year, month, day);
                        if (!allDaySwitch.isChecked()) {
                            showEndTimePicker();
                        } else {
                            updateEndBlock();
                        }
                    }
                },
                endCurrentDate.get(Calendar.YEAR),
                endCurrentDate.get(Calendar.MONTH),
                endCurrentDate.get(Calendar.DAY_OF_MONTH));

        picker.show();
    }

    private void showEndTimePicker() {

        // Like showStartTimePicker, this sets only hour and minute on endDate and then refreshes
        // the end labels.
        TimePickerDialog picker = new TimePickerDialog(this.getContext(),
                R.style.DatePicker,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                        endDate.set(Calendar.HOUR_OF_DAY, hour);
                        endDate.set(Calendar.MINUTE, minute);

                        updateEndBlock();
                    }
                },
                endCurrentDate.get(Calendar.HOUR_OF_DAY),
                endCurrentDate.get(Calendar.MINUTE),
                false);

        picker.show();
    }

    private void updateEndBlock() {

        // Mirrors updateStartBlock for the end buttons.
        String endDateString = DateTimeUtils.dateToString(endDate.getTime());
        String endTimeString = DateTimeUtils.fromDateUTCtoCustomStringLocalTimeZoneOnlyTime(endDate.getTime());

        setEndDateLayoutVisibility(View.VISIBLE);
        allDayEndDateDate.setText(endDateString);
        allDayEndDateTime.setText(endTimeString);
    }

    private void setEndDateLayoutVisibility(Integer visibility) {

        if (visibility == View.GONE) {
            allDayEndDateLayout.setVisibility(View.GONE);
        } else {
            allDayEndDateLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When either date is null it returns false, so the save is not blocked by the date check.
     * Example: start 10:00 and end 09:30 on the same day give compareTo 1 and true, while equal
     * instants give 0 and false.
     */
    private boolean isStartDateGreaterThanEndDate() {
        if(endDate != null && startDate != null && startDate.compareTo(endDate) == 1) { // returns -1 if startDate < endDate, 0 if startDate == endDate, 1 if startDate > endDate
            return true;
        } else {
            return false;
        }
    }

    /**
     * Brings participantsList and the chips in line with the picker result in two passes, first
     * removals and then additions; contains and remove rely on User.equals. Example: current {A,
     * B} and received {B, C} remove A, add C and leave B untouched.
     */
    @Override
    public void onDataSent(ArrayList<User> usersReceived) {
        // Iterating a clone lets remove run on participantsList inside the loop without a
        // ConcurrentModificationException.
        for (User user: (ArrayList<User>)participantsList.clone()) {
            if(!usersReceived.contains(user)) {
                participantsEt.removeObjectAsync(user);
                participantsList.remove(user);
            }
        }

        for (User user: usersReceived) {
            if(!participantsList.contains(user)) {
                participantsEt.addObjectAsync(user);
                participantsList.add(user);
            }
        }
    }

    /**
     * Sends calendarEvent for the stored project and event ids. Loading is hidden on any response,
     * but only a non-null result closes the sheet and passes resData.event to the owner; otherwise
     * the sheet stays open with the edits.
     */
    private void updateEvent() {
        RCalendar.update(currentEvent.getProject_id(),
                currentEvent.getCalendar_event_id(),
                calendarEvent,
                resData -> {
                    hideLoading();
                    if (resData != null) {
                        close(resData.event);
                    }
                });
    }


    //region Attachments
    @OnClick(R.id.addFileWBtn)
    void onAddAttachments() {
        // The "event" type and the event id tell the add-attachment sheet what to attach the file
        // to.
        AddAttachmentsFragment addAttachmentsFragment = AddAttachmentsFragment.newInstance(
                "event",
                currentEvent.getCalendar_event_id());
        addAttachmentsFragment.setFragmentCallback(new AddAttachmentsFragment.TaskAddAttachmentsMenuCallback() {
            @Override
            public void onCloseTaskAttachmentsMenuFragment(ExternalAttachment data) {
                // The list is fetched again only when the sheet returns an attachment; a null
                // result means nothing was added.
                if (data != null) {
                    getAttachments();
                }
            }
        });

        addAttachmentsFragment.show(getActivity().getSupportFragmentManager(), "TaskAddAttachmentsMenuFragment");
    }

    private void configureAttachmentsAdapter() {

        // The null check limits the setup to the first call for this fragment instance.
        if (attachmentsItemAdapter == null) {
            // The fetch starts before the adapter is built; its result reaches the list through
            // refreshAttachmentsList, which uses attachmentsItemAdapter.
            getAttachments();

            attachmentsRv.setLayoutManager(new LinearLayoutManager(this.getContext(),
                    LinearLayoutManager.HORIZONTAL,
                    false));
            attachmentsItemAdapter = new AttachmentsItemAdapter(this.getContext(),
                    "event",
                    mAttachment -> {
                        showLoading();
                        // Type 1 marks external attachments, as set in buildAttachmentsList, and
                        // goes through the general download request; any other type is handled as
                        // a document attachment in its own project. Both requests use download
                        // mode 3, which the listener methods below accept.
                        if(mAttachment.getAttachmentType() == 1){
                            RDocuments.downloadDocumentGeneral(mAttachment.getExternalAttachment(),
                                    3,
                                    null,
                                    this);
                        } else{
                            RDocuments.downloadDocumentAttachment(mAttachment.getDocumentAttachment().getProject_id(),
                                    mAttachment.getDocumentAttachment(),
                                    3,
                                    this);
                        }
                    },
                    currentEvent.getCalendar_event_id(),
                    currentEvent.getProject_id(),
                    new ArrayList<>());
            attachmentsRv.setAdapter(attachmentsItemAdapter);
        }
    }

    private void getAttachments() {
        RCalendar.getAttachments(currentEvent.getProject_id(),
                currentEvent.getCalendar_event_id(),
                resData -> {
                    // A null response leaves the current list as it is.
                    if (resData != null){
                        refreshAttachmentsList(
                                buildAttachmentsList(resData.external_attachments, resData.wimi_attachments));
                    }
                });
    }

    /**
     * External attachments come first, then document attachments in server order. Each item gets
     * an "added by" line with the uploader's name and a date string in local time. Example: two
     * external and three document items, one of them trashed, give a list of four.
     */
    private ArrayList<TaskAttachmentModel> buildAttachmentsList(ArrayList<ExternalAttachment> externalAttachments, ArrayList<DocumentAttachment> wimiAttachments){
        ArrayList<TaskAttachmentModel> resultList = new ArrayList<>();

        // A null or empty list adds nothing.
        if(externalAttachments != null && externalAttachments.size() > 0){
            for(ExternalAttachment external: externalAttachments){
                resultList.add(new TaskAttachmentModel(external.getAttachment_id(),
                        external.getName(),
                        String.format(getResources().getString(R.string.added_by),
                                SessionData.getInstance().getUserByID(external.getUser_id()).getName()),
                        DateTimeUtils.fromStringUTCtoCustomStringLocalTimeZone(external.getDate()),
                        1,
                        null,
                        external
                ));
            }
        }

        if(wimiAttachments != null && wimiAttachments.size() > 0){
            for(DocumentAttachment wimi: wimiAttachments){
                // Trashed documents are left out, so the count shown can be lower than the length
                // of the server's list.
                if(!wimi.getTrash()) {
                    resultList.add(new TaskAttachmentModel(wimi.getDoc_id(),
                            wimi.getName(),
                            String.format(getResources().getString(R.string.added_by),
                                    SessionData.getInstance().getUserByID(wimi.getUser_id()).getName()),
                            DateTimeUtils.fromStringUTCtoCustomStringLocalTimeZone(wimi.getDate()),
                            0,
                            wimi,
                            null
                    ));
                }
            }
        }
        return resultList;
    }

    private void setAttachmentsCount(Integer countAttachment) {
        attachmentsSubTitleTv.setText(String.valueOf(countAttachment));
    }

    private void refreshAttachmentsList(ArrayList<TaskAttachmentModel> attachmentsList) {
        // The subtitle shows the number of items actually listed, after trashed documents are
        // dropped.
        setAttachmentsCount(attachmentsList.size());
        attachmentsItemAdapter.setItems(attachmentsList);
        attachmentsItemAdapter.notifyDataSetChanged();
    }
    //endregion


    //region Comments

    private void configureCommentsList(TreeMap<Integer, User> mUsers) {

        // As with attachments, the null check limits the setup to the first call; when
        // onCloseCalendarCommentFragment calls it again, it does nothing.
        if (messageItemAdapter == null) {
            getComments();

            commentsLv.setLayoutManager(new LinearLayoutManager(this.getContext(),
                    LinearLayoutManager.VERTICAL,
                    false));
            messageItemAdapter = new LastCommentAdapter(this.getContext(),
                    new ArrayList<>(),
                    mUsers);
            commentsLv.setAdapter(messageItemAdapter);
        }
    }

    private void getComments() {
        RCalendar.getComments(currentEvent.getProject_id(),
                currentEvent.getCalendar_event_id(),
                resData -> {
                    if (resData != null) {
                        // The list is kept for the open handlers before buildCommentList reverses
                        // it in place.
                        allComments = resData.comments;
                        refreshCommentsList(buildCommentList(allComments));
                    }
                });
    }

    private ArrayList<WApiMessage> buildCommentList(ArrayList<WApiComment> allComments)
    {
        // Reverses the caller's list in place, so allComments changes too. The first five of the
        // reversed list are the last five in server order, and refreshCommentsList flips them back
        // for display.
        Collections.reverse(allComments);
        // numberComment holds the full count, not just the five kept.
        numberComment = allComments.size();

        ArrayList<WApiMessage> last5Comments = new ArrayList<>();
        int index = 0;
        for (WApiComment comment: allComments) {
            // Indexes 0 to 4 keep five comments, and the loop runs on through the rest only to
            // advance index. Example: 8 comments give numberComment 8 and five messages.
            if(index <= 4) {
                WApiMessage msg = new WApiMessage();

                msg.setContent(comment.getText());
                msg.setMessage_id(comment.getComment_id());
                msg.setDateTime(comment.getDate());
                msg.setUserID(comment.getUser_id());

                // fromOther is 0 for the signed-in user's own comments and 1 for everyone else's,
                // compared by user id.
                if (CredentialStore.getInstance().getCurrentCredentials().userID.equals(comment.getUser_id())) {
                    msg.setFromOther(0);
                } else {
                    msg.setFromOther(1);
                }
                last5Comments.add(msg);
            }
            index++;
        }

        return last5Comments;
    }

    @OnClick(R.id.commentsOpenWBtn)
    void onOpenComments() {
        // Nothing opens until getComments has stored a list.
        if (allComments == null) {
            return;
        }

        // Reverses allComments in place again; right after a load this undoes buildCommentList's
        // reversal, so the server order is passed on.
        Collections.reverse(allComments);
        CalendarNavigation.openComment(getActivity(),
                currentEvent,
                allComments,
                this);
    }

    @OnClick(R.id.commentsShowMoreWBtn)
    void onShowMoreComments() {

        // Same reversal and navigation as onOpenComments.
        Collections.reverse(allComments);
        CalendarNavigation.openComment(getActivity(),
                currentEvent,
                allComments,
                this);
    }

    @Override
    public void onCloseCalendarCommentFragment(ArrayList<WApiComment> commentList) {
        // The list returned by the comment screen is handled like a fresh load: reversed in place,
        // counted into numberComment and cut to five.
        ArrayList<WApiMessage> last5Comments = buildCommentList(commentList);
        // Once the adapter exists this call does nothing; it sets up the list only if that was
        // never done.
        configureCommentsList(SessionData.getInstance().getWimiUsersListMap());

        refreshCommentsList(last5Comments);
    }

    private void setCommentCount(Integer countComment) {
        // The check uses numberComment, the full total, while countComment is the number shown.
        // Example: 8 comments with 5 shown give the text with 3; 5 or fewer hide the button.
        if (numberComment > 5) {
            commentsShowMoreWBtn.setVisibility(View.VISIBLE);
            commentsShowMoreWBtn.setText(String.format(
                    getString(R.string.task_comments_show_more),
                    String.valueOf(numberComment - countComment)));
        } else {
            commentsShowMoreWBtn.setVisibility(View.GONE);
        }
        commentsSubTitleTv.setText(String.valueOf(numberComment));
    }

    private void refreshCommentsList(List<WApiMessage> messageList) {
        setCommentCount(messageList.size());
        // Reverses the five kept messages back into server order before the adapter gets them.
        Collections.reverse(messageList);
        messageItemAdapter.setItems(messageList);
        messageItemAdapter.notifyDataSetChanged();
    }
    //endregion


    @Override
    public void onCalendarEventCreate(CalendarEventCreate.ResData resData) {
        super.hideLoading();
        // Dismissing leads to onDestroyView, which reports null to the callback.
        this.dismiss();
    }

    public void setFragmentCallback(CalendarEventEditCallback callback) {
        fragmentCallback = callback;
    }

    @Override
    public void onBaseAttachmentDownloadRequest(GeneralFileGetDownloadToken.ResData resData, int downloadMode, DocumentBase doc, PhotoView pv) {
        // A missing response or token skips the download; in every case loading is hidden
        // afterwards.
        if(resData != null && resData.token != null) {
            AppLog.i(AppLog.LOG_FILES, "mode: " + downloadMode);
            // Download without dialog
            if (downloadMode == 1 || downloadMode == 3) {
                // Only modes 1 and 3 start a download here, and this screen requests mode 3 in
                // both of its download calls.
                RDocuments.downloadWithManager(doc, downloadMode, resData.token, this);
            }
        }
        super.hideLoading();
    }

    @Override
    public void onDocumentAttachmentDownloadRequest(FileGetDownloadToken.ResData resData, int downloadMode, DocumentAttachment doc) {
        // Same handling as onBaseAttachmentDownloadRequest, for document attachments.
        if(resData != null && resData.token != null) {
            AppLog.i(AppLog.LOG_FILES, "mode: " + downloadMode);
            // Download without dialog
            if (downloadMode == 1 || downloadMode == 3) {
                RDocuments.downloadWithManager(doc, downloadMode, resData.token, this);
            }
        }
        super.hideLoading();
    }

    @Override
    public void onDownloadFinished(int status) {
    }

    @OnClick(R.id.locationAirtimeWBtn)
    public void onAirTimeClick() {
        // Builds a new room id and its invite URL, replacing whatever location text was there.
        String roomUri = AirtimeService.buildInviteUrl(AirtimeService.buildRoomId());
        locationEt.setText(roomUri);
    }

    private void close(CalendarEvent calendarEvent) {
        // The owner gets the saved event first; dismiss then tears the view down, and
        // onDestroyView sends null as well.
        if (fragmentCallback != null) {
            fragmentCallback.onCloseCalendarEventEditFragment(calendarEvent);
        }
        this.dismiss();
    }
}
