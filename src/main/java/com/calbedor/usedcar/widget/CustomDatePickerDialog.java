package com.calbedor.usedcar.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * The first-registration date picker of the valuation form: year and month only (the day column
 * is hidden and the day is always the 1st), up to the current month.
 */
public class CustomDatePickerDialog extends DatePickerDialog {

    public CustomDatePickerDialog(Context context, OnDateSetListener listener, int year, int monthOfYear) {
        super(context, listener, year, monthOfYear, 1);
        DatePicker picker = getDatePicker();
        picker.setMaxDate(Calendar.getInstance().getTimeInMillis());
        int dayId = context.getResources().getIdentifier("day", "id", "android");
        View day = dayId == 0 ? null : picker.findViewById(dayId);
        if (day != null) {
            day.setVisibility(View.GONE);
        }
    }
    public CustomDatePickerDialog(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) { this(context, listener, year, monthOfYear); }
}
