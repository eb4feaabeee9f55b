/*
 * Connects the views of a profile sheet to the fields of a ProfileBottomSheetFragment, then later
 * clears them. The constructor finds each of the sixteen views in the given root by id and casts
 * it to its field's type. unbind nulls the same fields and the held target, so it can succeed only
 * once for each binding object.
 */
package com.teltanor.wimi.ui.home.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanor.wimi.R;
import com.teltanor.wimi.ui.components.WDropdown;

public class ProfileBottomSheetFragment_ViewBinding implements Unbinder {
    /**
     * Held only until unbind, which sets it to null; a null value means the binding has already
     * been cleared.
     */
    private ProfileBottomSheetFragment target;

    public ProfileBottomSheetFragment_ViewBinding(ProfileBottomSheetFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing from the layout or the view has a
        // different type; the quoted text names the field in that error.
        target.userNameTextView = Utils.findRequiredViewAsType(source, R.id.userNameTextView, "field 'userNameTextView'", TextView.class);
        target.userRoleTextView = Utils.findRequiredViewAsType(source, R.id.userRoleTextView, "field 'userRoleTextView'", TextView.class);
        target.userAvatarImageView = Utils.findRequiredViewAsType(source, R.id.userAvatarImageView, "field 'userAvatarImageView'", ImageView.class);
        target.userStatusIv = Utils.findRequiredViewAsType(source, R.id.userStatusIv, "field 'userStatusIv'", ImageView.class);
        target.mailTv = Utils.findRequiredViewAsType(source, R.id.mailTv, "field 'mailTv'", TextView.class);
        target.mailIv = Utils.findRequiredViewAsType(source, R.id.mailIv, "field 'mailIv'", ImageView.class);
        target.phoneTv = Utils.findRequiredViewAsType(source, R.id.phoneTv, "field 'phoneTv'", TextView.class);
        target.phoneIv = Utils.findRequiredViewAsType(source, R.id.phoneIv, "field 'phoneIv'", ImageView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
        target.titleIv = Utils.findRequiredViewAsType(source, R.id.titleIv, "field 'titleIv'", ImageView.class);
        target.regionTv = Utils.findRequiredViewAsType(source, R.id.regionTv, "field 'regionTv'", TextView.class);
        target.regionIv = Utils.findRequiredViewAsType(source, R.id.regionIv, "field 'regionIv'", ImageView.class);
        target.roleTv = Utils.findRequiredViewAsType(source, R.id.roleTv, "field 'roleTv'", TextView.class);
        target.roleIv = Utils.findRequiredViewAsType(source, R.id.roleIv, "field 'roleIv'", ImageView.class);
        // This field is bound from the id R.id.spinner, not from an id that matches its name, so
        // the layout must keep that id.
        target.statusSpinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'statusSpinner'", Spinner.class);
        target.statusWDd = Utils.findRequiredViewAsType(source, R.id.statusWDd, "field 'statusWDd'", WDropdown.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local before the field is cleared, so the view fields can
        // still be nulled through it; a second call finds null and throws.
        ProfileBottomSheetFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every view field means the fragment no longer holds any of these views once the
        // binding is cleared.
        target.userNameTextView = null;
        target.userRoleTextView = null;
        target.userAvatarImageView = null;
        target.userStatusIv = null;
        target.mailTv = null;
        target.mailIv = null;
        target.phoneTv = null;
        target.phoneIv = null;
        target.titleTv = null;
        target.titleIv = null;
        target.regionTv = null;
        target.regionIv = null;
        target.roleTv = null;
        target.roleIv = null;
        target.statusSpinner = null;
        target.statusWDd = null;
    }
}
