/*
 * Helpers for keyboard handling on Android screens. One pair of overloads walks a view tree and
 * attaches a single shared touch listener to its non-text views, so a caller can react to touches
 * outside text fields. The other method hides the soft keyboard for whichever view currently holds
 * focus in an activity.
 */
package com.teltanor.wimi.core.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UIHelpers {

    /**
     * Delegates to the varargs overload with -1 as the only excluded ID.
     */
    public static void setupTouchUIToDismissKeyboard(View view, View.OnTouchListener onTouchListener) {
        setupTouchUIToDismissKeyboard(view, onTouchListener, -1);
    }

    /**
     * Recurses depth first through ViewGroup children, passing the same listener and excluded IDs
     * down to each level. An EditText gets no listener, and since it is not a ViewGroup it ends
     * that branch of the walk.
     */
    public static void setupTouchUIToDismissKeyboard(View view, View.OnTouchListener onTouchListener, Integer... excludedIDs) {
        List<Integer> excluded = new ArrayList<>();
        // A caller can pass null explicitly for the varargs array; the empty list then excludes
        // nothing.
        if (excludedIDs != null) {
            // contains compares the boxed getId() value by equals, so an int ID matches its
            // Integer entry.
            excluded = Arrays.asList(excludedIDs);
        }

        if (!(view instanceof EditText)) {
            // An excluded view is skipped together with its children
            if (!excluded.isEmpty() && excluded.contains(view.getId())) {
                return;
            }
            view.setOnTouchListener(onTouchListener);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                setupTouchUIToDismissKeyboard(innerView, onTouchListener, excludedIDs);
            }
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

        if (inputMethodManager == null) {
            return;
        }
        // Without a focused view there is no window token to pass, so nothing is hidden.
        if (activity.getCurrentFocus() == null || activity.getCurrentFocus().getWindowToken() == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }



}
