/*
 * Binds ParticipantsFragment's six view fields to views in the inflated layout by id, and clears
 * them on unbind. The constructor lets the parent binding run first, then looks up each view and
 * fails if an id is missing or the view has the wrong type. unbind works once: the second call
 * throws IllegalStateException because target is already null.
 */
package com.teltanor.wimi.ui.workspace.participants;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.teltanor.wimi.R;
import com.teltanor.wimi.ui.AppFragment_ViewBinding;
import com.teltanor.wimi.ui.components.WSearch;
import com.teltanor.wimi.ui.components.WToolBar;

public class ParticipantsFragment_ViewBinding extends AppFragment_ViewBinding {
  private ParticipantsFragment target;

  public ParticipantsFragment_ViewBinding(ParticipantsFragment target, View source) {
    super(target, source);

    this.target = target;

    // When an id is missing, findRequiredViewAsType fails with a message naming the field, so a
    // layout without one of these views fails at bind time.
    target.wToolBar = Utils.findRequiredViewAsType(source, R.id.wToolBar, "field 'wToolBar'", WToolBar.class);
    target.groupListRv = Utils.findRequiredViewAsType(source, R.id.groupListRv, "field 'groupListRv'", RecyclerView.class);
    target.groupListSubTitleTv = Utils.findRequiredViewAsType(source, R.id.groupListSubTitleTv, "field 'groupListSubTitleTv'", TextView.class);
    target.userListRv = Utils.findRequiredViewAsType(source, R.id.userListRv, "field 'userListRv'", RecyclerView.class);
    target.userListSubTitleTv = Utils.findRequiredViewAsType(source, R.id.userListSubTitleTv, "field 'userListSubTitleTv'", TextView.class);
    target.wSearch = Utils.findRequiredViewAsType(source, R.id.wSearch, "field 'wSearch'", WSearch.class);
  }

  @Override
  public void unbind() {
    ParticipantsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wToolBar = null;
    target.groupListRv = null;
    target.groupListSubTitleTv = null;
    target.userListRv = null;
    target.userListSubTitleTv = null;
    target.wSearch = null;

    // This class's fields are cleared before the parent binding clears its own.
    super.unbind();
  }
}
