/*
 * Binds the task-list screen's views. The constructor calls the base binding first, then looks up
 * five required views and routes add-button taps to onAddWBtn through a debouncing click listener.
 * unbind nulls those fields and removes the listener, then calls super.unbind last so the base
 * class releases its own bindings after this class's. Like the detail binding, it can be unbound
 * only once.
 */
package com.teltanor.wimi.ui.workspace.task.TaskCategory;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanor.wimi.R;
import com.teltanor.wimi.ui.AppFragment_ViewBinding;
import com.teltanor.wimi.ui.components.WToolBar;
import com.rey.material.widget.ProgressView;

public class TaskCategoryFragment_ViewBinding extends AppFragment_ViewBinding {
	private TaskCategoryFragment target;

	/**
	 * Holds the add button so unbind can remove its click listener.
	 */
	private View view7f0a00a1;

	public TaskCategoryFragment_ViewBinding(TaskCategoryFragment target, View source) {
		super(target, source);

		this.target = target;

		View view;
		// Each lookup fails if the layout lacks the id or the view has a different type, and the
		// error message names the field.
		target.wToolBar = Utils.findRequiredViewAsType(source, R.id.wToolBar, "field 'wToolBar'", WToolBar.class);
		target.taskCategoryRv = Utils.findRequiredViewAsType(source, R.id.taskCategoryRv, "field 'taskCategoryRv'", RecyclerView.class);
		target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressView.class);
		target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
		target.layoutNoData = Utils.findRequiredViewAsType(source, R.id.layoutNoData, "field 'layoutNoData'", ConstraintLayout.class);
		view = Utils.findRequiredView(source, R.id.addWBtn, "method 'onAddWBtn'");
		view7f0a00a1 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onAddWBtn();
			}
		});
	}

	@Override
	public void unbind() {
		TaskCategoryFragment target = this.target;
		// A second unbind throws before anything is cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.wToolBar = null;
		target.taskCategoryRv = null;
		target.progressBar = null;
		target.swipeRefreshLayout = null;
		target.layoutNoData = null;

		view7f0a00a1.setOnClickListener(null);
		view7f0a00a1 = null;

		// Runs after this class's fields are cleared, so the base class releases its bindings
		// last.
		super.unbind();
	}
}
