/*
 * Shows one task in a full-height bottom sheet, lets the user edit it, and sends the edits back.
 * newInstance stores the workspace and task ids, and initUi sets up the widgets and requests the
 * task. onTaskGetResponse keeps the result in taskDetail, and initComponent fills each block from
 * it: name, status, owners, tags, subtasks, reminders, dates and duration, attachments and
 * comments. Edits collect in updatedTask and in the tag, subtask and reminder lists. The toolbar's
 * save button checks the dates, then startUpdate sends tag, subtask and reminder requests before
 * the task update, whose response dismisses the sheet. Comments, attachments and delete requests
 * go out at once, not on save.
 */
package com.teltanor.wimi.ui.workspace.task.TaskDetail;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.teltanor.wimi.core.data.wapi.models.calendar.Reminder;
import com.teltanor.wimi.core.data.wapi.models.chat.WApiMessage;
import com.teltanor.wimi.core.data.wapi.models.documents.DocumentAttachment;
import com.teltanor.wimi.core.data.wapi.models.documents.DocumentBase;
import com.teltanor.wimi.core.data.wapi.models.documents.ExternalAttachment;
import com.teltanor.wimi.core.data.wapi.models.history.WApiComment;
import com.teltanor.wimi.core.data.wapi.models.tags.TagBase;
import com.teltanor.wimi.core.data.wapi.models.tasks.TaskAttachmentModel;
import com.teltanor.wimi.core.data.wapi.models.tasks.TaskBase;
import com.teltanor.wimi.core.data.wapi.models.tasks.TaskObject;
import com.teltanor.wimi.core.data.wapi.models.tasks.TaskSubTask;
import com.teltanor.wimi.core.data.wapi.models.tasks.WeighObjectList;
import com.teltanor.wimi.core.data.wapi.models.tasks.WeightObject;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.data.wapi.requests.RDocuments;
import com.teltanor.wimi.core.data.wapi.requests.RTasks;
import com.teltanor.wimi.core.utils.Constants;
import com.teltanor.wimi.core.utils.DateTimeUtils;
import com.teltanor.wimi.models.ErrorResponseModel;
import com.teltanor.wimi.models.api.document.FileGetDownloadToken;
import com.teltanor.wimi.models.api.document.GeneralFileGetDownloadToken;
import com.teltanor.wimi.models.api.task.TaskDelete;
import com.teltanor.wimi.models.api.task.TaskGet;
import com.teltanor.wimi.models.api.task.TaskUpdate;
import com.teltanor.wimi.ui.AppActivity;
import com.teltanor.wimi.ui.AppBottomSheetDialogFragment;
import com.teltanor.wimi.ui.components.Attachments.AddAttachmentsFragment;
import com.teltanor.wimi.ui.components.Attachments.AttachmentsItemAdapter;
import com.teltanor.wimi.ui.components.ItemTaskStatusDropdownAdapter;
import com.teltanor.wimi.ui.components.LastCommentAdapter;
import com.teltanor.wimi.ui.components.TagCompletionView;
import com.teltanor.wimi.ui.components.UserPickerComponent.WUserPicker;
import com.teltanor.wimi.ui.components.UserPickerComponent.WUserPickerCompletionView;
import com.teltanor.wimi.ui.components.WButton;
import com.teltanor.wimi.ui.components.WDropdown;
import com.teltanor.wimi.ui.components.WToolBar;
import com.teltanor.wimi.ui.navigation.TaskNavigation;
import com.teltanor.wimi.ui.utils.ErrorUtils;
import com.teltanor.wimi.util.AppLog;
import com.github.chrisbanes.photoview.PhotoView;
import com.rey.material.app.DialogFragment;
import com.rey.material.widget.ProgressView;
import com.tokenautocomplete.TokenCompleteTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the listener for every asynchronous request it starts: task get, update and delete,
 * document downloads, and the user picker, attachment menu and comment dialogs. Each response
 * comes back through one of the interface methods below. Most of them first check
 * isVisibleInActivity, so a late response does not touch views that are gone.
 */
public class TaskDetailFragment extends AppBottomSheetDialogFragment implements
        WUserPicker.WUserPickerCallback,
        RTasks.TaskGetListener,
        RTasks.TaskDeleteListener,
        RTasks.TaskUpdateListener,
        AdapterView.OnItemSelectedListener,
        AddAttachmentsFragment.TaskAddAttachmentsMenuCallback,
        RDocuments.DocumentGeneralDownloadRequestListener,
        RDocuments.DocumentDownloadListener,
        TaskCommentFragment.TaskCommentCallback,
        RDocuments.DocumentAttachmentDownloadRequestListener {

    /**
     * Tag under which this sheet can be shown or found in a fragment manager.
     */
    public static final String TAG = "TaskDetailFragment";
    /**
     * Set only by newInstance. getInstance leaves both ids null, and every request in this class
     * passes them to RTasks or RDocuments.
     */
    private Integer currentWorkspaceId;
    private Integer currentTaskId;
    @BindView(R.id.unfollowTaskWBtn)
    WButton unfollowTaskWBtn;
    @BindView(R.id.infoTv)
    TextView infoTv;
    @BindView(R.id.wToolBar)
    WToolBar wToolBar;
    @BindView(R.id.progressBar)
    ProgressView progressView;
    @BindView(R.id.nameEt)
    EditText nameEt;
    @BindView(R.id.statusWBtn)
    WButton statusWBtn;
    @BindView(R.id.declineWBtn)
    WButton declineWBtn;
    @BindView(R.id.acceptWBtn)
    WButton acceptWBtn;
    @BindView(R.id.statusWDd)
    WDropdown statusWDd;
    @BindView(R.id.addDescriptionWBtn)
    WButton addDescriptionWBtn;
    @BindView(R.id.addTagsWBtn)
    WButton addTagsWBtn;
    @BindView(R.id.addSubtaskWBtn)
    WButton addSubtaskWBtn;
    @BindView(R.id.addDueDateDurationWBtn)
    WButton addDueDateDurationWBtn;
    @BindView(R.id.addReminderAlertWBtn)
    WButton addReminderAlertWBtn;
    @BindView(R.id.addCommentsWBtn)
    WButton addCommentsWBtn;
    @BindView(R.id.addAttachmentsWBtn)
    WButton addAttachmentsWBtn;
    @BindView(R.id.layoutEnrich)
    ConstraintLayout layoutEnrich;
    @BindView(R.id.descriptionEt)
    EditText descriptionEt;
    @BindView(R.id.tagEt)
    TagCompletionView tagEt;
    @BindView(R.id.ownersEt)
    WUserPickerCompletionView ownersEt;
    @BindView(R.id.layoutSubTask)
    ConstraintLayout layoutSubTask;
    @BindView(R.id.subTaskEt)
    EditText subTaskEt;
    @BindView(R.id.subTaskSubTitleTv)
    TextView subTaskSubTitleTv;
    @BindView(R.id.subTaskRv)
    RecyclerView subTaskRv;
    @BindView(R.id.layoutDueDateDuration)
    ConstraintLayout layoutDueDateDuration;
    @BindView(R.id.layoutReminderAlert)
    ConstraintLayout layoutReminderAlert;
    @BindView(R.id.layoutComments)
    ConstraintLayout layoutComments;
    @BindView(R.id.layoutAttachments)
    ConstraintLayout layoutAttachments;
    @BindView(R.id.layoutContainer)
    ConstraintLayout layoutContainer;
    @BindView(R.id.attachmentsSubTitleTv)
    TextView attachmentsSubTitleTv;
    @BindView(R.id.attachmentsRv)
    RecyclerView attachmentsRv;
    @BindView(R.id.deleteWBtn)
    WButton deleteWBtn;
    @BindView(R.id.showHistoryWBtn)
    WButton showHistoryWBtn;
    @BindView(R.id.moveToListWBtn)
    WButton moveToListWBtn;
    @BindView(R.id.dueDateDurationWDd)
    WDropdown dueDateDurationWDd;
    @BindView(R.id.dueDateSwitch)
    Switch dueDateSwitch;
    @BindView(R.id.dueDateDurationTv)
    TextView dueDateDurationTv;
    @BindView(R.id.startDateBtn)
    Button startDateBtn;
    @BindView(R.id.startDateCloseBtn)
    Button startDateCloseBtn;
    @BindView(R.id.startDateDate)
    Button startDateDate;
    @BindView(R.id.startDateLayout)
    LinearLayout startDateLayout;
    @BindView(R.id.startDateTime)
    Button startDateTime;
    @BindView(R.id.dueDateBtn)
    Button dueDateBtn;
    @BindView(R.id.dueDateCloseBtn)
    Button dueDateCloseBtn;
    @BindView(R.id.dueDateDate)
    Button dueDateDate;
    @BindView(R.id.dueDateLayout)
    LinearLayout dueDateLayout;
    @BindView(R.id.dueDateTime)
    Button dueDateTime;
    @BindView(R.id.commentsLv)
    RecyclerView commentsLv;
    @BindView(R.id.commentsSubTitleTv)
    TextView commentsSubTitleTv;
    @BindView(R.id.commentsShowMoreWBtn)
    WButton commentsShowMoreWBtn;
    /**
     * Optional listener, told through onClose when the sheet goes away. close clears it before
     * dismissing so it is not told twice.
     */
    private TaskDetailCallback fragmentCallback;
    protected Unbinder unbinder;
    /**
     * Null until onTaskGetResponse stores a task. Nearly every init and update method reads it, so
     * they must only run after the task has loaded.
     */
    private TaskObject taskDetail;
    // var validate status
    private boolean canValidateTask = false;
    /**
     * Holds the pending changes for the task update request. initStatus and initOwners seed it
     * from the loaded task. The status buttons, the owner picker and the date close buttons change
     * it, and updateTask and updateDueDateAndDurationBlock fill in the rest just before it is
     * sent.
     */
    TaskUpdate.ReqData updatedTask = new TaskUpdate.ReqData();
    // var to track tag
    private ArrayList<TagBase> tagToAdd = new ArrayList<>();
    /**
     * tagToAdd and tagToRemove are the tag changes waiting for a save. The token listener in
     * initUi keeps them from holding the same tag twice, and updateTag turns each entry into one
     * request.
     */
    private ArrayList<TagBase> tagToRemove = new ArrayList<>();
    // var subtask
    private ArrayList<TaskSubTask> subTaskArrayList = new ArrayList<>();
    private boolean userInteractWithDropdown = false;
    /**
     * Starting picker. The owners field's click handler replaces it with a new picker each time,
     * seeded with the owners currently shown.
     */
    private WUserPicker userPicker = WUserPicker.newInstance(null, SessionData.getInstance().getCurrentWorkspaceUsers(), "", null, null, false);
    /**
     * Duration units for the due date dropdown. initWeightList fills it on first use, and later
     * calls reuse it.
     */
    List<WeightObject> allWeightList = new ArrayList<>();
    // var reminder
    private ArrayList<Reminder> reminderArrayList = new ArrayList<>();
    /**
     * Created once by configureReminderAdapter. refreshReminderList assumes it already exists.
     */
    private ReminderAdapter reminderAdapter;
    @BindView(R.id.reminderRv)
    RecyclerView reminderRv;
    @BindView(R.id.reminderSwitch)
    Switch reminderSwitch;
    @BindView(R.id.reminderSwitchLayout)
    LinearLayout reminderSwitchLayout;
    // var comment
    private LastCommentAdapter mCommentFileItemAdapter;
    /**
     * The converted comments shown in the short comment list. getLastMessage fills it with at most
     * five entries, and refreshCommentsList reverses it in place each time it runs.
     */
    ArrayList<WApiMessage> commentArrayList = new ArrayList<>();
    /**
     * Total number of comments on the task, set by getLastMessage. setCommentCount shows it and
     * uses it for the show more button.
     */
    Integer numberComment = 0;
    private AttachmentsItemAdapter attachmentsItemAdapter;
    private SubTaskAdapter subTaskAdapter;
    /**
     * Users currently shown as owner tokens in ownersEt. onDataSent compares the picker's
     * selection against this list to decide which tokens and owner ids to add or remove.
     */
    private ArrayList<User> alreadyAdded = new ArrayList<>();

    /**
     * Builds a sheet with no workspace or task id. Nothing here fills them in afterwards.
     */
    public static TaskDetailFragment getInstance() {
        return new TaskDetailFragment();
    }

    /**
     * Normal way to build the sheet: the two ids are stored directly on the instance before it is
     * shown, and getTaskDetail uses them.
     */
    public static TaskDetailFragment newInstance(Integer currentWorkspaceId, Integer currentTaskId) {
        TaskDetailFragment dialogFragment = new TaskDetailFragment();
        dialogFragment.currentWorkspaceId = currentWorkspaceId;
        dialogFragment.currentTaskId = currentTaskId;
        return dialogFragment;
    }

    /**
     * Prepares the widgets and listeners, then requests the task. The form stays hidden behind the
     * loader until the response arrives.
     */
    @Override
    public void initUi(View view) {
        // The user may validate tasks when the workspace's task auth level is 1 or 3. This flag
        // decides which status choices the dropdown gets and whether status 3 shows accept and
        // decline buttons.
        this.canValidateTask = SessionData.getInstance().getCurrentWorkspace().getAuth().getTasks() == 3 ||
                SessionData.getInstance().getCurrentWorkspace().getAuth().getTasks() == 1;
        showLoader();
        super.setFullHeight();
        configureWToolbar();
        // The same choice list is rebuilt in initStatus so that getStatusPositionInSpinner can map
        // a status code to a dropdown position.
        List<Constants.TaskStatus> choices = Constants.getAllTaskStatus(getContext(), canValidateTask);
        //  statusDropdownArrayAdapter initialize :
        ItemTaskStatusDropdownAdapter statusDropdownArrayAdapter = new ItemTaskStatusDropdownAdapter(getContext(), choices);
        statusWDd.getSpinnerItem().setAdapter(statusDropdownArrayAdapter);
        //  list of users
        ownersEt.allowCollapse(false);
        // Tapping the owners field opens a fresh user picker over all workspace users. The
        // picker's selection comes back through onDataSent, because this fragment is set as its
        // callback.
        ownersEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userPicker = WUserPicker.newInstance(alreadyAdded, SessionData.getInstance().getCurrentWorkspaceUsers(), getString(R.string.user_picker_from_workspace), null, null, false);
                userPicker.setFragmentCallback(TaskDetailFragment.this);
                userPicker.show(getActivity().getSupportFragmentManager(), "WUserPicker");
            }
        });

        // list of tag
        tagEt.allowCollapse(false);
        // Token changes only update the two tag queues. No request is sent until the user saves.
        tagEt.setTokenListener(new TokenCompleteTextView.TokenListener<TagBase>() {
            @Override
            public void onTokenAdded(TagBase token) {
                // A tag removed earlier in this edit is only taken off the remove queue. Otherwise
                // only tags the task does not already carry are queued, so tokens for existing
                // tags, such as those loaded by initTags, are not sent again as new tags.
                if (!removeTagWithLabel(tagToRemove, token) && !taskDetail.getTask().getTags().contains(token.getTag_id())) {
                    tagToAdd.add(token);
                }
            }

            @Override
            public void onTokenRemoved(TagBase token) {
                // A token still waiting to be added is only taken off the add queue. Any other
                // removed token is queued; on save, updateTag sends a remove request by tag id for
                // each one.
                if (!tagToAdd.remove(token)) {
                    tagToRemove.add(token);
                }
            }

            @Override
            public void onTokenIgnored(TagBase s) {

            }
        });

        // list subTask
        subTaskEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing Done adds a subtask with the field's text and clears the field. The
                // subtask exists only locally until the save, when updateSubTask creates it
                // because it is not among the loaded subtasks.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    TaskSubTask task = new TaskSubTask(subTaskEt.getText().toString());
                    subTaskArrayList.add(task);
                    // refreshSubTaskList uses subTaskAdapter, which configureSubTaskAdapter builds
                    // once the subtask block is shown.
                    refreshSubTaskList();
                    subTaskEt.setText("");
                    return true;
                }
                return false;
            }
        });
        // Sends the request last, so every listener above is in place before onTaskGetResponse can
        // fill the form.
        getTaskDetail();
    }


    /**
     * The right toolbar button is the save action. It shows the loading overlay, and each failed
     * check hides it again before returning, so the overlay is never left up after an error
     * dialog.
     */
    private void configureWToolbar() {
        wToolBar.setSmallTitle(getString(R.string.task_task_detail));
        wToolBar.setRightIcon(R.drawable.icon_notification_on);
        wToolBar.setRightBtnText(getString(R.string.save));
        wToolBar.setListener(new WToolBar.WToolbarListener() {
            @Override
            public void onPressRight() {
                showLoading();
                // check duration/date
                if (isStartDateGreaterThanDueDate()) {
                    showInfo(getString(R.string.error), getString(R.string.task_duedate_duration_error_date), getString(R.string.ok));
                    hideLoading();
                    return;
                }
                // check reminder
                if (layoutReminderAlert.getVisibility() == View.VISIBLE && dueDate == null && reminderArrayList.size() > 0) {
                    showInfo(getString(R.string.error), getString(R.string.task_reminder_error_no_due_date), getString(R.string.ok));
                    hideLoading();
                    return;
                }
                startUpdate();
            }

            @Override
            public void onPressLeft() {

            }
        });
    }

    /**
     * Builds the subtask adapter once, on the shared subTaskArrayList. Tapping an item toggles its
     * completion: an open subtask is marked done by the current user with today's date, and a done
     * one is cleared back to open. The change only exists locally until the save.
     */
    private void configureSubTaskAdapter() {
        if (subTaskAdapter == null) {
            subTaskRv.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false));
            this.subTaskAdapter = new SubTaskAdapter(this.getContext(), new SubTaskAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(TaskSubTask subTask) {
                    // indexOf finds the tapped item in the shared list, so the completion fields
                    // are set on that same list entry.
                    Integer position = subTaskArrayList.indexOf(subTask);
                    if (subTask.getCompletion_user() == null) {
                        subTaskArrayList.get(position).setCompletion_user(CredentialStore.getInstance().getCurrentCredentials().userID);
                        subTaskArrayList.get(position).setCompletion_date(DateTimeUtils.dateToString(new Date()));
                    } else {
                        subTaskArrayList.get(position).setCompletion_user(null);
                        subTaskArrayList.get(position).setCompletion_date(null);
                    }
                    refreshSubTaskList();
                }
            }, subTaskArrayList);
            subTaskRv.setAdapter(this.subTaskAdapter);
        }
    }

    /**
     * Fills every block from taskDetail and then reveals the form. The creation line appears only
     * when the creator's id resolves to a known workspace user; otherwise it is hidden.
     */
    private void initComponent() {
        String date = taskDetail.getTask().getCreation_date();
        // Parses the server's date-time string and formats it again as a date-only text for the
        // creation line.
        date = DateTimeUtils.dateToString(DateTimeUtils.fromStringDateTimeToDate(date));
        if (taskDetail.getTask().getCreation_user() != null && SessionData.getInstance().getUserByID(taskDetail.getTask().getCreation_user()) != null) {
            String info = String.format(getString(R.string.task_info_creation), SessionData.getInstance().getUserByID(taskDetail.getTask().getCreation_user()).getName(), date);
            infoTv.setText(info);
            infoTv.setVisibility(View.VISIBLE);
        } else {
            infoTv.setVisibility(View.GONE);
        }

        initName();
        initDescription();

        initStatus(taskDetail.getTask().getStatus());

        // initOwners
        initOwners();


        // initTags
        initTags();


        // initSubTask
        initSubTask();


        // initReminderAlert
        initReminderAlert();


        // initDueDateDuration
        initDueDateDuration();


        //initAttachments
        initAttachments();

        // initComments
        initComments();
        // Reveals the form once every block has been filled.
        hideLoader();
    }

    /**
     * Runs on load and after each status change. It moves the dropdown to the status, restyles the
     * action buttons, attaches this fragment as the dropdown's selection listener, and records the
     * status in updatedTask. On the first call the selection is set before the listener is
     * attached.
     */
    private void initStatus(Integer status) {

        //initialize
        List<Constants.TaskStatus> choices = Constants.getAllTaskStatus(getContext(), canValidateTask);
        statusWDd.getSpinnerItem().setSelection(getStatusPositionInSpinner(status, choices), false);

        //update button status
        initStatusWBtn(status);

        //restore onItemSelectedListener
        statusWDd.getSpinnerItem().setOnItemSelectedListener(this);

        //persist
        updatedTask.setStatus(status);


    }

    /**
     * Returns the position of the choice whose code equals taskStatus, or 0 if none does. For
     * example, with codes [1, 2, 3] and status 2, the loop reaches the match at index 1 and
     * returns 1.
     */
    private int getStatusPositionInSpinner(int taskStatus, List<Constants.TaskStatus> choices) {
        Integer index = 0;
        Integer statusIndex = 0;
        for (Constants.TaskStatus choice : choices) {
            if (choice.getCode().equals(taskStatus)) {
                statusIndex = index;
                continue;
            }
            index++;
        }
        return statusIndex;
    }

    /**
     * Seeds updatedTask with the loaded owner ids, then adds a token for each id that matches a
     * workspace user, and records that user in alreadyAdded. An id with no matching user gets no
     * token.
     */
    private void initOwners() {
        ArrayList<Integer> owners = taskDetail.getTask().getOwners();
        updatedTask.setOwners(owners);
        ArrayList<User> allUsersInWorkspace = SessionData.getInstance().getCurrentWorkspaceUsers();
        for (Integer owner : owners) {
            for (User user : allUsersInWorkspace) {
                if (user.getId().equals(owner)) {
                    ownersEt.addObjectSync(user);
                    alreadyAdded.add(user);
                }
            }
        }
    }

    /**
     * Chooses the label, colours and visible buttons for a status code. For code 3 the result
     * depends on canValidateTask: validators see accept and decline, and everyone else sees an
     * orange waiting label. A code outside 1 to 5 keeps the blue and white defaults with empty
     * text.
     */
    private void initStatusWBtn(Integer status) {
        String text = "";
        Integer bgColor = getResources().getColor(R.color.blue);
        Integer fontColor = getResources().getColor(R.color.white);
        switch (status) {
            case 1:
                text = getString(R.string.task_status_action_start);
                bgColor = getResources().getColor(R.color.light_gray);
                fontColor = getResources().getColor(R.color.black);
                declineWBtn.setVisibility(View.GONE);
                acceptWBtn.setVisibility(View.GONE);
                statusWBtn.setVisibility(View.VISIBLE);
                break;
            case 2:
                text = getString(R.string.task_status_action_finish);
                bgColor = getResources().getColor(R.color.blue);
                fontColor = getResources().getColor(R.color.white);
                declineWBtn.setVisibility(View.GONE);
                acceptWBtn.setVisibility(View.GONE);
                statusWBtn.setVisibility(View.VISIBLE);
                break;
            case 3:
                text = getString(R.string.task_status_ended);
                bgColor = getResources().getColor(R.color.light_gray);
                fontColor = getResources().getColor(R.color.gray);
                if (canValidateTask) {
                    declineWBtn.setVisibility(View.VISIBLE);
                    acceptWBtn.setVisibility(View.VISIBLE);
                    statusWBtn.setVisibility(View.GONE);
                } else {
                    declineWBtn.setVisibility(View.GONE);
                    acceptWBtn.setVisibility(View.GONE);
                    statusWBtn.setVisibility(View.VISIBLE);
                    text = getString(R.string.task_status_action_waiting);
                    bgColor = getResources().getColor(R.color.orange);
                    fontColor = getResources().getColor(R.color.orange);
                    statusWBtn.setBackgroundAlpha(20);
                }
                break;
            case 5:
                text = getString(R.string.task_status_validated);
                bgColor = getResources().getColor(R.color.light_gray);
                fontColor = getResources().getColor(R.color.gray);
                declineWBtn.setVisibility(View.GONE);
                acceptWBtn.setVisibility(View.GONE);
                statusWBtn.setVisibility(View.VISIBLE);
                break;
            case 4:
                text = getString(R.string.task_status_action_restart);
                bgColor = getResources().getColor(R.color.light_gray);
                fontColor = getResources().getColor(R.color.red);
                declineWBtn.setVisibility(View.GONE);
                acceptWBtn.setVisibility(View.GONE);
                statusWBtn.setVisibility(View.VISIBLE);
                break;
        }
        statusWBtn.setText(text);
        statusWBtn.setBackgroundColor(bgColor);
        statusWBtn.setTextColor(fontColor);
    }

    /**
     * Puts the task label into the name field. updateTask reads the field back on save.
     */
    private void initName() {
        String name = taskDetail.getTask().getLabel();
        nameEt.setText(name);
    }

    /**
     * Fills the description block through setDescription.
     */
    private void initDescription() {
        setDescription();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_detail, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Releases the view bindings and then tells the listener the sheet closed. This runs on every
     * dismissal, including the one after a successful save.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        if (fragmentCallback != null)
            fragmentCallback.onClose();
    }

    /**
     * Asynchronous request. The result arrives in onTaskGetResponse.
     */
    private void getTaskDetail() {
        RTasks.taskGet(currentWorkspaceId, currentTaskId, this);
    }

    /**
     * Ignores a null result, or a result that arrives after the sheet is gone. In that case the
     * loader stays up and the form is never filled.
     */
    @Override
    public void onTaskGetResponse(TaskGet.ResData data) {
        if (isVisibleInActivity() && data != null) {
            taskDetail = data.task;
            initComponent();
        }
    }

    @Override
    public void onTaskUpdateResponse(TaskUpdate.ResData data) {
        // Clears the pending changes. Dismissing here is what fires fragmentCallback.onClose
        // (from onDestroyView) after a save.
        if (isVisibleInActivity() && data != null) {
            updatedTask = new TaskUpdate.ReqData();
            super.hideLoading();
            dismiss();
        }
    }

    /**
     * Dropdown selection becomes status position + 1, so position 0 gives status 1 and position 3
     * gives status 4. Choosing status 4 also opens the decline comment dialog.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        updatedTask.setStatus(position + 1);
        initStatus(updatedTask.getStatus());
        if (updatedTask.getStatus() == 4) {
            commentDecline();
        }
    }

    /**
     * Main status button steps through the flow: 1 becomes 2, 2 becomes 3, and 4 becomes 2.
     * Statuses 3 and 5 are left as they are. The change only affects updatedTask until the save.
     */
    @OnClick(R.id.statusWBtn)
    void onClickStatus() {
        switch (updatedTask.getStatus()) {
            case 1:
                updatedTask.setStatus(2);
                break;
            case 2:
                updatedTask.setStatus(3);
                break;
            case 4:
                updatedTask.setStatus(2);
                break;
        }
        initStatus(updatedTask.getStatus());
    }

    /**
     * Accepting sets status 5 locally; it is sent with the next save.
     */
    @OnClick(R.id.acceptWBtn)
    void onClickAcceptStatus() {
        updatedTask.setStatus(5);
        initStatus(updatedTask.getStatus());
    }

    /**
     * Declining sets status 4 locally and restyles the buttons.
     */
    @OnClick(R.id.declineWBtn)
    void onClickDeclineStatus() {
        updatedTask.setStatus(4);
        initStatus(updatedTask.getStatus());
    }


    @OnClick(R.id.unfollowTaskWBtn)
    public void onFollowTask() {
    }

    /**
     * Opens the decline comment dialog. A comment entered there is posted at once, not on save. On
     * success the new comment is added in front of a copy of the loaded comments, and the result
     * goes through onCloseTaskCommentFragment. For example, [c3, c2, c1] is reversed to [c1, c2,
     * c3], gets n appended, and is reversed again to [n, c3, c2, c1].
     */
    private void commentDecline() {
        TaskNavigation.openCommentOnDecline(getActivity(), new TaskCommentDeclineFragment.TaskCommentDeclineCallback() {
            @Override
            public void onDone(String text) {
                RTasks.taskAddComment(currentWorkspaceId, currentTaskId, text, data -> {
                    // Works on a clone, so the comment list held by taskDetail is not reordered
                    // before onCloseTaskCommentFragment replaces it.
                    ArrayList<WApiComment> comments = (ArrayList<WApiComment>) taskDetail.getComments().clone();
                    Collections.reverse(comments);
                    comments.add(data.comment);
                    Collections.reverse(comments);
                    TaskDetailFragment.this.onCloseTaskCommentFragment(comments);
                });
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onClose() {

            }
        });
    }

    /**
     * Full-form loader used only while the task loads. It is separate from showLoading and
     * hideLoading, which cover save, delete and download requests.
     */
    private void showLoader() {
        progressView.setVisibility(View.VISIBLE);
        layoutContainer.setVisibility(View.GONE);
    }

    private void hideLoader() {
        progressView.setVisibility(View.GONE);
        layoutContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Reveals the description field, then checks whether every optional block is now shown so the
     * add-block panel can be hidden.
     */
    @OnClick(R.id.addDescriptionWBtn)
    void onAddDescription() {
        setDescriptionVisibility(View.VISIBLE);
        checkBlockVisility();
    }

    /**
     * An empty description keeps the field hidden and leaves its add button in place. A non-empty
     * one fills the field and shows it.
     */
    private void setDescription() {
        String description = taskDetail.getTask().getDescription();
        if (!description.isEmpty()) {
            descriptionEt.setText(description);
            setDescriptionVisibility(View.VISIBLE);
        } else {
            setDescriptionVisibility(View.GONE);
        }
    }

    /**
     * Same pattern as the other blocks: GONE shows the add button and hides the field, and any
     * other value does the reverse.
     */
    private void setDescriptionVisibility(Integer visibility) {
        if (visibility == View.GONE) {
            addDescriptionWBtn.setVisibility(View.VISIBLE);
            descriptionEt.setVisibility(View.GONE);
        } else {
            addDescriptionWBtn.setVisibility(View.GONE);
            descriptionEt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reveals the tag field for editing, then rechecks whether the add-block panel can be hidden.
     */
    @OnClick(R.id.addTagsWBtn)
    void onAddTags() {
        setTagsVisibility(View.VISIBLE);
        checkBlockVisility();
    }


    /**
     * Adds a token for each tag id on the task that matches a tag in the session's tag map. Ids
     * with no match get no token. Tokens added here reach the token listener, which does not queue
     * them because the task already carries those ids.
     */
    private void initTags() {
        ArrayList<TagBase> allTags = new ArrayList<>(SessionData.getInstance().getCurrentTags().values());
        for (Integer tag : taskDetail.getTask().getTags()) {
            for (TagBase tagObj : allTags) {
                if (tag.equals(tagObj.getTag_id())) {
                    tagEt.addObjectSync(tagObj);
                }
            }
        }
        setTags();
    }

    /**
     * Visibility follows the task's tag ids, not the tokens actually added, so the block is shown
     * even if none of its ids matched a known tag.
     */
    private void setTags() {

        if (taskDetail.getTask().getTags().size() > 0) {
            setTagsVisibility(View.VISIBLE);
        } else {
            setTagsVisibility(View.GONE);
        }
    }

    private void setTagsVisibility(Integer visibility) {
        if (visibility == View.GONE) {
            addTagsWBtn.setVisibility(View.VISIBLE);
            tagEt.setVisibility(View.GONE);
        } else {
            addTagsWBtn.setVisibility(View.GONE);
            tagEt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the count before showing the block, and makes sure the adapter exists before Done in
     * the subtask field can refresh it.
     */
    @OnClick(R.id.addSubtaskWBtn)
    void onAddSubtask() {
        setSubTaskCount();
        setSubTaskVisibility(View.VISIBLE);
        configureSubTaskAdapter();
        checkBlockVisility();
    }

    /**
     * Only a task with subtasks shows the block on load. The shallow clone keeps the same
     * TaskSubTask objects, so updateSubTask still finds loaded subtasks in taskDetail.getSubtasks
     * after they are toggled, while new ones exist only in this copy.
     */
    private void initSubTask() {
        if (taskDetail.getSubtasks().size() > 0) {
            subTaskArrayList = (ArrayList<TaskSubTask>) taskDetail.getSubtasks().clone();
            setSubTaskCount();
            configureSubTaskAdapter();
            setSubTaskVisibility(View.VISIBLE);
        }
    }

    /**
     * Showing the block also builds the adapter if needed, so the list has one before it is
     * refreshed.
     */
    private void setSubTaskVisibility(Integer visibility) {
        if (visibility == View.GONE) {
            addSubtaskWBtn.setVisibility(View.VISIBLE);
            layoutSubTask.setVisibility(View.GONE);
        } else {
            addSubtaskWBtn.setVisibility(View.GONE);
            layoutSubTask.setVisibility(View.VISIBLE);
            configureSubTaskAdapter();
        }
    }


    /**
     * Counts subtasks that have a completion user. For example, two done out of five shows "2/5".
     */
    private void setSubTaskCount() {
        Integer checkCount = 0;
        for (TaskSubTask task : subTaskArrayList) {
            if (task.getCompletion_user() != null) {
                checkCount++;
            }
        }
        subTaskSubTitleTv.setText(String.format("%d/%d", checkCount, subTaskArrayList.size()));
    }

    /**
     * Hands the shared list to the adapter again and redraws it, after updating the count.
     */
    private void refreshSubTaskList() {
        setSubTaskCount();
        subTaskAdapter.setItems(subTaskArrayList);
        subTaskAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.addDueDateDurationWBtn)
    void onAddDueDateDuration() {
        setDueDateDurationVisibility(View.VISIBLE);
        checkBlockVisility();
    }

    /**
     * Loads the unit list only while it is empty, so the due date and reminder blocks share one
     * list.
     */
    private void initWeightList() {
        if (allWeightList.size() <= 0) {
            WeighObjectList weighObjectList = new WeighObjectList();
            allWeightList = weighObjectList.getWeightObjectList();
        }
    }

    /**
     * Attaches the unit dropdown and switch listeners first, then loads any stored dates, duration
     * and unit. The block is shown only if the task has a begin date, a due date or a weight.
     */
    private void initDueDateDuration() {
        initWeightList();
        ArrayAdapter<WeightObject> weightObjectArrayAdapter = new ArrayAdapter<>(getContext(), R.layout.item_dropdown, allWeightList);
        dueDateDurationWDd.getSpinnerItem().setAdapter(weightObjectArrayAdapter);
        dueDateDurationWDd.getSpinnerItem().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateDurationValue();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        dueDateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateDueDateSwitch();
            }
        });

        updateDueDateSwitch();

        if (taskDetail.getTask().getBegin_date() != null || taskDetail.getTask().getDue_date() != null || taskDetail.getTask().getWeight() != null) {
            if (taskDetail.getTask().getBegin_date() != null) {
                // initStartDate creates both calendars before setTime is called on them.
                initStartDate();
                startDate.setTime(DateTimeUtils.fromStringDateTimeToDate(taskDetail.getTask().getBegin_date()));
                startCurrentDate.setTime(DateTimeUtils.fromStringDateTimeToDate(taskDetail.getTask().getBegin_date()));
                updateStartBlock();
            }
            if (taskDetail.getTask().getDue_date() != null) {
                initDueDate();
                dueDate.setTime(DateTimeUtils.fromStringDateTimeToDate(taskDetail.getTask().getDue_date()));
                dueCurrentDate.setTime(DateTimeUtils.fromStringDateTimeToDate(taskDetail.getTask().getDue_date()));
                updateDueBlock();
            }
            if (taskDetail.getTask().getWeight() != null) {

                dueDateDurationTv.setText(String.valueOf(taskDetail.getTask().getWeight()));
            }

            // Selects the dropdown entry whose unit matches the stored one. If several match, the
            // last one wins. Changing the selection fires the listener, which recomputes the
            // duration when the switch is on.
            if (!taskDetail.getTask().getWeight_unit().isEmpty()) {
                Integer index = 0;
                for (WeightObject object : allWeightList) {

                    if (object.getWeight_unit().equals(taskDetail.getTask().getWeight_unit())) {
                        dueDateDurationWDd.getSpinnerItem().setSelection(index);
                    }
                    index++;
                }
            }

            setDueDateDurationVisibility(View.VISIBLE);
        }
    }

    /**
     * With the switch on, the duration field is not editable and is computed from the two dates
     * once both exist. With it off, the user types the duration.
     */
    private void updateDueDateSwitch() {
        if (dueDateSwitch.isChecked()) {
            dueDateDurationTv.setFocusable(false);
            if (startDate != null && dueDate != null) {
                updateDurationValue();
            }


        } else {
            dueDateDurationTv.setFocusableInTouchMode(true);
            dueDateDurationTv.setFocusable(true);
        }
    }

    private void setDueDateDurationVisibility(Integer visibility) {
        if (visibility == View.GONE) {
            addDueDateDurationWBtn.setVisibility(View.VISIBLE);
            layoutDueDateDuration.setVisibility(View.GONE);
        } else {
            addDueDateDurationWBtn.setVisibility(View.GONE);
            layoutDueDateDuration.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The cast holds because the dropdown's adapter is built from WeightObject items in
     * initDueDateDuration.
     */
    private WeightObject getDueDateDurationUnit() {
        return ((WeightObject) dueDateDurationWDd.getSpinnerItem().getSelectedItem());
    }

    /**
     * Recomputes only when both dates exist and the switch is on, so a typed duration is never
     * overwritten while the switch is off.
     */
    private void updateDurationValue() {
        if (startDate != null &&
                dueDate != null &&
                dueDateSwitch.isChecked()) {
            WeightObject weight_object = getDueDateDurationUnit();
            dueDateDurationTv.setText(getDueDateDiff(weight_object.getWeight_unit(), startDate.getTime(), dueDate.getTime()).toString());
        }
    }

    /**
     * Converts due minus start into whole units, rounding toward zero. For example, 10:00 to 16:00
     * the next day is 30 hours, so "h" gives 30, "d" gives 1 and "w" gives 0. A due date before
     * the start gives a negative value, and an unknown unit gives 0.
     */
    private Long getDueDateDiff(String unity, Date date, Date dueDate) {
        long diff = dueDate.getTime() - date.getTime();

        switch (unity) {
            case "m":
                return TimeUnit.MILLISECONDS.toMinutes(diff);
            case "h":
                return TimeUnit.MILLISECONDS.toHours(diff);
            case "d":
                return TimeUnit.MILLISECONDS.toDays(diff);
            case "w":
                // One week is 604,800,000 ms, so 13 days gives 1.
                return diff / (7L * 24 * 60 * 60 * 1000);
            case "mo":
                // a month is counted as 30 days
                return diff / (30L * 24 * 60 * 60 * 1000);
            default:
                return 0L;
        }
    }

    /**
     * Writes dates and duration only while the duration block is shown. An empty duration leaves
     * weight and unit unset; otherwise the text is parsed with Float.valueOf. The default overdue
     * alert flag follows the switch while the reminder block is shown, and is set to true otherwise.
     */
    private void updateDueDateAndDurationBlock() {
        if (layoutDueDateDuration.getVisibility() == View.VISIBLE) {
            if (startDate != null) {
                String startUtc = DateTimeUtils.getDateTimeFromDateToString(startDate.getTime());
                updatedTask.setBegin_date(startUtc);
            }
            if (dueDate != null) {
                String dueUtc = DateTimeUtils.getDateTimeFromDateToString(dueDate.getTime());
                updatedTask.setDue_date(dueUtc);
            }
            String duration = dueDateDurationTv.getText().toString();

            if (!duration.isEmpty()) {
                // A computed value such as "30" or a typed "2.5" parses. Text that is not a number
                // makes Float.valueOf throw NumberFormatException.
                updatedTask.setWeight(Float.valueOf(duration));
                updatedTask.setWeight_unit(getDueDateDurationUnit().getWeight_unit());
            }
            updatedTask.setEnable_default_overdue_alert(layoutReminderAlert.getVisibility() != View.VISIBLE || reminderSwitch.isChecked());
        }
    }

    /**
     * Calendar.compareTo returns 1 only when the start is strictly later. Equal dates, or either
     * date missing, give false.
     */
    private boolean isStartDateGreaterThanDueDate() {

        if (dueDate != null && startDate != null && startDate.compareTo(dueDate) == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The first pick chains from the date picker to the time picker; the date and time buttons
     * below reopen only one of them.
     */
    @OnClick(R.id.startDateBtn)
    void onAddStartDate() {
        showStartDatePicker(true);
    }

    @OnClick(R.id.startDateDate)
    void onStartDateDate() {
        showStartDatePicker(false);
    }

    @OnClick(R.id.startDateTime)
    void onStartDateTime() {
        showStartTimePicker();
    }

    /**
     * Clears the start date. Because updateDueDateAndDurationBlock writes begin_date only when
     * startDate is set, the empty string set here is what the save sends.
     */
    @OnClick(R.id.startDateCloseBtn)
    void onStartDateCloseBtn() {
        startDate = null;
        setStartDateLayoutVisibility(View.GONE);
        updatedTask.setBegin_date("");
    }

    /**
     * Seeds the pickers' initial values. showStartDatePicker points it at startDate itself once a
     * start date exists.
     */
    Calendar startCurrentDate;

    Calendar dueCurrentDate;

    /**
     * Both calendars start at the current moment until setTime replaces them.
     */
    private void initStartDate() {
        startDate = Calendar.getInstance();
        startCurrentDate = Calendar.getInstance();
    }

    Calendar startDate;

    Calendar dueDate;

    /**
     * Opens the date picker on the current start date, or on today. With next true, a picked date
     * leads straight to the time picker; otherwise the block is redrawn at once.
     */
    private void showStartDatePicker(boolean next) {
        if (startDate != null) {
            // This aliases startDate rather than copying it, so the time picker's initial hour and
            // minute follow the date just picked. With no start date yet, startCurrentDate is set
            // to now and startDate is only created once a date is picked.
            startCurrentDate = startDate;
        } else {
            startCurrentDate = Calendar.getInstance();
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), R.style.DatePicker, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // A new Calendar keeps the current time of day until the time picker sets hour and
                // minute. For example, picking a date at 14:37 gives that date at 14:37.
                if (startDate == null)
                    startDate = Calendar.getInstance();
                startDate.set(year, month, dayOfMonth);

                if (next)
                    showStartTimePicker();
                else
                    updateStartBlock();

            }
        }, startCurrentDate.get(Calendar.YEAR), startCurrentDate.get(Calendar.MONTH), startCurrentDate.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Writes the picked hour and minute into startDate. It is reached either after onDateSet has
     * created startDate, or from the time button, which only shows once the start layout is
     * visible. The picker uses a 12-hour display.
     */
    private void showStartTimePicker() {
        TimePickerDialog startTimePickerDialog = new TimePickerDialog(getContext(), R.style.DatePicker, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                startDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
                startDate.set(Calendar.MINUTE, minute);

                updateStartBlock();
            }
        }, startCurrentDate.get(Calendar.HOUR_OF_DAY), startCurrentDate.get(Calendar.MINUTE), false);
        startTimePickerDialog.show();
    }

    /**
     * Shows the start date and time as text, then refreshes the duration through
     * updateDueDateSwitch.
     */
    private void updateStartBlock() {
        String date = DateTimeUtils.dateToString(startDate.getTime());
        String time = DateTimeUtils.fromDateUTCtoCustomStringLocalTimeZoneOnlyTime(startDate.getTime());
        setStartDateLayoutVisibility(View.VISIBLE);
        startDateDate.setText(date);
        startDateTime.setText(time);
        updateDueDateSwitch();
    }

    /**
     * The start layout and its add button are shown one at a time, never both.
     */
    private void setStartDateLayoutVisibility(Integer visibility) {
        if (visibility == View.GONE) {
            startDateLayout.setVisibility(View.GONE);
            startDateBtn.setVisibility(View.VISIBLE);
        } else {
            startDateLayout.setVisibility(View.VISIBLE);
            startDateBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Due date counterpart of onAddStartDate: date picker first, then time picker.
     */
    @OnClick(R.id.dueDateBtn)
    void onAddDueDate() {
        showDueDatePicker(true);
    }

    @OnClick(R.id.dueDateDate)
    void onDueDateDate() {
        showDueDatePicker(false);
    }

    @OnClick(R.id.dueDateTime)
    void onDueDateTime() {
        showDueTimePicker();
    }

    /**
     * Clears the due date. The empty string is what the save sends, since
     * updateDueDateAndDurationBlock skips due_date while dueDate is null.
     */
    @OnClick(R.id.dueDateCloseBtn)
    void onDueDateCloseBtn() {
        dueDate = null;
        setDueDateLayoutVisibility(View.GONE);
        updatedTask.setDue_date("");
    }

    /**
     * Both due calendars start at the current moment until setTime replaces them.
     */
    private void initDueDate() {
        dueDate = Calendar.getInstance();
        dueCurrentDate = Calendar.getInstance();
    }

    /**
     * Opens the date picker on the current due date, or on today. next true chains to the time
     * picker.
     */
    private void showDueDatePicker(boolean next) {


        if (dueDate != null) {
            // Same aliasing as for the start date: dueCurrentDate follows dueDate, and with no due
            // date yet dueCurrentDate is set to now and dueDate is only created once a date is picked.
            dueCurrentDate = dueDate;
        } else {
            dueCurrentDate = Calendar.getInstance();
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), R.style.DatePicker, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // A new Calendar keeps the current time of day until the time picker runs.
                if (dueDate == null)
                    dueDate = Calendar.getInstance();
                dueDate.set(year, month, dayOfMonth);
                if (next)
                    showDueTimePicker();
                else
                    updateDueBlock();
            }
        }, dueCurrentDate.get(Calendar.YEAR), dueCurrentDate.get(Calendar.MONTH), dueCurrentDate.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Sets the due hour and minute, then redraws the due block.
     */
    private void showDueTimePicker() {
        TimePickerDialog dueTimePickerDialog = new TimePickerDialog(getContext(), R.style.DatePicker, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                dueDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
                dueDate.set(Calendar.MINUTE, minute);

                updateDueBlock();
            }
        }, dueCurrentDate.get(Calendar.HOUR_OF_DAY), dueCurrentDate.get(Calendar.MINUTE), false);
        dueTimePickerDialog.show();
    }

    /**
     * Shows the due date and time, then recomputes the duration.
     */
    private void updateDueBlock() {

        String date = DateTimeUtils.dateToString(dueDate.getTime());
        String time = DateTimeUtils.fromDateUTCtoCustomStringLocalTimeZoneOnlyTime(dueDate.getTime());
        setDueDateLayoutVisibility(View.VISIBLE);
        dueDateDate.setText(date);
        dueDateTime.setText(time);
        updateDueDateSwitch();
    }

    /**
     * The due layout and its add button are shown one at a time, never both.
     */
    private void setDueDateLayoutVisibility(Integer visibility) {
        if (visibility == View.GONE) {
            dueDateLayout.setVisibility(View.GONE);
            dueDateBtn.setVisibility(View.VISIBLE);
        } else {
            dueDateLayout.setVisibility(View.VISIBLE);
            dueDateBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the reminder adapter before the block is shown, so adding a reminder can refresh the
     * list.
     */
    @OnClick(R.id.addReminderAlertWBtn)
    void onAddReminderAlert() {
        configureReminderAdapter();
        checkBlockVisility();
        setReminderAlertVisibility(View.VISIBLE);
    }

    /**
     * Adds a blank Reminder to the local list. Reminders are only sent on save, by updateReminder.
     */
    @OnClick(R.id.addReminderWBtn)
    void onAddReminder() {
        Reminder reminder = new Reminder();
        reminderArrayList.add(reminder);
        refreshReminderList();
    }

    /**
     * Loads reminders only when the task has a due date. Entries with value -1 are taken out of
     * the list and turn the switch on instead. For example, values [15, -1, 60] leave [15, 60]
     * with the switch checked.
     */
    private void initReminderAlert() {
        if (taskDetail.getTask().getReminders().size() > 0 && taskDetail.getTask().getDue_date() != null) {
            reminderArrayList = (ArrayList<Reminder>) taskDetail.getTask().getReminders().clone();
            ArrayList<Reminder> cloneList = (ArrayList<Reminder>) reminderArrayList.clone();
            for (Reminder reminder : cloneList) {
                if (reminder.getValue().equals(-1)) {
                    reminderArrayList.remove(reminder);
                    reminderSwitch.setChecked(true);
                }
            }
            setReminderAlertVisibility(View.VISIBLE);
            initReminderAlertUi();
        }
    }

    /**
     * Wires the switch and fills the reminder list for a task loaded with reminders.
     */
    private void initReminderAlertUi() {
        initWeightList();
        configureReminderAdapter();
        reminderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateDueDateSwitch();
            }
        });
        refreshReminderList();
    }

    private void setReminderAlertVisibility(Integer visibility) {
        if (visibility == View.GONE) {
            addReminderAlertWBtn.setVisibility(View.VISIBLE);
            layoutReminderAlert.setVisibility(View.GONE);
        } else {
            addReminderAlertWBtn.setVisibility(View.GONE);
            layoutReminderAlert.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Built once on the shared reminder list. Tapping an item removes that reminder locally.
     */
    private void configureReminderAdapter() {
        if (reminderAdapter == null) {
            reminderRv.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false));
            this.reminderAdapter = new ReminderAdapter(this.getContext(), new ReminderAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(Reminder reminder) {
                    reminderArrayList.remove(reminder);
                    refreshReminderList();
                }
            }, reminderArrayList);
            reminderRv.setAdapter(this.reminderAdapter);
        }

    }

    /**
     * The switch row is shown only while at least one reminder is listed.
     */
    private void refreshReminderList() {
        if (reminderArrayList.size() > 0) {
            reminderSwitchLayout.setVisibility(View.VISIBLE);
        } else {
            reminderSwitchLayout.setVisibility(View.GONE);
        }
        reminderAdapter.setItems(reminderArrayList);
        reminderAdapter.notifyDataSetChanged();
    }

    /**
     * Runs only while the reminder block is visible. Each original reminder except -1 is removed,
     * each current one except -1 is added, and the default overdue alert is set from the switch.
     * None of these requests has a result handler here.
     */
    private void updateReminder() {
        if (layoutReminderAlert.getVisibility() == View.VISIBLE) {
            ArrayList<Reminder> cloneList = (ArrayList<Reminder>) taskDetail.getTask().getReminders().clone();
            for (Reminder reminder : cloneList) {
                if (!reminder.getValue().equals(-1)) {
                    RTasks.removeReminder(currentWorkspaceId, currentTaskId, reminder);
                }
            }

            for (Reminder reminder : reminderArrayList) {
                if (!reminder.getValue().equals(-1)) {
                    RTasks.addReminder(currentWorkspaceId, currentTaskId, reminder);
                }
            }

            boolean state = reminderSwitch.isChecked();
            RTasks.toggleDefaultOverdueAlert(currentWorkspaceId, currentTaskId, state);
        }
    }

    /**
     * Reveals the comment block, even for a task with no comments.
     */
    @OnClick(R.id.addCommentsWBtn)
    void onAddComments() {
        setCommentsVisibility(View.VISIBLE);
        checkBlockVisility();
    }

    /**
     * Builds the short list from the first five comments and shows the block. A task with no
     * comments leaves the block hidden and the adapter unbuilt.
     */
    private void initComments() {
        if (taskDetail.getComments().size() > 0) {
            commentArrayList = getLastMessage(taskDetail.getComments());
            setCommentsVisibility(View.VISIBLE);
            setCommentCount();
            configureCommentsList(SessionData.getInstance().getWimiUsersListMap());
            refreshCommentsList();
        }
    }

    /**
     * Builds the adapter once, with an empty list and the session's user map. refreshCommentsList
     * supplies the items.
     */
    private void configureCommentsList(TreeMap<Integer, User> wimiUsersListT) {
        if (mCommentFileItemAdapter == null) {
            commentsLv.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false));
            this.mCommentFileItemAdapter = new LastCommentAdapter(this.getContext(), new ArrayList<>(), wimiUsersListT);
            commentsLv.setAdapter(this.mCommentFileItemAdapter);
        }
    }

    /**
     * Reverses commentArrayList in place before handing it over, so each call flips the order
     * shown.
     */
    private void refreshCommentsList() {
        Collections.reverse(commentArrayList);
        mCommentFileItemAdapter.setItems(commentArrayList);
        mCommentFileItemAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the total, and a show more button once there are more than five. For example, 12
     * comments with 5 shown gives a button for 7 more.
     */
    private void setCommentCount() {
        if (this.numberComment > 5) {
            commentsShowMoreWBtn.setVisibility(View.VISIBLE);
            commentsShowMoreWBtn.setText(String.format(getString(R.string.task_comments_show_more), this.numberComment - commentArrayList.size()));
        } else {
            commentsShowMoreWBtn.setVisibility(View.GONE);
        }
        commentsSubTitleTv.setText(String.valueOf(this.numberComment));
    }

    private void setCommentsVisibility(Integer visibility) {
        if (visibility == View.GONE) {
            addCommentsWBtn.setVisibility(View.VISIBLE);
            layoutComments.setVisibility(View.GONE);
        } else {
            addCommentsWBtn.setVisibility(View.GONE);
            layoutComments.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the full comment dialog. Its result comes back through onCloseTaskCommentFragment.
     */
    @OnClick(R.id.commentsOpenWBtn)
    void onOpenComments() {
        TaskCommentFragment dialogFragment = TaskCommentFragment.newInstance(currentTaskId, currentWorkspaceId);
        dialogFragment.setFragmentCallback(this);
        dialogFragment.show(getFragmentManager(), "TaskCommentFragment");
    }

    /**
     * Same dialog as the open button, reached from show more.
     */
    @OnClick(R.id.commentsShowMoreWBtn)
    void onShowMoreComments() {
        TaskCommentFragment dialogFragment = TaskCommentFragment.newInstance(currentTaskId, currentWorkspaceId);
        dialogFragment.setFragmentCallback(this);
        dialogFragment.show(getFragmentManager(), "TaskCommentFragment");
    }

    /**
     * Stores the comments back on taskDetail in reversed order and rebuilds the short list.
     * configureCommentsList here covers the case where initComments skipped the adapter.
     * refreshCommentsList is reached twice when comments exist, so the adapter ends up with the
     * order getLastMessage built from taskDetail's list.
     */
    @Override
    public void onCloseTaskCommentFragment(ArrayList<WApiComment> comments) {
        commentArrayList = getLastMessage(comments);
        Collections.reverse(comments);
        taskDetail.setComments(comments);
        initComments();
        configureCommentsList(SessionData.getInstance().getWimiUsersListMap());
        refreshCommentsList();
        setCommentCount();
    }

    /**
     * Converts at most the first five comments, in list order, into messages. As a side effect it
     * sets numberComment to the full count. Messages written by the current user get fromOther 0,
     * and all others get 1.
     */
    private ArrayList<WApiMessage> getLastMessage(ArrayList<WApiComment> allComments) {
        numberComment = allComments.size();
        Integer i = 0;
        ArrayList<WApiMessage> message = new ArrayList<>();
        for (WApiComment comment : allComments) {
            if (i <= 4) {
                WApiMessage wApiMessage = new WApiMessage();
                wApiMessage.setContent(comment.getText());
                wApiMessage.setMessage_id(comment.getComment_id());
                wApiMessage.setDateTime(comment.getDate());
                wApiMessage.setUserID(comment.getUser_id());
                if (CredentialStore.getInstance().getCurrentCredentials().userID.equals(comment.getUser_id())) {
                    wApiMessage.setFromOther(0);
                } else {
                    wApiMessage.setFromOther(1);
                }
                message.add(wApiMessage);
            }
            i++;
        }
        return message;
    }

    /**
     * Reveals the attachment block without building its adapter; initAttachments and
     * onCloseTaskAttachmentsMenuFragment do that.
     */
    @OnClick(R.id.addAttachmentsWBtn)
    void onAddAttachments() {
        setAttachmentsVisibility(View.VISIBLE);
        checkBlockVisility();
    }

    /**
     * Shows the block and builds the adapter only when the task has external attachments or
     * documents.
     */
    private void initAttachments() {
        if (taskDetail.getAttachments().size() > 0 || taskDetail.getDocs().size() > 0) {
            setAttachmentsVisibility(View.VISIBLE);
            configureAttachmentsAdapter();
        }
    }

    /**
     * Built once, with a horizontal list. Tapping an item shows the loading overlay and asks for a
     * download token. Type 1 uses the external attachment request, and any other type uses the
     * document request with the document's project id. The answers arrive in
     * onBaseAttachmentDownloadRequest and onDocumentAttachmentDownloadRequest.
     */
    private void configureAttachmentsAdapter() {
        if (attachmentsItemAdapter == null) {
            ArrayList<TaskAttachmentModel> aList = getAttachmentsList();
            setAttachmentsCount(aList.size());
            attachmentsRv.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false));
            this.attachmentsItemAdapter = new AttachmentsItemAdapter(this.getContext(), "task", taskAttachmentModel -> {
                showLoading();
                if (taskAttachmentModel.getAttachmentType() == 1) {
                    RDocuments.downloadDocumentGeneral(taskAttachmentModel.getExternalAttachment(), 3, null, TaskDetailFragment.this);
                } else {
                    RDocuments.downloadDocumentAttachment(taskAttachmentModel.getDocumentAttachment().getProject_id(), taskAttachmentModel.getDocumentAttachment(), 3, TaskDetailFragment.this);
                }
            }, currentTaskId, currentWorkspaceId, aList);
            attachmentsRv.setAdapter(this.attachmentsItemAdapter);
        }
    }


    private void setAttachmentsVisibility(Integer visibility) {
        if (visibility == View.GONE) {
            addAttachmentsWBtn.setVisibility(View.VISIBLE);
            layoutAttachments.setVisibility(View.GONE);
        } else {
            addAttachmentsWBtn.setVisibility(View.GONE);
            layoutAttachments.setVisibility(View.VISIBLE);
        }
    }

    /**
     * External attachments come first, then documents not in the trash. An uploader that
     * getUserByID does not find gets an empty name in the "added by" text.
     */
    private ArrayList<TaskAttachmentModel> getAttachmentsList() {
        ArrayList<TaskAttachmentModel> attachmentModelsList = new ArrayList<>();
        if (taskDetail.getAttachments() != null && taskDetail.getAttachments().size() > 0) {
            // add external attachments
            for (ExternalAttachment attachment : taskDetail.getAttachments()) {


                // Type 1 carries the external attachment and no document, and the click handler
                // branches on that type.
                TaskAttachmentModel taskAttachmentModel = new TaskAttachmentModel(
                        attachment.getAttachment_id(),
                        attachment.getName(),
                        String.format(getResources().getString(R.string.added_by), SessionData.getInstance().getUserByID(attachment.getUser_id()) != null ? SessionData.getInstance().getUserByID(attachment.getUser_id()).getName() : ""),
                        DateTimeUtils.fromStringUTCtoCustomStringLocalTimeZone(attachment.getDate()),
                        1,
                        null,
                        attachment);

                attachmentModelsList.add(taskAttachmentModel);
            }
        }

        if (taskDetail.getDocs() != null && taskDetail.getDocs().size() > 0) {
            for (DocumentAttachment document : taskDetail.getDocs()) {
                if (!document.getTrash()) {
                    // Type 0 carries the document and no external attachment.
                    TaskAttachmentModel taskAttachmentModel = new TaskAttachmentModel(
                            document.getDoc_id(),
                            document.getName(),
                            String.format(getResources().getString(R.string.added_by), SessionData.getInstance().getUserByID(document.getUser_id()) != null ? SessionData.getInstance().getUserByID(document.getUser_id()).getName() : ""),
                            DateTimeUtils.fromStringUTCtoCustomStringLocalTimeZone(document.getDate()),
                            0,
                            document,
                            null);
                    attachmentModelsList.add(taskAttachmentModel);
                }
            }
        }
        return attachmentModelsList;
    }

    /**
     * Opens the add menu for this task. A new external attachment comes back through
     * onCloseTaskAttachmentsMenuFragment.
     */
    @OnClick(R.id.addFileWBtn)
    void onAddFileToAttachments() {
        AddAttachmentsFragment dialogFragment = AddAttachmentsFragment.newInstance("task", currentTaskId);
        dialogFragment.setFragmentCallback(this);
        dialogFragment.show(getActivity().getSupportFragmentManager(), "TaskAddAttachmentsMenuFragment");
    }

    /**
     * A null result changes nothing. Otherwise the attachment is added to taskDetail, so
     * getAttachmentsList includes it. initAttachments makes sure the adapter exists before
     * refreshAttachmentsList uses it.
     */
    @Override
    public void onCloseTaskAttachmentsMenuFragment(ExternalAttachment externalAttachment) {
        if (externalAttachment != null) {
            this.taskDetail.getAttachments().add(externalAttachment);
            initAttachments();
            refreshAttachmentsList();
        }
    }

    /**
     * Rebuilds the whole list from taskDetail and updates the count.
     */
    private void refreshAttachmentsList() {
        ArrayList<TaskAttachmentModel> aList = getAttachmentsList();
        setAttachmentsCount(aList.size());
        attachmentsItemAdapter.setItems(aList);
        attachmentsItemAdapter.notifyDataSetChanged();
    }

    private void setAttachmentsCount(Integer count) {
        attachmentsSubTitleTv.setText(count.toString());
    }

    /**
     * Starts the download only with a token and a context of 1 or 3. Unlike the document variant
     * below, it hides the loading overlay even when the sheet is no longer visible.
     */
    @Override
    public void onBaseAttachmentDownloadRequest(GeneralFileGetDownloadToken.ResData resData, int downloadContext, DocumentBase doc, PhotoView pvImage) {
        if (isVisibleInActivity() && resData != null && resData.token != null) {
            AppLog.i(AppLog.LOG_FILES, "mode: " + downloadContext);
            if (downloadContext == 1 || downloadContext == 3) {
                RDocuments.downloadWithManager(doc, downloadContext, resData.token, TaskDetailFragment.this);
            }
        }
        super.hideLoading();
    }

    @Override
    public void onDownloadFinished(int result) {
    }


    /**
     * Starts the download only with a token and a context of 1 or 3. The overlay is hidden only
     * while the sheet is still visible.
     */
    @Override
    public void onDocumentAttachmentDownloadRequest(FileGetDownloadToken.ResData resData, int downloadContext, DocumentAttachment doc) {
        if (isVisibleInActivity()) {
            if (resData != null && resData.token != null) {
                AppLog.i(AppLog.LOG_FILES, "mode: " + downloadContext);
                if (downloadContext == 1 || downloadContext == 3) {
                    RDocuments.downloadWithManager(doc, downloadContext, resData.token, TaskDetailFragment.this);
                }
            }
            super.hideLoading();
        }
    }

    /**
     * Asks for confirmation first. Confirming shows the loading overlay and sends the delete
     * request, whose result arrives in onTaskResponse.
     */
    @OnClick(R.id.deleteWBtn)
    void onDeleteWBtn() {
        super.showInfo("", getString(R.string.task_category_list_delete_description), getString(R.string.ok), getString(R.string.cancel), new AppActivity.ShowInfoDialogInterface() {
            @Override
            public void onInfoDialogPositiveActionClicked(DialogFragment dialog) {
                showLoading();
                RTasks.taskDelete(currentWorkspaceId, currentTaskId, null, TaskDetailFragment.this);
            }

        });
    }

    /**
     * Hides the add-block panel once all seven optional blocks are visible. Nothing here shows it
     * again.
     */
    private void checkBlockVisility() {
        if (descriptionEt.getVisibility() == View.VISIBLE &&
                tagEt.getVisibility() == View.VISIBLE &&
                layoutAttachments.getVisibility() == View.VISIBLE &&
                layoutSubTask.getVisibility() == View.VISIBLE &&
                layoutDueDateDuration.getVisibility() == View.VISIBLE &&
                layoutReminderAlert.getVisibility() == View.VISIBLE &&
                layoutComments.getVisibility() == View.VISIBLE
        ) {
            layoutEnrich.setVisibility(View.GONE);
        }
    }

    /**
     * Syncs the owners with the picker's selection. Users no longer selected lose their token and
     * owner id; newly selected users gain both. For example, alreadyAdded [A, B] with selection
     * [B, C] removes A and adds C.
     */
    @Override
    public void onDataSent(ArrayList<User> userSelected) {
        if (isVisibleInActivity()) {
            // Creates the owner list if initOwners has not set one yet.
            if (updatedTask.getOwners() == null) {
                ArrayList<Integer> ownerTmp = new ArrayList<>();
                updatedTask.setOwners(ownerTmp);
            }
            // Loops over a clone because users are removed from alreadyAdded inside the loop.
            for (User user : (ArrayList<User>) this.alreadyAdded.clone()) {
                // if remove
                if (!userSelected.contains(user)) {
                    updatedTask.getOwners().remove(user.getId());
                    ownersEt.removeObjectAsync(user);
                    alreadyAdded.remove(user);
                }
            }

            for (User user : userSelected) {
                if (!alreadyAdded.contains(user)) {
                    updatedTask.getOwners().add(user.getId());
                    ownersEt.addObjectAsync(user);
                    alreadyAdded.add(user);
                }
            }
        }
    }

    /**
     * Drops the deleted task from the session's current task list even if the sheet is gone. The
     * loop runs on a clone because items are removed from the original. The loading overlay is
     * hidden and the sheet closed only while it is still visible.
     */
    @Override
    public void onTaskResponse(TaskDelete.ResData resData) {
        if (resData != null) {
            ArrayList<TaskBase> list = (ArrayList<TaskBase>) SessionData.getInstance().getCurrentTaskList().getTasks().clone();
            for (TaskBase item : list) {
                if (item.getTask_id().equals(resData.task.task_id)) {
                    SessionData.getInstance().getCurrentTaskList().getTasks().remove(item);
                }
            }
        }
        if (isVisibleInActivity()) {
            super.hideLoading();
            close();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {


    }

    /**
     * Sends tag, subtask and reminder requests first and the task update last. Only the update has
     * a result handler, so the sheet closes on its response without waiting for the others. A
     * failed check shows an error and sends nothing.
     */
    private void startUpdate() {

        String behavior = verifySaving();
        if (behavior.isEmpty()) {
            updateTag();
            updateSubTask();
            updateReminder();
            updateTask();
        } else if (behavior.equals("subtasks_not_accepted")) {
            showInfo(getString(R.string.an_error_occured), getString(R.string.task_add_task_error_subtask_not_accepted), getString(R.string.ok));
            super.hideLoading();
        } else {
            showInfo(getString(R.string.an_error_occured), getString(R.string.an_error_occured), getString(R.string.ok));
            super.hideLoading();
        }
    }

    /**
     * Returns an empty string when saving may go ahead. For status 3 or above, any unchecked
     * subtask gives "subtasks_not_accepted". For example, status 3 with one open subtask is
     * refused.
     */
    private String verifySaving() {
        String response = "";
        if (updatedTask.getStatus() >= 3) {
            for (TaskSubTask subTask : subTaskArrayList) {
                if (!subTask.isChecked()) {
                    response = "subtasks_not_accepted";
                }
            }
        }
        return response;
    }

    /**
     * Accepts names up to 254 characters. At 255 or more, it hides the overlay and reports an
     * error through ErrorUtils instead of sending.
     */
    private void updateTask() {
        String name = nameEt.getText().toString();
        if (name.length() < 255) {
            updatedTask.setDescription(descriptionEt.getText().toString());
            updatedTask.setLabel(name);
            updateDueDateAndDurationBlock();
            RTasks.taskUpdate(currentWorkspaceId, currentTaskId, updatedTask, this);
        } else {
            super.hideLoading();
            ErrorResponseModel.Error error = new ErrorResponseModel.Error(0, getString(R.string.task_add_task_name_length_error));
            ErrorResponseModel model = new ErrorResponseModel(true, error);
            ErrorUtils.handleError(getActivity(), model);
        }
    }

    /**
     * Finds the first tag whose label matches the token's label, ignoring case, and copies that
     * tag's id onto the token. It then removes the tag from the list and returns true. With no
     * match it returns false and changes nothing.
     */
    private boolean removeTagWithLabel(ArrayList<TagBase> tags, TagBase token) {
        for (TagBase tag : tags) {
            if (tag.getLabel() != null && tag.getLabel().equalsIgnoreCase(token.getLabel())) {
                token.setTag_id(tag.getTag_id());
                return tags.remove(tag);
            }
        }
        return false;
    }

    /**
     * Queued tags are added by label and removed by tag id, one request each. The responses are
     * ignored.
     */
    private void updateTag() {

        if (tagToAdd.size() > 0) {
            for (TagBase tagBase : tagToAdd) {
                RTasks.taskAddTag(currentWorkspaceId, currentTaskId, tagBase.getLabel(), 0, (taskAddTagResData, total) -> {
                    // do nothing
                });
            }
        }
        if (tagToRemove.size() > 0) {
            for (TagBase tagBase : tagToRemove) {
                RTasks.taskRemoveTag(currentWorkspaceId, currentTaskId, tagBase.getTag_id(), 0, (taskRemoveTagResData, total) -> {
                    // do nothing
                });
            }

        }


    }

    /**
     * Each loaded subtask gets a status change request, changed or not, and each new one gets a
     * create request. The responses are ignored.
     */
    private void updateSubTask() {
        for (TaskSubTask subTask : subTaskArrayList) {
            if (taskDetail.getSubtasks().contains(subTask)) {
                RTasks.subTaskChangeStatus(currentWorkspaceId, currentTaskId, subTask, subTaskChangeStatusResData -> {
                            //do nothing
                        }
                );
            } else {
                RTasks.subTaskCreate(currentWorkspaceId, currentTaskId, subTask, subTaskCreateResData -> {
                    // do nothing
                });
            }
        }
    }


    /**
     * Clears the callback after calling it, so onDestroyView does not call onClose a second time
     * during dismiss.
     */
    private void close() {
        execCallback();
        fragmentCallback = null;
        dismiss();
    }

    /**
     * Calls the listener only if one is set.
     */
    private void execCallback() {
        if (fragmentCallback != null)
            fragmentCallback.onClose();
    }

    /**
     * Optional. Without a listener, closing the sheet notifies no one.
     */
    public void setFragmentCallback(TaskDetailCallback fragmentCallback) {
        this.fragmentCallback = fragmentCallback;
    }


    /**
     * Receives one onClose each time the sheet is dismissed, whether by a save, a delete or the
     * user.
     */
    public interface TaskDetailCallback {
        void onClose();
    }


}
