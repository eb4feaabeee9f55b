/*
 * Looks up the container and tab bar views by id in the given root view, by default the window's
 * decor view, assigns them to the activity's fields, and clears them again on unbind.
 */
package com.teltanor.wimi.ui.workspace;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanor.wimi.R;
import com.teltanor.wimi.ui.components.WFoldableTabbar;

public class WorkspaceActivity_ViewBinding implements Unbinder {
  private WorkspaceActivity target;

  public WorkspaceActivity_ViewBinding(WorkspaceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WorkspaceActivity_ViewBinding(WorkspaceActivity target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ConstraintLayout.class);
    target.tabBarAnimView = Utils.findRequiredViewAsType(source, R.id.tabBarAnimView, "field 'tabBarAnimView'", WFoldableTabbar.class);
  }

  @Override
  public void unbind() {
    WorkspaceActivity target = this.target;
    // A second unbind throws, because the first one nulls the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.tabBarAnimView = null;
  }
}
