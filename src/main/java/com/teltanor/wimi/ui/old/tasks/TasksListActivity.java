package com.teltanor.wimi.ui.old.tasks;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.tags.TagBase;
import com.teltanor.wimi.core.data.wapi.models.tasks.ListBase;
import com.teltanor.wimi.core.data.wapi.models.tasks.TaskBase;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.data.wapi.requests.RTasks;
import com.teltanor.wimi.core.utils.UserUtils;
import com.teltanor.wimi.models.api.task.TaskCreate;
import com.teltanor.wimi.models.api.task.TaskListDashboard;
import com.teltanor.wimi.models.api.task.TaskListDelete;
import com.teltanor.wimi.models.api.task.TaskListUpdate;
import com.teltanor.wimi.util.AppLog;
import com.teltanor.wimi.util.Config;
import com.teltanor.wimi.util.MultiSelectionSpinner;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.IItemAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.listeners.ItemFilterListener;
import com.mikepenz.fastadapter.listeners.OnClickListener;
import com.mikepenz.fastadapter_extensions.drag.ItemTouchCallback;
import com.mikepenz.fastadapter_extensions.drag.SimpleDragCallback;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.mikepenz.materialize.MaterializeBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*
 * Tasks list activity
 *
 * It loads tasks list with lots of options in actionbar menu
 *
 * */
public class TasksListActivity extends AppCompatActivity implements RTasks.DashboardListener, RTasks.ListUpdateListener, RTasks.ListDeleteListener, RTasks.TaskCreateListener, ItemTouchCallback, ItemFilterListener<TaskItem> {

    /* RecyclerView vars */
    private FastItemAdapter<TaskItem> fastItemAdapter;
    private SimpleDragCallback touchCallback;
    private ItemTouchHelper touchHelper;
    private SwipeRefreshLayout swipeContainer;

    /* Data retrieved from server */
    ListBase dashboardList; // Current list
    ArrayList<ListBase> dashboardListArrayList;
    ArrayList<TagBase> tagBaseArrayList;
    ArrayList<User> userArrayList;
    Integer workspaceID;
    Integer taskListID;

    private View mainView;
    private Toolbar toolbar;
    private TasksListActivity activity;
    private ArrayList<User> users;

    private LinearLayout tapToAdd;
    private int mPreviousVisibleItem;
    private FloatingActionButton fabTasksAddTask;

    /* Add/Edit dialogs */
    MultiSelectionSpinner taskOwners;
    View taskAddDialogNeutralAction, taskAddDialogPositiveAction;
    CheckBox showAcceptedTasks;
    View editDialogPositiveAction;
    Boolean editAfterSave;
    EditText taskTitleInput;
    EditText titleInput;
    boolean wrapInScrollView = true;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.d(AppLog.LOG_UI, "TasksAPIListActivity", "Dashboard - onCreate()");
        // Kept so anonymous callbacks can pass this activity as the API listener and reach its
        // fields.
        activity = this;

        setContentView(R.layout.tasks_activity_lists);
        mainView = findViewById(android.R.id.content);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Apply the MaterializeBuilder
        new MaterializeBuilder()
                .withActivity(this)
                .withTranslucentStatusBarProgrammatically(true)
                .withTintedStatusBar(true)
                .build();

        //create our FastAdapter which will manage everything
        fastItemAdapter = new FastItemAdapter<>();

        // make items selectable
        fastItemAdapter.withSelectable(true);

        // Bind the RecyclerView to the FastAdapter
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(fastItemAdapter);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // dy > 0 means the content scrolled down, which hides the add button; scrolling
                // back up shows it again. dy == 0 leaves it as it is.
                if (dy > 0) { //check for scroll down
                    if (fabTasksAddTask.isShown()) {
                        fabTasksAddTask.hide(true);
                    }
                } else if (dy < 0) {
                    if (!fabTasksAddTask.isShown()) {
                        fabTasksAddTask.show(true);
                    }
                }
            }
        });

        //configure our fastAdapter
        //filter by label
        fastItemAdapter.getItemFilter().withFilterPredicate(new IItemAdapter.Predicate<TaskItem>() {
            @Override
            public boolean filter(TaskItem item, CharSequence constraint) {
                //return true if we should filter it out
                //return false to keep it
                return !item.mLabel.toLowerCase().contains(constraint.toString().toLowerCase());
            }
        });
        // The filter listener is registered on the inner item adapter's filter, which is the one
        // fastItemAdapter.filter() runs.
        fastItemAdapter.getItemAdapter().getItemFilter().withItemFilterListener(this);

        //create our drag callback for this fastAdapter
        touchCallback = new SimpleDragCallback(this);
        touchHelper = new ItemTouchHelper(touchCallback); // Create ItemTouchHelper and pass it the ItemTouchCallback
        touchHelper.attachToRecyclerView(rv);

        //restore selections
        fastItemAdapter.withSavedInstanceState(savedInstanceState);

        //SwipeRefreshLayout
        swipeContainer = findViewById(R.id.swipeRefreshLayout);
        // Setup refresh listener which triggers new data loading
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reload data from server
                updateContent(true);
            }
        });
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_red_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light);
        // The spinner starts on and is turned off by updateList or by a server response.
        swipeContainer.setRefreshing(true);

        tapToAdd = findViewById(R.id.list_tap_to_add);
        tapToAdd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showTaskAddDialog(
                        SessionData.getInstance().getCurrentWorkspaceId(),
                        SessionData.getInstance().getCurrentTaskListId());
            }
        });
        // Item clicks
        fastItemAdapter.withOnClickListener(new OnClickListener<TaskItem>() {
            @Override
            public boolean onClick(View v, IAdapter<TaskItem> adapter, TaskItem item, int position) {

                TaskBase taskBase = item.taskBase;
                // Only rows whose task_id is not negative open the task screen.
                if (taskBase.getTask_id() > -1) {
                    SessionData.getInstance().setCurrentTask(taskBase);
                    Intent intent = new Intent().setClass(TasksListActivity.this, TaskTabActivity.class);
                    startActivity(intent);
                }
                // Returning false does not consume the click, so the adapter still applies its own
                // handling, such as selection.
                return false;
            }
        });

        // Add task button
        fabTasksAddTask = findViewById(R.id.fab_tasks_add_task);
        fabTasksAddTask.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showTaskAddDialog(
                        SessionData.getInstance().getCurrentWorkspaceId(),
                        SessionData.getInstance().getCurrentTaskListId());
            }
        });

        final ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(false);

        // Load data
        updateContent(false);
    }

    //save our fastAdapter instance state, so we do selections and expanded states as well!
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //add the values which need to be saved from the adapter to the bundle
        super.onSaveInstanceState(fastItemAdapter.saveInstanceState(outState));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The three lists are only filled once updateList runs past its early return. So a screen
        // that could not fill them from session data fetches from the server here, as does any
        // screen flagged by Config.reloadTasksList.
        if (dashboardListArrayList == null || tagBaseArrayList == null || userArrayList == null || fastItemAdapter == null || Config.reloadTasksList) {
            // The flag is cleared before loading so the reload happens once per request.
            Config.reloadTasksList = false;
            updateContent(true);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Start task loading process
     * @param get data from server?
     */
    public void updateContent(boolean get) {
        // true fetches from the server and the result comes back through onDashboardResponse.
        // false uses the dashboard data cached in SessionData and does nothing if either the
        // dashboard or the users are missing there.
        if (get) {
            swipeContainer.setRefreshing(true);
            RTasks.dashboard(SessionData.getInstance().getCurrentWorkspaceId(), this);
        } else {
            if (SessionData.getInstance().getCurrentDashboardDataResponse() != null && SessionData.getInstance().getCurrentUsers() != null) {
                SessionData session = SessionData.getInstance();
                updateList(session.getCurrentDashboardDataResponse(), session.getCurrentTaskListId(), session.getCurrentUsers());
            }
        }
    }

    /**
     * Update list with pressented data.
     * If list is null shows tap to add layout.
     * It will write to list only task list user asked and set title with TaskList label.
     * Finished tasks are moved to the end of the list.
     * @param res dashboard data from WIMI API
     * @param listID list ID passed from previous screen
     * @param savedSelectedUserList list with all users in project
     */
    protected void updateList(TaskListDashboard.ResData res, Integer listID, ArrayList<User> savedSelectedUserList) {
        swipeContainer.setRefreshing(false);
        dashboardListArrayList = res.tasks_lists;
        // No lists. Show add button
        if (dashboardListArrayList == null) {
            tapToAdd.setVisibility(View.VISIBLE);
            return;
        }

        // Find the list the user asked for
        for (ListBase listBase : dashboardListArrayList) {
            // The loop has no break, so if several lists share the ID the last one wins. If none
            // matches, dashboardList keeps the list chosen on an earlier call.
            if (listBase.getTask_list_id().equals(listID)) {
                dashboardList = listBase; // Use task list that user asked for
                setTitle(dashboardList.getLabel());
            }
        }
        if (dashboardList == null) {
            tapToAdd.setVisibility(View.VISIBLE);
            return;
        }
        // Hide tap to add when there are tasks, show it for users allowed to add tasks otherwise
        if (dashboardList.getTasks().size() > 0)
            tapToAdd.setVisibility(View.GONE);
        else if (SessionData.getInstance().getCurrentWorkspace().getAuth().getTasks() > 1) // No tasks. Show add button
            tapToAdd.setVisibility(View.VISIBLE);

        tagBaseArrayList = res.tags;

        userArrayList = savedSelectedUserList;
        ArrayList<TaskBase> listToSort = new ArrayList<>();
        ArrayList<TaskBase> finishedTasks = new ArrayList<>();

        // Add tasks to list
        for (TaskBase taskbase: dashboardList.getTasks()) {
            // Status 5 is treated as finished. Split the tasks so finished ones go last, while
            // each group keeps its server order.
            if (taskbase.getStatus() == 5) {
                finishedTasks.add(taskbase);
            } else {
                listToSort.add(taskbase);
            }
        }
        // Inserting at size() is an append.
        listToSort.addAll(listToSort.size(),finishedTasks); // Add ended tasks at bottom

        int i = 0;
        // Add tasks to list to display
        List<TaskItem> items = new ArrayList<>();
        for (TaskBase taskBase : listToSort) {
            TaskItem taskItem = new TaskItem().withTaskBase(taskBase).
                    withTagBaseList(tagBaseArrayList).
                    withUserList(userArrayList).
                    withIdentifier(100 + i);
            items.add(taskItem);
            i++;
        }

        // Replace displayed items with the new ones
        fastItemAdapter.clear();
        fastItemAdapter.add(items);
    }

    /**
     * Results from data retrieve from API server. ok to update list
     * @param res data
     */
    @Override
    public void onDashboardResponse(TaskListDashboard.ResData res) {
        AppLog.d(AppLog.LOG_UI, "TasksAPIListActivity", ">>>TasksAPIListActivity - onTasksAPIDashboardResponse");
        swipeContainer.setRefreshing(false);
        if (res != null) {
            AppLog.d(AppLog.LOG_UI, "TasksAPIListActivity", "onTasksAPIDashboardResponse: Filling tasks list");

            SessionData session = SessionData.getInstance();
            updateList(res, session.getCurrentTaskListId(), session.getCurrentUsers());
        } else { // No data. Hide add button
            // A failed or empty dashboard response hides the add prompt instead of showing it.
            tapToAdd.setVisibility(View.GONE);
        }
    }

    /**
     * Handle delete operation. Update config and close activity since no current data
     * @param res from API layer
     */
    @Override
    public void onListDeleteResponse(TaskListDelete.ResData res) {
        swipeContainer.setRefreshing(false);
        if (res != null) {
            Snackbar.make(mainView, getString(R.string.task_list_deleted), Snackbar.LENGTH_SHORT).show();
            // The flag tells the screen of all lists to reload. This screen closes because its
            // list no longer exists.
            Config.reloadTaskLists = true;
            finish();
        }
    }

    /**
     * Handle update operation. Update config and close activity since previous lists has obsolete data
     * @param res from API layer
     */
    @Override
    public void onListUpdateResponse(TaskListUpdate.ResData res) {
        swipeContainer.setRefreshing(false);
        if (res != null) {
            Snackbar.make(mainView, getString(R.string.task_list_updated), Snackbar.LENGTH_SHORT).show();
            // The screen closes after an update, and the lists screen reloads through the flag.
            Config.reloadTaskLists = true;
            finish();
        }
    }

    /**
     * Ok, we have a task. Set callback flag to update data on list regeneration
     * @param res data
     */
    @Override
    public void onTaskCreateResponse(TaskCreate.ResData res) {
        swipeContainer.setRefreshing(false);
        if (res != null && res.task != null) {
            Config.reloadTaskLists = true;
            Snackbar.make(mainView, getString(R.string.task_saved), Snackbar.LENGTH_SHORT).show();
            // This list is reloaded from the server, and reloadTaskLists also marks the lists
            // screen for reloading.
            updateContent(true);
            // editAfterSave is set by the dialog button that started the request, so only "save
            // and edit" opens the new task.
            if (editAfterSave) {
                SessionData.getInstance().setCurrentTask(res.task);
                Intent intent = new Intent().setClass(this, TaskTabActivity.class);
                startActivity(intent);
            }
        }
    }


    //method which will handle dragging items
    @Override
    public boolean itemTouchOnMove(int oldPosition, int newPosition) {

        // Read the moved item before the swap, because afterwards oldPosition holds the item it
        // was swapped with.
        TaskItem oldItem = fastItemAdapter.getAdapterItem(oldPosition);
        TaskBase taskBase = oldItem.taskBase;
        // The adapter's backing list is swapped in place and the RecyclerView is told below.
        // Dragging fires this once per step, so a drag from 2 to 5 sends three moves: 2→3, 3→4 and
        // 4→5.
        Collections.swap(fastItemAdapter.getAdapterItems(), oldPosition, newPosition); // change position
        // newPosition is 0-based, so dropping into the third row sends position 3. While a filter
        // is shown, positions would count only visible rows, which is why the search listener
        // turns dragging off.
        RTasks.taskMove(
                SessionData.getInstance().getCurrentWorkspaceId(),
                taskBase.getTask_id(),
                taskBase.getTask_list_id(),
                newPosition+1, // 1-based position
                data -> {
                    // The reload flags are set only when the server accepts the move.
                    // reloadTasksList makes onResume fetch this list again; reloadTaskLists is for
                    // the screen holding all the lists.
                    if (data != null) {
                        Config.reloadTaskLists = true;
                        Config.reloadTasksList = true;
                    }
                });
        // Must come after the swap so the view shows the order the backing list already has.
        fastItemAdapter.notifyAdapterItemMoved(oldPosition, newPosition);
        // Returning false leaves the drag callback to do its own handling.
        return false;
    }

    @Override
    public void itemTouchDropped(int oldPosition, int newPosition) {
    }

    @Override
    public void itemsFiltered(@Nullable CharSequence constraint, @Nullable List<TaskItem> results) {
    }

    @Override
    public void onReset() {
    }


    //Setup Toolbar Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Edit and delete list entries need tasks auth level 2
        if (SessionData.getInstance().getCurrentWorkspace() != null &&
                SessionData.getInstance().getCurrentWorkspace().getAuth().getTasks() == 2) {
            MenuItemCompat.setShowAsAction(menu.add(0, R.id.menu_edit_list, 0, R.string.menu_edit_list),
                    MenuItemCompat.SHOW_AS_ACTION_WITH_TEXT
                            | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

            // Delete is offered only for an empty list. The menu is built once, so the count is
            // checked again when the item is chosen.
            if (SessionData.getInstance().getCurrentTaskList().getTasks().size() < 1) {
                    MenuItemCompat.setShowAsAction(menu.add(0, R.id.menu_delete_list, 0, R.string.menu_delete_list),
                            MenuItemCompat.SHOW_AS_ACTION_WITH_TEXT
                                    | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
                }
        }

        // Search bar
        getMenuInflater().inflate(R.menu.menu_search_toolbar, menu);
        menu.findItem(R.id.action_search).setIcon(
                new IconicsDrawable(this, MaterialDesignIconic.Icon.gmi_search)
                        .color(Color.BLACK)
                        .actionBar());

        final SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A submitted search always disables dragging, even with an empty query.
                touchCallback.setIsDragEnabled(false);
                fastItemAdapter.filter(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                fastItemAdapter.filter(query);
                // Dragging comes back only when the query is cleared, so filtered row positions
                // are never sent as task moves.
                touchCallback.setIsDragEnabled(TextUtils.isEmpty(query));
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    //Toolbar manager
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.menu_edit_list:
                showEditListDialog(SessionData.getInstance().getCurrentWorkspaceId(),
                        SessionData.getInstance().getCurrentTaskList());
                return true;
            case R.id.menu_delete_list:
                    // The check is repeated here because tasks may have been added since the menu
                    // was built.
                    if (SessionData.getInstance().getCurrentTaskList().getTasks().size() < 1) {
                        showDeleteDialog(SessionData.getInstance().getCurrentWorkspaceId(),
                                SessionData.getInstance().getCurrentTaskListId());
                    } else {
                        Snackbar.make(mainView, getString(R.string.delete_task_list_limit_error), Snackbar.LENGTH_SHORT).show();
                    }
                return true;
            case R.id.menu_add_task:
                showTaskAddDialog(SessionData.getInstance().getCurrentWorkspaceId(),
                        SessionData.getInstance().getCurrentTaskListId());
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Confirmation dialog to delete list
     * @param projectId ID to build WIMI API request
     * @param listID ID to build WIMI API request
     */
    private void showDeleteDialog(final Integer projectId, final Integer listID) {
        new MaterialDialog.Builder(this)
                .title(R.string.delete_task_list)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        swipeContainer.setRefreshing(true);
                        // The result arrives in onListDeleteResponse, which closes the screen on
                        // success.
                        RTasks.listDelete(projectId, listID, activity);
                    }
                }).build().show();
    }

    /**
     * Show add task dialog
     * @param projectId ID to build WIMI API request
     * @param listID ID to build WIMI API request
     */
    private void showTaskAddDialog(final Integer projectId, final Integer listID)     {
        // Reset each time so a plain save never opens the editor from a previous "save and edit".
        editAfterSave = false;
        MaterialDialog taskAddDialog = new MaterialDialog.Builder(activity)
                .title(R.string.task_add)
                .customView(R.layout.tasks_dialog_task_add, wrapInScrollView)
                .positiveText(R.string.menu_save)
                .neutralText(R.string.menu_save_edit)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Blank titles are blocked by the disabled buttons, so this only checks
                        // for a non-null text.
                        if (taskTitleInput.getText() != null) {
                            swipeContainer.setRefreshing(true);
                            ArrayList<Integer> taskOwnersIds = new ArrayList<>();
                            // The selected indices point into users, which setUsers fills in the
                            // same order as the names given to the spinner.
                            for (int i: taskOwners.getSelectedIndices()) {
                                taskOwnersIds.add(activity.users.get(i).getId());
                            }
                            // When no owners are picked, null is sent instead of an empty list.
                            if (taskOwnersIds.isEmpty()) taskOwnersIds = null;
                            String label = taskTitleInput.getText().toString();
                            RTasks.taskCreate(
                                    projectId,
                                    listID,
                                    label,
                                    taskOwnersIds,
                                    activity);
                        }
                    }
                })
                .onNeutral(new MaterialDialog.SingleButtonCallback() { // Save and edit results
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Set before the request so onTaskCreateResponse knows to open the created
                        // task.
                        editAfterSave = true;
                        if (taskTitleInput.getText() != null) {
                            swipeContainer.setRefreshing(true);
                            ArrayList<Integer> taskOwnersIds = new ArrayList<>();
                            for (int i: taskOwners.getSelectedIndices()) {
                                taskOwnersIds.add(activity.users.get(i).getId());
                            }
                            if (taskOwnersIds.isEmpty()) taskOwnersIds = null;
                            String label = taskTitleInput.getText().toString();

                            RTasks.taskCreate(
                                    projectId,
                                    listID,
                                    label,
                                    taskOwnersIds,
                                    activity);
                        }
                    }
                })
                .build();

        // taskAddDialogPositiveAction and taskAddDialogNeutralAction used for ok button
        taskAddDialogPositiveAction = taskAddDialog.getActionButton(DialogAction.POSITIVE);
        taskAddDialogNeutralAction = taskAddDialog.getActionButton(DialogAction.NEUTRAL);

        taskTitleInput = (EditText) taskAddDialog.findViewById(R.id.DialogTaskTitleText);
        taskOwners = (MultiSelectionSpinner) taskAddDialog.findViewById(R.id.TaskOwnersList);

        // Users that can be tagged as task owners ("working with task")
        if (SessionData.getInstance().getCurrentWorkspaceId() != null && SessionData.getInstance().getWorkspaceUsersListMap().get(SessionData.getInstance().getCurrentWorkspaceId()) != null ) {
            setUsers(SessionData.getInstance().getWorkspaceUsersListMap().get(SessionData.getInstance().getCurrentWorkspaceId())); // Taks owners
        } else {
            // Returns before show(), so no dialog appears when the workspace users have not been
            // loaded.
            return; // No users loaded for this workspace
        }

        // Revalidate input since title is mandatory
        taskTitleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // we don't care about this event
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                taskAddDialogPositiveAction.setEnabled(s.toString().trim().length() > 0);
                taskAddDialogNeutralAction.setEnabled(s.toString().trim().length() > 0);
            }
            @Override
            public void afterTextChanged(Editable s) {
                // we don't care about this event
            }
        });

        // Both save buttons start disabled after show(), because the title starts empty. The
        // TextWatcher enables them once the title has a non-space character.
        taskAddDialog.show();
        taskAddDialogPositiveAction.setEnabled(false);
        taskAddDialogNeutralAction.setEnabled(false);
    }

    /**
     * Present users in list and fill selection spinner
     * @param newUsers users to load into views
     */
    public void setUsers(ArrayList<User> newUsers) {
        users = newUsers;

        List<String> usersNames = new ArrayList<>();
        int[] tagators;
        List<Integer> tagatorsList = new ArrayList<>();

        for (User u : users) { // Setup users data to be presented to user
            usersNames.add(UserUtils.getFullName(u));
        }
        AppLog.d(AppLog.LOG_UI, "TasksAPITaskActivity", "Contributors list" + usersNames.toString());

        // If there are users, fill the data and present selection popup
        if (usersNames.size() != 0) {
            int size = tagatorsList.size();
            tagators = new int[size];
            MultiSelectionSpinner spinner;
            spinner = taskOwners;
            if (spinner != null) {
                spinner.setItems(usersNames);
                // Each new dialog starts with no owners selected.
                spinner.setSelection(new int[] {}); // No one  tagged
            }
        }
    }

    /**
     * Pop up dialog for editing list
     * @param listItem list to be edited
     * @param projectId ID to build WIMI API request
     */
    private void showEditListDialog(final Integer projectId, final ListBase listItem) {
        MaterialDialog editListDialog = new MaterialDialog.Builder(activity)
                .title(R.string.edit_task_list)
                .positiveText(R.string.ok)
                .customView(R.layout.tasks_dialog_list_edit, wrapInScrollView)

                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        final ListBase listbase = listItem;
                        if (titleInput.getText() != null) {
                            swipeContainer.setRefreshing(true);

                            // The label is written into the passed ListBase before the request is
                            // sent, so the local object changes even if the update fails.
                            listbase.setLabel(titleInput.getText().toString());
                            TaskListUpdate.ReqData dataIn = new TaskListUpdate.ReqData();
                            dataIn.label = listbase.getLabel();
                            dataIn.color = listbase.getColor();
                            // Position stays null; only the label and colour are sent in the
                            // request.
                            dataIn.position = null;

                            RTasks.listUpdate(projectId, listbase.getTask_list_id(), dataIn, activity);
                        }
                    }
                }).build();

        // editDialogPositiveAction used for ok button
        editDialogPositiveAction = editListDialog.getActionButton(DialogAction.POSITIVE);
        titleInput = (EditText) editListDialog.findViewById(R.id.DialogTaskListTitleText);
        // The current label is set before the TextWatcher is added, so prefilling does not enable
        // OK.
        titleInput.setText(listItem.getLabel());

        // Revalidate input since title is mandatory
        titleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // we don't care about this event
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editDialogPositiveAction.setEnabled(s.toString().trim().length() > 0);
            }
            @Override
            public void afterTextChanged(Editable s) {
                // we don't care about this event
            }
        });

        showAcceptedTasks = (CheckBox) editListDialog.findViewById(R.id.DialogShowFinishedTasks);
        showAcceptedTasks.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggling the checkbox enables OK only while the title is not empty, which allows
                // saving without editing the title.
                if (titleInput.getText().length() > 0) {
                    editDialogPositiveAction.setEnabled(true);
                }
            }
        });

        editListDialog.show();
        // OK stays disabled until the title is edited to something non-blank or the checkbox is
        // toggled.
        editDialogPositiveAction.setEnabled(false);
    }
}
