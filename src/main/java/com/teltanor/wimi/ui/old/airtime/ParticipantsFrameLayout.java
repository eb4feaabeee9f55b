/*
 * A FrameLayout that makes itself focusable, including in touch mode, whichever of its four
 * constructors creates it; it adds no other behaviour.
 */
package com.teltanor.wimi.ui.old.airtime;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ParticipantsFrameLayout extends FrameLayout {

    private static final String TAG = ParticipantsFrameLayout.class.getSimpleName();


    public ParticipantsFrameLayout(Context context) {
        super(context);
        init();
    }

    public ParticipantsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ParticipantsFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * This four-argument FrameLayout constructor exists only from Lollipop on, which the
     * annotation marks.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ParticipantsFrameLayout(Context context, AttributeSet attrs, int defStyleAttr,
                                   int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Both flags are set because a view that is only focusable does not take focus while the
        // device is in touch mode.
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

}
