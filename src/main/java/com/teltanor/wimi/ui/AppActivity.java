/*
 * Base activity that gives screens a shared progress dialog, a visibility flag, a permission
 * check, a back stack reset, keyboard hiding on touch and ready-made message dialogs. It registers
 * with the default EventBus in onCreate and unregisters in onDestroy. The progress dialog is built
 * in onCreate, dropped in onPause and rebuilt in onResume. Because of this, showLoading and
 * hideLoading do nothing between onPause and the next onResume.
 */
package com.teltanor.wimi.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.teltanor.wimi.R;
import com.teltanor.wimi.util.ErrorMessage;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;

import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class AppActivity extends FragmentActivity implements View.OnTouchListener {

    /**
     * Null from onPause until onResume and after onDestroy, so callers outside this class must
     * check for null.
     */
    public SimpleDialog progressDialog;
    protected boolean isTablet;
    /**
     * Time and position of the last ACTION_DOWN seen by onTouch, kept to measure the gesture at
     * ACTION_UP.
     */
    private long downTime = 0;
    private float downX = 0;
    private float downY = 0;
    /**
     * True between onResume and onPause; starts false.
     */
    protected Boolean isVisible = false;

    public Boolean getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(Boolean isVisible) {
        this.isVisible = isVisible;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(this);

        // Subclasses must declare at least one @Subscribe method, as EventBus rejects a subscriber
        // without one; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        progressDialog = new SimpleDialog(this);
        View layout = inflater.inflate(R.layout.dialog_progess, null);
        progressDialog.contentView(layout);
        // Not cancelable, so a back press cannot close the progress dialog; only hideLoading or
        // the lifecycle methods dismiss it.
        progressDialog.setCancelable(false);

        // Portrait is forced only below API 26; from API 26 on, this method leaves the orientation
        // unchanged.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Bound after super so the inflated views exist. Only this int overload binds; the View
        // overloads of setContentView do not.
        ButterKnife.bind(this);
    }

    public boolean hasPermissions(String... permissions) {
        // Below API 23 this returns true without checking, and a null or empty array also gives
        // true. Otherwise it returns false at the first permission not granted: for {CAMERA,
        // RECORD_AUDIO} with only CAMERA granted, it stops at RECORD_AUDIO.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public void clearBackStack() {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry at once, running the
        // transactions before returning.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        setIsVisible(false);

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // The dialog is rebuilt in onResume.
        progressDialog = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        setIsVisible(true);
        // Skips the rebuild on the first resume, because onCreate has already built the dialog.
        if (progressDialog == null) {
            progressDialog = new SimpleDialog(this);
            progressDialog.contentView(LayoutInflater.from(this).inflate(R.layout.dialog_progess, null));
            progressDialog.setCancelable(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A touch counts as a tap when it is released within 400 ms and moved less than 5 px on
        // each axis.
        long longPressTime = 400;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downTime = Calendar.getInstance().getTimeInMillis();
            downX = event.getX();
            downY = event.getY();
            // Returning true on ACTION_DOWN keeps this listener receiving the rest of the gesture,
            // including ACTION_UP.
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {

            long deltaTime = Calendar.getInstance().getTimeInMillis() - downTime;
            float deltaX = event.getX() - downX;
            float deltaY = event.getY() - downY;

            // Example: down at 1000 ms at (10,10) and up at 1250 ms at (12,13) gives 250 ms, 2 and
            // 3, so the touch is logged as a click.
            if (deltaTime < longPressTime && deltaX < 5 && deltaY < 5) {
                Log.v("", "On Item Clicked:: ");
            }

            // On every release the soft keyboard is hidden, whether or not the touch was a tap.
            if (getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }
        return false;
    }

    public void showLoading() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void showErrors(ArrayList<ErrorMessage> errors) {
        if (errors != null) {
            // Shows one dialog fragment per error, all at once; a null list shows nothing.
            for (ErrorMessage error : errors) {
                SimpleDialog.Builder builder = new SimpleDialog.Builder() {
                    @Override
                    protected com.rey.material.app.Dialog onBuild(Context context, int defStyleAttr) {
                        com.rey.material.app.Dialog dialog = super.onBuild(context, defStyleAttr);
                        // Unlike the progress dialog, these dialogs can be closed by a back press
                        // or an outside tap.
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.positiveActionTextColor(ContextCompat.getColor(AppActivity.this, R.color.blue));

                        return dialog;
                    }

                    @Override
                    public void onPositiveActionClicked(DialogFragment fragment) {
                        fragment.getDialog().dismiss();

                        super.onPositiveActionClicked(fragment);
                    }
                };

                // The error's error text becomes the title and its message becomes the body; the
                // button label is fixed.
                builder.message(error.getMessage()).
                        title(error.getError()).
                        positiveAction("Ok");
                DialogFragment.newInstance(builder).show(getSupportFragmentManager(), null);
            }
        }
    }

    protected void showInfo(String title, String message, String btnPos) {
        SimpleDialog.Builder builder = new SimpleDialog.Builder() {
            @Override
            protected com.rey.material.app.Dialog onBuild(Context context, int defStyleAttr) {
                com.rey.material.app.Dialog dialog = super.onBuild(context, defStyleAttr);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);

                dialog.positiveActionTextColor(ContextCompat.getColor(AppActivity.this, R.color.blue));

                return dialog;
            }

            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                fragment.getDialog().dismiss();

                super.onPositiveActionClicked(fragment);
            }
        };

        builder.message(message).
                title(title).
                positiveAction(btnPos);
        DialogFragment.newInstance(builder).show(getSupportFragmentManager(), null);
    }

    protected void showInfo(String title, String message, String btnPos, ShowInfoDialogInterface infoDialogInterface) {
        SimpleDialog.Builder builder = new SimpleDialog.Builder() {
            @Override
            protected com.rey.material.app.Dialog onBuild(Context context, int defStyleAttr) {
                com.rey.material.app.Dialog dialog = super.onBuild(context, defStyleAttr);
                // Not cancelable, so the dialog can be left only through its buttons or by code.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);

                dialog.positiveActionTextColor(ContextCompat.getColor(AppActivity.this, R.color.blue));

                return dialog;
            }

            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                // No dismiss call here, unlike the three-argument showInfo; closing is left to the
                // callback and the builder's default handling.
                infoDialogInterface.onInfoDialogPositiveActionClicked(fragment);
                super.onPositiveActionClicked(fragment);
            }
        };

        builder.message(message).
                title(title).
                positiveAction(btnPos);
        DialogFragment.newInstance(builder).show(getSupportFragmentManager(), null);
    }

    protected void showInfo(String title, String message, String btnPos, String btnNeg, ShowInfoDialogInterface infoDialogInterface) {
        // btnNeg is shown as the neutral action, not a negative one, and its click has no callback
        // here.
        SimpleDialog.Builder builder = new SimpleDialog.Builder() {
            @Override
            protected com.rey.material.app.Dialog onBuild(Context context, int defStyleAttr) {
                com.rey.material.app.Dialog dialog = super.onBuild(context, defStyleAttr);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);

                dialog.positiveActionTextColor(ContextCompat.getColor(AppActivity.this, R.color.blue));
                dialog.neutralActionTextColor(ContextCompat.getColor(AppActivity.this, R.color.blue));

                return dialog;
            }

            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                infoDialogInterface.onInfoDialogPositiveActionClicked(fragment);
                super.onPositiveActionClicked(fragment);
            }
        };

        builder.message(message).
                title(title).
                positiveAction(btnPos).neutralAction(btnNeg);
        DialogFragment.newInstance(builder).show(getSupportFragmentManager(), null);
    }

    /**
     * Receives the dialog fragment on a positive click, so the implementation can close it.
     */
    public interface ShowInfoDialogInterface {

        void onInfoDialogPositiveActionClicked(DialogFragment fragment);
    }
}
