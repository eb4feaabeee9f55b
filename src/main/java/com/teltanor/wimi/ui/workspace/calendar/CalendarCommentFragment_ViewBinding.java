/*
 * Connects CalendarCommentFragment's annotated fields to views in the inflated layout and routes
 * send-button clicks to onSend. The constructor does all the lookups, and unbind undoes them by
 * nulling the fields and removing the click listener.
 */
package com.teltanor.wimi.ui.workspace.calendar;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanor.wimi.R;
import com.teltanor.wimi.ui.components.WToolBar;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.rey.material.widget.ProgressView;

public class CalendarCommentFragment_ViewBinding implements Unbinder {
	private CalendarCommentFragment target;

	private View view7f0a03fd;

	@UiThread
	public CalendarCommentFragment_ViewBinding(final CalendarCommentFragment target, View source) {
		this.target = target;

		View view;
		target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ConstraintLayout.class);
		target.closeLayout = Utils.findRequiredViewAsType(source, R.id.closeLayout, "field 'closeLayout'", LinearLayout.class);
		target.wToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'wToolBar'", WToolBar.class);
		target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipyRefreshLayout.class);
		target.chatLv = Utils.findRequiredViewAsType(source, R.id.chatLv, "field 'chatLv'", ListView.class);
		target.contentEt = Utils.findRequiredViewAsType(source, R.id.contentEt, "field 'contentEt'", EditText.class);
		target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressView.class);
		target.layoutNoData = Utils.findRequiredViewAsType(source, R.id.layoutNoData, "field 'layoutNoData'", ConstraintLayout.class);
		// sendBtn is looked up once and used both for the field and for the click binding.
		view = Utils.findRequiredView(source, R.id.sendBtn, "field 'sendBtn' and method 'onSend'");
		target.sendBtn = Utils.castView(view, R.id.sendBtn, "field 'sendBtn'", Button.class);
		view7f0a03fd = view;
		// DebouncingOnClickListener ignores clicks that arrive right after one has been handled,
		// which limits double sends.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onSend();
			}
		});
		target.messageLayout = Utils.findRequiredViewAsType(source, R.id.messageLayout, "field 'messageLayout'", ConstraintLayout.class);
	}

	@Override
	public void unbind() {
		CalendarCommentFragment target = this.target;
		// A second unbind throws, because target is cleared on the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling these fields is what lets onSend's check on contentEt notice, in a late reply,
		// that the view has been destroyed.
		target.container = null;
		target.closeLayout = null;
		target.wToolBar = null;
		target.swipeRefreshLayout = null;
		target.chatLv = null;
		target.contentEt = null;
		target.progressBar = null;
		target.layoutNoData = null;
		target.sendBtn = null;
		target.messageLayout = null;

		// view7f0a03fd keeps the send button so its listener can be detached here.
		view7f0a03fd.setOnClickListener(null);
		view7f0a03fd = null;
	}
}
