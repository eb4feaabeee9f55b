/*
 * ButterKnife binding for TaskListFragment. On top of the base AppFragment_ViewBinding, it assigns
 * each annotated view and wires the add-task button to onAddNewTask. unbind nulls those fields,
 * removes the click listener and then lets the base binding clear its own state.
 */
package com.teltanor.wimi.ui.workspace.task;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanor.wimi.R;
import com.teltanor.wimi.ui.AppFragment_ViewBinding;
import com.teltanor.wimi.ui.components.WButton;
import com.teltanor.wimi.ui.components.WToolBar;
import com.rey.material.widget.ProgressView;

public class TaskListFragment_ViewBinding extends AppFragment_ViewBinding {
  private TaskListFragment target;

  /**
   * Kept so unbind can still reach the button to remove its listener after the fragment's
   * addTaskWButton field has been nulled.
   */
  private View viewAddTaskWButton;

  public TaskListFragment_ViewBinding(final TaskListFragment target, View source) {
    // The base binding runs first, so the views bound by AppFragment_ViewBinding are set before
    // this class's views.
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the named type.
    target.wToolBar = Utils.findRequiredViewAsType(source, R.id.wToolbar, "field 'wToolBar'", WToolBar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressView.class);
    target.taskProgressBar = Utils.findRequiredViewAsType(source, R.id.taskProgressBar, "field 'taskProgressBar'", ProgressBar.class);
    target.taskProgressTv = Utils.findRequiredViewAsType(source, R.id.taskProgressTv, "field 'taskProgressTv'", TextView.class);
    target.taskCountTv = Utils.findRequiredViewAsType(source, R.id.taskCountTv, "field 'taskCountTv'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.taskListRv = Utils.findRequiredViewAsType(source, R.id.taskListRv, "field 'taskListRv'", RecyclerView.class);
    View view;
    // The view is looked up once and used for both the field and the click handler; the message
    // names both, so a missing id reports the method as well.
    view = Utils.findRequiredView(source, R.id.addTaskWButton, "field 'addTaskWButton' and method 'onAddNewTask'");
    target.addTaskWButton = Utils.castView(view, R.id.addTaskWButton, "field 'addTaskWButton'", WButton.class);
    viewAddTaskWButton = view;
    // DebouncingOnClickListener ignores a click that comes right after an earlier one, which keeps
    // a double tap from calling onAddNewTask twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAddNewTask();
      }
    });
    target.layoutNoData = Utils.findRequiredViewAsType(source, R.id.layoutNoData, "field 'layoutNoData'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    TaskListFragment target = this.target;
    // Calling unbind twice throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wToolBar = null;
    target.progressBar = null;
    target.taskProgressBar = null;
    target.taskProgressTv = null;
    target.taskCountTv = null;
    target.swipeRefreshLayout = null;
    target.taskListRv = null;
    target.addTaskWButton = null;
    target.layoutNoData = null;

    // Removing the listener stops the view from keeping a reference to the fragment through the
    // anonymous listener.
    viewAddTaskWButton.setOnClickListener(null);
    viewAddTaskWButton = null;

    // The base class is cleared last, after this class's fields.
    super.unbind();
  }
}
