package com.calbedor.usedcar.ucview;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;

/**
 * Picks a past date (a car's first registration): starts on the given year, 0-based month and
 * day, and goes no later than today. The chosen date reaches the listener.
 */
public class DateSelectDialog extends DatePickerDialog {

    public DateSelectDialog(Context context, OnDateSetListener listener, int year, int month, int day) {
        super(context, listener, year, month, day);
        getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
    }
}
