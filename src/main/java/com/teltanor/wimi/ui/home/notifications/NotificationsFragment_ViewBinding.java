/*
 * Connects NotificationsFragment's five view fields to the views with matching ids in the inflated
 * layout, and releases them again. The constructor runs through ButterKnife.bind in onCreateView,
 * and unbind clears the fields. The superclass binding is set up first and torn down last.
 */
package com.teltanor.wimi.ui.home.notifications;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.teltanor.wimi.R;
import com.teltanor.wimi.ui.AppFragment_ViewBinding;
import com.teltanor.wimi.ui.components.WToolBar;
import com.rey.material.widget.ProgressView;

public class NotificationsFragment_ViewBinding extends AppFragment_ViewBinding {

    private NotificationsFragment target;

    public NotificationsFragment_ViewBinding(NotificationsFragment target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if no view has this id or the view is not of the given
        // type, and the message names the field.
        target.wToolBar = Utils.findRequiredViewAsType(source, R.id.wToolbar, "field 'wToolBar'", WToolBar.class);
        target.notificationsListRecyclerView = Utils.findRequiredViewAsType(source, R.id.notificationsListRecyclerView, "field 'notificationsListRecyclerView'", RecyclerView.class);
        target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeContainer'", SwipeRefreshLayout.class);
        target.layoutNoData = Utils.findRequiredViewAsType(source, R.id.layoutNoData, "field 'layoutNoData'", ConstraintLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressView.class);
    }

    @Override
    public void unbind() {
        NotificationsFragment target = this.target;
        // Because target is set to null below, a second unbind call fails here instead of clearing
        // the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.wToolBar = null;
        target.notificationsListRecyclerView = null;
        target.swipeContainer = null;
        target.layoutNoData = null;
        target.progressBar = null;
        super.unbind();
    }
}
