package com.library.baseui.util.date;

/**
 * Date picked in a DatePickerDialog2; month counts from 1.
 */
public interface DateSelectListener {
    /**
     * type is always 0 when the call comes from DatePickerDialog2.
     */
    void onDateSelected(int type, int year, int month, int day);
}
