/*
 * Connects a CalendarEventDetailFragment to the views of an inflated layout with Butterknife. The
 * constructor looks up each view by id, stores it in the fragment's field, and wires click
 * listeners that call the fragment's handlers; unbind later reverses all of it. The constructor
 * runs once per layout, and unbind may run at most once after it. The six click-target fields are
 * shared between the two so that unbind detaches exactly the listeners the constructor attached.
 */
package com.teltanor.wimi.ui.workspace.calendar;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanor.wimi.R;
import com.teltanor.wimi.ui.components.WButton;

public class CalendarEventDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private CalendarEventDetailFragment target;

  /**
   * Kept only so unbind can remove this view's listener; each other ClickTarget field does the
   * same for its button.
   */
  private View locationTvClickTarget;

  private View commentsShowMoreWBtnClickTarget;

  private View commentsOpenWBtnClickTarget;

  private View deleteWBtnClickTarget;

  private View editWBtnClickTarget;

  private View addFileWBtnClickTarget;

  /**
   * Every lookup here is required. A missing id, or a view of another class, makes Butterknife
   * throw and name the quoted field or method, so the layout and this list must change together.
   */
  public CalendarEventDetailFragment_ViewBinding(CalendarEventDetailFragment target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.startDateTv = Utils.findRequiredViewAsType(source, R.id.startDateTv, "field 'startDateTv'", TextView.class);
    target.endDateTv = Utils.findRequiredViewAsType(source, R.id.endDateTv, "field 'endDateTv'", TextView.class);
    target.layoutLocation = Utils.findRequiredViewAsType(source, R.id.layoutLocation, "field 'layoutLocation'", ConstraintLayout.class);
    // locationTv is both a field and a click source, so it is found once as a plain View, cast for
    // the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.locationTv, "field 'locationTv' and method 'startAirtime'");
    target.locationTv = Utils.castView(view, R.id.locationTv, "field 'locationTv'", TextView.class);
    locationTvClickTarget = view;
    // The debouncing listener drops a click that arrives before the previous one has been released
    // on the main thread, so a quick double tap calls startAirtime once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls through the captured constructor parameter, not the field, so the fragment stays
        // reachable from the view until unbind removes the listener.
        target.startAirtime();
      }
    });
    target.layoutParticipants = Utils.findRequiredViewAsType(source, R.id.layoutParticipants, "field 'layoutParticipants'", ConstraintLayout.class);
    target.participantsTv = Utils.findRequiredViewAsType(source, R.id.participantsTv, "field 'participantsTv'", TextView.class);
    target.participantsRv = Utils.findRequiredViewAsType(source, R.id.participantsRv, "field 'participantsRv'", RecyclerView.class);
    target.layoutDescription = Utils.findRequiredViewAsType(source, R.id.layoutDescription, "field 'layoutDescription'", ConstraintLayout.class);
    target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.descriptionTv, "field 'descriptionTv'", TextView.class);
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.typeTv, "field 'typeTv'", TextView.class);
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
    // This button and the delete, edit and add-file buttons below have no fragment field; the
    // click-target field is the only reference kept.
    view = Utils.findRequiredView(source, R.id.commentsOpenWBtn, "method 'onOpenComments'");
    commentsOpenWBtnClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenComments();
      }
    });
    view = Utils.findRequiredView(source, R.id.deleteWBtn, "method 'onDelete'");
    deleteWBtnClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.editWBtn, "method 'onEdit'");
    editWBtnClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.addFileWBtn, "method 'onAddAttachments'");
    addFileWBtnClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddAttachments();
      }
    });
  }

  @Override
  public void unbind() {
    CalendarEventDetailFragment target = this.target;
    // A repeated unbind fails here instead of dereferencing click targets that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the view fields lets the old view tree be collected while the fragment lives on;
    // code reading them after unbind gets null.
    target.titleTv = null;
    target.startDateTv = null;
    target.endDateTv = null;
    target.layoutLocation = null;
    target.locationTv = null;
    target.layoutParticipants = null;
    target.participantsTv = null;
    target.participantsRv = null;
    target.layoutDescription = null;
    target.descriptionTv = null;
    target.typeTv = null;
    target.layoutAttachments = null;
    target.attachmentsRv = null;
    target.attachmentsSubTitleTv = null;
    target.layoutComments = null;
    target.commentsSubTitleTv = null;
    target.commentsLv = null;
    target.commentsShowMoreWBtn = null;

    // Removing each listener drops the fragment reference it captured; clearing the field then
    // releases the view.
    locationTvClickTarget.setOnClickListener(null);
    locationTvClickTarget = null;
    commentsShowMoreWBtnClickTarget.setOnClickListener(null);
    commentsShowMoreWBtnClickTarget = null;
    commentsOpenWBtnClickTarget.setOnClickListener(null);
    commentsOpenWBtnClickTarget = null;
    deleteWBtnClickTarget.setOnClickListener(null);
    deleteWBtnClickTarget = null;
    editWBtnClickTarget.setOnClickListener(null);
    editWBtnClickTarget = null;
    addFileWBtnClickTarget.setOnClickListener(null);
    addFileWBtnClickTarget = null;
  }
}
