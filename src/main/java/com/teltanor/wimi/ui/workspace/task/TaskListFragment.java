/*
 * Shows the tasks of the task list held in SessionData, with an overall completion bar and count,
 * and opens task details or a new-task sheet. initUi takes the list from the session, builds the
 * adapter and fills the screen. Every reload path goes through getTaskLists, which requests the
 * dashboard for the current workspace's project: resume, pull-to-refresh, closing a detail sheet
 * and closing the add sheet. onDashboardResponse picks out the list with the same task_list_id and
 * replaces taskListBase. refreshList then redraws the rows, the empty state, the count and the
 * progress.
 */
package com.teltanor.wimi.ui.workspace.task;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.tasks.ListBase;
import com.teltanor.wimi.core.data.wapi.models.tasks.TaskBase;
import com.teltanor.wimi.core.data.wapi.requests.RTasks;
import com.teltanor.wimi.models.api.task.TaskListDashboard;
import com.teltanor.wimi.ui.AppFragment;
import com.teltanor.wimi.ui.components.WButton;
import com.teltanor.wimi.ui.components.WToolBar;
import com.teltanor.wimi.ui.utils.FragmentInteraction;
import com.teltanor.wimi.ui.workspace.task.TaskDetail.TaskDetailFragment;
import com.rey.material.widget.ProgressView;

import java.util.ArrayList;

public class TaskListFragment extends AppFragment implements TaskDetailFragment.TaskDetailCallback, RTasks.DashboardListener {
    public static final String TAG = "TaskListFragment";
    @BindView(R.id.wToolbar)
    WToolBar wToolBar;
    @BindView(R.id.progressBar)
    ProgressView progressBar;
    @BindView(R.id.taskProgressBar)
    ProgressBar taskProgressBar;
    @BindView(R.id.taskProgressTv)
    TextView taskProgressTv;
    @BindView(R.id.taskCountTv)
    TextView taskCountTv;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.taskListRv)
    RecyclerView taskListRv;
    @BindView(R.id.addTaskWButton)
    WButton addTaskWButton;
    @BindView(R.id.layoutNoData)
    ConstraintLayout layoutNoData;

    protected Unbinder unbinder;
    /**
     * The task list being shown; it starts as the session's current list and is replaced by the
     * fresh copy from each dashboard response.
     */
    private ListBase taskListBase;
    private TaskListAdapter taskListAdapter;

    public static TaskListFragment newInstance() {
        TaskListFragment fragment = new TaskListFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        taskListRv.setLayoutManager(linearLayoutManager);

        return view;
    }

    @Override
    public void initUi(View view) {
        // Needs SessionData to hold a current task list; its label, color and tasks are read below
        // without null checks.
        taskListBase = SessionData.getInstance().getCurrentTaskList();
        wToolBar.setBackButtonTitle(getContext().getString(R.string.task_lists));
        wToolBar.setSmallTitle(taskListBase.getLabel());
        wToolBar.setRightIcon(R.drawable.icon_more);
        // The right toolbar area is hidden, so only the back action can be reached.
        wToolBar.setRightLayoutVisibility(View.GONE);
        wToolBar.setListener(new WToolBar.WToolbarListener() {
            @Override
            public void onPressLeft() {
                // Back does no navigation here; it fires a WORKSPACE_DETAIL_TASK_CATEGORY event
                // tagged "TASK_LIST" through FragmentInteraction.
                FragmentInteraction.getInstance().FireEvent(FragmentInteraction.Type.WORKSPACE_DETAIL_TASK_CATEGORY, "TASK_LIST", null);
            }

            @Override
            public void onPressRight() {
                Log.d(TAG, "onPressLeft()");
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once; the fragment's own ProgressView shows
                // loading while getTaskLists runs.
                swipeRefreshLayout.setRefreshing(false);
                getTaskLists();
            }
        });

        // The adapter must exist before refreshList, which hands it the items.
        setTaskListAdapter();
        refreshList();
        setTaskProgress();
    }

    private void setTaskProgress() {
        // getResources needs an attached fragment, so the whole progress update is skipped when
        // there is no context.
        if (getContext() != null) {
            final TypedArray ar = getResources().obtainTypedArray(R.array.task_category_progress_colors);
            // Uses the same 1-based color number and default as TaskCategoryAdapter, but reads one
            // entry on each call because this fragment keeps no color array.
            final Integer color = ar.getColor(taskListBase.getColor() - 1, 2);
            ar.recycle();
            // Accepted tasks are added to both sums: total_tasks 3, accepted 1 and finished 0 give
            // 1 of 4, shown as "25%".
            final Double total_ = Double.valueOf((taskListBase.getTotal_tasks()) + (taskListBase.getAccepted_tasks()));
            final Double finished_ = Double.valueOf((taskListBase.getAccepted_tasks()) + (taskListBase.getFinished_tasks()));
            Double result = 0D;
            if (total_ > 0 && finished_ > 0) {
                result = (100D / total_) * finished_;
            }
            taskProgressTv.setText(String.format("%.0f%%", result));
            taskProgressBar.setProgress(result.intValue());
            taskProgressBar
                    .setProgressTintList(
                            ColorStateList.valueOf(
                                    color
                            ));
            taskProgressBar
                    .setProgressBackgroundTintList(
                            ColorStateList.valueOf(
                                    ColorUtils.setAlphaComponent(color, 80)
                            ));
        }
    }

    /**
     * A tapped task becomes the session's current task. A TaskDetailFragment for it is then shown
     * with this fragment as callback, which leads to onClose and a reload.
     */
    private void setTaskListAdapter() {
        taskListAdapter = new TaskListAdapter(getContext(), SessionData.getInstance().getCurrentWorkspaceId(), new TaskListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(TaskBase item) {
                SessionData.getInstance().setCurrentTask(item);

                TaskDetailFragment taskDetailFragment = TaskDetailFragment.newInstance(SessionData.getInstance().getCurrentWorkspaceId(), item.getTask_id());
                taskDetailFragment.setFragmentCallback(TaskListFragment.this);
                taskDetailFragment.show(TaskListFragment.this.getActivity().getSupportFragmentManager(), "TaskDetailFragment");
            }
        });
        taskListRv.setAdapter(taskListAdapter);
    }

    private void refreshList() {
        // An empty list swaps the RecyclerView for the no-data layout; INVISIBLE keeps the list's
        // space in the layout.
        if (taskListBase.getTasks().isEmpty()) {
            taskListRv.setVisibility(View.INVISIBLE);
            layoutNoData.setVisibility(View.VISIBLE);
        } else {
            taskListRv.setVisibility(View.VISIBLE);
            layoutNoData.setVisibility(View.GONE);
        }

        // The rows come from getOrderedTaskList, while the count below uses getTasks.
        taskListAdapter.setItems(taskListBase.getOrderedTaskList());
        taskListAdapter.notifyDataSetChanged();
        setTaskProgress();

        final Integer taskCount = taskListBase.getTasks().size();
        // Pluralised like the adapter: "s" is added for any count other than 1.
        final String taskCountStr = String.format("%d %s%s",
                taskCount,
                taskCountTv.getContext().getString(R.string.task_task),
                taskCount != 1 ? "s" : "");
        taskCountTv.setText(taskCountStr);

        // refreshList ends the loading state itself, so onDashboardResponse can call it directly.
        hideGridLoading();
    }

    @OnClick(R.id.addTaskWButton)
    void onAddNewTask() {
        // Closing the add sheet reloads the dashboard, so a newly created task shows up.
        final TaskAddNewFragment taskAddNewFragment = TaskAddNewFragment.newInstance();
        taskAddNewFragment.setFragmentCallback(new TaskAddNewFragment.TaskAddNewCallback() {
            @Override
            public void onCloseTaskAddNewFragment() {
                getTaskLists();
            }
        });
        taskAddNewFragment.show(getActivity().getSupportFragmentManager(), "TaskAddNewFragment");
    }

    @Override
    public void onClose() {
        getTaskLists();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads, so changes made on other screens appear when the user comes back.
        getTaskLists();
    }

    private void getTaskLists() {
        showGridLoading();
        // The dashboard for the whole project is fetched; this fragment keeps only its own list
        // from it.
        RTasks.dashboard(SessionData.getInstance().getCurrentWorkspace().getProject_id(), this);
    }

    @Override
    public void onDashboardResponse(TaskListDashboard.ResData resData) {
        if (resData != null) {
            if (resData.tasks_lists != null) {
                // A linear scan by task_list_id; if ids repeat, the last match wins.
                Integer index = -1;
                Integer indexTmp = 0;
                for (ListBase listBase : resData.tasks_lists) {
                    if (listBase.getTask_list_id().equals(taskListBase.getTask_list_id())) {
                        index = indexTmp;
                    }
                    indexTmp++;
                }

                if (index >= 0) {
                    taskListBase = resData.tasks_lists.get(index);
                } else {
                    taskListBase.setTasks(new ArrayList<TaskBase>());
                }
                refreshList();
            }
        }
        // Also runs for a null response or null tasks_lists, so a reply without lists still ends
        // the loading state.
        hideGridLoading();
    }


    /**
     * Loading hides the RecyclerView completely; hideGridLoading makes it visible again.
     */
    private void showGridLoading() {
        progressBar.setVisibility(View.VISIBLE);
        taskListRv.setVisibility(View.GONE);
    }

    private void hideGridLoading() {
        progressBar.setVisibility(View.GONE);
        taskListRv.setVisibility(View.VISIBLE);
    }
}
