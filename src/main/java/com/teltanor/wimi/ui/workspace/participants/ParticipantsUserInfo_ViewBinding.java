/*
 * Binds ParticipantsUserInfo to its layout. The text and image views are stored in fields, and the
 * replace and remove buttons are cast to WButton fields. Debounced click listeners send taps on
 * the replace, remove and show-detail buttons to onReplace, onRemove and onShowDetail. The three
 * clickable views are kept so unbind can detach their listeners once and null every bound field.
 * If a required id is missing from the layout, binding fails.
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

public class ParticipantsUserInfo_ViewBinding implements Unbinder {
  private ParticipantsUserInfo target;

  private View replaceUserView;

  private View removeView;

  private View showDetailView;

  public ParticipantsUserInfo_ViewBinding(final ParticipantsUserInfo target, View source) {
    this.target = target;

    View view;
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.avatarIv, "field 'avatarIv'", ImageView.class);
    // The same view serves as both the replaceUserWBtn field and the onReplace click target, so it
    // is found once and then cast.
    view = Utils.findRequiredView(source, R.id.replaceUserWBtn, "field 'replaceUserWBtn' and method 'onReplace'");
    target.replaceUserWBtn = Utils.castView(view, R.id.replaceUserWBtn, "field 'replaceUserWBtn'", WButton.class);
    replaceUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReplace();
      }
    });
    // As with replace, the remove button is found once and used both as a field and as the
    // onRemove click target.
    view = Utils.findRequiredView(source, R.id.removeWBtn, "field 'removeWBtn' and method 'onRemove'");
    target.removeWBtn = Utils.castView(view, R.id.removeWBtn, "field 'removeWBtn'", WButton.class);
    removeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemove();
      }
    });
    target.replaceTextView = Utils.findRequiredViewAsType(source, R.id.replaceTextView, "field 'replaceTextView'", TextView.class);
    // The show-detail button has no field; it is kept only so unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.showDetailWBtn, "method 'onShowDetail'");
    showDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowDetail();
      }
    });
  }

  @Override
  public void unbind() {
    ParticipantsUserInfo target = this.target;
    // A cleared target marks a finished unbind; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;
    target.titleTv = null;
    target.avatarIv = null;
    target.replaceUserWBtn = null;
    target.removeWBtn = null;
    target.replaceTextView = null;

    // Each listener holds the fragment as target, so clearing it releases the fragment from the
    // views.
    replaceUserView.setOnClickListener(null);
    replaceUserView = null;
    removeView.setOnClickListener(null);
    removeView = null;
    showDetailView.setOnClickListener(null);
    showDetailView = null;
  }
}
