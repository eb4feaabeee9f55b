/*
 * Connects WUserPicker's view fields to the views with matching ids in a given root, and clears
 * them again. Each lookup requires the view to exist with the expected type, and otherwise fails
 * with a message naming the field. unbind nulls every field and drops the target, so a second call
 * throws IllegalStateException.
 */
package com.teltanor.wimi.ui.components.UserPickerComponent;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanor.wimi.R;
import com.teltanor.wimi.ui.components.WButton;
import com.teltanor.wimi.ui.components.WToolBar;

public class WUserPicker_ViewBinding implements Unbinder {
  private WUserPicker target;

  public WUserPicker_ViewBinding(WUserPicker target, View source) {
    this.target = target;

    target.wUserPickerCompletionView = Utils.findRequiredViewAsType(source, R.id.WUserPickerCompletionView, "field 'wUserPickerCompletionView'", WUserPickerCompletionView.class);
    target.userRv = Utils.findRequiredViewAsType(source, R.id.userRv, "field 'userRv'", RecyclerView.class);
    target.noUserIv = Utils.findRequiredViewAsType(source, R.id.noUserIv, "field 'noUserIv'", ImageView.class);
    target.noUserTv = Utils.findRequiredViewAsType(source, R.id.noUserTv, "field 'noUserTv'", TextView.class);
    target.wToolBar = Utils.findRequiredViewAsType(source, R.id.wToolbar, "field 'wToolBar'", WToolBar.class);
    target.checkAllTv = Utils.findRequiredViewAsType(source, R.id.checkAllTv, "field 'checkAllTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.wButtonDone = Utils.findRequiredViewAsType(source, R.id.wButtonDone, "field 'wButtonDone'", WButton.class);
  }

  @Override
  public void unbind() {
    WUserPicker target = this.target;
    // Clearing target first makes unbind work only once; the picker calls it from onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the picker from holding views after its view is destroyed.
    target.wUserPickerCompletionView = null;
    target.userRv = null;
    target.noUserIv = null;
    target.noUserTv = null;
    target.wToolBar = null;
    target.checkAllTv = null;
    target.titleTv = null;
    target.wButtonDone = null;
  }
}
