/*
 * Opens a date picker at a preset date and hands the picked date to a listener. setDateString
 * takes a yyyy-MM-dd string. onCreateDialog parses it into a Calendar and falls back to the
 * current date when the string is null, empty or unparsable. onDateSet builds a Calendar from the
 * picked values and passes it, with this fragment's tag, to the listener.
 */
package com.teltanor.wimi.ui.old.tasks;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import com.teltanor.wimi.util.AppLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private String date;
    /**
     * Static, so every instance shares one listener. setListener on any instance replaces it for
     * all of them, and it stays set after the fragment is gone.
     */
    static DateDialogFragmentListener sListener;


    /**
     * The callback interface used to connect this DialogFragment with its parent Activities/Fragments
     */
    public interface DateDialogFragmentListener {
        void dateDialogFragmentDateSet(Calendar calendar, Object tag);
    }


    public void setDateString(String d){
        date = d;
    }

    public void setListener(DateDialogFragmentListener listener){
        sListener = listener;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Calendar c;
        c = Calendar.getInstance();

        if (date != null && !date.equals("")){
            SimpleDateFormat format = null;
            try {
                AppLog.d(AppLog.LOG_UI, "DatePickerFragment", "DatePickerFragment: Before=" + date);
                format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                Date d = format.parse(date);
                c.setTime(d);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so March gives 2. DatePickerDialog takes the same base, so
        // the value is passed unchanged.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        AppLog.d(AppLog.LOG_UI, "DatePickerFragment", "DatePickerFragment: After=" + year + "-" + month + "-" + day);

        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        final Calendar c;
        c = Calendar.getInstance();
        // Only year, month and day are set, so the Calendar keeps the current time of day.
        c.set(year,month,dayOfMonth);
        if (sListener != null) {
            sListener.dateDialogFragmentDateSet(c, getTag());
        }
    }
}
