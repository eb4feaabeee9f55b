/*
 * Looks up six views of the fragment's inflated layout by id and stores them in its fields when
 * constructed, then sets those fields back to null in unbind. The superclass binds its own views
 * first and is unbound last, so unbinding runs in the reverse order of binding. Each lookup
 * requires its view: ButterKnife throws, naming the quoted field, when the id is missing or the
 * view has another type.
 */
package com.teltanor.wimi.ui.home.workspaces;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.teltanor.wimi.R;
import com.teltanor.wimi.ui.AppFragment_ViewBinding;
import com.teltanor.wimi.ui.components.WSearch;
import com.teltanor.wimi.ui.components.WToolBar;
import com.google.android.material.tabs.TabLayout;
import com.rey.material.widget.ProgressView;

/**
 * ButterKnife binding for WorkspacesFragment, written by hand in the shape of the generated ones.
 */
public class WorkspacesFragment_ViewBinding extends AppFragment_ViewBinding {

    /**
     * Null after unbind, which marks the bindings as cleared.
     */
    private WorkspacesFragment target;

    public WorkspacesFragment_ViewBinding(WorkspacesFragment target, View source) {
        super(target, source);

        this.target = target;

        target.workspacesListRecyclerView = Utils.findRequiredViewAsType(source, R.id.workspacesListRecyclerView, "field 'workspacesListRecyclerView'", RecyclerView.class);
        target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeContainer'", SwipeRefreshLayout.class);
        target.wSearch = Utils.findRequiredViewAsType(source, R.id.wSearch, "field 'wSearch'", WSearch.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        // The field name differs from the layout id here, so the error text quotes the field, not
        // the id.
        target.wToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'wToolBar'", WToolBar.class);
    }

    @Override
    public void unbind() {
        WorkspacesFragment target = this.target;
        // A second unbind call fails here instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields leaves the fragment holding no references to the unbound views.
        target.workspacesListRecyclerView = null;
        target.swipeContainer = null;
        target.wSearch = null;
        target.progressBar = null;
        target.tabLayout = null;
        target.wToolBar = null;

        super.unbind();
    }
}
