/*
 * Lists the task lists of the current workspace and refreshes them. initUi reads the workspace's
 * task permission to pick the toolbar icon, wires the toolbar and pull-to-refresh, builds the
 * adapter, then requests the dashboard. The response stores the lists, and refreshList pushes them
 * into the adapter and toggles the empty view. A row tap stores the chosen list in SessionData and
 * fires a detail event. The more button opens the detail sheet and the add controls open the add
 * sheet; closing either sheet reloads the lists.
 */
package com.teltanor.wimi.ui.workspace.task.TaskCategory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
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
import com.teltanor.wimi.core.data.wapi.requests.RTasks;
import com.teltanor.wimi.models.api.task.TaskListDashboard;
import com.teltanor.wimi.ui.AppFragment;
import com.teltanor.wimi.ui.components.WToolBar;
import com.teltanor.wimi.ui.utils.FragmentInteraction;
import com.rey.material.widget.ProgressView;

import java.util.ArrayList;

public class TaskCategoryFragment extends AppFragment
		implements RTasks.DashboardListener, TaskCategoryDetailFragment.TaskCategoryMenuCallback,
		TaskCategoryAddNewFragment.TaskCategoryAddNewCallback {
	public static final String TAG = "TaskCategoryFragment";

	@BindView(R.id.wToolBar)
	WToolBar wToolBar;

	@BindView(R.id.taskCategoryRv)
	RecyclerView taskCategoryRv;

	@BindView(R.id.progressBar)
	ProgressView progressBar;

	@BindView(R.id.swipeRefreshLayout)
	SwipeRefreshLayout swipeRefreshLayout;

	@BindView(R.id.layoutNoData)
	ConstraintLayout layoutNoData;

	protected Unbinder unbinder;

	//adapters
	private TaskCategoryAdapter taskCategoryAdapter;

	//data
	private ArrayList<ListBase> taskList;

	//variables
	private boolean showAddBtn = false;
	public static TaskCategoryFragment newInstance() {
		return new TaskCategoryFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
	                         Bundle savedInstanceState) {
		View view = layoutInflater.inflate(R.layout.fragment_task_category, viewGroup, false);
		unbinder = ButterKnife.bind(this, view);
		taskCategoryRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initUi(view);
	}

	@Override
	public void initUi(View view) {
		// A tasks permission of 2 or 3 sets showAddBtn. For example, a value of 1 gives false and
		// leaves the toolbar icon unchanged; the right-press listener below is attached either
		// way.
		showAddBtn = (SessionData.getInstance().getCurrentWorkspace().getAuth().getTasks() == 2
				|| SessionData.getInstance().getCurrentWorkspace().getAuth().getTasks() == 3) ? true : false;

		if(showAddBtn) {
			wToolBar.setRightIcon(R.drawable.icon_plus);
		}

		wToolBar.setListener(new WToolBar.WToolbarListener() {
			@Override
			public void onPressLeft() {

			}

			@Override
			public void onPressRight() {
				openAddNew();
			}
		});

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The swipe spinner is stopped at once; getTaskLists shows the progress bar
				// instead.
				swipeRefreshLayout.setRefreshing(false);
				getTaskLists();
			}
		});

		// The adapter is set up before the request so a response never finds it missing.
		setTaskCategoryAdapter();
		getTaskLists();
	}

	@OnClick(R.id.addWBtn)
	void onAddWBtn() {
		openAddNew();
	}

	private void getTaskLists() {
		// Hides the list and shows the progress bar until refreshList calls hideGridLoading.
		showGridLoading();
		RTasks.dashboard(SessionData.getInstance().getCurrentWorkspace().getProject_id(), this);
	}

	@Override
	public void onDashboardResponse(TaskListDashboard.ResData response) {
		// A null response or a null tasks_lists skips refreshList, so the old data stays and the
		// progress bar stays visible.
		if (response != null && response.tasks_lists != null) {
			taskList = response.tasks_lists;
			refreshList();
		}
	}

	private void setTaskCategoryAdapter() {
		taskCategoryAdapter = new TaskCategoryAdapter(getContext(), new TaskCategoryAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(ListBase item) {
				// The event carries no payload, so the selected list is stored in SessionData
				// before the event fires.
				SessionData.getInstance().setCurrentTaskList(item);
				FragmentInteraction.getInstance().FireEvent(FragmentInteraction.Type.WORKSPACE_DETAIL_TASK_LIST, null, null);
			}

			@Override
			public void onMoreClick(ListBase item) {
				openMenu(item);
			}
		});
		taskCategoryRv.setAdapter(taskCategoryAdapter);
	}

	private void refreshList() {
		// An empty result turns on the no-data layout; otherwise that layout is removed.
		if (taskList.isEmpty()) {
			taskCategoryRv.setVisibility(View.INVISIBLE);
			layoutNoData.setVisibility(View.VISIBLE);
		} else {
			taskCategoryRv.setVisibility(View.VISIBLE);
			layoutNoData.setVisibility(View.GONE);
		}

		// notifyDataSetChanged redraws every row, because the whole list was replaced.
		taskCategoryAdapter.setItems(taskList);
		taskCategoryAdapter.notifyDataSetChanged();
		hideGridLoading();
	}

	private void openMenu(ListBase item) {
		TaskCategoryDetailFragment fragment = TaskCategoryDetailFragment.newInstance(item);
		// The callback is registered before show, so closing the sheet reloads this screen.
		fragment.setFragmentCallback(this);
		fragment.show(getActivity().getSupportFragmentManager(), TaskCategoryDetailFragment.TAG);
	}

	private void openAddNew() {
		// The add sheet receives the current workspace id.
		TaskCategoryAddNewFragment fragment = TaskCategoryAddNewFragment.newInstance(SessionData.getInstance().getCurrentWorkspaceId());
		fragment.setFragmentCallback(this);
		fragment.show(getActivity().getSupportFragmentManager(), "TaskCategoryAddNewFragment");
	}

	@Override
	public void onCloseTaskCategoryMenuFragment() {
		// Reloads after every close of the menu sheet, whether or not anything was deleted.
		getTaskLists();
	}

	@Override
	public void onCloseTaskCategoryAddNewFragment() {
		getTaskLists();
	}

	private void showGridLoading() {
		progressBar.setVisibility(View.VISIBLE);
		taskCategoryRv.setVisibility(View.GONE);
	}

	private void hideGridLoading() {
		progressBar.setVisibility(View.GONE);
		taskCategoryRv.setVisibility(View.VISIBLE);
	}
}
