/*
 * Binds the picker's four view fields by id from the inflated layout and fails if a view is
 * missing or has the wrong type. unbind sets those fields and the stored target to null, so a
 * second unbind throws IllegalStateException.
 */
package com.teltanor.wimi.ui.components.WorkspacePickerComponent;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanor.wimi.R;
import com.teltanor.wimi.ui.components.WSearch;
import com.teltanor.wimi.ui.components.WToolBar;

public class WWorkspacePicker_ViewBinding implements Unbinder {
    private WWorkspacePicker target;

    public WWorkspacePicker_ViewBinding(WWorkspacePicker target, View source) {
        this.target = target;

        // Each call assigns straight into the picker's fields, so those fields must stay visible
        // within this package and cannot be private.
        target.wToolBar = Utils.findRequiredViewAsType(source, R.id.wToolbar, "field 'wToolBar'", WToolBar.class);
        target.workspacesListRecyclerView = Utils.findRequiredViewAsType(source, R.id.workspacesListRecyclerView, "field 'workspacesListRecyclerView'", RecyclerView.class);
        target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeContainer'", SwipeRefreshLayout.class);
        target.wSearch = Utils.findRequiredViewAsType(source, R.id.wSearch, "field 'wSearch'", WSearch.class);
    }


    @Override
    public void unbind() {
        WWorkspacePicker target = this.target;
        // Reading the target first turns a repeated unbind into an exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wToolBar = null;
        target.workspacesListRecyclerView = null;
        target.swipeContainer = null;
        target.wSearch = null;

    }
}
