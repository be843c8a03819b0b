/*
 * Wraps the platform DatePickerDialog. showPicker opens a new dialog on the date kept in picked,
 * and onDateSet stores the pick there before calling the listener, so the next dialog opens on it.
 * The platform counts months from 0, so the listener gets month + 1: picking 5 March gives year,
 * 3, 5, with type always 0.
 */
package com.library.baseui.util.date;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Date picker dialog that opens on the last picked date (today at first) and reports the pick
 * with the month counted from 1.
 */
public class DatePickerDialog2 implements DatePickerDialog.OnDateSetListener {

    private final Context context;
    private DateSelectListener listener;
    private final Calendar picked = Calendar.getInstance();

    public DatePickerDialog2(Context context) {
        this.context = context;
    }

    public void setOnDateSelectListener(DateSelectListener listener) {
        this.listener = listener;
    }

    public void setOnDateListener(DateSelectListener listener) {
        setOnDateSelectListener(listener);
    }

    public void showPicker() {
        new DatePickerDialog(context, this, picked.get(Calendar.YEAR), picked.get(Calendar.MONTH),
                picked.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        picked.set(year, month, dayOfMonth);
        if (listener != null) listener.onDateSelected(0, year, month + 1, dayOfMonth);
    }
}
