/*
 * Shows the session's current task in an editable form and sends the user's changes back as
 * separate update, tag and delete requests. onCreateView binds the views, takes the task and the
 * workspace's users from SessionData, fills the owner picker through setUsers and then the other
 * fields through render. render also creates updatedTask, the request body that date picks, date
 * clears and save fill in before RTasks.taskUpdate sends it. Tag additions and removals go out at
 * once, and their callbacks keep tagsList and the tag view in step. The workspace's task
 * permission level decides whether the menu and date editing are offered and which statuses may be
 * chosen, and each successful change sets Config.reloadTasksList.
 */
package com.teltanor.wimi.ui.old.tasks;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.tags.TagBase;
import com.teltanor.wimi.core.data.wapi.models.tasks.ListBase;
import com.teltanor.wimi.core.data.wapi.models.tasks.TaskBase;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.data.wapi.requests.RTasks;
import com.teltanor.wimi.core.utils.Serialization;
import com.teltanor.wimi.core.utils.StringUtils;
import com.teltanor.wimi.core.utils.UIHelpers;
import com.teltanor.wimi.core.utils.UserUtils;
import com.teltanor.wimi.models.api.task.TaskAddTag;
import com.teltanor.wimi.models.api.task.TaskGet;
import com.teltanor.wimi.models.api.task.TaskRemoveTag;
import com.teltanor.wimi.models.api.task.TaskRemoveTagByLabel;
import com.teltanor.wimi.models.api.task.TaskUpdate;
import com.teltanor.wimi.util.AppLog;
import com.teltanor.wimi.util.Config;
import com.teltanor.wimi.util.MultiSelectionSpinner;
import com.google.android.material.snackbar.Snackbar;
import com.joanzapata.iconify.widget.IconButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own listener for the date picker and for each RTasks reply, so every request made
 * here reports back to a method of this fragment.
 */
public class TaskInfoFragment extends Fragment implements DatePickerFragment.DateDialogFragmentListener, RTasks.TaskUpdateListener, RTasks.TaskGetListener, RTasks.TaskAddTagListener, RTasks.TaskRemoveTagListener, RTasks.TaskRemoveTagByLabelListener {
    /**
     * The activity set by this fragment's onCreateView.
     */
    private TaskTabActivity mActivity;
    private Context mContext;
    /**
     * Holds this fragment so anonymous callbacks, where this means the callback itself, can pass
     * it to RTasks as the listener.
     */
    TaskInfoFragment mFragment;
    private View mainView;
    private Toolbar toolbar;
    LinearLayout lytTaskDetails;
    EditText taskTitle;
    LinearLayout taskOwnerRow;
    RelativeLayout taskStartRow;
    RelativeLayout taskEndRow;
    EditText taskDescription;
    MultiSelectionSpinner taskOwners;
    Button taskStart;
    Button taskStartClear;
    Button taskEnd;
    Button taskEndClear;
    AppCompatSpinner taskStatusSpinner;
    AppCompatSpinner taskListSpinner;
    TagContainerLayout mTagContainerLayout;
    EditText taskAddTagText;
    IconButton taskAddTag;
    /**
     * Labels of the tags shown in the tag view, index for index; the cross-click and tag callbacks
     * rely on both having the same order.
     */
    ArrayList<String> tagsList;
    EditText taskDuration;
    AppCompatSpinner taskDurationUnitSpinner;
    /**
     * True from the moment an update request is sent until its reply arrives, so repeated taps on
     * save send only one request.
     */
    private Boolean saving = false;
    /**
     * True when render() found the task's list among the dashboard lists and selected it.
     */
    private boolean taskListShown = false;
    // variables for callbacks
    private ArrayList<User> users;
    /**
     * The session's task as loaded; render normalises its empty dates to null, and the tag
     * callbacks remove ids from its tag list.
     */
    private TaskBase task;
    /**
     * Accumulates the fields to send; render replaces it, and date picks and clears write into it
     * before save completes it.
     */
    TaskUpdate.ReqData updatedTask;

    /**
     * Bind the views first, because setUsers and render write into them right after.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        AppLog.i(AppLog.LOG_UI, "onCreateView of TaskInfoFragment");
        mainView = inflater.inflate(R.layout.tasks_fragment_task_info, container, false);
        mFragment = this;
        // get context
        mActivity = (TaskTabActivity) getActivity();
        // The cast assumes the host activity is a TaskTabActivity.
        mContext = getContext();

        lytTaskDetails = mainView.findViewById(R.id.lyt_task_details);
        taskTitle = mainView.findViewById(R.id.TaskTitleText);
        taskOwnerRow = mainView.findViewById(R.id.TaskOwnerRow);
        taskStartRow = mainView.findViewById(R.id.TaskStartRow);
        taskEndRow = mainView.findViewById(R.id.TaskEndRow);
        taskDescription = mainView.findViewById(R.id.TaskDescriptionText);
        taskOwners = mainView.findViewById(R.id.TaskOwners);
        taskStart = mainView.findViewById(R.id.TaskStart);
        taskStartClear = mainView.findViewById(R.id.TaskStartClear);
        taskEnd = mainView.findViewById(R.id.TaskEnd);
        taskEndClear = mainView.findViewById(R.id.TaskEndClear);
        taskStatusSpinner = mainView.findViewById(R.id.TaskStatus);
        taskListSpinner = mainView.findViewById(R.id.TaskList);
        mTagContainerLayout = mainView.findViewById(R.id.TaskTagsText);
        taskAddTagText = mainView.findViewById(R.id.TaskTagsAddTagText);
        taskAddTag = mainView.findViewById(R.id.TaskTagsAddTagButton);
        taskDuration = mainView.findViewById(R.id.TaskDurationText);
        taskDurationUnitSpinner = mainView.findViewById(R.id.TaskDurationUnit);
        // Lets onPrepareOptionsMenu build the save and delete items for this fragment.
        setHasOptionsMenu(true);

        // --------------- init task info

        if (SessionData.getInstance().getCurrentTaskObj() != null) {
            // setUsers runs before render, but it only reads task, so it does not need updatedTask
            // to exist yet.
            task = SessionData.getInstance().getCurrentTaskObj().getTask();
            // The user list is looked up by the current workspace id in the session's map of users
            // per workspace.
            setUsers(SessionData.getInstance().getWorkspaceUsersListMap().get(SessionData.getInstance().getCurrentWorkspaceId()));
            render();
        } else {
            // With no current task there is nothing to edit, so the host activity is closed.
            mActivity.finish();
        }

        // The watcher needs tagsList, which updateTags inside render has already built, to hide
        // the add button for labels already present.
        taskAddTagText.addTextChangedListener(contentWatcher);

        // Only the cross tap does anything; plain and long taps are ignored.
        mTagContainerLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
            }

            @Override
            public void onTagLongClick(final int position, String text) {
            }

            @Override
            public void onTagCrossClick(final int position) {
                // The tag is removed only after the user confirms; cancelling leaves the view and
                // the server unchanged.
                new MaterialDialog.Builder(mActivity).title(R.string.remove_tag).positiveText(R.string.ok).negativeText(R.string.cancel).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // The label is read at confirm time by position. The same position goes to
                        // the callback, which removes that index from the view and tagsList, and
                        // the tag id whose label matches from the task's tags.
                        String tag_label = tagsList.get(position);
                        RTasks.taskRemoveTagByLabel(SessionData.getInstance().getCurrentWorkspaceId(), task.getTask_id(), tag_label, position, mFragment);
                    }
                }).build().show();
            }
        });

        // Sends the typed label straight away, without the save flow; the view changes only when
        // the reply reaches onTaskTagResponse.
        taskAddTag.setOnClickListener((view) -> {
            UIHelpers.hideSoftKeyboard(mActivity);
            final String tagLabel = taskAddTagText.getText().toString();
            // The position sent is one past the current count, so with two tags shown the request
            // carries 3.
            RTasks.taskAddTag(SessionData.getInstance().getCurrentWorkspaceId(), task.getTask_id(), tagLabel, tagsList.size()+1, mFragment);
        });

        return mainView;
    }

    /**
     * The lifecycle overrides below only log and then defer to the superclass.
     */
    @Override
    public void onStart() {
        AppLog.i(AppLog.LOG_UI, "OnStart of " + TaskInfoFragment.class.getName());
        super.onStart();
    }

    @Override
    public void onResume() {
        AppLog.i(AppLog.LOG_UI, "onResume of " + TaskInfoFragment.class.getName());
        super.onResume();
    }

    @Override
    public void onPause() {
        AppLog.i(AppLog.LOG_UI, "OnPause of " + TaskInfoFragment.class.getName());
        super.onPause();
    }

    @Override
    public void onStop() {
        AppLog.i(AppLog.LOG_UI, "OnStop of " + TaskInfoFragment.class.getName());
        super.onStop();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The menu is rebuilt from nothing on each call, so an earlier save or delete item never
        // lingers.
        menu.clear();
        // A task permission level of 1 or more is needed for either item; below that, or with no
        // current workspace, the menu stays empty.
        if (SessionData.getInstance().getCurrentWorkspace() != null && SessionData.getInstance().getCurrentWorkspace().getAuth().getTasks()>=1){
            MenuItemCompat.setShowAsAction(menu.add(0, R.id.menu_delete, 0, R.string.menu_delete), MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW | MenuItemCompat.SHOW_AS_ACTION_WITH_TEXT);
            MenuItemCompat.setShowAsAction(menu.add(0, R.id.menu_save, 0, R.string.menu_save), MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW | MenuItemCompat.SHOW_AS_ACTION_WITH_TEXT | MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();

        switch(itemId){
            // Goes up to the parent activity; SINGLE_TOP with CLEAR_TOP reuses an existing parent
            // instance on the back stack rather than stacking a new one.
            case android.R.id.home:
                Intent upIntent = NavUtils.getParentActivityIntent(mActivity);
                upIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                NavUtils.navigateUpTo(mActivity, upIntent);
                return true;
            case R.id.menu_save:
                save(false);
                return true;
            case R.id.menu_delete:
                showDeleteDialog();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    /**
     * Asks for confirmation, then sends a delete with the task's id and its list id.
     */
    private void showDeleteDialog(){
        new MaterialDialog.Builder(mActivity).title(R.string.delete_task).positiveText(R.string.ok).negativeText(R.string.cancel).onPositive((dialog, which) -> {
            RTasks.taskDelete(SessionData.getInstance().getCurrentWorkspaceId(), task.getTask_id(), task.getTask_list_id(), (data) -> {
                // A null reply leaves the screen open; a non-null one closes it and marks the task
                // list for reload.
                saving = false;
                if (data != null) {
                    mActivity.finish();
                    Config.reloadTasksList = true;
                }
            });
        }).build().show();
    }

    // --------------- User Spinner

    public void setUsers(ArrayList<User> newUsers) {
        // Builds the owner picker: one full name per user, plus the indices of the users whose ids
        // appear among the task's owners. For users with ids 5, 7 and 9 and owners 9 and 5, the
        // selection is indices 0 and 2, because it follows the order of users and not of owners.
        users = newUsers;
        List<String> contributorsList = new ArrayList<>();
        List<Integer> contributorsSelect = new ArrayList<>();
        int i = 0;
        int p = 0;
        int[] contributors;

        // get the owner list
        for (User u : users) {
            contributorsList.add(UserUtils.getFullName(u));
            // A task with no owners list leaves the selection empty.
            if (task.getOwners() != null) {
                for (Integer ownerId : task.getOwners()) {
                    if (ownerId.equals(u.getId())) {
                        contributorsSelect.add(i);
                    }
                }
            }
            i++;
        }

        AppLog.d(AppLog.LOG_UI, "TasksAPITaskActivity", "Contributors list" + contributorsList.toString());

        // With no users, the picker is left untouched.
        if (contributorsList.size() != 0) {
            contributors = new int[contributorsSelect.size()];
            for (int o : contributorsSelect) {
                contributors[p] = o;
                p++;
            }

            // Items are set in the same order as users, which save relies on when it maps selected
            // indices back to user ids.
            taskOwners.setItems(contributorsList);
            taskOwners.setSelection(contributors);
        }
    }

    // -------------------- Dates picker
    @Override
    public void dateDialogFragmentDateSet(Calendar setTo, Object object) {
        // Called by the date picker with the chosen day and the tag the picker was shown with in
        // render.
        AppLog.d(AppLog.LOG_UI, "TasksAPITaskActivity", "dateDialogFragmentDateSet: SetTo=" + setTo.toString());
        // Clearing the time of day makes the chosen date midnight, like a date parsed from
        // yyyy-MM-dd, so the comparisons below work by whole days.
        setTo.set(Calendar.HOUR_OF_DAY, 0);
        setTo.set(Calendar.MINUTE, 0);
        setTo.set(Calendar.SECOND, 0);
        setTo.set(Calendar.MILLISECOND, 0);
        // The stored format is always yyyy-MM-dd in the English locale, whatever the device
        // locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String dateString  = simpleDateFormat.format(setTo.getTime());
        Date dateLimit = null;
        // A start date is refused only when it falls after the due date; the same day is accepted.
        // An unparsable or missing due date sets no limit.
        if  (object.equals("datePicker-start_date")) {
            if (updatedTask.getDue_date() != null) {

                try {
                    dateLimit = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(updatedTask.getDue_date());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // compareTo below zero means the due date comes before the chosen start, so the pick
            // is refused with a message and nothing changes.
            if (dateLimit != null && dateLimit.compareTo(setTo.getTime()) < 0) {
                Snackbar.make(mainView, getText(R.string.set_deadline_later_then_start), Snackbar.LENGTH_SHORT).show();
            } else {
                updateDate(setTo.getTime(), false);
                updatedTask.setBegin_date(dateString);
            }
        } else if (object.equals("datePicker-deadline")) {
            // The mirror check for the deadline: it is refused only when it falls before the start
            // date, and equal days pass.
            if (updatedTask.getBegin_date() != null) {

                try {
                    dateLimit = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(updatedTask.getBegin_date());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // compareTo above zero means the start date comes after the chosen deadline.
            if (dateLimit != null && dateLimit.compareTo(setTo.getTime()) > 0) {
                Snackbar.make(mainView, getText(R.string.set_deadline_later_then_start), Snackbar.LENGTH_SHORT).show();
            } else {
                updateDate(setTo.getTime(), true);
                updatedTask.setDue_date(dateString);
            }
        }
    }

    /**
     * Accepts either a yyyy-MM-dd string or a Date; shows it on the start or end button, makes its
     * row visible and stores it back into updatedTask in yyyy-MM-dd form. Null clears the date
     * instead.
     */
    public void updateDate(Object date, boolean end) {
        if (date != null) {
            AppLog.d(AppLog.LOG_UI, "TasksAPITaskActivity", "updateDate: Date=" + date.toString());
            Date dateObj;
            String time_before;
            // Any other object type fails the Date cast below with an exception that the
            // ParseException catch does not handle.
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            try {
                // The class is compared exactly, and a String has no subclasses, so this test is
                // the same as instanceof String.
                if (date.getClass() == String.class) {
                    dateObj = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse((String) date);
                } else {
                    dateObj = (Date) date;
                }
                // The default locale's short date-and-time format puts the date before the first
                // space, so cutting at that space keeps the date alone; a text of the form M/d/yy
                // h:mm a keeps M/d/yy.
                time_before = SimpleDateFormat.getInstance().format(dateObj);
                AppLog.d(AppLog.LOG_UI, "TasksAPITaskActivity", "updateDate: time_before=" + time_before);
                // If the default format has no space, indexOf gives -1 and substring throws
                // StringIndexOutOfBoundsException, which the ParseException catch does not handle.
                time_before = time_before.substring(0, time_before.indexOf(' '));
                AppLog.d(AppLog.LOG_UI, "TasksAPITaskActivity", "updateDate: time_after=" + time_before);
                if (end) {
                    AppLog.d(AppLog.LOG_UI, "TasksAPITaskActivity", "updateDate: end: " + time_before);
                    taskEnd.setText(time_before);
                    taskEndRow.setVisibility(View.VISIBLE);
                    // Writing the date back here keeps updatedTask in yyyy-MM-dd even when the
                    // input came as a Date from the picker.
                    updatedTask.setDue_date(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(dateObj.getTime()));
                } else {
                    AppLog.d(AppLog.LOG_UI, "TasksAPITaskActivity", "updateDate: begin: " + time_before);
                    taskStart.setText(time_before);
                    taskStartRow.setVisibility(View.VISIBLE);
                    updatedTask.setBegin_date(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(dateObj.getTime()));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // A cleared date becomes null in updatedTask and shows as three dashes; the row keeps
            // its visibility.
            if (end) {
                updatedTask.setDue_date(null);
                taskEnd.setText("---");
            } else {
                updatedTask.setBegin_date(null);
                taskStart.setText("---");
            }
        }
    }

    // ----------- Saving the task
    public void save(boolean goToListActivity) {
        // Builds the full request from the form and sends it. Nothing is sent when the title is
        // empty or a save is already pending, and nothing happens when users is null unless
        // goToListActivity is true.
        UIHelpers.hideSoftKeyboard(mActivity);
        AppLog.d(AppLog.LOG_UI, "TasksAPITaskActivity", "Saving");

        // Check for a valid label.
        if (TextUtils.isEmpty(taskTitle.getText())) {
            // Marks the empty title and moves focus to it, so the user sees why nothing was sent.
            taskTitle.setError(getString(R.string.reg_error_field_required));
            taskTitle.requestFocus();
            return;
        }

        // This check comes after the title check, so an empty title is still flagged while a
        // request is pending.
        if (saving) {
            return;
        }

         // Every step below runs inside one catch that only logs, so any failure, such as a
         // missing workspace, sends nothing and leaves saving false.
         if (goToListActivity || users != null) {
            boolean taskDurationError = false;

            try {

                // ---------- Set the updated task ----------
                updatedTask.setTask_id(task.getTask_id());
                // label
                if (taskTitle.getText().length() != 0) {
                    AppLog.d(AppLog.LOG_UI, "TasksAPITaskActivity", "task title=" + taskTitle.getText().toString());
                    updatedTask.setLabel(taskTitle.getText().toString());
                } else {
                    updatedTask.setLabel(task.getLabel());
                }
                // description
                AppLog.d(AppLog.LOG_UI, "TasksAPITaskActivity", "task description=" + taskDescription.getText().toString());
                updatedTask.setDescription(taskDescription.getText().toString());
                if (task.getDescription() == null && updatedTask.getDescription().isEmpty()) {
                    updatedTask.setDescription(null);
                }
                // owners
                updatedTask.setOwners(new ArrayList<Integer>());
                // Each selected picker index is turned back into the id of the user at that index,
                // which holds because setUsers filled the picker in users order.
                for (int selectedIndex : taskOwners.getSelectedIndices()) {
                    updatedTask.getOwners().add(users.get(selectedIndex).getId());
                }
                // When the task had no owners and none are selected, null is sent in place of an
                // empty list; an empty description is handled the same way above.
                if ((task.getOwners() == null || task.getOwners().isEmpty()) && updatedTask.getOwners().isEmpty()) {
                    updatedTask.setOwners(null);
                }
                // Status
                AppLog.d(AppLog.LOG_UI, "TasksAPITaskActivity", "Status Spinner : " + Integer.toString(taskStatusSpinner.getSelectedItemPosition()));
                // Spinner positions 0 to 4 become statuses 1 to 5. Level 3 may set any of them;
                // lower levels may set only statuses 1 to 3.
                if (SessionData.getInstance().getCurrentWorkspace().getAuth().getTasks()==3) {
                    updatedTask.setStatus(taskStatusSpinner.getSelectedItemPosition() + 1);
                } else {
                        if (taskStatusSpinner.getSelectedItemPosition()<3){
                            updatedTask.setStatus(taskStatusSpinner.getSelectedItemPosition() + 1);
                        } else {
                            // A disallowed choice keeps the task's current status and moves the
                            // spinner back to it.
                            updatedTask.setStatus(task.getStatus());
                            taskStatusSpinner.setSelection(task.getStatus() - 1);
                        Snackbar.make(mainView, getText(R.string.tasks_status_no_validation_right), Snackbar.LENGTH_LONG).show();
                        }
                }
                // list
                if (SessionData.getInstance().getCurrentDashboardDataResponse() != null && SessionData.getInstance().getCurrentDashboardDataResponse().tasks_lists != null && !SessionData.getInstance().getCurrentDashboardDataResponse().tasks_lists.isEmpty() && (taskListShown || taskListSpinner.getSelectedItemPosition() != 0)) {
                    // Reached only when the dashboard has lists and either the task's own list was
                    // found by render or the user moved off position 0. An untouched spinner whose
                    // task list was not found therefore keeps the task's list id and does not move
                    // the task to the first list.
                    updatedTask.setTask_list_id(SessionData.getInstance().getCurrentDashboardDataResponse().tasks_lists.get(taskListSpinner.getSelectedItemPosition()).getTask_list_id());
                } else {
                    updatedTask.setTask_list_id(task.getTask_list_id());
                }
                // Start date
                if (updatedTask.getBegin_date() == null) {
                    // Missing dates are sent as empty strings, which also stay in updatedTask for
                    // later saves.
                    updatedTask.setBegin_date("");
                }

                // End date
                if (updatedTask.getDue_date() == null) {
                    updatedTask.setDue_date("");
                }
                // Duration alone
                Float duration = 0f;
                try {
                    if (taskDuration.getText().length() != 0) {
                        duration = Float.parseFloat(taskDuration.getText().toString());
                        AppLog.d(AppLog.LOG_UI, "TasksAPITaskActivity", "TaskDuration not empty:" + taskDuration.getText().toString());
                    } else {
                        AppLog.d(AppLog.LOG_UI, "TasksAPITaskActivity", "TaskDuration:" + taskDuration.getText().toString());
                    }
                } catch (NumberFormatException e) {
                    taskDurationError = true;
                }
                if (taskDurationError) {
                    updatedTask.setWeight(task.getWeight());
                } else {
                    updatedTask.setWeight(duration);
                }
                // Duration unit
                AppLog.d(AppLog.LOG_UI, "TasksAPITaskActivity", "Weight Unit Spinner : " + Integer.toString(taskStatusSpinner.getSelectedItemPosition()));
                // The unit is turned from the spinner position into its text form by StringUtils.
                updatedTask.setWeight_unit(StringUtils.getTaskWeightUnitPositionToString(taskDurationUnitSpinner.getSelectedItemPosition()));

                AppLog.d(AppLog.LOG_UI, "TasksAPITaskActivity", "Sending update request");
                // The reply comes back in onTaskUpdateResponse, which clears saving again.
                RTasks.taskUpdate(SessionData.getInstance().getCurrentWorkspaceId(), task.getTask_id(), updatedTask, this);
                // Set only after the request call returns, so an exception from taskUpdate leaves
                // saving false and save can be tried again.
                saving = true;
            } catch (Exception e) {
                AppLog.e(AppLog.LOG_UI, "TasksAPITaskActivity", "Error" + e.getMessage());
            }
        }
    }

    /**
     * Keeps the add-tag button hidden and disabled unless the trimmed text is non-empty and not
     * already one of the shown labels.
     */
    private TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Whitespace-only text counts as empty.
            if (s.toString().trim().length() == 0) {
                taskAddTag.setVisibility(View.GONE);
                taskAddTag.setEnabled(false);
            } else {
                // The match is exact and case-sensitive against tagsList.
                if (!tagsList.contains(s.toString().trim())) {
                    taskAddTag.setVisibility(View.VISIBLE);
                    taskAddTag.setEnabled(true);
                } else {
                    taskAddTag.setVisibility(View.GONE);
                    taskAddTag.setEnabled(false);
                }
            }
        }
    };

    /**
     * Rebuilds tagsList and the tag view from the task's tag ids, using the dashboard's tag list
     * to turn each id into a label.
     */
    private void updateTags() {
        tagsList = new ArrayList<>();
        mTagContainerLayout.removeAllTags();
        if (task.getTags() != null) {
            // An id with no dashboard match adds nothing, so tagsList can be shorter than the
            // task's id list, with indices that follow the matched ids only.
            for (int i = 0; i < task.getTags().size(); i++) {
                for (TagBase t : SessionData.getInstance().getCurrentDashboardDataResponse().tags) {
                    if (task.getTags().get(i).equals(t.getTag_id())) {
                        tagsList.add(t.getLabel());
                    }
                }
            }
        }
        mTagContainerLayout.setTags(tagsList);
    }

    // ----------- Page Rendering

    private void render() {
        // Fills every field from task and starts a fresh updatedTask. It must run before any date
        // pick or save, since both write into updatedTask.
        AppLog.d(AppLog.LOG_UI, "TasksAPITaskActivity", "render: task=" + Serialization.gson.toJson(task));
        // Save updated value
        updatedTask = new TaskUpdate.ReqData();
        // work on each field to hide get it correct and hide it if empty
        // TITLE
        if (task.getLabel() != null) {
            taskTitle.setText(task.getLabel());
        }
        // DESCRIPTION
        if (task.getDescription() != null) {
            taskDescription.setText(task.getDescription());
        }
        // TAGS
        updateTags();
        // start date
        Integer listCounter = null;

        // Dates are logged before normalising, so an empty string shows up in the log.
        if (task.getBegin_date() != null) {
            AppLog.d(AppLog.LOG_UI, "TasksAPITaskActivity", "render: BeginDate=" + task.getBegin_date());
        }
        // An empty begin date is treated the same as none, so the button shows three dashes and
        // updatedTask holds null.
        if ("".equals(task.getBegin_date())) {
            task.setBegin_date(null);
        }
        // Seeding updatedTask with the task's own dates means a save with no date edits sends the
        // existing dates back.
        updatedTask.setBegin_date(task.getBegin_date());
        // updateDate also rewrites the date in yyyy-MM-dd form and makes the row visible when
        // there is a date.
        updateDate(updatedTask.getBegin_date(), false);

        // due date
        if (task.getDue_date() != null) {
            AppLog.d(AppLog.LOG_UI, "TasksAPITaskActivity", "render: DueDate=" + task.getDue_date());
        }
        if ("".equals(task.getDue_date())) {
            task.setDue_date(null);
        }
        updatedTask.setDue_date(task.getDue_date());
        updateDate(updatedTask.getDue_date(), true);
        // Work on the listener to update dates
        if (SessionData.getInstance().getCurrentWorkspace().getAuth().getTasks()>=1) {
            // Date picking and clearing are wired only for level 1 or above; lower levels see the
            // dates but cannot change them.
            DatePickerFragment.DateDialogFragmentListener listener = this;
            taskStart.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    DialogFragment dialogFragment = new DatePickerFragment();
                    if (updatedTask.getBegin_date() != null) {
                        ((DatePickerFragment) dialogFragment).setDateString(updatedTask.getBegin_date());
                    }
                    ((DatePickerFragment) dialogFragment).setListener(listener);
                    dialogFragment.show(mActivity.getSupportFragmentManager(), "datePicker-start_date");
                }

            });

            taskEnd.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    DialogFragment dialogFragment = new DatePickerFragment();
                    if (updatedTask.getDue_date() != null) {
                        ((DatePickerFragment) dialogFragment).setDateString(updatedTask.getDue_date());
                    }
                    ((DatePickerFragment) dialogFragment).setListener(listener);
                    dialogFragment.show(mActivity.getSupportFragmentManager(), "datePicker-deadline");
                }

            });

            taskEndClear.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    updateDate(null, true);
                }

            });

            taskStartClear.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    updateDate(null, false);
                }

            });

        }
        // statuses
        List<String> statusesList = new ArrayList<>();
        // The five labels are in status order, so position plus one is the status value used in
        // save.
        statusesList.add((String) getText(R.string.task_status_1));
        statusesList.add((String) getText(R.string.task_status_2));
        statusesList.add((String) getText(R.string.task_status_3));
        statusesList.add((String) getText(R.string.task_status_4));
        statusesList.add((String) getText(R.string.task_status_5));

        ArrayAdapter<String> statusesAdapter = new ArrayAdapter<>(mActivity, R.layout.utils_spinner_layout, statusesList);
        statusesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        taskStatusSpinner.setAdapter(statusesAdapter);

        if (task.getStatus() != null) {
            // A stored status of 1 to 5 maps to positions 0 to 4; with no status the first entry
            // is shown.
            taskStatusSpinner.setSelection(task.getStatus() - 1);
        } else {
            taskStatusSpinner.setSelection(0);
        }

        // onItemSelected also fires for selections made in code, so the revert here runs for those
        // too.
        taskStatusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Below level 3, choosing any of the last two statuses snaps back to the task's
                // status, or to the first entry when it has none.
                if (SessionData.getInstance().getCurrentWorkspace().getAuth().getTasks()<3 && position >2) {
                    taskStatusSpinner.setSelection(task.getStatus() != null ? task.getStatus() - 1 : 0);
                    Snackbar.make(mainView, getText(R.string.tasks_status_no_validation_right), Snackbar.LENGTH_LONG).show();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // list
        List<String> listList = new ArrayList<>();
        // The list spinner is filled only when the dashboard has at least one list; otherwise it
        // stays empty and save keeps the task's list.
        if (SessionData.getInstance().getCurrentDashboardDataResponse() != null && SessionData.getInstance().getCurrentDashboardDataResponse().tasks_lists != null && !SessionData.getInstance().getCurrentDashboardDataResponse().tasks_lists.isEmpty()) {
            int counter = 0;
            for (ListBase l : SessionData.getInstance().getCurrentDashboardDataResponse().tasks_lists) {
                listList.add(l.getLabel());
                // listCounter ends as the last index whose list id equals the task's list id, or
                // null when none does.
                if (l.getTask_list_id().equals(task.getTask_list_id())) {
                    listCounter = counter;
                }
                counter += 1;
            }

            ArrayAdapter<String> listsAdapter = new ArrayAdapter<>(mActivity, R.layout.utils_spinner_layout, listList);
            listsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            taskListSpinner.setAdapter(listsAdapter);

            // Records whether the task's list was found, which save uses to tell a real choice of
            // position 0 from an untouched default.
            taskListShown = listCounter != null;
            if (listCounter != null) {
                taskListSpinner.setSelection(listCounter);
            }

        }
        // duration

        List<String> unitList = new ArrayList<>();
        unitList.add((String) getText(R.string.task_duration_m));
        unitList.add((String) getText(R.string.task_duration_h));
        unitList.add((String) getText(R.string.task_duration_d));
        unitList.add((String) getText(R.string.task_duration_w));
        unitList.add((String) getText(R.string.task_duration_mo));

        ArrayAdapter<String> unitAdapter = new ArrayAdapter<>(mActivity, R.layout.utils_spinner_layout, unitList);
        unitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        taskDurationUnitSpinner.setAdapter(unitAdapter);

        // The duration shows the weight's own text form, so a weight of 2.0 appears as 2.0.
        if (task.getWeight() != null) {
            taskDuration.setText(task.getWeight().toString());
        }
        // The unit spinner falls back to position 1 when the task has no unit.
        if (task.getWeight_unit() != null) {
            taskDurationUnitSpinner.setSelection(StringUtils.getTaskWeightUnitPosition(task.getWeight_unit()));
        } else {
            taskDurationUnitSpinner.setSelection(1);
        }

    }

    @Override
    public void onTaskUpdateResponse(TaskUpdate.ResData data) {
        // Cleared whether or not the request succeeded, so a failed save can be retried.
        saving = false;
        // A null reply is treated as a failure and changes nothing on screen.
        if (data != null) {
            Snackbar.make(mainView, mActivity.getText(R.string.task_saved), Snackbar.LENGTH_SHORT).show();
            Config.reloadTasksList = true;
            // On success the toolbar title is set to the label just sent.
            if (updatedTask != null && updatedTask.getLabel() != null) {
                ((TaskTabActivity) getActivity()).getSupportActionBar().setTitle(updatedTask.getLabel());
            }
        }
    }

    @Override
    public void onTaskGetResponse(TaskGet.ResData data) {
    }

    /**
     * Adds a tag to the screen after the server accepts it.
     */
    @Override
    public void onTaskTagResponse(TaskAddTag.ResData data, int tagPosition) {
        // we have add tag response
        if (data != null) {
            Config.reloadTasksList = true;
            // The label added is read from the text field when the reply arrives, not captured
            // when the request was sent.
            String tagLabel = taskAddTagText.getText().toString();
            tagsList.add(tagLabel);
            mTagContainerLayout.setTags(tagsList);
            Snackbar.make(mainView, getResources().getString(R.string.task_updated), Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Removes the same index from the tag view, tagsList and the task's tag id list.
     */
    @Override
    public void onTaskTagResponse(TaskRemoveTag.ResData data, int tagPosition) {
        // we have remove tag response
        if (data != null) {
            Config.reloadTasksList = true;
            mTagContainerLayout.removeTag(tagPosition);
            tagsList.remove(tagPosition);
            // Works by index, so it relies on the task's tag ids lining up one for one with the
            // shown labels.
            task.getTags().remove(tagPosition);
            Snackbar.make(mainView, getResources().getString(R.string.task_updated), Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Removes the tag at the position captured when the cross was tapped from the view and
     * tagsList, and the tag id whose dashboard label matches from the task's tags.
     */
    @Override
    public void onTaskTagResponse(TaskRemoveTagByLabel.ResData data, int tagPosition) {
        // we have remove tag response
        if (data != null) {
            Config.reloadTasksList = true;
            mTagContainerLayout.removeTag(tagPosition);
            // The label removed from tagsList decides which tag id is dropped from the task below.
            String tagLabel = tagsList.remove(tagPosition);
            if (task.getTags() != null) {
                // Dashboard tags are scanned in order; the first one whose label matches and whose
                // id the task holds is removed, and the loop stops there, so a label shared by
                // several tags removes only one id.
                for (TagBase t : SessionData.getInstance().getCurrentDashboardDataResponse().tags) {
                    if (tagLabel.equals(t.getLabel()) && task.getTags().remove(t.getTag_id())) {
                        break;
                    }
                }
            }
            Snackbar.make(mainView, getResources().getString(R.string.task_updated), Snackbar.LENGTH_SHORT).show();
        }
    }
}
