/*
 * Connects a LoginWelcomeFragment to its inflated view: the constructor looks up the two image
 * views and the go button and routes debounced clicks to onAction, and unbind undoes all of it
 * before handing off to the parent binding.
 */
package com.teltanor.wimi.ui.login;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanor.wimi.R;
import com.teltanor.wimi.ui.AppFragment_ViewBinding;

public class LoginWelcomeFragment_ViewBinding extends AppFragment_ViewBinding {
  private LoginWelcomeFragment target;

  /**
   * Kept so that unbind can remove the click listener this binding installed.
   */
  private View wButtonGo;

  public LoginWelcomeFragment_ViewBinding(LoginWelcomeFragment target, View source) {
    super(target, source);

    this.target = target;

    target.imageViewLogo = Utils.findRequiredViewAsType(source, R.id.imageViewLogo, "field 'imageViewLogo'", ImageView.class);
    target.imageViewLanding = Utils.findRequiredViewAsType(source, R.id.imageViewLanding, "field 'imageViewLanding'", ImageView.class);
    View view = Utils.findRequiredView(source, R.id.wButtonGo, "method 'onAction'");
    wButtonGo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAction();
      }
    });
  }

  @Override
  public void unbind() {
    LoginWelcomeFragment target = this.target;
    // A second unbind call fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewLogo = null;
    target.imageViewLanding = null;

    wButtonGo.setOnClickListener(null);
    wButtonGo = null;

    super.unbind();
  }
}
