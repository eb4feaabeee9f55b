/*
 * Binds ChatAddMenuFragment's toolbar field and sends clicks on its three buttons to
 * onAddContacts, onAddChannel and onOpenAirtime; unbind undoes both steps. The toolbar is assigned
 * into the fragment. The buttons are kept only in this object's fields, so their listeners can be
 * removed later.
 */
package com.teltanor.wimi.ui.home.chat;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanor.wimi.R;
import com.teltanor.wimi.ui.components.WToolBar;

public class ChatAddMenuFragment_ViewBinding implements Unbinder {
    private ChatAddMenuFragment target;

    private View addContactsWBtnView;
    private View addChannelWBtnView;
    private View openAirtimeWBtnView;

    public ChatAddMenuFragment_ViewBinding(final ChatAddMenuFragment target, View source) {
        this.target = target;

        View view;
        // Fails at bind time if the layout has no wToolBar of type WToolBar, which is why initUi
        // can use it without a null check.
        target.wToolBar = Utils.findRequiredViewAsType(source, R.id.wToolBar, "field 'wToolBar'", WToolBar.class);

        view = Utils.findRequiredView(source, R.id.addContactsWBtn, "method 'onAddContacts'");
        addContactsWBtnView = view;
        // The debouncing listener ignores a click that arrives right after one being handled, so a
        // double tap does not open two pickers.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddContacts();
            }
        });

        view = Utils.findRequiredView(source, R.id.addChannelWBtn, "method 'onAddChannel'");
        addChannelWBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddChannel();
            }
        });

        view = Utils.findRequiredView(source, R.id.openAirtimeWBtn, "method 'onOpenAirtime'");
        openAirtimeWBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOpenAirtime();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local before being cleared, so its field can still be nulled;
        // a second call finds null and throws.
        ChatAddMenuFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbind, any use of the fragment's wToolBar finds null.
        target.wToolBar = null;

        // Removing each listener breaks the link from the button back to the fragment.
        addContactsWBtnView.setOnClickListener(null);
        addContactsWBtnView = null;

        addChannelWBtnView.setOnClickListener(null);
        addChannelWBtnView = null;

        openAirtimeWBtnView.setOnClickListener(null);
        openAirtimeWBtnView = null;
    }
}
