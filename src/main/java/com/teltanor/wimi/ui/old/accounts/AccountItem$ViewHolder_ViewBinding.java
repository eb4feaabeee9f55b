/*
 * Attaches the four row views of an AccountItem.ViewHolder and later detaches them. The
 * constructor looks each view up by id in the source view and stores it in the holder's field.
 * unbind clears those fields and the target reference, so each binding can be released only once.
 */
package com.teltanor.wimi.ui.old.accounts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanor.wimi.R;
import com.joanzapata.iconify.widget.IconButton;

public class AccountItem$ViewHolder_ViewBinding implements Unbinder {
  private AccountItem.ViewHolder target;

  @UiThread
  public AccountItem$ViewHolder_ViewBinding(AccountItem.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or of another type; the quoted field name
    // only labels that error.
    target.accountTitle = Utils.findRequiredViewAsType(source, R.id.tv_account_title, "field 'accountTitle'", TextView.class);
    target.accountSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_account_subtitle, "field 'accountSubTitle'", TextView.class);
    target.btAccountManagement = Utils.findRequiredViewAsType(source, R.id.bt_account_management, "field 'btAccountManagement'", IconButton.class);
    target.ivAccountLogo = Utils.findRequiredViewAsType(source, R.id.iv_account_logo, "field 'ivAccountLogo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountItem.ViewHolder target = this.target;
    // A second unbind call on the same binding lands here, because the first one nulled the
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountTitle = null;
    target.accountSubTitle = null;
    target.btAccountManagement = null;
    target.ivAccountLogo = null;
  }
}
