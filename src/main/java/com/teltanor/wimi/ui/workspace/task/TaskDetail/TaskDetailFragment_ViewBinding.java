/*
 * Connects a TaskDetailFragment to the views of its inflated layout and routes taps on them to the
 * fragment's handler methods, in ButterKnife's binding style. The constructor looks up each view
 * by resource id under the given root and stores it in a field of the fragment. For each clickable
 * view it also installs a DebouncingOnClickListener that calls one no-argument fragment method.
 * Views that carry listeners are also kept in this object's own fields, so unbind can detach the
 * listeners later. unbind may run only once after construction; it nulls each fragment field the
 * constructor filled and removes each listener.
 */
package com.teltanor.wimi.ui.workspace.task.TaskDetail;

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
import com.teltanor.wimi.ui.components.TagCompletionView;
import com.teltanor.wimi.ui.components.UserPickerComponent.WUserPickerCompletionView;
import com.teltanor.wimi.ui.components.WButton;
import com.teltanor.wimi.ui.components.WDropdown;
import com.teltanor.wimi.ui.components.WToolBar;
import com.rey.material.widget.ProgressView;

/**
 * Implements Unbinder so the caller can hold the binding as that interface and release it through
 * unbind. One instance serves one bind/unbind cycle, because unbind clears target and refuses a
 * second call.
 */
public class TaskDetailFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled and whose handlers are called; set in the constructor and
   * cleared to null by unbind, which also uses the null value to detect a repeated call.
   */
  private TaskDetailFragment target;

  /**
   * Each View field here holds one view that got a click listener in the constructor, 24 in all,
   * kept only so unbind can call setOnClickListener(null) on it. Views bound to fragment fields
   * without a listener, such as moveToListWBtn, have no entry here.
   */
  private View statusWBtnView;
  private View declineWBtnView;
  private View acceptWBtnView;
  private View addDescriptionWBtnView;
  private View addTagsWBtnView;
  private View addAttachmentsWBtnView;
  private View addSubtaskWBtnView;
  private View addDueDateDurationWBtnView;
  private View addReminderAlertWBtnView;
  private View addCommentsWBtnView;
  private View unfollowTaskWBtnView;
  private View deleteWBtnView;
  private View startDateBtnView;
  private View startDateDateView;
  private View startDateTimeView;
  private View startDateCloseBtnView;
  private View dueDateBtnView;
  private View dueDateDateView;
  private View dueDateTimeView;
  private View dueDateCloseBtnView;
  private View commentsShowMoreWBtnView;
  /**
   * The last three fields (addReminderWBtnView, commentsOpenWBtnView, addFileWBtnView) are the
   * only handle kept on those buttons, because their views are bound to a method only and never
   * stored in a fragment field.
   */
  private View addReminderWBtnView;
  private View commentsOpenWBtnView;
  private View addFileWBtnView;

  /**
   * source is the root view searched by id. Every lookup is "required": if an id is absent from
   * that hierarchy or the view has an incompatible class, ButterKnife throws an exception whose
   * message uses the description string. Fields already assigned stay set and no later ones are.
   */
  public TaskDetailFragment_ViewBinding(final TaskDetailFragment target, View source) {
    this.target = target;

    // view is a scratch variable reused for each clickable view: fetched untyped, cast into the
    // fragment field, remembered in the matching field here, then given its listener.
    View view;
    // Plain fields are filled by findRequiredViewAsType, which does the lookup and the cast in one
    // step; the third argument only feeds the error message, for example "field 'wToolBar'" if
    // R.id.wToolBar is missing.
    target.wToolBar = Utils.findRequiredViewAsType(source, R.id.wToolBar, "field 'wToolBar'", WToolBar.class);
    // progressView is filled from the id progressBar; the id and the field name differ, so a
    // search for either name alone finds only one side.
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressView'", ProgressView.class);
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.nameEt, "field 'nameEt'", EditText.class);
    target.infoTv = Utils.findRequiredViewAsType(source, R.id.infoTv, "field 'infoTv'", TextView.class);
    // For a view that is both a field and a click target, lookup and cast are split.
    // findRequiredView returns a plain View, so the same reference serves the listener and the
    // unbind bookkeeping, and castView then checks it against WButton for the fragment field.
    view = Utils.findRequiredView(source, R.id.statusWBtn, "field 'statusWBtn' and method 'onClickStatus'");
    target.statusWBtn = Utils.castView(view, R.id.statusWBtn, "field 'statusWBtn'", WButton.class);
    statusWBtnView = view;
    // DebouncingOnClickListener routes onClick to doClick and drops further clicks until it
    // re-enables itself on a later main-thread pass. Its enabled flag is shared by all such
    // listeners, so one tap also briefly blocks every other debounced view. The anonymous class
    // captures target, which is why unbind must remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickStatus();
      }
    });
    // decline and accept follow the same pattern as status: each view goes to its own fragment
    // field, its own View field here and its own handler, onClickDeclineStatus and
    // onClickAcceptStatus.
    view = Utils.findRequiredView(source, R.id.declineWBtn, "field 'declineWBtn' and method 'onClickDeclineStatus'");
    target.declineWBtn = Utils.castView(view, R.id.declineWBtn, "field 'declineWBtn'", WButton.class);
    declineWBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDeclineStatus();
      }
    });
    view = Utils.findRequiredView(source, R.id.acceptWBtn, "field 'acceptWBtn' and method 'onClickAcceptStatus'");
    target.acceptWBtn = Utils.castView(view, R.id.acceptWBtn, "field 'acceptWBtn'", WButton.class);
    acceptWBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAcceptStatus();
      }
    });
    // layoutContainer is bound without a listener, so it needs no View field here and no
    // setOnClickListener(null) in unbind.
    target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.layoutContainer, "field 'layoutContainer'", ConstraintLayout.class);
    // The buttons from here through addCommentsWBtn each call one fixed handler with no argument,
    // for example addDescriptionWBtn calls onAddDescription, so the handler cannot tell from its
    // parameters which view was tapped.
    view = Utils.findRequiredView(source, R.id.addDescriptionWBtn, "field 'addDescriptionWBtn' and method 'onAddDescription'");
    target.addDescriptionWBtn = Utils.castView(view, R.id.addDescriptionWBtn, "field 'addDescriptionWBtn'", WButton.class);
    addDescriptionWBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddDescription();
      }
    });
    view = Utils.findRequiredView(source, R.id.addTagsWBtn, "field 'addTagsWBtn' and method 'onAddTags'");
    target.addTagsWBtn = Utils.castView(view, R.id.addTagsWBtn, "field 'addTagsWBtn'", WButton.class);
    addTagsWBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddTags();
      }
    });
    view = Utils.findRequiredView(source, R.id.addAttachmentsWBtn, "field 'addAttachmentsWBtn' and method 'onAddAttachments'");
    target.addAttachmentsWBtn = Utils.castView(view, R.id.addAttachmentsWBtn, "field 'addAttachmentsWBtn'", WButton.class);
    addAttachmentsWBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddAttachments();
      }
    });
    view = Utils.findRequiredView(source, R.id.addSubtaskWBtn, "field 'addSubtaskWBtn' and method 'onAddSubtask'");
    target.addSubtaskWBtn = Utils.castView(view, R.id.addSubtaskWBtn, "field 'addSubtaskWBtn'", WButton.class);
    addSubtaskWBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddSubtask();
      }
    });
    view = Utils.findRequiredView(source, R.id.addDueDateDurationWBtn, "field 'addDueDateDurationWBtn' and method 'onAddDueDateDuration'");
    target.addDueDateDurationWBtn = Utils.castView(view, R.id.addDueDateDurationWBtn, "field 'addDueDateDurationWBtn'", WButton.class);
    addDueDateDurationWBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddDueDateDuration();
      }
    });
    view = Utils.findRequiredView(source, R.id.addReminderAlertWBtn, "field 'addReminderAlertWBtn' and method 'onAddReminderAlert'");
    target.addReminderAlertWBtn = Utils.castView(view, R.id.addReminderAlertWBtn, "field 'addReminderAlertWBtn'", WButton.class);
    addReminderAlertWBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddReminderAlert();
      }
    });
    view = Utils.findRequiredView(source, R.id.addCommentsWBtn, "field 'addCommentsWBtn' and method 'onAddComments'");
    target.addCommentsWBtn = Utils.castView(view, R.id.addCommentsWBtn, "field 'addCommentsWBtn'", WButton.class);
    addCommentsWBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddComments();
      }
    });
    // unfollowTaskWBtn is wired to onFollowTask; the description string names both, and that text
    // is what appears if R.id.unfollowTaskWBtn is missing.
    view = Utils.findRequiredView(source, R.id.unfollowTaskWBtn, "field 'unfollowTaskWBtn' and method 'onFollowTask'");
    target.unfollowTaskWBtn = Utils.castView(view, R.id.unfollowTaskWBtn, "field 'unfollowTaskWBtn'", WButton.class);
    unfollowTaskWBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFollowTask();
      }
    });
    // moveToListWBtn and showHistoryWBtn are bound as fields only; no listener is set on them in
    // this class, and unbind only nulls their fields.
    target.moveToListWBtn = Utils.findRequiredViewAsType(source, R.id.moveToListWBtn, "field 'moveToListWBtn'", WButton.class);
    target.showHistoryWBtn = Utils.findRequiredViewAsType(source, R.id.showHistoryWBtn, "field 'showHistoryWBtn'", WButton.class);
    // deleteWBtn calls onDeleteWBtn directly on tap with no confirmation step in this class; a
    // second tap inside the debounce window is dropped.
    view = Utils.findRequiredView(source, R.id.deleteWBtn, "field 'deleteWBtn' and method 'onDeleteWBtn'");
    target.deleteWBtn = Utils.castView(view, R.id.deleteWBtn, "field 'deleteWBtn'", WButton.class);
    deleteWBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteWBtn();
      }
    });
    // The editable and list views from here to layoutDueDateDuration get no listeners in this
    // class. tagEt must be a TagCompletionView, so a plain EditText under R.id.tagEt makes
    // construction fail at this cast.
    target.descriptionEt = Utils.findRequiredViewAsType(source, R.id.descriptionEt, "field 'descriptionEt'", EditText.class);
    target.tagEt = Utils.findRequiredViewAsType(source, R.id.tagEt, "field 'tagEt'", TagCompletionView.class);
    target.layoutAttachments = Utils.findRequiredViewAsType(source, R.id.layoutAttachments, "field 'layoutAttachments'", ConstraintLayout.class);
    target.layoutSubTask = Utils.findRequiredViewAsType(source, R.id.layoutSubTask, "field 'layoutSubTask'", ConstraintLayout.class);
    target.subTaskRv = Utils.findRequiredViewAsType(source, R.id.subTaskRv, "field 'subTaskRv'", RecyclerView.class);
    target.subTaskEt = Utils.findRequiredViewAsType(source, R.id.subTaskEt, "field 'subTaskEt'", EditText.class);
    target.subTaskSubTitleTv = Utils.findRequiredViewAsType(source, R.id.subTaskSubTitleTv, "field 'subTaskSubTitleTv'", TextView.class);
    target.layoutDueDateDuration = Utils.findRequiredViewAsType(source, R.id.layoutDueDateDuration, "field 'layoutDueDateDuration'", ConstraintLayout.class);
    // The start date has four clickable views wired to onAddStartDate, onStartDateDate,
    // onStartDateTime and onStartDateCloseBtn, with startDateLayout bound between them as a plain
    // field. They are checked against android.widget.Button rather than WButton.
    view = Utils.findRequiredView(source, R.id.startDateBtn, "field 'startDateBtn' and method 'onAddStartDate'");
    target.startDateBtn = Utils.castView(view, R.id.startDateBtn, "field 'startDateBtn'", Button.class);
    startDateBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddStartDate();
      }
    });
    target.startDateLayout = Utils.findRequiredViewAsType(source, R.id.startDateLayout, "field 'startDateLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.startDateDate, "field 'startDateDate' and method 'onStartDateDate'");
    target.startDateDate = Utils.castView(view, R.id.startDateDate, "field 'startDateDate'", Button.class);
    startDateDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStartDateDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.startDateTime, "field 'startDateTime' and method 'onStartDateTime'");
    target.startDateTime = Utils.castView(view, R.id.startDateTime, "field 'startDateTime'", Button.class);
    startDateTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStartDateTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.startDateCloseBtn, "field 'startDateCloseBtn' and method 'onStartDateCloseBtn'");
    target.startDateCloseBtn = Utils.castView(view, R.id.startDateCloseBtn, "field 'startDateCloseBtn'", Button.class);
    startDateCloseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStartDateCloseBtn();
      }
    });
    // The due date mirrors the start date with four views wired to onAddDueDate, onDueDateDate,
    // onDueDateTime and onDueDateCloseBtn; unbind releases these eight date views one by one in
    // the same order.
    view = Utils.findRequiredView(source, R.id.dueDateBtn, "field 'dueDateBtn' and method 'onAddDueDate'");
    target.dueDateBtn = Utils.castView(view, R.id.dueDateBtn, "field 'dueDateBtn'", Button.class);
    dueDateBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddDueDate();
      }
    });
    target.dueDateLayout = Utils.findRequiredViewAsType(source, R.id.dueDateLayout, "field 'dueDateLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.dueDateDate, "field 'dueDateDate' and method 'onDueDateDate'");
    target.dueDateDate = Utils.castView(view, R.id.dueDateDate, "field 'dueDateDate'", Button.class);
    dueDateDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDueDateDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.dueDateTime, "field 'dueDateTime' and method 'onDueDateTime'");
    target.dueDateTime = Utils.castView(view, R.id.dueDateTime, "field 'dueDateTime'", Button.class);
    dueDateTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDueDateTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.dueDateCloseBtn, "field 'dueDateCloseBtn' and method 'onDueDateCloseBtn'");
    target.dueDateCloseBtn = Utils.castView(view, R.id.dueDateCloseBtn, "field 'dueDateCloseBtn'", Button.class);
    dueDateCloseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDueDateCloseBtn();
      }
    });
    // dueDateDurationWDd and statusWDd must be WDropdown views, and dueDateSwitch and
    // reminderSwitch must be Switch views; none of them gets a listener in this class.
    target.dueDateDurationWDd = Utils.findRequiredViewAsType(source, R.id.dueDateDurationWDd, "field 'dueDateDurationWDd'", WDropdown.class);
    target.dueDateDurationTv = Utils.findRequiredViewAsType(source, R.id.dueDateDurationTv, "field 'dueDateDurationTv'", TextView.class);
    target.dueDateSwitch = Utils.findRequiredViewAsType(source, R.id.dueDateSwitch, "field 'dueDateSwitch'", Switch.class);
    target.layoutReminderAlert = Utils.findRequiredViewAsType(source, R.id.layoutReminderAlert, "field 'layoutReminderAlert'", ConstraintLayout.class);
    target.layoutComments = Utils.findRequiredViewAsType(source, R.id.layoutComments, "field 'layoutComments'", ConstraintLayout.class);
    target.layoutEnrich = Utils.findRequiredViewAsType(source, R.id.layoutEnrich, "field 'layoutEnrich'", ConstraintLayout.class);
    target.statusWDd = Utils.findRequiredViewAsType(source, R.id.statusWDd, "field 'statusWDd'", WDropdown.class);
    // ownersEt has to be a WUserPickerCompletionView; as with tagEt, a mismatched class at this id
    // makes the cast throw.
    target.ownersEt = Utils.findRequiredViewAsType(source, R.id.ownersEt, "field 'ownersEt'", WUserPickerCompletionView.class);
    target.attachmentsRv = Utils.findRequiredViewAsType(source, R.id.attachmentsRv, "field 'attachmentsRv'", RecyclerView.class);
    target.reminderRv = Utils.findRequiredViewAsType(source, R.id.reminderRv, "field 'reminderRv'", RecyclerView.class);
    target.reminderSwitch = Utils.findRequiredViewAsType(source, R.id.reminderSwitch, "field 'reminderSwitch'", Switch.class);
    target.reminderSwitchLayout = Utils.findRequiredViewAsType(source, R.id.reminderSwitchLayout, "field 'reminderSwitchLayout'", LinearLayout.class);
    target.commentsSubTitleTv = Utils.findRequiredViewAsType(source, R.id.commentsSubTitleTv, "field 'commentsSubTitleTv'", TextView.class);
    // commentsLv is checked against RecyclerView, like subTaskRv, attachmentsRv and reminderRv.
    target.commentsLv = Utils.findRequiredViewAsType(source, R.id.commentsLv, "field 'commentsLv'", RecyclerView.class);
    // commentsShowMoreWBtn is the last view that is both a fragment field and a click target.
    view = Utils.findRequiredView(source, R.id.commentsShowMoreWBtn, "field 'commentsShowMoreWBtn' and method 'onShowMoreComments'");
    target.commentsShowMoreWBtn = Utils.castView(view, R.id.commentsShowMoreWBtn, "field 'commentsShowMoreWBtn'", WButton.class);
    commentsShowMoreWBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowMoreComments();
      }
    });
    target.attachmentsSubTitleTv = Utils.findRequiredViewAsType(source, R.id.attachmentsSubTitleTv, "field 'attachmentsSubTitleTv'", TextView.class);
    // From here on, three views are bound to a method only: the description names just the method,
    // no castView is done, and no fragment field receives them.
    view = Utils.findRequiredView(source, R.id.addReminderWBtn, "method 'onAddReminder'");
    addReminderWBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddReminder();
      }
    });
    view = Utils.findRequiredView(source, R.id.commentsOpenWBtn, "method 'onOpenComments'");
    commentsOpenWBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpenComments();
      }
    });
    // addFileWBtn calls onAddFileToAttachments, a handler distinct from the onAddAttachments wired
    // to addAttachmentsWBtn above.
    view = Utils.findRequiredView(source, R.id.addFileWBtn, "method 'onAddFileToAttachments'");
    addFileWBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddFileToAttachments();
      }
    });
  }

  /**
   * Releases the binding in three steps: reject a second call, null the fragment's view fields,
   * then remove the 24 click listeners.
   */
  @Override
  public void unbind() {
    // Copies target into a local because the field is nulled right away, yet the fragment is still
    // needed to clear its fields below.
    TaskDetailFragment target = this.target;
    // A null target means unbind already ran, so a second call throws IllegalStateException
    // instead of doing nothing; callers must call it once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest means that if a later step throws, another call still fails
    // at the check above instead of running the cleanup twice.
    this.target = null;

    // Each of the 53 fragment fields set by the constructor goes back to null in constructor
    // order; afterwards any fragment code that reads these fields without a null check would throw
    // NullPointerException.
    target.wToolBar = null;
    target.progressView = null;
    target.nameEt = null;
    target.infoTv = null;
    target.statusWBtn = null;
    target.declineWBtn = null;
    target.acceptWBtn = null;
    target.layoutContainer = null;
    target.addDescriptionWBtn = null;
    target.addTagsWBtn = null;
    target.addAttachmentsWBtn = null;
    target.addSubtaskWBtn = null;
    target.addDueDateDurationWBtn = null;
    target.addReminderAlertWBtn = null;
    target.addCommentsWBtn = null;
    target.unfollowTaskWBtn = null;
    target.moveToListWBtn = null;
    target.showHistoryWBtn = null;
    target.deleteWBtn = null;
    target.descriptionEt = null;
    target.tagEt = null;
    target.layoutAttachments = null;
    target.layoutSubTask = null;
    target.subTaskRv = null;
    target.subTaskEt = null;
    target.subTaskSubTitleTv = null;
    target.layoutDueDateDuration = null;
    target.startDateBtn = null;
    target.startDateLayout = null;
    target.startDateDate = null;
    target.startDateTime = null;
    target.startDateCloseBtn = null;
    target.dueDateBtn = null;
    target.dueDateLayout = null;
    target.dueDateDate = null;
    target.dueDateTime = null;
    target.dueDateCloseBtn = null;
    target.dueDateDurationWDd = null;
    target.dueDateDurationTv = null;
    target.dueDateSwitch = null;
    target.layoutReminderAlert = null;
    target.layoutComments = null;
    target.layoutEnrich = null;
    target.statusWDd = null;
    target.ownersEt = null;
    target.attachmentsRv = null;
    target.reminderRv = null;
    target.reminderSwitch = null;
    target.reminderSwitchLayout = null;
    target.commentsSubTitleTv = null;
    target.commentsLv = null;
    target.commentsShowMoreWBtn = null;
    target.attachmentsSubTitleTv = null;

    // Each listener is removed before its View field is dropped. The anonymous listeners hold the
    // fragment, so while they stay attached those views keep the fragment reachable. Views bound
    // only as fields need no entry here.
    statusWBtnView.setOnClickListener(null);
    statusWBtnView = null;
    declineWBtnView.setOnClickListener(null);
    declineWBtnView = null;
    acceptWBtnView.setOnClickListener(null);
    acceptWBtnView = null;
    addDescriptionWBtnView.setOnClickListener(null);
    addDescriptionWBtnView = null;
    addTagsWBtnView.setOnClickListener(null);
    addTagsWBtnView = null;
    addAttachmentsWBtnView.setOnClickListener(null);
    addAttachmentsWBtnView = null;
    addSubtaskWBtnView.setOnClickListener(null);
    addSubtaskWBtnView = null;
    addDueDateDurationWBtnView.setOnClickListener(null);
    addDueDateDurationWBtnView = null;
    addReminderAlertWBtnView.setOnClickListener(null);
    addReminderAlertWBtnView = null;
    addCommentsWBtnView.setOnClickListener(null);
    addCommentsWBtnView = null;
    unfollowTaskWBtnView.setOnClickListener(null);
    unfollowTaskWBtnView = null;
    deleteWBtnView.setOnClickListener(null);
    deleteWBtnView = null;
    startDateBtnView.setOnClickListener(null);
    startDateBtnView = null;
    startDateDateView.setOnClickListener(null);
    startDateDateView = null;
    startDateTimeView.setOnClickListener(null);
    startDateTimeView = null;
    startDateCloseBtnView.setOnClickListener(null);
    startDateCloseBtnView = null;
    dueDateBtnView.setOnClickListener(null);
    dueDateBtnView = null;
    dueDateDateView.setOnClickListener(null);
    dueDateDateView = null;
    dueDateTimeView.setOnClickListener(null);
    dueDateTimeView = null;
    dueDateCloseBtnView.setOnClickListener(null);
    dueDateCloseBtnView = null;
    // commentsShowMoreWBtn and the three method-only views come last, matching the order in which
    // the constructor wired them.
    commentsShowMoreWBtnView.setOnClickListener(null);
    commentsShowMoreWBtnView = null;
    addReminderWBtnView.setOnClickListener(null);
    addReminderWBtnView = null;
    commentsOpenWBtnView.setOnClickListener(null);
    commentsOpenWBtnView = null;
    // After this line the binding holds no reference to the fragment or its views, since target
    // and all 24 View fields are null.
    addFileWBtnView.setOnClickListener(null);
    addFileWBtnView = null;
  }
}
