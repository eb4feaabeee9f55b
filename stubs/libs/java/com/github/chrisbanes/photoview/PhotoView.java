/*
 * Stand-in for PhotoView 2.x (com.github.chrisbanes.photoview.PhotoView), written from the
 * app's calls: only the members the app uses. The app calls no zoom API, so this is a plain
 * ImageView. Not the library's source.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
