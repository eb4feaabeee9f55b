/*
 * A bottom sheet that creates a task in three steps: pick a workspace, pick one of its task lists,
 * then type a name and choose owners. onViewCreated runs initUi, which loads the task lists of the
 * workspace held in SessionData through RTasks.dashboard, and onDashboardResponse fills the
 * adapter. Clicking a list stores it in SessionData, shows the name and owner fields, and wires
 * the toolbar's right button to addTask. addTask sends RTasks.taskCreate, and onTaskCreateResponse
 * clears the form and dismisses the sheet. Both requests read the current workspace and task list
 * from the shared SessionData.
 */
package com.teltanor.wimi.ui.home.quickactions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.tasks.ListBase;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.data.wapi.requests.RTasks;
import com.teltanor.wimi.core.services.WorkspaceService;
import com.teltanor.wimi.models.ErrorResponseModel;
import com.teltanor.wimi.models.api.task.TaskCreate;
import com.teltanor.wimi.models.api.task.TaskListDashboard;
import com.teltanor.wimi.ui.AppBottomSheetDialogFragment;
import com.teltanor.wimi.ui.components.UserPickerComponent.WUserPicker;
import com.teltanor.wimi.ui.components.UserPickerComponent.WUserPickerCompletionView;
import com.teltanor.wimi.ui.components.WButton;
import com.teltanor.wimi.ui.components.WToolBar;
import com.teltanor.wimi.ui.navigation.UIPicker;
import com.teltanor.wimi.ui.utils.ErrorUtils;
import com.teltanor.wimi.ui.workspace.task.TaskCategory.TaskCategoryAdapter;
import com.rey.material.widget.ProgressView;

import java.util.ArrayList;

public class QuickActionAddTaskFragment extends AppBottomSheetDialogFragment implements RTasks.DashboardListener, RTasks.TaskCreateListener {

    public static final String TAG = "QuickActionAddTaskFragment";
    /**
     * Set in onCreateView by ButterKnife.bind.
     */
    protected Unbinder unbinder;
    @BindView(R.id.workspaceWBtn)
    WButton workspaceWBtn;
    @BindView(R.id.taskListWBtn)
    WButton taskListWBtn;
    @BindView(R.id.newTaskEt)
    EditText newTaskEt;
    @BindView(R.id.ownersEt)
    WUserPickerCompletionView ownersEt;
    @BindView(R.id.wToolBar)
    WToolBar wToolBar;
    @BindView(R.id.progressBar)
    ProgressView progressBar;
    @BindView(R.id.layoutNoData)
    ConstraintLayout layoutNoData;
    @BindView(R.id.taskCategoryRv)
    RecyclerView taskCategoryRv;
    private TaskCategoryAdapter taskCategoryAdapter;
    /**
     * Null until the first dashboard response with a non-null list. refreshList is only reached
     * after that check.
     */
    private ArrayList<ListBase> taskList;
    /**
     * Holds the owners chosen in the picker, kept in step with the tokens shown in ownersEt.
     * addTask reads the owner ids from here.
     */
    private ArrayList<User> ownersList = new ArrayList<>();

    public static QuickActionAddTaskFragment newInstance() {
        QuickActionAddTaskFragment fragment = new QuickActionAddTaskFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs from onViewCreated, after onCreateView has bound the views and set the layout manager.
     */
    @Override
    public void initUi(View view) {
        wToolBar.setSmallTitle(getString(R.string.quick_action_add_task_select_task_list));
        configureTaskCategoryAdapter();

        workspaceWBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen workspace is stored in SessionData before getTaskLists runs, because
                // getTaskLists reads the project id from there. The form and the toolbar's right
                // button are hidden until a list from the new workspace is chosen.
                UIPicker.openWorkspacePicker(getActivity(), WorkspaceService.getWorkspaceWithTaskModuleEnable(), workspace -> {
                    SessionData.getInstance().setCurrentWorkspace(workspace);
                    taskListWBtn.setVisibility(View.GONE);
                    wToolBar.setRightLayoutVisibility(View.GONE);
                    workspaceWBtn.setBackground(R.drawable.shape_button_rounded_gray);
                    wToolBar.setSmallTitle(getString(R.string.quick_action_add_task_select_task_list));
                    newTaskEt.setVisibility(View.GONE);
                    ownersEt.setVisibility(View.GONE);
                    getTaskLists();
                });
            }
        });

        // Reopens the list choice without a new request. The previously loaded lists are shown
        // again, and the task list stored in SessionData stays until another row is clicked.
        taskListWBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taskListWBtn.setVisibility(View.GONE);
                workspaceWBtn.setBackground(R.drawable.shape_button_rounded_gray);
                newTaskEt.setVisibility(View.GONE);
                ownersEt.setVisibility(View.GONE);
                wToolBar.setRightLayoutVisibility(View.GONE);
                wToolBar.setSmallTitle(getString(R.string.quick_action_add_task_select_task_list));
                taskCategoryRv.setVisibility(View.VISIBLE);
            }
        });
        // Needs a current workspace in SessionData when the sheet opens, since getTaskLists reads
        // its project id.
        getTaskLists();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quick_action_add_task, container, false);
        this.unbinder = ButterKnife.bind(this, view);
        taskCategoryRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUi(view);
    }

    ////////////////////////////
    // CALL
    ///////////////////////////

    private void getTaskLists() {
        showGridLoading();
        RTasks.dashboard(SessionData.getInstance().getCurrentWorkspace().getProject_id(), this);
    }

    ////////////////////////////
    // CALLBACK
    ///////////////////////////

    @Override
    public void onDashboardResponse(TaskListDashboard.ResData data) {
        // A null response or a null tasks_lists leaves the progress bar showing and taskList
        // unchanged. The workspace button shows the name of the workspace these lists belong to.
        if (data != null && data.tasks_lists != null) {
            taskList = data.tasks_lists;
            workspaceWBtn.setText(SessionData.getInstance().getCurrentWorkspace().getName());

            refreshList();
        }

    }

    ////////////////////////////
    // UI
    ///////////////////////////

    private void configureTaskCategoryAdapter() {
        taskCategoryAdapter = new TaskCategoryAdapter(getContext(), new TaskCategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ListBase listBase) {
                // Stored before the form appears, because addTask reads the task list id from
                // SessionData, not from this adapter row.
                SessionData.getInstance().setCurrentTaskList(listBase);
                taskListWBtn.setVisibility(View.VISIBLE);
                taskListWBtn.setText(listBase.getLabel());
                taskCategoryRv.setVisibility(View.GONE);
                // The top and bottom shaped backgrounds are used while both buttons are shown. The
                // other click paths set the workspace button back to the fully rounded shape when
                // the list button is hidden.
                taskListWBtn.setBackground(R.drawable.shape_button_rounded_gray_bottom);
                workspaceWBtn.setBackground(R.drawable.shape_button_rounded_gray_top);
                ownersEt.setVisibility(View.VISIBLE);
                newTaskEt.setVisibility(View.VISIBLE);
                wToolBar.setRightBtnText(getString(R.string.add));
                wToolBar.setSmallTitle(getString(R.string.task_add_task));
                // Set again on each row click, replacing the earlier listener. ownersList itself
                // is kept when the user switches lists.
                ownersEt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UIPicker.openUserPicker(getActivity(), ownersList, SessionData.getInstance().getCurrentWorkspaceUsers(), new WUserPicker.WUserPickerCallback() {
                            @Override
                            public void onDataSent(ArrayList<User> usersList) {
                                // Iterates over a copy because entries are removed from ownersList
                                // inside the loop. For example, owners [A, B] and a picker result
                                // of [B, C] remove A here and add C below, leaving [B, C] in both
                                // the list and the view. Matching goes through contains, so it
                                // depends on User's equals.
                                for (User user : (ArrayList<User>) ownersList.clone()) {
                                    if (!usersList.contains(user)) {
                                        ownersEt.removeObjectAsync(user);
                                        ownersList.remove(user);
                                    }
                                }
                                for (User user : usersList) {
                                    if (!ownersList.contains(user)) {
                                        ownersEt.addObjectAsync(user);
                                        ownersList.add(user);
                                    }
                                }
                            }
                        }, getString(R.string.user_picker_from_workspace), false);
                    }
                });
                // Registered only after a list is chosen, so addTask runs only once a task list
                // has been stored in SessionData.
                wToolBar.setListener(new WToolBar.WToolbarListener() {
                    @Override
                    public void onPressLeft() {

                    }

                    @Override
                    public void onPressRight() {
                        addTask();
                    }
                });
            }

            @Override
            public void onMoreClick(ListBase listBase) {

            }
        });
        taskCategoryRv.setAdapter(taskCategoryAdapter);
    }

    private void addTask() {
        // The name isn't trimmed, so whitespace-only text passes the empty check.
        String name = newTaskEt.getText().toString();

        ArrayList<Integer> ownerIds = new ArrayList<>();
        for (User user : ownersList)
            ownerIds.add(user.getId());

        // Valid names are 1 to 254 characters long: a 254-character name is sent, 255 or more
        // gives the length error, and an empty field gives the empty-name error. Errors are
        // wrapped with code 0 and shown through ErrorUtils without any request.
        if (!name.isEmpty()) {
            if (name.length() < 255) {
                showLoading();
                showLoading();
                // Owner ids are sent in ownersList order, and an empty owner list is sent as is.
                RTasks.taskCreate(SessionData.getInstance().getCurrentWorkspace().getProject_id(), SessionData.getInstance().getCurrentTaskList().getTask_list_id(), name, ownerIds, this);
            } else {
                ErrorResponseModel.Error error = new ErrorResponseModel.Error(0, getString(R.string.task_add_task_name_length_error));
                ErrorResponseModel errorResponse = new ErrorResponseModel(true, error);
                ErrorUtils.handleError(getActivity(), errorResponse);
            }
        } else {
            ErrorResponseModel.Error error = new ErrorResponseModel.Error(0, getString(R.string.task_add_task_error_empty_name));
            ErrorResponseModel errorResponse = new ErrorResponseModel(true, error);
            ErrorUtils.handleError(getActivity(), errorResponse);
        }
    }

    private void refreshList() {
        // An empty result hides the rows and shows the no-data layout. Either way, the adapter
        // gets the new list and the progress bar is hidden.
        if (taskList.isEmpty()) {
            taskCategoryRv.setVisibility(View.INVISIBLE);
            layoutNoData.setVisibility(View.VISIBLE);
        } else {
            taskCategoryRv.setVisibility(View.VISIBLE);
            layoutNoData.setVisibility(View.GONE);
        }

        taskCategoryAdapter.setItems(taskList);
        taskCategoryAdapter.notifyDataSetChanged();

        hideGridLoading();
    }

    ////////////////////////////
    // LOADING
    ///////////////////////////

    private void showGridLoading() {
        // Paired with hideGridLoading, which refreshList calls when the lists arrive.
        progressBar.setVisibility(View.VISIBLE);
        taskCategoryRv.setVisibility(View.GONE);
    }

    private void hideGridLoading() {
        progressBar.setVisibility(View.GONE);
        taskCategoryRv.setVisibility(View.VISIBLE);
    }

    ////////////////////////////
    // CALLBACK
    ///////////////////////////

    @Override
    public void onTaskCreateResponse(TaskCreate.ResData resData) {
        // Clears the name, the owner tokens and ownersList before closing, then hides the loading
        // shown by addTask.
        newTaskEt.setText("");
        // A copy is passed because removeOwner removes each user from ownersList while looping.
        removeOwner((ArrayList<User>) ownersList.clone());
        Toast.makeText(getActivity(), getString(R.string.task_added), Toast.LENGTH_SHORT).show();
        hideLoading();
        dismiss();
    }

    /**
     * Callers must pass a list other than ownersList itself, or removing during iteration would
     * throw ConcurrentModificationException.
     */
    private void removeOwner(ArrayList<User> ownersToRemove) {
        for (User user : ownersToRemove) {
            ownersEt.removeObjectAsync(user);
            ownersList.remove(user);
        }
    }

}
