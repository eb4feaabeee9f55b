/*
 * Binds ChatDetailFragment's attachment button in the ButterKnife manner. The constructor finds
 * the required addAttachmentsBtn in the source view, and a debounced click calls the fragment's
 * onAddAttachments. unbind may be called only once: it clears the target, the listener and the
 * view reference, then lets the parent binding clean up.
 */
package com.teltanor.wimi.ui.home.chat;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanor.wimi.R;
import com.teltanor.wimi.ui.AppFragment_ViewBinding;

public class ChatDetailFragment_ViewBinding extends AppFragment_ViewBinding {
  private ChatDetailFragment target;

  private View addAttachmentsBtn;

  public ChatDetailFragment_ViewBinding(final ChatDetailFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails with an IllegalStateException naming this description when the layout
    // has no such view.
    view = Utils.findRequiredView(source, R.id.addAttachmentsBtn, "method 'onAddAttachments'");
    addAttachmentsBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddAttachments();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    addAttachmentsBtn.setOnClickListener(null);
    addAttachmentsBtn = null;

    super.unbind();
  }
}
