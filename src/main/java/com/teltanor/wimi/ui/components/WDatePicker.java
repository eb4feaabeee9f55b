/*
 * Shows a date as read-only text that opens the system date dialog when tapped. Each constructor
 * registers the view as its own click listener and makes it unfocusable, so no keyboard appears.
 * onClick opens the dialog at today's date, and onDateSet writes the chosen date back as the text.
 */
package com.teltanor.wimi.ui.components;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;

import androidx.appcompat.widget.AppCompatEditText;

import com.teltanor.wimi.R;

import java.util.Calendar;
import java.util.TimeZone;

public class WDatePicker extends AppCompatEditText implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    public WDatePicker(Context context) {
        super(context);
        setOnClickListener(this);
        setFocusable(false);
        setGravity(Gravity.CENTER);
    }

    public WDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        setFocusable(false);
        setGravity(Gravity.CENTER);
    }

    public WDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
        setFocusable(false);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Months arrive zero-based, hence month + 1, and no zero padding is added. Example: day 7,
        // month 0, year y gives "7/1/y".
        setText(dayOfMonth + "/" + (month + 1) + "/" + year);
    }

    @Override
    public void onClick(View v) {

        // Each tap starts the dialog from the current date in the default time zone, not from the
        // date already shown.
        final Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                getContext(),
                R.style.DatePicker,
                this,
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();

    }
}
