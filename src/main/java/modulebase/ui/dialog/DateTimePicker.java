package modulebase.ui.dialog;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;

import res.AppResources;

/**
 * Comment: 日期与时间选择器
 */

public class DateTimePicker {

    public interface PickerCallback {
        void onTimeSelected(int hour, int minute, String tag);
        void onDateSelected(int year, int month, int day, String tag);
    }

    /**
     * Dialogs are rebuilt by each create call; the show methods do nothing until one has been
     * created.
     */
    private DatePickerDialog dateDialog;
    private TimePickerDialog timeDialog;
    /**
     * Shared by the date and time callbacks, so the last tag set is the one reported to both.
     */
    private String tag = "";
    private PickerCallback callback;

    /**
     * 以当前日期创建日期选择框
     */
    public void showDatePicker(Context context) {
        showDatePicker(context, "");
    }

    /**
     * 以当前日期创建日期选择框，并记录标记
     */
    public void showDatePicker(Context context, String tag) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(calendar.YEAR);
        int monthOfYear = calendar.get(calendar.MONTH);
        int dayOfMonth = calendar.get(calendar.DAY_OF_MONTH);

        // The tag is stored after the dialog is built, but before any selection can call back, so
        // the callback sees it.
        createDatePicker(context, year, monthOfYear, dayOfMonth);

        this.tag = tag;
    }

    /**
     * 显示日期选择框
     */
    public void showDatePickerDialog() {
        if (dateDialog == null) {
            return;
        }
        dateDialog.show();
    }

    /**
     * 创建DatePicker
     */
    private void createDatePicker(Context context, int year, int monthOfYear, int dayOfMonth) {
        dateDialog = new DatePickerDialog(context,
                AppResources.style.DatePicker,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month,int day) {
                        if (callback == null) {
                            return;
                        }
                        // DatePicker months are zero based; callers receive 1 to 12, for example 0
                        // becomes 1 for January.
                        callback.onDateSelected(year, month + 1, day, tag);
                    }
                }, year, monthOfYear, dayOfMonth);
    }

    /**
     * 显示时间选择框
     */
    public void showTimePickerDialog() {
        if (timeDialog == null) {
            return;
        }
        timeDialog.show();
    }

    /**
     * 以当前时间创建时间选择框
     */
    public void showTimePicker(Context context) {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(calendar.HOUR_OF_DAY);
        int minute = calendar.get(calendar.MINUTE);
        // This neither shows the dialog nor resets the tag; call showTimePickerDialog afterwards.
        createTimePicker(context, hour, minute);
    }

    /**
     * 创建时间选择框
     */
    public void createTimePicker(Context context, int hour, int minute) {
        // The final true selects 24 hour mode, so hourOfDay runs 0 to 23.
        timeDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                if (callback == null) {
                    return;
                }
                callback.onTimeSelected(hourOfDay, minute, tag);
            }
        }, hour, minute, true);
    }

    public void setCallback(PickerCallback callback) {
        this.callback = callback;
    }
}
