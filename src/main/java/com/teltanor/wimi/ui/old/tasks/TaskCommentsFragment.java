/*
 * Shows the comments of the current task from SessionData in a ListView and lets the user post new
 * ones and delete the task. onCreateView maps the workspace users by id, and initCommentsView
 * gives that map to a new CommentsListAdapter before updateView fills it with a reversed copy of
 * the task's comments and scrolls to the end. The send button starts RTasks.taskAddComment, and
 * onTaskCommentResponse clears the field and appends the returned comment. The fragment keeps its
 * instance across configuration changes, so the activity reference is refreshed in onCreateView.
 */
package com.teltanor.wimi.ui.old.tasks;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.app.NavUtils;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.ListFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.tasks.TaskObject;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.data.wapi.requests.RTasks;
import com.teltanor.wimi.models.api.task.TaskAddComment;
import com.teltanor.wimi.ui.old.history.CommentsListAdapter;
import com.teltanor.wimi.util.AppLog;
import com.teltanor.wimi.util.Config;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

public class TaskCommentsFragment extends ListFragment implements
		RTasks.TaskCommentListener {

	/**
	 * Assigned again in onCreateView because the retained fragment can outlive the activity it
	 * first attached to.
	 */
	private TaskTabActivity mActivity;
	private TaskCommentsFragment mFragment;
	private EditText et_content;
	/**
	 * Users keyed by id, handed to the adapter; it stays null when the session has no users.
	 */
	private TreeMap<Integer, User> contributors;

	public CommentsListAdapter mAdapter;
	private ListView lv;
	private LinearLayout lyt_not_found;
	private Button btn_send;

	View mainView;

	/**
	 * Scroll hint for updateView: 0 or null scrolls to the last comment, and a bottom swipe sets
	 * it back to 0.
	 */
	private Integer offset;
	private SwipyRefreshLayout swipeContainer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mFragment = this;
		mActivity = (TaskTabActivity) this.getActivity();
		// The instance is kept across configuration changes, so onCreate, and the reset of offset,
		// run only once.
		this.setRetainInstance(true);

		offset = 0;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		AppLog.d(AppLog.LOG_UI, "TaskCommentsFragment", "onCreateView()");
		mActivity = (TaskTabActivity) this.getActivity();
		mainView = inflater.inflate(R.layout.comments_fragment, container,
				false);

		// The view built by the superclass is not used; mainView is what this method returns.
		super.onCreateView(inflater, container, savedInstanceState);
		lv = mainView.findViewById(android.R.id.list);
		lyt_not_found = mainView.findViewById(R.id.lyt_not_found);

		setHasOptionsMenu(true);

		// Any open keyboard is closed when the comment tab is shown; this relies on mActivity set
		// just above.
		hideKeyboard();
		btn_send = mainView.findViewById(R.id.btn_send);
		et_content = mainView.findViewById(R.id.text_content);

		btn_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The field is cleared and the new comment shows up only when
				// onTaskCommentResponse reports success.
				RTasks.taskAddComment(SessionData.getInstance().getCurrentWorkspaceId(),
						SessionData.getInstance().getCurrentTaskObj().getTask().getTask_id(),
						et_content.getText().toString(), mFragment);
				// Refreshes the adapter and scrolls to the end right after the request is started.
				bindView();
			}
		});
		et_content.addTextChangedListener(contentWatcher);

		// The send button starts disabled for an empty field, and contentWatcher enables it once
		// there is text.
		if (et_content.length() == 0) {
			btn_send.setEnabled(false);
		}

		swipeContainer = mainView.findViewById(R.id.swipeRefreshLayout);

		// Both swipe directions show the spinner; a bottom swipe also sets offset to 0 so the next
		// updateView scrolls to the end.
		swipeContainer.setOnRefreshListener(direction -> {
			if (direction == SwipyRefreshLayoutDirection.TOP) {
				swipeContainer.setRefreshing(true);
			} else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
				swipeContainer.setRefreshing(true);
				offset = 0;
			}
		});
		swipeContainer.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_red_light, android.R.color.holo_blue_bright, android.R.color.holo_green_light);

		// The spinner is on while the comments are built here on the main thread and is switched
		// off again below.
		swipeContainer.setRefreshing(true);

		// Without users no adapter is created, and the list and the not-found layout stay as the
		// layout defines them.
		if (SessionData.getInstance().getCurrentUsers() == null) {
			AppLog.d(AppLog.LOG_UI, "TaskCommentsFragment", "currentContributors == null");
		} else {
			contributors = new TreeMap<Integer, User>();
			for (User user : SessionData.getInstance().getCurrentUsers()) {
				// Users without an id are skipped, since a TreeMap with natural ordering cannot
				// hold a null key.
				if (user.getId() != null)
					contributors.put(user.getId(), user);
			}
			initCommentsView(contributors);
		}
		swipeContainer.setRefreshing(false);
		this.setHasOptionsMenu(true);
		return mainView;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// The menu is rebuilt each time: the delete item is added only when a workspace is set and
		// its task permission is at least 1.
		menu.clear();
		// after clearing, prepare the menu based upon workspace permissions
		if (SessionData.getInstance().getCurrentWorkspace() != null) {
			if (SessionData.getInstance().getCurrentWorkspace().getAuth().getTasks() >= 1) {
				MenuItem add_settings = menu.add(0, R.id.menu_delete, 0,
						R.string.menu_delete);
				MenuItemCompat.setShowAsAction(add_settings,
						MenuItem.SHOW_AS_ACTION_WITH_TEXT
								| MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
			}
		}
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_delete:
				// Task delete
				showDeleteDialog();
				return true;
			case android.R.id.home:
				// This is called when the Home (Up) button is pressed
				// in the action bar.
				Intent parentActivityIntent = NavUtils.getParentActivityIntent(mActivity);
				// CLEAR_TOP with SINGLE_TOP returns to an existing parent activity instead of
				// stacking a new one.
				parentActivityIntent.setFlags(
						Intent.FLAG_ACTIVITY_CLEAR_TOP |
								Intent.FLAG_ACTIVITY_SINGLE_TOP);
				NavUtils.navigateUpTo(mActivity, parentActivityIntent);
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * On confirmation, sends the delete with workspace, task and task list ids; a non-null reply
	 * closes the activity and flags the task list for reloading.
	 */
	private void showDeleteDialog() {
		new MaterialDialog.Builder(mActivity)
				.title(R.string.delete_task)
				.positiveText(R.string.ok)
				.negativeText(R.string.cancel)
				.onPositive((dialog, which) -> {
					SessionData auxSessionData = SessionData.getInstance();
					RTasks.taskDelete(auxSessionData.getCurrentWorkspaceId(), auxSessionData.getCurrentTaskObj().getTask().getTask_id(), auxSessionData.getCurrentTaskObj().getTask().getTask_list_id(), data -> {
						if (data != null) {
							mActivity.finish();
							Config.reloadTasksList = true;
						}
					});
				})
				.build()
				.show();
	}

	/**
	 * Any exception is swallowed here, including the case where mAdapter was never created because
	 * no users were loaded.
	 */
	public void bindView() {
		try {
			mAdapter.notifyDataSetChanged();
			lv.setSelectionFromTop(mAdapter.getCount(), 0);
		} catch (Exception ignored) {
		}
	}

	private TextWatcher contentWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {

		}


		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}


		@Override
		public void afterTextChanged(Editable s) {

			// The text is trimmed first, so a field holding only spaces keeps the button disabled.
			if (s.toString().trim().length() == 0) {
				btn_send.setEnabled(false);
			} else {
				btn_send.setEnabled(true);
			}

		}
	};

	/**
	 * The adapter starts empty; updateView then fills it from the current task.
	 */
	private void initCommentsView(TreeMap<Integer, User> cont) {
		mAdapter = new CommentsListAdapter(getActivity(),
				new ArrayList<>(), cont);
		lv.setAdapter(mAdapter);
		lv.requestFocus();

		updateView(SessionData.getInstance().getCurrentTaskObj());
	}

	private void updateView(TaskObject obj) {
		try {
			// A missing task leaves the view as it is. A missing view or adapter sends the call back
			// through initCommentsView, which calls this method again.
			if (obj == null) {
				return;
			} else if (lv == null || mAdapter == null) {
				initCommentsView(contributors);
			} else {
				// An empty comment list shows the not-found layout, otherwise it is hidden.
				if (obj.getComments().isEmpty()) {
					lyt_not_found.setVisibility(View.VISIBLE);
				} else {
					lyt_not_found.setVisibility(View.GONE);
				}
				// This shows a reversed copy; the task object's own comment list is left as it is.
				mAdapter.setCommentsDataset(reversedCopy(obj.getComments()));
				mAdapter.notifyDataSetChanged();
				// With offset 0 the list jumps to its last row; otherwise it targets count + 20 -
				// offset - 2, for example 30 comments and offset 5 give row 43.
				if (offset == null || offset == 0) {
					lv.setSelectionFromTop(mAdapter.getCount(), 0);
				} else {
					// Posted so the selection runs after the list has taken in the new data.
					lv.post(() -> lv.setSelectionFromTop(mAdapter.getCount() + 20 - offset - 2, 0));
				}
				hideKeyboard();
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * Copies first and then reverses the copy, so [a, b, c] comes back as [c, b, a] and the
	 * caller's list keeps its order.
	 */
	private static <T> ArrayList<T> reversedCopy(List<T> list) {
		ArrayList<T> copy = new ArrayList<>(list);
		Collections.reverse(copy);
		return copy;
	}

	private void hideKeyboard() {
		// Hide the keyboard if a view has focus
		View view = mActivity.getCurrentFocus();
		// Without a focused view there is no window token to close the keyboard with, so nothing
		// is done.
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) mActivity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * A null reply leaves the typed text in place; with no adapter the field is still cleared, but
	 * the comment is not shown.
	 */
	@Override
	public void onTaskCommentResponse(TaskAddComment.ResData data) {
		if (data != null) {
			et_content.setText("");
			if (mAdapter != null) {
				mAdapter.add(data.comment);
				lyt_not_found.setVisibility(View.GONE);
				mAdapter.notifyDataSetChanged();
			}
		}
	}
}
