/*
 * Connects the fragment's annotated fields and click handlers to views in the inflated layout. The
 * constructor finds each required view by id, assigns it to the matching fragment field, and
 * attaches click listeners that forward to the fragment's handler methods. References to the five
 * clickable views are kept so that unbind can detach their listeners. unbind then nulls every
 * field and can only succeed once.
 */
package com.teltanor.wimi.ui.workspace.calendar;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanor.wimi.R;
import com.teltanor.wimi.ui.components.UserPickerComponent.WUserPickerCompletionView;
import com.teltanor.wimi.ui.components.WToolBar;

public class CalendarEventNewFragment_ViewBinding implements Unbinder {
  /**
   * This becomes null after unbind and serves as the marker that the bindings are already cleared.
   */
  private CalendarEventNewFragment target;

  /**
   * This and the next four view fields exist only so unbind can remove the click listeners they
   * carry.
   */
  private View view7f0a00b6;

  private View view7f0a00b8;

  private View view7f0a00b1;

  private View view7f0a00b3;

  private View view7f0a0260;

  /**
   * Each required lookup fails when its id is missing from the layout, and the description string
   * names the field or method in the failure message.
   */
  public CalendarEventNewFragment_ViewBinding(final CalendarEventNewFragment target, View source) {
    this.target = target;

    View view;
    target.wToolBar = Utils.findRequiredViewAsType(source, R.id.wToolBar, "field 'wToolBar'", WToolBar.class);
    target.participantsEt = Utils.findRequiredViewAsType(source, R.id.participantsEt, "field 'participantsEt'", WUserPickerCompletionView.class);
    target.titleEt = Utils.findRequiredViewAsType(source, R.id.titleEt, "field 'titleEt'", EditText.class);
    target.descriptionEt = Utils.findRequiredViewAsType(source, R.id.descriptionEt, "field 'descriptionEt'", EditText.class);
    target.locationEt = Utils.findRequiredViewAsType(source, R.id.locationEt, "field 'locationEt'", EditText.class);
    target.allDaySwitch = Utils.findRequiredViewAsType(source, R.id.allDaySwitch, "field 'allDaySwitch'", Switch.class);
    // The view is found once and used both for the typed field and for the click listener.
    view = Utils.findRequiredView(source, R.id.allDayStartDateDate, "field 'allDayStartDateDate' and method 'onStartDateDate'");
    target.allDayStartDateDate = Utils.castView(view, R.id.allDayStartDateDate, "field 'allDayStartDateDate'", Button.class);
    view7f0a00b6 = view;
    // A debouncing listener filters rapid repeated clicks before calling the fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartDateDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.allDayStartDateTime, "field 'allDayStartDateTime' and method 'onStartDateTime'");
    target.allDayStartDateTime = Utils.castView(view, R.id.allDayStartDateTime, "field 'allDayStartDateTime'", Button.class);
    view7f0a00b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartDateTime();
      }
    });
    target.allDayStartDateLayout = Utils.findRequiredViewAsType(source, R.id.allDayStartDateLayout, "field 'allDayStartDateLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.allDayEndDateDate, "field 'allDayEndDateDate' and method 'onEndDateDate'");
    target.allDayEndDateDate = Utils.castView(view, R.id.allDayEndDateDate, "field 'allDayEndDateDate'", Button.class);
    view7f0a00b1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEndDateDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.allDayEndDateTime, "field 'allDayEndDateTime' and method 'onEndDateTime'");
    target.allDayEndDateTime = Utils.castView(view, R.id.allDayEndDateTime, "field 'allDayEndDateTime'", Button.class);
    view7f0a00b3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEndDateTime();
      }
    });
    target.allDayEndDateLayout = Utils.findRequiredViewAsType(source, R.id.allDayEndDateLayout, "field 'allDayEndDateLayout'", LinearLayout.class);
    // This button has no field on the fragment, only a click handler, so it is kept only here.
    view = Utils.findRequiredView(source, R.id.locationAirtimeWBtn, "method 'onAirTimeClick'");
    view7f0a0260 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAirTimeClick();
      }
    });
  }

  /**
   * A second call throws, because the first call has already nulled target.
   */
  @Override
  public void unbind() {
    CalendarEventNewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields stops it from holding on to views after they are gone.
    target.wToolBar = null;
    target.participantsEt = null;
    target.titleEt = null;
    target.descriptionEt = null;
    target.locationEt = null;
    target.allDaySwitch = null;
    target.allDayStartDateDate = null;
    target.allDayStartDateTime = null;
    target.allDayStartDateLayout = null;
    target.allDayEndDateDate = null;
    target.allDayEndDateTime = null;
    target.allDayEndDateLayout = null;

    // Removing the listeners means the views can no longer call back into the fragment.
    view7f0a00b6.setOnClickListener(null);
    view7f0a00b6 = null;
    view7f0a00b8.setOnClickListener(null);
    view7f0a00b8 = null;
    view7f0a00b1.setOnClickListener(null);
    view7f0a00b1 = null;
    view7f0a00b3.setOnClickListener(null);
    view7f0a00b3 = null;
    view7f0a0260.setOnClickListener(null);
    view7f0a0260 = null;
  }
}
