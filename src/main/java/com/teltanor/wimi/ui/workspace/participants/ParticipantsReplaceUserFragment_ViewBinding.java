/*
 * Binds ParticipantsReplaceUserFragment to its layout. The constructor looks up the description
 * text and the two avatar images by id and casts each one to its field type. It also attaches a
 * debounced click listener that calls the fragment's onReplace. unbind reverses all of this and
 * may run only once. If the layout lacks any of the required ids, the lookup fails at bind time.
 */
package com.teltanor.wimi.ui.workspace.participants;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanor.wimi.R;

public class ParticipantsReplaceUserFragment_ViewBinding implements Unbinder {
  private ParticipantsReplaceUserFragment target;

  /**
   * The button is kept so unbind can remove its listener, which holds a reference to the fragment.
   */
  private View replaceUserView;

  public ParticipantsReplaceUserFragment_ViewBinding(
      final ParticipantsReplaceUserFragment target, View source) {
    this.target = target;

    View view;
    target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.descriptionTv, "field 'descriptionTv'", TextView.class);
    target.sourceAvatarIv = Utils.findRequiredViewAsType(source, R.id.sourceAvatarIv, "field 'sourceAvatarIv'", ImageView.class);
    target.targetAvatarIv = Utils.findRequiredViewAsType(source, R.id.targetAvatarIv, "field 'targetAvatarIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.replaceUserWBtn, "method 'onReplace'");
    replaceUserView = view;
    // The debouncing listener drops a second rapid tap, so a quick double tap does not send two
    // replace requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReplace();
      }
    });
  }

  @Override
  public void unbind() {
    ParticipantsReplaceUserFragment target = this.target;
    // A cleared target marks a finished unbind; calling it again throws instead of failing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descriptionTv = null;
    target.sourceAvatarIv = null;
    target.targetAvatarIv = null;

    // Removing the listener stops the button from keeping the fragment reachable after its view is
    // destroyed.
    replaceUserView.setOnClickListener(null);
    replaceUserView = null;
  }
}
