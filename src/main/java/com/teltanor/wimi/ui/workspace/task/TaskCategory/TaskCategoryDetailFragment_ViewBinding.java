/*
 * Connects the detail sheet's layout to the fragment. The constructor looks up the toolbar as a
 * required view and routes taps on the delete button to onDelete through a debouncing click
 * listener. unbind clears the toolbar field and removes the click listener, and it can succeed
 * only once.
 */
package com.teltanor.wimi.ui.workspace.task.TaskCategory;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanor.wimi.R;
import com.teltanor.wimi.ui.components.WToolBar;

public class TaskCategoryDetailFragment_ViewBinding implements Unbinder {
	private TaskCategoryDetailFragment target;

	/**
	 * Holds the delete button so unbind can remove its click listener.
	 */
	private View view7f0a0159;

	public TaskCategoryDetailFragment_ViewBinding(TaskCategoryDetailFragment target, View source) {
		this.target = target;

		View view;
		target.wToolBar = Utils.findRequiredViewAsType(source, R.id.wToolBar, "field 'wToolBar'", WToolBar.class);
		view = Utils.findRequiredView(source, R.id.deleteWBtn, "method 'onDelete'");
		view7f0a0159 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onDelete();
			}
		});
	}

	@Override
	public void unbind() {
		TaskCategoryDetailFragment target = this.target;
		// A second unbind throws because target was already nulled.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.wToolBar = null;

		view7f0a0159.setOnClickListener(null);
		view7f0a0159 = null;
	}
}
