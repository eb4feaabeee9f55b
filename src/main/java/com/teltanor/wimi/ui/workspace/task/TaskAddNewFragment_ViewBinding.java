/*
 * Connects TaskAddNewFragment to its inflated layout. The constructor looks up three required
 * views, casts them into the fragment's fields, and puts debouncing click listeners on two buttons
 * that call onAddNewTask and onAddAnotherTask. unbind reverses this by clearing the fragment's
 * fields and the listeners.
 */
package com.teltanor.wimi.ui.workspace.task;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanor.wimi.R;
import com.teltanor.wimi.ui.components.UserPickerComponent.WUserPickerCompletionView;
import com.teltanor.wimi.ui.components.WToolBar;

public class TaskAddNewFragment_ViewBinding implements Unbinder {
  private TaskAddNewFragment target;

  private View view7f0a009f;

  private View view7f0a008d;

  public TaskAddNewFragment_ViewBinding(final TaskAddNewFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type, naming the field in the message.
    target.wToolBar = Utils.findRequiredViewAsType(source, R.id.wToolBar, "field 'wToolBar'", WToolBar.class);
    target.newTaskEt = Utils.findRequiredViewAsType(source, R.id.newTaskEt, "field 'newTaskEt'", EditText.class);
    target.ownersEt = Utils.findRequiredViewAsType(source, R.id.ownersEt, "field 'ownersEt'", WUserPickerCompletionView.class);
    view = Utils.findRequiredView(source, R.id.addTaskWButton, "method 'onAddNewTask'");
    // The button is kept so unbind can detach its listener later.
    view7f0a009f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddNewTask();
      }
    });
    view = Utils.findRequiredView(source, R.id.addAnotherTaskBtn, "method 'onAddAnotherTask'");
    view7f0a008d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddAnotherTask();
      }
    });
  }

  @Override
  public void unbind() {
    TaskAddNewFragment target = this.target;
    // A second unbind fails here because the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wToolBar = null;
    target.newTaskEt = null;
    target.ownersEt = null;

    view7f0a009f.setOnClickListener(null);
    view7f0a009f = null;
    view7f0a008d.setOnClickListener(null);
    view7f0a008d = null;
  }
}
