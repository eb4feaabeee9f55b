/*
 * Turns an error object into user feedback: a server error model is shown as a dismissable dialog
 * whose message is the model's reason, while an IOException becomes a short toast about
 * connectivity. handleError picks the path by runtime type and errHandleDialog builds the dialog
 * and shows it through the activity's support fragment manager.
 */
package com.teltanor.wimi.ui.utils;

import android.content.Context;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.teltanor.wimi.R;
import com.teltanor.wimi.models.ErrorResponseModel;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;

import java.io.IOException;

public class ErrorUtils {

    /**
     * The choice rests on the runtime class, so null or any other type matches neither branch and
     * produces no feedback.
     */
    public static void handleError(FragmentActivity activity, Object error) {
        if (error instanceof ErrorResponseModel) {
            ErrorResponseModel errorModel = (ErrorResponseModel) error;
            errHandleDialog(activity, errorModel);
        } else if (error instanceof IOException) {
            Toast.makeText(activity.getBaseContext(), "No internet connection available!", Toast.LENGTH_SHORT).show();
        }
    }


    public static void errHandleDialog(FragmentActivity activity, ErrorResponseModel errorModel) {

        // Showing a fragment through a destroyed activity's fragment manager would fail, so the
        // dialog is skipped once the activity is gone.
        if (activity.isDestroyed()) {
            return;
        }

        // The anonymous builder subclass customises the dialog as it is built: it can be cancelled
        // by back press or an outside touch, and the positive action text is tinted with the app's
        // blue colour.
        SimpleDialog.Builder thatBuilder = new SimpleDialog.Builder() {
            @Override
            protected Dialog onBuild(Context context, int defStyleAttr) {
                Dialog dialog = super.onBuild(context, defStyleAttr);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.positiveActionTextColor(ContextCompat.getColor(activity.getBaseContext(), R.color.blue));

                return dialog;
            }

            @SuppressWarnings("ConstantConditions")
            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                // The dialog is dismissed explicitly before the click is passed on to the base
                // builder behaviour.
                fragment.getDialog().dismiss();
                super.onPositiveActionClicked(fragment);
            }
        };


        // The message comes from errorModel.getError().getReason(), so the model must carry a
        // nested error object; the title and OK label come from string resources.
        thatBuilder.message(errorModel.getError().getReason()).
                title(activity.getBaseContext().getString(R.string.an_error_occured))
                .positiveAction(activity.getBaseContext().getString(R.string.ok));

        DialogFragment fragment = DialogFragment.newInstance(thatBuilder);

        // The null tag means the fragment cannot later be found by tag.
        fragment.show(activity.getSupportFragmentManager(), null);
    }

}
