/*
 * ButterKnife-style binding for CalendarFragment: the constructor looks up each required view by
 * id, checks its type and assigns it to the fragment's field, after the parent class binds its own
 * views. unbind nulls those fields and drops the target, so a second call fails.
 */
package com.teltanor.wimi.ui.workspace.calendar;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.teltanor.wimi.R;
import com.teltanor.wimi.ui.AppFragment_ViewBinding;
import com.teltanor.wimi.ui.components.WToolBar;
import com.kizitonwose.calendarview.CalendarView;
import com.rey.material.widget.ProgressView;

public class CalendarFragment_ViewBinding extends AppFragment_ViewBinding {
    private CalendarFragment target;

    public CalendarFragment_ViewBinding(CalendarFragment target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws, naming the field, if the layout lacks that id or the view has
        // another type.
        target.wToolBar = Utils.findRequiredViewAsType(source, R.id.wToolbar, "field 'wToolBar'", WToolBar.class);
        target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", CalendarView.class);
        target.monthTv = Utils.findRequiredViewAsType(source, R.id.monthTv, "field 'monthTv'", TextView.class);
        target.eventRv = Utils.findRequiredViewAsType(source, R.id.eventRv, "field 'eventRv'", RecyclerView.class);
        target.emptyTv = Utils.findRequiredViewAsType(source, R.id.emptyTv, "field 'emptyTv'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressView.class);
    }

    @Override
    public void unbind() {
        CalendarFragment target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wToolBar = null;
        target.calendarView = null;
        target.monthTv = null;
        target.eventRv = null;
        target.emptyTv = null;
        target.progressBar = null;

        // The parent's bindings are cleared after this class's own fields.
        super.unbind();
    }
}
