/*
 * Fills and clears the four ButterKnife-bound view fields of GroupDetailsComponent;
 * ButterKnife.bind in onCreateView creates it, and the stored Unbinder is this object.
 */
package com.teltanor.wimi.ui.components.GroupDetailsComponent;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanor.wimi.R;
import com.teltanor.wimi.ui.components.WButton;
import com.teltanor.wimi.ui.components.WSearch;
import com.teltanor.wimi.ui.components.WToolBar;

public class GroupDetailsComponent_ViewBinding implements Unbinder {
  private GroupDetailsComponent target;

  /**
   * Each lookup throws if the id is missing from the layout or the view has another type, so the
   * layout and the fields must match.
   */
  public GroupDetailsComponent_ViewBinding(GroupDetailsComponent target, View source) {
    this.target = target;

    target.wToolBar = Utils.findRequiredViewAsType(source, R.id.wToolbar, "field 'wToolBar'", WToolBar.class);
    target.groupWBtn = Utils.findRequiredViewAsType(source, R.id.groupWBtn, "field 'groupWBtn'", WButton.class);
    target.userGroupListRv = Utils.findRequiredViewAsType(source, R.id.userGroupListRv, "field 'userGroupListRv'", RecyclerView.class);
    target.wSearch = Utils.findRequiredViewAsType(source, R.id.wSearch, "field 'wSearch'", WSearch.class);
  }

  @Override
  public void unbind() {
    GroupDetailsComponent target = this.target;
    // A second unbind fails; the target is cleared before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wToolBar = null;
    target.groupWBtn = null;
    target.userGroupListRv = null;
    target.wSearch = null;
  }
}
