/*
 * Binds the fragment's annotated view fields to views found by id in the inflated layout, and
 * sends sendBtn clicks to onSend. This is the object that ButterKnife.bind returns in
 * onCreateView. unbind later sets every bound field back to null and detaches the click listener.
 */
package com.teltanor.wimi.ui.workspace.task.TaskDetail;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanor.wimi.R;
import com.teltanor.wimi.ui.components.WToolBar;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.rey.material.widget.ProgressView;

public class TaskCommentFragment_ViewBinding implements Unbinder {
    private TaskCommentFragment target;

    private View sendBtnClickView;

    /**
     * findRequiredViewAsType fails with an exception naming the field if the layout lacks the id
     * or the view has the wrong type, so any layout change must keep these ids and types.
     */
    public TaskCommentFragment_ViewBinding(final TaskCommentFragment target, View source) {
        this.target = target;

        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ConstraintLayout.class);
        target.closeLayout = Utils.findRequiredViewAsType(source, R.id.closeLayout, "field 'closeLayout'", LinearLayout.class);
        target.wToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'wToolBar'", WToolBar.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipyRefreshLayout.class);
        target.chatLv = Utils.findRequiredViewAsType(source, R.id.chatLv, "field 'chatLv'", ListView.class);
        target.contentEt = Utils.findRequiredViewAsType(source, R.id.contentEt, "field 'contentEt'", EditText.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressView.class);
        target.layoutNoData = Utils.findRequiredViewAsType(source, R.id.layoutNoData, "field 'layoutNoData'", ConstraintLayout.class);
        View view;
        // sendBtn is looked up once as a plain View, because the same view needs the field, the
        // click listener and the sendBtnClickView reference that unbind uses.
        view = Utils.findRequiredView(source, R.id.sendBtn, "field 'sendBtn' and method 'onSend'");
        target.sendBtn = Utils.castView(view, R.id.sendBtn, "field 'sendBtn'", Button.class);
        sendBtnClickView = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks before calling onSend.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSend();
            }
        });
        target.messageLayout = Utils.findRequiredViewAsType(source, R.id.messageLayout, "field 'messageLayout'", ConstraintLayout.class);
    }

    /**
     * unbind can run only once; a second call throws. Nulling the fields here is what lets the
     * fragment's contentEt null checks detect a destroyed view.
     */
    @Override
    public void unbind() {
        TaskCommentFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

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

        // Removing the listener means the button no longer holds a reference back to the fragment
        // through the anonymous listener.
        sendBtnClickView.setOnClickListener(null);
        sendBtnClickView = null;

    }
}
