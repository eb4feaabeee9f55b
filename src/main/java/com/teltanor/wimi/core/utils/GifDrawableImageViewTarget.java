/*
 * A Glide ImageView target that applies a caller-chosen loop count to animated GIFs before showing
 * them.
 */
package com.teltanor.wimi.core.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.ImageViewTarget;

public class GifDrawableImageViewTarget extends ImageViewTarget<Drawable> {
  /**
   * Passed to GifDrawable.setLoopCount; the constructor always replaces the initial value.
   */
  private int mLoopCount = -1;

  public GifDrawableImageViewTarget(ImageView view, int loopCount) {
    super(view);

    mLoopCount = loopCount;
  }

  @Override
  protected void setResource(Drawable resource) {
    // Any other drawable type is shown unchanged.
    if (resource instanceof GifDrawable) {
      ((GifDrawable) resource).setLoopCount(mLoopCount);
    }

    view.setImageDrawable(resource);
  }
}
