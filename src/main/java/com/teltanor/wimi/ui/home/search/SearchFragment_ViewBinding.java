/*
 * Connects SearchFragment to its layout. The constructor looks up each required view by id, stores
 * it cast into the matching fragment field, and hooks the apply and reset views to onApplyFilters
 * and onResetFilters through debouncing click listeners. unbind reverses this: it nulls the
 * fields, detaches the listeners, then lets AppFragment_ViewBinding release its own bindings. A
 * binding can be unbound only once.
 */
package com.teltanor.wimi.ui.home.search;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanor.wimi.R;
import com.teltanor.wimi.ui.AppFragment_ViewBinding;
import com.teltanor.wimi.ui.components.TagCompletionView;
import com.teltanor.wimi.ui.components.UserPickerComponent.WUserPickerCompletionView;
import com.teltanor.wimi.ui.components.WDatePicker;
import com.teltanor.wimi.ui.components.WSearch;
import com.teltanor.wimi.ui.components.WToolBar;
import com.teltanor.wimi.ui.components.WorkspacePickerComponent.WWorkspacePickerCompletionView;
import com.google.android.material.tabs.TabLayout;
import com.rey.material.widget.ProgressView;

public class SearchFragment_ViewBinding extends AppFragment_ViewBinding {
  /**
   * Set to null by unbind, where it also serves as the marker that the bindings are already
   * cleared.
   */
  private SearchFragment target;

  /**
   * View bound to onApplyFilters, kept so unbind can detach its listener.
   */
  private View view7f0a00c3;

  /**
   * View bound to onResetFilters, kept for the same reason.
   */
  private View view7f0a03bd;

  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    // The superclass binds AppFragment's own views first.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, when the id is missing from the layout or
    // the view is of another type, so a layout mismatch shows up at bind time.
    target.wToolBar = Utils.findRequiredViewAsType(source, R.id.wToolbar, "field 'wToolBar'", WToolBar.class);
    target.wSearch = Utils.findRequiredViewAsType(source, R.id.wSearch, "field 'wSearch'", WSearch.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.searchRv = Utils.findRequiredViewAsType(source, R.id.searchRv, "field 'searchRv'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressView.class);
    target.layoutNoData = Utils.findRequiredViewAsType(source, R.id.layoutNoData, "field 'layoutNoData'", ConstraintLayout.class);
    target.advancedFilterLayout = Utils.findRequiredViewAsType(source, R.id.advancedFilterLayout, "field 'advancedFilterLayout'", ConstraintLayout.class);
    target.advancedFilterIv = Utils.findRequiredViewAsType(source, R.id.advancedFilterIv, "field 'advancedFilterIv'", ImageView.class);
    target.startDatePicker = Utils.findRequiredViewAsType(source, R.id.startDateDate, "field 'startDatePicker'", WDatePicker.class);
    target.endDatePicker = Utils.findRequiredViewAsType(source, R.id.endDateDate, "field 'endDatePicker'", WDatePicker.class);
    target.usersEt = Utils.findRequiredViewAsType(source, R.id.usersEt, "field 'usersEt'", WUserPickerCompletionView.class);
    target.workspaceEt = Utils.findRequiredViewAsType(source, R.id.workspaceEt, "field 'workspaceEt'", WWorkspacePickerCompletionView.class);
    target.tagEt = Utils.findRequiredViewAsType(source, R.id.tagEt, "field 'tagEt'", TagCompletionView.class);
    view = Utils.findRequiredView(source, R.id.applyWbtn, "method 'onApplyFilters'");
    view7f0a00c3 = view;
    // DebouncingOnClickListener drops clicks that follow another in quick succession, so a double
    // tap runs a single search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApplyFilters();
      }
    });
    view = Utils.findRequiredView(source, R.id.resetTv, "method 'onResetFilters'");
    view7f0a03bd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResetFilters();
      }
    });
  }

  @Override
  public void unbind() {
    SearchFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wToolBar = null;
    target.wSearch = null;
    target.tabLayout = null;
    target.searchRv = null;
    target.progressBar = null;
    target.layoutNoData = null;
    target.advancedFilterLayout = null;
    target.advancedFilterIv = null;
    target.startDatePicker = null;
    target.endDatePicker = null;
    target.usersEt = null;
    target.workspaceEt = null;
    target.tagEt = null;

    // The listeners are removed so that the released views no longer hold the fragment.
    view7f0a00c3.setOnClickListener(null);
    view7f0a00c3 = null;
    view7f0a03bd.setOnClickListener(null);
    view7f0a03bd = null;

    // The superclass unbinds last, after this class has cleared its own fields.
    super.unbind();
  }
}
