/*
 * Sets HomeFragment's view fields from an inflated layout, connects the show-all link to
 * onShowAllAction, and undoes both in unbind. The constructor finds each required view by id and
 * casts it to the field's type. The show-all view is also kept in this class so that its click
 * listener can be removed later. unbind works once: it clears the target, sets every bound field
 * and the listener to null, then lets the superclass clear its own bindings.
 */
package com.teltanor.wimi.ui.home;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanor.wimi.R;
import com.teltanor.wimi.ui.AppFragment_ViewBinding;
import com.teltanor.wimi.ui.components.WLink;
import com.teltanor.wimi.ui.components.WToolBar;
import com.rey.material.widget.ProgressView;

public class HomeFragment_ViewBinding extends AppFragment_ViewBinding {
  /**
   * Set to null by unbind; this is how a second unbind call is detected.
   */
  private HomeFragment target;

  /**
   * Kept so that unbind can remove the click listener after the fragment's field has been cleared.
   */
  private View showAllWorkspacesView;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    super(target, source);
    this.target = target;

    View view;
    target.wToolBar = Utils.findRequiredViewAsType(source, R.id.wToolbar, "field 'wToolBar'", WToolBar.class);
    target.workspaceRV = Utils.findRequiredViewAsType(source, R.id.workspacesListRecyclerView, "field 'workspaceRV'", RecyclerView.class);
    target.workspaceEmptyTV = Utils.findRequiredViewAsType(source, R.id.workspaceEmptyTextView, "field 'workspaceEmptyTV'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressView.class);
    target.quickActionListRv = Utils.findRequiredViewAsType(source, R.id.quickActionsListRv, "field 'quickActionListRv'", RecyclerView.class);
    target.ongoingTaskRV = Utils.findRequiredViewAsType(source, R.id.onGoingTasksListRv, "field 'ongoingTaskRV'", RecyclerView.class);
    target.taskEmptyTextView = Utils.findRequiredViewAsType(source, R.id.taskEmptyTextView, "field 'taskEmptyTextView'", TextView.class);
    target.taskProgressBar = Utils.findRequiredViewAsType(source, R.id.taskProgressBar, "field 'taskProgressBar'", ProgressView.class);
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeContainer'", SwipeRefreshLayout.class);
    // The field and the click handler share one lookup, so a missing view reports both in its
    // message.
    view = Utils.findRequiredView(source, R.id.showAllWorkspacesWLink, "field 'showAllWorkspacesWLink' and method 'onShowAllAction'");
    target.showAllWorkspacesWLink = Utils.castView(view, R.id.showAllWorkspacesWLink, "field 'showAllWorkspacesWLink'", WLink.class);
    showAllWorkspacesView = view;
    // DebouncingOnClickListener ignores a further click that arrives before the current one has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowAllAction();
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second call fails, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wToolBar = null;
    target.workspaceRV = null;
    target.workspaceEmptyTV = null;
    target.progressBar = null;
    target.quickActionListRv = null;
    target.ongoingTaskRV = null;
    target.taskEmptyTextView = null;
    target.taskProgressBar = null;
    target.swipeContainer = null;
    target.showAllWorkspacesWLink = null;

    // Removes the listener so the view no longer holds on to the fragment.
    showAllWorkspacesView.setOnClickListener(null);
    showAllWorkspacesView = null;

    super.unbind();
  }
}
