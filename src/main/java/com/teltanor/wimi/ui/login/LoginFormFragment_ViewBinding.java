/*
 * The constructor binds the four form fields and wires the log-in button. The button calls
 * target.onLogin through a DebouncingOnClickListener, so quick repeated taps send one login
 * instead of several. unbind nulls the fields and detaches the click listener before handing over
 * to the superclass.
 */
package com.teltanor.wimi.ui.login;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanor.wimi.R;
import com.teltanor.wimi.ui.AppFragment_ViewBinding;

/**
 * Fills the form's bound fields and wires the log-in button, then clears both in unbind.
 */
public class LoginFormFragment_ViewBinding extends AppFragment_ViewBinding {
  private LoginFormFragment target;

  /**
   * Kept only so that unbind can remove the button's click listener.
   */
  private View wButtonLogin;

  public LoginFormFragment_ViewBinding(LoginFormFragment target, View source) {
    super(target, source);
    this.target = target;

    target.accountEt = Utils.findRequiredViewAsType(source, R.id.accountEt, "field 'accountEt'", EditText.class);
    target.loginEt = Utils.findRequiredViewAsType(source, R.id.loginEt, "field 'loginEt'", EditText.class);
    target.passwordEt = Utils.findRequiredViewAsType(source, R.id.passwordEt, "field 'passwordEt'", EditText.class);
    target.domainEt = Utils.findRequiredViewAsType(source, R.id.domainEt, "field 'domainEt'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.wButtonLogin, "method 'onLogin'");
    wButtonLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the package-private onLogin directly, which works because this class is in the
        // same package.
        target.onLogin();
      }
    });
  }

  @Override
  public void unbind() {
    LoginFormFragment target = this.target;
    // A second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountEt = null;
    target.loginEt = null;
    target.passwordEt = null;
    target.domainEt = null;

    // Without this, a tap after unbind would still reach the fragment.
    wButtonLogin.setOnClickListener(null);
    wButtonLogin = null;

    super.unbind();
  }
}
