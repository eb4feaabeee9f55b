/*
 * Shows a bottom sheet of actions for one task list, and its one wired action deletes that list. A
 * tap on delete opens a confirm dialog. Its OK button shows loading and sends a list-delete
 * request for the stored item, with this sheet as the listener. The response hides loading and
 * dismisses the sheet. The dismissal runs onDestroyView, which notifies the owner's callback so
 * the owner can reload its lists.
 */
package com.teltanor.wimi.ui.workspace.task.TaskCategory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.data.wapi.models.tasks.ListBase;
import com.teltanor.wimi.core.data.wapi.requests.RTasks;
import com.teltanor.wimi.models.api.task.TaskListDelete;
import com.teltanor.wimi.ui.AppActivity;
import com.teltanor.wimi.ui.AppBottomSheetDialogFragment;
import com.teltanor.wimi.ui.components.WToolBar;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.rey.material.app.DialogFragment;

public class TaskCategoryDetailFragment extends AppBottomSheetDialogFragment
        implements RTasks.ListDeleteListener {
	public static final String TAG = "TaskCategoryDetailFragment";

	/**
	 * Optional and set by setFragmentCallback; it stays null if the owner never registers, and
	 * onDestroyView checks for that.
	 */
	private TaskCategoryMenuCallback fragmentCallback;

	private ListBase selectedItem;

	protected Unbinder unbinder;

	@BindView(R.id.wToolBar)
	WToolBar wToolBar;

	/**
	 * The item is kept only in a field. Delete reads its project and task-list ids, so it must be
	 * non-null before the sheet is shown; a recreated sheet closes.
	 */
	public static TaskCategoryDetailFragment newInstance(ListBase item) {
		final TaskCategoryDetailFragment fragment = new TaskCategoryDetailFragment();
		fragment.selectedItem = item;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set in onCreate because the dialog style has to be chosen before DialogFragment builds
		// its dialog.
		setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
	                         Bundle savedInstanceState) {
		View view = layoutInflater.inflate(R.layout.fragment_task_category_detail, viewGroup, false);
		// Runs the generated binding, which fills wToolBar and routes taps on the delete button to
		// onDelete.
		unbinder = ButterKnife.bind(this, view);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initUi(view);
	}

	@Override
	public void initUi(View view) {
		wToolBar.setVisibility(View.GONE);
		// Recreated through the default constructor: the item is not available, so close.
		if (selectedItem == null) {
			dismiss();
		}
	}

	@OnClick(R.id.deleteWBtn)
	void onDelete() {
		showDeleteDialog();
	}

	private void showDeleteDialog() {
		// The title is left empty. Only the positive button gets an action here, so cancel just
		// closes the dialog and nothing is deleted.
		super.showInfo("", getString(R.string.task_category_list_delete_description),
				getString(R.string.ok),
				getString(R.string.cancel),
				new AppActivity.ShowInfoDialogInterface() {
					@Override
					public void onInfoDialogPositiveActionClicked(DialogFragment dialogFragment) {
						// Loading stays visible until onListDeleteResponse hides it.
						showLoading();
						RTasks.listDelete(selectedItem.getProject_id(), selectedItem.getTask_list_id(),
								TaskCategoryDetailFragment.this);
					}
				});
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Runs on every view teardown, whether the sheet closed after a delete or the user swiped
		// it away, so the owner reloads in both cases.
		if (fragmentCallback != null)
			fragmentCallback.onCloseTaskCategoryMenuFragment();
	}

	private void closeFragment() {
		// Dismissing leads to onDestroyView, which fires the callback above.
		dismiss();
	}

	@Override
	public void onListDeleteResponse(TaskListDelete.ResData response) {
		// The response body is not read; any response that reaches this method closes the sheet.
		hideLoading();
		closeFragment();
	}

	/**
	 * Call this before show so the close can reach the owner. The field is not saved, so a
	 * recreated sheet has no callback.
	 */
	public void setFragmentCallback(TaskCategoryMenuCallback fragmentCallback) {
		this.fragmentCallback = fragmentCallback;
	}

	public interface TaskCategoryMenuCallback {
		void onCloseTaskCategoryMenuFragment();
	}
}
