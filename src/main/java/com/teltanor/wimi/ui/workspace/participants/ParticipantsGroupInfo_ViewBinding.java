/*
 * Binds ParticipantsGroupInfo's four view fields and its two click handlers: onRemove on the
 * remove button and onShowGroupDetails on the show group button. unbind undoes both. The remove
 * view is looked up once and serves as both the field and the click target. The show group button
 * has no field, so its view is kept here only to clear its listener. Clicks go through
 * DebouncingOnClickListener, which ignores further clicks until the main thread re-enables them,
 * so a quick double tap runs onRemove only once.
 */
package com.teltanor.wimi.ui.workspace.participants;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanor.wimi.R;
import com.teltanor.wimi.ui.components.WButton;

public class ParticipantsGroupInfo_ViewBinding implements Unbinder {
  private ParticipantsGroupInfo target;

  private View removeWBtnView;

  private View showGroupWBtnView;

  public ParticipantsGroupInfo_ViewBinding(final ParticipantsGroupInfo target, View source) {
    this.target = target;

    View view;
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.avatarIv, "field 'avatarIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.removeWBtn, "field 'removeWBtn' and method 'onRemove'");
    target.removeWBtn = Utils.castView(view, R.id.removeWBtn, "field 'removeWBtn'", WButton.class);
    removeWBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRemove();
      }
    });
    view = Utils.findRequiredView(source, R.id.showGroupWBtn, "method 'onShowGroupDetails'");
    showGroupWBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onShowGroupDetails();
      }
    });
  }

  @Override
  public void unbind() {
    ParticipantsGroupInfo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;
    target.titleTv = null;
    target.avatarIv = null;
    target.removeWBtn = null;

    // The listeners are cleared so the views no longer call into the fragment after unbinding, and
    // the stored views are released.
    removeWBtnView.setOnClickListener(null);
    removeWBtnView = null;
    showGroupWBtnView.setOnClickListener(null);
    showGroupWBtnView = null;
  }
}
