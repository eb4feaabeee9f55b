/*
 * Connects the fragment's two buttons to its handlers: addUserWBtn calls onAddUser and
 * addGroupWBtn calls onAddGroup, each through a DebouncingOnClickListener that drops a second
 * click arriving in quick succession. The found views are kept so unbind can detach their
 * listeners; unbind also drops the target, and calling it again throws.
 */
package com.teltanor.wimi.ui.workspace.participants;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanor.wimi.R;

public class ParticipantsAddMenuFragment_ViewBinding implements Unbinder {
    private ParticipantsAddMenuFragment target;

    private View view2131361952;
    private View view2131361944;

    public ParticipantsAddMenuFragment_ViewBinding(final ParticipantsAddMenuFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks the button, naming the handler in its
        // message.
        view = Utils.findRequiredView(source, R.id.addUserWBtn, "method 'onAddUser'");
        view2131361952 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddUser();
            }
        });
        view = Utils.findRequiredView(source, R.id.addGroupWBtn, "method 'onAddGroup'");
        view2131361944 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddGroup();
            }
        });
    }

    @Override
    public void unbind() {
        // The target doubles as the bound flag, so a null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view2131361952.setOnClickListener(null);
        view2131361952 = null;
        view2131361944.setOnClickListener(null);
        view2131361944 = null;
    }
}
