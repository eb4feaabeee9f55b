/*
 * Wires the six WToolBar tap handlers to their views and later removes them. The constructor finds
 * each required view under the source, keeps a reference to it, and sets a
 * DebouncingOnClickListener that calls the matching package-private handler on the target. unbind
 * clears the target, each listener and each view reference.
 */
package com.teltanor.wimi.ui.components;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanor.wimi.R;

public class WToolBar_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null and uses that to reject a second call.
     */
    private WToolBar target;

    /**
     * One field per clickable view, kept only so unbind can remove that view's listener.
     */
    private View view2131362990;
    private View view2131362991;
    private View view2131362095;
    private View view2131362004;
    private View view2131362757;
    private View view2131362753;

    @Override
    public void unbind() {
        // Calling unbind a second time throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        view2131362990.setOnClickListener(null);
        view2131362990 = null;
        view2131362991.setOnClickListener(null);
        view2131362991 = null;
        view2131362095.setOnClickListener(null);
        view2131362095 = null;
        view2131362004.setOnClickListener(null);
        view2131362004 = null;
        view2131362757.setOnClickListener(null);
        view2131362757 = null;
        view2131362753.setOnClickListener(null);
        view2131362753 = null;
    }

    /**
     * Uses the toolbar itself as the root for the view lookups.
     */
    public WToolBar_ViewBinding(WToolBar target) {
        this(target, target);
    }

    public WToolBar_ViewBinding(final WToolBar target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not found under source, and the description names
        // the handler in that error.
        view = Utils.findRequiredView(source, R.id.userLayout, "method 'onClickRight'");
        view2131362990 = view;
        // The debouncing listener ignores further clicks until the main thread resets it, so a
        // quick double tap gives one callback.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRight();
            }
        });
        view = Utils.findRequiredView(source, R.id.userLayoutLeft, "method 'onClickUserLayoutLeft'");
        view2131362991 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickUserLayoutLeft();
            }
        });
        view = Utils.findRequiredView(source, R.id.companyLogoImageView, "method 'onClickLeft'");
        view2131362095 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLeft();
            }
        });
        view = Utils.findRequiredView(source, R.id.backLayout, "method 'onClickBack'");
        view2131362004 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.rightIconIv, "method 'onClickRightIcon'");
        view2131362757 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRightIcon();
            }
        });
        view = Utils.findRequiredView(source, R.id.rightBtnTv, "method 'onClickRightIBtn'");
        view2131362753 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRightIBtn();
            }
        });
    }
}
