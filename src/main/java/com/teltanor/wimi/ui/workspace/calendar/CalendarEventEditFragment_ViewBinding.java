/*
 * Binds a CalendarEventEditFragment to its inflated layout with Butterknife. The constructor finds
 * each required view by id and assigns the fragment's toolbar, input, switch, list and layout
 * fields. It also attaches debounced click listeners that forward to the fragment's date, time,
 * comments, attachment and location handlers. unbind clears those fields and detaches the
 * listeners through the eight stored click-target views, so it must follow the constructor and can
 * succeed only once.
 */
package com.teltanor.wimi.ui.workspace.calendar;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanor.wimi.R;
import com.teltanor.wimi.ui.components.UserPickerComponent.WUserPickerCompletionView;
import com.teltanor.wimi.ui.components.WButton;
import com.teltanor.wimi.ui.components.WToolBar;

public class CalendarEventEditFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks the binding as already released.
   */
  private CalendarEventEditFragment target;

  /**
   * Each ClickTarget field keeps the view that received a listener, so unbind can remove exactly
   * those listeners without another lookup.
   */
  private View commentsShowMoreWBtnClickTarget;

  private View allDayStartDateDateClickTarget;

  private View allDayStartDateTimeClickTarget;

  private View allDayEndDateDateClickTarget;

  private View allDayEndDateTimeClickTarget;

  private View addFileWBtnClickTarget;

  private View commentsOpenWBtnClickTarget;

  private View locationAirtimeWBtnClickTarget;

  /**
   * Any id missing from source, or bound to a view of another class, makes Butterknife throw with
   * the quoted field or method description. The layout therefore has to contain every view listed
   * here with a matching type.
   */
  public CalendarEventEditFragment_ViewBinding(CalendarEventEditFragment target, View source) {
    this.target = target;

    View view;
    target.wToolBar = Utils.findRequiredViewAsType(source, R.id.wToolBar, "field 'wToolBar'", WToolBar.class);
    // The type check requires the app's WUserPickerCompletionView here; a plain EditText under
    // this id would fail.
    target.participantsEt = Utils.findRequiredViewAsType(source, R.id.participantsEt, "field 'participantsEt'", WUserPickerCompletionView.class);
    target.titleEt = Utils.findRequiredViewAsType(source, R.id.titleEt, "field 'titleEt'", EditText.class);
    target.descriptionEt = Utils.findRequiredViewAsType(source, R.id.descriptionEt, "field 'descriptionEt'", EditText.class);
    target.locationEt = Utils.findRequiredViewAsType(source, R.id.locationEt, "field 'locationEt'", EditText.class);
    target.allDaySwitch = Utils.findRequiredViewAsType(source, R.id.allDaySwitch, "field 'allDaySwitch'", Switch.class);
    target.layoutAttachments = Utils.findRequiredViewAsType(source, R.id.layoutAttachments, "field 'layoutAttachments'", ConstraintLayout.class);
    target.attachmentsRv = Utils.findRequiredViewAsType(source, R.id.attachmentsRv, "field 'attachmentsRv'", RecyclerView.class);
    target.attachmentsSubTitleTv = Utils.findRequiredViewAsType(source, R.id.attachmentsSubTitleTv, "field 'attachmentsSubTitleTv'", TextView.class);
    target.layoutComments = Utils.findRequiredViewAsType(source, R.id.layoutComments, "field 'layoutComments'", ConstraintLayout.class);
    target.commentsSubTitleTv = Utils.findRequiredViewAsType(source, R.id.commentsSubTitleTv, "field 'commentsSubTitleTv'", TextView.class);
    target.commentsLv = Utils.findRequiredViewAsType(source, R.id.commentsLv, "field 'commentsLv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.commentsShowMoreWBtn, "field 'commentsShowMoreWBtn' and method 'onShowMoreComments'");
    target.commentsShowMoreWBtn = Utils.castView(view, R.id.commentsShowMoreWBtn, "field 'commentsShowMoreWBtn'", WButton.class);
    commentsShowMoreWBtnClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowMoreComments();
      }
    });
    // Each of the four all-day date and time buttons is both a field and a click source, so one
    // lookup feeds both the cast and the listener.
    view = Utils.findRequiredView(source, R.id.allDayStartDateDate, "field 'allDayStartDateDate' and method 'onStartDateDate'");
    target.allDayStartDateDate = Utils.castView(view, R.id.allDayStartDateDate, "field 'allDayStartDateDate'", Button.class);
    allDayStartDateDateClickTarget = view;
    // Debounced: a click that arrives before the previous one has been released on the main thread
    // is dropped, so a double tap calls onStartDateDate once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartDateDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.allDayStartDateTime, "field 'allDayStartDateTime' and method 'onStartDateTime'");
    target.allDayStartDateTime = Utils.castView(view, R.id.allDayStartDateTime, "field 'allDayStartDateTime'", Button.class);
    allDayStartDateTimeClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartDateTime();
      }
    });
    // The start and end layouts are fields only; no listener is attached to them.
    target.allDayStartDateLayout = Utils.findRequiredViewAsType(source, R.id.allDayStartDateLayout, "field 'allDayStartDateLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.allDayEndDateDate, "field 'allDayEndDateDate' and method 'onEndDateDate'");
    target.allDayEndDateDate = Utils.castView(view, R.id.allDayEndDateDate, "field 'allDayEndDateDate'", Button.class);
    allDayEndDateDateClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEndDateDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.allDayEndDateTime, "field 'allDayEndDateTime' and method 'onEndDateTime'");
    target.allDayEndDateTime = Utils.castView(view, R.id.allDayEndDateTime, "field 'allDayEndDateTime'", Button.class);
    allDayEndDateTimeClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEndDateTime();
      }
    });
    target.allDayEndDateLayout = Utils.findRequiredViewAsType(source, R.id.allDayEndDateLayout, "field 'allDayEndDateLayout'", LinearLayout.class);
    // The add-file, open-comments and locationAirtimeWBtn buttons have no fragment field; their
    // click-target field is the only reference this binding keeps.
    view = Utils.findRequiredView(source, R.id.addFileWBtn, "method 'onAddAttachments'");
    addFileWBtnClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddAttachments();
      }
    });
    view = Utils.findRequiredView(source, R.id.commentsOpenWBtn, "method 'onOpenComments'");
    commentsOpenWBtnClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenComments();
      }
    });
    view = Utils.findRequiredView(source, R.id.locationAirtimeWBtn, "method 'onAirTimeClick'");
    locationAirtimeWBtnClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener calls through the captured constructor argument rather than the field, so
        // it keeps the fragment reachable until unbind detaches it.
        target.onAirTimeClick();
      }
    });
  }

  @Override
  public void unbind() {
    CalendarEventEditFragment target = this.target;
    // A repeated unbind throws here, before any click-target field, already null by then, is
    // dereferenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field the constructor set, so the fragment no longer holds the old view
    // tree; code reading these fields afterwards gets null.
    target.wToolBar = null;
    target.participantsEt = null;
    target.titleEt = null;
    target.descriptionEt = null;
    target.locationEt = null;
    target.allDaySwitch = null;
    target.layoutAttachments = null;
    target.attachmentsRv = null;
    target.attachmentsSubTitleTv = null;
    target.layoutComments = null;
    target.commentsSubTitleTv = null;
    target.commentsLv = null;
    target.commentsShowMoreWBtn = null;
    target.allDayStartDateDate = null;
    target.allDayStartDateTime = null;
    target.allDayStartDateLayout = null;
    target.allDayEndDateDate = null;
    target.allDayEndDateTime = null;
    target.allDayEndDateLayout = null;

    // Detaching each listener releases the fragment reference it captured; clearing the field
    // afterwards drops the view itself.
    commentsShowMoreWBtnClickTarget.setOnClickListener(null);
    commentsShowMoreWBtnClickTarget = null;
    allDayStartDateDateClickTarget.setOnClickListener(null);
    allDayStartDateDateClickTarget = null;
    allDayStartDateTimeClickTarget.setOnClickListener(null);
    allDayStartDateTimeClickTarget = null;
    allDayEndDateDateClickTarget.setOnClickListener(null);
    allDayEndDateDateClickTarget = null;
    allDayEndDateTimeClickTarget.setOnClickListener(null);
    allDayEndDateTimeClickTarget = null;
    addFileWBtnClickTarget.setOnClickListener(null);
    addFileWBtnClickTarget = null;
    commentsOpenWBtnClickTarget.setOnClickListener(null);
    commentsOpenWBtnClickTarget = null;
    locationAirtimeWBtnClickTarget.setOnClickListener(null);
    locationAirtimeWBtnClickTarget = null;
  }
}
