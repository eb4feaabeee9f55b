/*
 * Connects WorkspaceNewFragment to its inflated layout. The constructor looks up each required
 * view by id, casts it to the type of its field and stores it on the fragment. It also hooks two
 * views to fragment handlers through debounced click listeners. unbind reverses all of this by
 * nulling every field and detaching both listeners, and it can succeed only once per binding.
 */
package com.teltanor.wimi.ui.home.workspaces;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanor.wimi.R;
import com.teltanor.wimi.ui.components.WButton;
import com.teltanor.wimi.ui.components.WCheckButton;
import com.teltanor.wimi.ui.components.WDropdown;
import com.teltanor.wimi.ui.components.WToolBar;
import com.makeramen.roundedimageview.RoundedImageView;

public class WorkspaceNewFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and that is how a second unbind call is detected.
   */
  private WorkspaceNewFragment target;

  /**
   * These are kept apart from the fragment fields so unbind can still remove the click listeners
   * after it has nulled those fields.
   */
  private View advancedOptionsTvClickView;

  private View workspaceIvClickView;

  public WorkspaceNewFragment_ViewBinding(final WorkspaceNewFragment target, View source) {
    this.target = target;

    View view;
    target.wToolBar = Utils.findRequiredViewAsType(source, R.id.wToolBar, "field 'wToolBar'", WToolBar.class);
    target.advancedOptionsLayout = Utils.findRequiredViewAsType(source, R.id.advancedOptionsLayout, "field 'advancedOptionsLayout'", ConstraintLayout.class);
    // The view is first found as a plain View, because it is needed untyped for the listener, and
    // then cast for the field. The description names both the field and the handler, so a failed
    // lookup points at both users of this id.
    view = Utils.findRequiredView(source, R.id.advancedOptionsTv, "field 'advancedOptionsTv' and method 'onAdvancedOption'");
    target.advancedOptionsTv = Utils.castView(view, R.id.advancedOptionsTv, "field 'advancedOptionsTv'", TextView.class);
    advancedOptionsTvClickView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // calls onAdvancedOption only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdvancedOption();
      }
    });
    // The field name differs from the layout id here: the view with id projectPicker is stored in
    // projectPickerWBtn.
    target.projectPickerWBtn = Utils.findRequiredViewAsType(source, R.id.projectPicker, "field 'projectPickerWBtn'", WButton.class);
    target.participantsWCB = Utils.findRequiredViewAsType(source, R.id.participantsWCB, "field 'participantsWCB'", WCheckButton.class);
    target.filesWWCB = Utils.findRequiredViewAsType(source, R.id.filesWWCB, "field 'filesWWCB'", WCheckButton.class);
    target.taskWCB = Utils.findRequiredViewAsType(source, R.id.taskWCB, "field 'taskWCB'", WCheckButton.class);
    target.categoryWDd = Utils.findRequiredViewAsType(source, R.id.categoryWDd, "field 'categoryWDd'", WDropdown.class);
    target.newCategoryEt = Utils.findRequiredViewAsType(source, R.id.newCategoryEt, "field 'newCategoryEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.workspaceIv, "field 'workspaceIv' and method 'onAddImage'");
    target.workspaceIv = Utils.castView(view, R.id.workspaceIv, "field 'workspaceIv'", RoundedImageView.class);
    workspaceIvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddImage();
      }
    });
    target.imageViewViews = Utils.findRequiredViewAsType(source, R.id.imageViewViews, "field 'imageViewViews'", ImageView.class);
    target.copyOptionsLayout = Utils.findRequiredViewAsType(source, R.id.copyOptionsLayout, "field 'copyOptionsLayout'", ConstraintLayout.class);
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.nameEt, "field 'nameEt'", EditText.class);
  }

  @Override
  public void unbind() {
    WorkspaceNewFragment target = this.target;
    // The first call nulls target, so a second unbind throws here instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wToolBar = null;
    target.advancedOptionsLayout = null;
    target.advancedOptionsTv = null;
    target.projectPickerWBtn = null;
    target.participantsWCB = null;
    target.filesWWCB = null;
    target.taskWCB = null;
    target.categoryWDd = null;
    target.newCategoryEt = null;
    target.workspaceIv = null;
    target.imageViewViews = null;
    target.copyOptionsLayout = null;
    target.nameEt = null;

    // Both click views had listeners attached in the constructor, so each is detached and released
    // here.
    advancedOptionsTvClickView.setOnClickListener(null);
    advancedOptionsTvClickView = null;
    workspaceIvClickView.setOnClickListener(null);
    workspaceIvClickView = null;
  }
}
