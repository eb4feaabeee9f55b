/*
 * Shows the current task's subtasks, read from SessionData, as a checkable list whose rows can be
 * dragged to reorder, and sends subtask requests through RTasks. onCreateView builds one adapter
 * item per subtask and marks it checked when the subtask has a completion user. The options menu
 * opens either an add-subtask dialog or a dialog that deletes the whole task. Each RTasks callback
 * updates the adapter and then calls the no-argument onSubTaskResponse, which switches between the
 * empty layout and the list. Dragging swaps rows locally and sends a move request on every move
 * step.
 */
package com.teltanor.wimi.ui.old.tasks;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NavUtils;
import androidx.core.view.MenuItemCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.tasks.TaskBase;
import com.teltanor.wimi.core.data.wapi.models.tasks.TaskSubTask;
import com.teltanor.wimi.core.data.wapi.requests.RTasks;
import com.teltanor.wimi.models.api.task.subtask.SubTaskChangeStatus;
import com.teltanor.wimi.models.api.task.subtask.SubTaskCreate;
import com.teltanor.wimi.models.api.task.subtask.SubTaskDelete;
import com.teltanor.wimi.models.api.task.subtask.SubTaskMove;
import com.teltanor.wimi.models.api.task.subtask.SubTaskUpdate;
import com.teltanor.wimi.util.AppLog;
import com.teltanor.wimi.util.Config;
import com.google.android.material.snackbar.Snackbar;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.listeners.OnClickListener;
import com.mikepenz.fastadapter_extensions.drag.ItemTouchCallback;
import com.mikepenz.fastadapter_extensions.drag.SimpleDragCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements the RTasks listener interfaces so that requests can report back to this fragment, and
 * the drag callback interface so that row moves reach itemTouchOnMove.
 */
@SuppressWarnings("unchecked")
public class TaskSubTasksFragment extends Fragment implements ItemTouchCallback, RTasks.SubTaskUpdateListener, RTasks.SubTaskMoveListener, RTasks.SubTaskChangeStatusListener, RTasks.SubTaskCreateListener, RTasks.SubTaskDeleteListener {
	RecyclerView recyclerView;
	/**
	 * Set by showAddDialog and read by its text watcher; stays null until the add dialog has been
	 * opened once.
	 */
	View editDialogPositiveAction;
	EditText titleInput;
	/**
	 * Holds this fragment so that the anonymous dialog callback in showAddDialog can pass it as
	 * the listener, because inside that callback this refers to the callback itself.
	 */
	public TaskSubTasksFragment mFragment;
	TaskTabActivity mActivity;
	FastItemAdapter<CheckBoxSubTaskItem> fastItemAdapter;
	SimpleDragCallback touchCallback;
	ItemTouchHelper touchHelper;
	LinearLayoutManager mLayoutManager;
	LinearLayout lyt_not_found;
	private View mainView;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		AppLog.i(AppLog.LOG_UI, "onCreateView of SubTasksFragment");
		mainView = inflater.inflate(R.layout.tasks_fragment_subtasks, container, false);
		recyclerView = mainView.findViewById(R.id.recyclerView);
        mActivity = (TaskTabActivity) getActivity();
        lyt_not_found = mainView
                .findViewById(R.id.lyt_not_found);
		mFragment = this;

		fastItemAdapter = new FastItemAdapter<CheckBoxSubTaskItem>();
		fastItemAdapter.withSelectable(true);

		// Items get explicit identifiers below, starting at 100, and nextSubTaskIdentifier keeps
		// new ones above all existing ones.
		fastItemAdapter.withUseIdDistributor(true);

		// Any click on a row toggles its selection, and returning true marks the click as handled.
		fastItemAdapter.withOnPreClickListener(new OnClickListener<CheckBoxSubTaskItem>() {
                                                   @Override
                                                   public boolean onClick(View v, IAdapter<CheckBoxSubTaskItem> adapter, CheckBoxSubTaskItem item, int position) {
                                                       //handle our click :D
                                                       fastItemAdapter.toggleSelection(position);
                                                       return true;
                                                   }
                                               }
		);

		fastItemAdapter.withEventHook(new CheckBoxSubTaskItem.CheckBoxClickEvent());
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.setHasFixedSize(true);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(fastItemAdapter);
		List<CheckBoxSubTaskItem> lItems = new ArrayList<>();
        int i = 0;
		// A null or empty subtask list adds no items, so the empty layout is shown further down.
		if (SessionData.getInstance().getCurrentTaskObj().getSubtasks() != null
				&& !SessionData.getInstance().getCurrentTaskObj().getSubtasks().isEmpty()) {
			for (TaskSubTask subTask : SessionData.getInstance().getCurrentTaskObj().getSubtasks()) {
                // A sub-task counts as done when it has a completion user
                subTask.setStatus(false);
				if(subTask.getCompletion_user() != null){
					subTask.setStatus(true);
				}
				// Identifiers run from 100 in list order, so the third subtask gets 102.
				lItems.add(((CheckBoxSubTaskItem) new CheckBoxSubTaskItem()
						.withSubTask(subTask)
						.withContext(mActivity)
						.withFragment(this).withSetSelected(subTask.getStatus()))
                        .withIdentifier(i + 100));
				i++;
			}
		}

		NestedScrollView v = mainView.findViewById(R.id.nsv);
		// Scrolling down hides the activity's floating button; scrolling up, or a change with
		// equal offsets, shows it again.
		v.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
			@Override
			public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				if (scrollY > oldScrollY) {
					mActivity.fab.hide();
				} else {
					mActivity.fab.show();
				}
			}
		});

		if(lItems.isEmpty()){
            lyt_not_found.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		}else {
            lyt_not_found.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            fastItemAdapter.add(lItems);
        }
        // The drag callback is bound to this fragment, so drag moves arrive in itemTouchOnMove.
        touchCallback = new SimpleDragCallback(this);
		touchHelper = new ItemTouchHelper(touchCallback); // Create ItemTouchHelper and pass with parameter the SimpleDragCallback
		touchHelper.attachToRecyclerView(recyclerView); // Attach ItemTouchHelper to RecyclerView

		// Without this call, onPrepareOptionsMenu and onOptionsItemSelected would not be invoked
		// for this fragment.
		setHasOptionsMenu(true);
		return mainView;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {

		// Clearing first stops repeated prepares from adding the same items twice; with no
		// workspace, or with a tasks permission below 1, the menu stays empty.
		menu.clear();
		if (SessionData.getInstance().getCurrentWorkspace() != null) {

			// If has Tasks permission >= 1 (access at least), these options will show
			if (SessionData.getInstance().getCurrentWorkspace().getAuth()
					.getTasks().intValue() >= 1) {
				MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, R.id.menu_delete,
						Menu.NONE, R.string.menu_delete),
						MenuItem.SHOW_AS_ACTION_WITH_TEXT
								| MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

				MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, R.id.menu_add,
						Menu.NONE, R.string.menu_add),
						MenuItem.SHOW_AS_ACTION_ALWAYS
								| MenuItem.SHOW_AS_ACTION_WITH_TEXT
								| MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent upIntent;
		switch (item.getItemId()) {

			// Up navigation returns to the parent activity with CLEAR_TOP and SINGLE_TOP, so an
			// existing parent instance is reused instead of stacked.
			case android.R.id.home:
				upIntent = NavUtils.getParentActivityIntent(mActivity);
				upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				NavUtils.navigateUpTo(mActivity, upIntent);
				return true;
			case R.id.menu_add:
				showAddDialog();

				return true;
			case R.id.menu_delete:

				showDeleteDialog();

				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

    /**
     * Deletes the whole current task, not a subtask. On a non-null response the activity finishes
     * and Config.reloadTasksList is raised so the tasks list reloads; a null response leaves the
     * screen open.
     */
    @SuppressWarnings("ConstantConditions")
	private void showDeleteDialog() {
		new MaterialDialog.Builder(mActivity)
				.title(R.string.delete_task)
				.positiveText(R.string.ok)
				.negativeText(R.string.cancel)
				.onPositive(
						(dialog, which) -> {
							SessionData sData = SessionData.getInstance();
							TaskBase task = sData.getCurrentTaskObj().getTask();
							RTasks.taskDelete(sData.getCurrentWorkspaceId(), task.getTask_id(), task.getTask_list_id(), resData -> {
								if (resData == null)
									return;

								mActivity.finish();
								Config.reloadTasksList = true;
							});
						}).build().show();

	}

	/**
	 * Opens a dialog for a new subtask's label. On confirm it sends a create request whose result
	 * arrives in the SubTaskCreate overload of onSubTaskResponse.
	 */
	public void showAddDialog() {

		MaterialDialog dialog = new MaterialDialog.Builder(mActivity)
				.positiveText(R.string.ok)
				.customView(R.layout.tasks_dialog_subtask_edit, true)
				.positiveText(R.string.ok)
				.negativeText(R.string.cancel)
				.onPositive(
						new MaterialDialog.SingleButtonCallback() {
							@Override
							public void onClick(@NonNull MaterialDialog dialog,
									@NonNull DialogAction which) {

								if (titleInput.getText() != null) {
									TaskSubTask mSubTask = new TaskSubTask();
									mSubTask.setLabel(titleInput.getText().toString());
									RTasks.subTaskCreate(SessionData.getInstance().getCurrentWorkspaceId(),
											SessionData.getInstance().getCurrentTask().getTask_id(),
											mSubTask,
											mFragment);
								}
							}
						}).build();

		editDialogPositiveAction = dialog.getActionButton(DialogAction.POSITIVE);
		titleInput = (EditText) dialog
				.findViewById(R.id.DialogTaskSubTaskTitleText);
		titleInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The OK button is enabled only while the text holds a non-whitespace character,
				// so "  " keeps it disabled.
				editDialogPositiveAction.setEnabled(s.toString().trim().length() > 0);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});
		dialog.show();
		// The field starts empty and the watcher fires only on changes, so the button must be
		// disabled here after the dialog is shown.
		editDialogPositiveAction.setEnabled(false);
	}

	/**
	 * Called for each step of a drag, so every step sends its own move request. The subtask's
	 * position is one-based: a move from index 0 to index 2 stores position 3. Only the dragged
	 * subtask's position field is updated.
	 */
	@Override
	public boolean itemTouchOnMove(int oldPosition, int newPosition) {
		TaskSubTask mSubTask = fastItemAdapter.getAdapterItem(oldPosition).subTask;
		mSubTask.setPosition(newPosition + 1);
		// The list entries are swapped before the adapter is told of the move, so that the data
		// matches the animated rows.
		Collections.swap(fastItemAdapter.getAdapterItems(), oldPosition, newPosition); // change position
		RTasks.subTaskMove(SessionData.getInstance().getCurrentWorkspaceId(),
				SessionData.getInstance().getCurrentTask().getTask_id(),
				mSubTask,
				this);
		fastItemAdapter.notifyAdapterItemMoved(oldPosition, newPosition);
		return true;
	}

	/**
	 * Nothing is left to do on drop, because itemTouchOnMove has already sent the move requests.
	 */
	@Override
	public void itemTouchDropped(int oldPosition, int newPosition) {
	}

	@Override
	public void onSubTaskResponse(SubTaskDelete.ResData resData) {
		if (resData == null)
			return;
		// Searches by subtask_id, and the last matching index wins. If nothing matches, no item is
		// removed, but the view is still refreshed.
		int dropPosition = -1;
		int x = fastItemAdapter.getAdapterItemCount();
		for (int i = 0; i < x; i++) {
			if (fastItemAdapter.getAdapterItem(i).subTask.getSubtask_id().equals(resData.subtask.getSubtask_id())) {
				dropPosition = i;
			}
		}
		if (dropPosition != -1) {
			fastItemAdapter.remove(dropPosition);
		}
		onSubTaskResponse();
	}

	@Override
	public void onSubTaskResponse(SubTaskCreate.ResData resData) {
		if (resData == null)
			return;
		// A null status from the server is shown unchecked. The identifier comes from
		// nextSubTaskIdentifier so that it cannot collide with existing rows.
		fastItemAdapter.add(((CheckBoxSubTaskItem) new CheckBoxSubTaskItem()
				.withSubTask(resData.subtask)
				.withContext(mActivity)
				.withFragment(this)
				.withSetSelected(resData.subtask.getStatus() == null ? false : resData.subtask.getStatus()))
				.withIdentifier(nextSubTaskIdentifier()));
		onSubTaskResponse();
	}

	@Override
	public void onSubTaskResponse(SubTaskUpdate.ResData resData) {
		if (resData == null)
			return;
		// Maps the one-based position from the response to an adapter index, so position 3 updates
		// the item at index 2.
		fastItemAdapter.getAdapterItem(resData.subtask.getPosition()-1).withSubTask(resData.subtask);
		Snackbar.make(mainView, getResources().getString(R.string.task_updated), Snackbar.LENGTH_SHORT).show();
		onSubTaskResponse();
	}

	@Override
	public void onSubTaskResponse(SubTaskChangeStatus.ResData resData) {
		// Only shows a confirmation and refreshes; the item's checked state is not changed here.
		if (resData == null)
			return;

		Snackbar.make(mainView, getResources().getString(R.string.task_updated), Snackbar.LENGTH_SHORT).show();
		onSubTaskResponse();
	}

	@Override
	public void onSubTaskResponse(SubTaskMove.ResData resData) {
		if (resData == null)
			return;

		Snackbar.make(mainView, getResources().getString(R.string.task_updated), Snackbar.LENGTH_SHORT).show();
		onSubTaskResponse();
	}

	/**
	 * Returns the larger of 100 and the highest identifier plus one: identifiers 100, 101 and 104
	 * give 105, and an empty adapter gives 100.
	 */
	private long nextSubTaskIdentifier() {
		long next = 100;
		for (CheckBoxSubTaskItem item : fastItemAdapter.getAdapterItems()) {
			next = Math.max(next, item.getIdentifier() + 1);
		}
		return next;
	}

	/**
	 * Shared refresh for every response. It shows the empty layout when no items remain, then
	 * notifies the adapter and sets it on the list again so that all rows are bound anew.
	 */
	public void onSubTaskResponse(){
		if(fastItemAdapter.getItemCount() ==0){
            lyt_not_found.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		}else {
            lyt_not_found.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
		fastItemAdapter.notifyDataSetChanged();
		recyclerView.setAdapter(fastItemAdapter);
	}
}
