/*
 * Wraps the platform DatePickerDialog and TimePickerDialog in two separate flows. In the first
 * flow, showDatePicker or showTimePicker builds a dialog set to the current moment and showDate or
 * showTime displays it. The picked values then go to the PickerCallback along with the current
 * tag. In the second flow, the four-argument constructor supplies a context, an
 * OnDateSelectListener and an optional range. show(date) then builds and opens a date dialog
 * limited to that range and reports a yyyy-MM-dd HH:mm string, chaining a time dialog when
 * showTime is set. Both flows share the dateDialog field, so showDatePickerDialog displays
 * whichever date dialog was built last.
 */
package modulebase.ui.dialog;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;

import res.R;

/**
 * Comment: 日期与时间选择器
 */

public class DateTimePicker {

    public interface PickerCallback {
        void onTimeSelected(int hour, int minute, String tag);
        void onDateSelected(int year, int month, int day, String tag);
    }

    public interface DateTimeListener extends PickerCallback {
    }

    /**
     * 选中的日期，格式 yyyy-MM-dd HH:mm
     */
    public interface OnDateSelectListener {
        void onDateSelect(String date);
    }

    private DatePickerDialog dateDialog;
    private TimePickerDialog timeDialog;
    /**
     * Tag is read when a dialog reports a choice, not when it is built, so calling setTag after a
     * dialog is created still changes what the callback receives.
     */
    private String tag = "";
    private PickerCallback callback;
    /**
     * Used only by show(date). The callback flow takes its context as a method argument instead.
     */
    private Context context;
    private OnDateSelectListener dateSelectListener;
    /**
     * 可选范围 yyyy-MM-dd HH:mm
     */
    private String startDate, endDate;
    /**
     * Applied only to the dialog built by show(date). Dialogs from createDatePicker and
     * createTimePicker keep their default.
     */
    private boolean cancelable = true;
    /**
     * true: 选完日期再选时间
     */
    private boolean showTime;

    public DateTimePicker() {
    }

    public DateTimePicker(Context context, OnDateSelectListener listener, String startDate, String endDate) {
        this.context = context;
        this.dateSelectListener = listener;
        this.startDate = startDate;
        this.endDate = endDate;
    }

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

        createDatePicker(context, year, monthOfYear, dayOfMonth);

        // The tag is stored after the dialog is built. This works because the listener reads the
        // field when a date is picked.
        this.tag = tag;
    }

    /**
     * 显示日期选择框
     */
    public void showDatePickerDialog() {
        // Does nothing until showDatePicker or show(date) has created a date dialog.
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
                R.style.DatePicker,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month,int day) {
                        if (callback == null) {
                            return;
                        }
                        // DatePicker months are 0-based, so month + 1 gives the calendar month:
                        // March arrives as 2 and is reported as 3.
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
        createTimePicker(context, hour, minute);
    }

    /**
     * 创建时间选择框
     */
    public void createTimePicker(Context context, int hour, int minute) {
        // The true argument selects a 24-hour clock, so hourOfDay runs from 0 to 23.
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

    public void setListener(DateTimeListener listener) {
        setCallback(listener);
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void showTime() {
        showTimePickerDialog();
    }

    public void showDate() {
        showDatePickerDialog();
    }

    /**
     * 循环滚动：系统日期框没有此项，保留调用
     */
    public void setCyclic(boolean cyclic) {
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * 显示日期框，选中 date（yyyy-MM-dd...），可选范围为 startDate 到 endDate
     */
    public void show(String date) {
        Calendar calendar = toCalendar(date);
        dateDialog = new DatePickerDialog(context, R.style.DatePicker,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        if (dateSelectListener == null) {
                            return;
                        }
                        // %04d pads the year to four digits and %02d pads month and day, with the
                        // month shifted up from 0-based. For example, month 0 and day 5 end in
                        // -01-05.
                        final String date = String.format("%04d-%02d-%02d", year, month + 1, day);
                        if (!showTime) {
                            // Without the time step, the time part is fixed at 00:00 so the string
                            // keeps the yyyy-MM-dd HH:mm shape.
                            dateSelectListener.onDateSelect(date + " 00:00");
                            return;
                        }
                        Calendar now = Calendar.getInstance();
                        // The time dialog opens at the current time, not at any time in the date
                        // passed to show. Its result is joined to the date captured above.
                        new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                dateSelectListener.onDateSelect(String.format("%s %02d:%02d", date, hourOfDay, minute));
                            }
                        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Limits are applied only when set. toCalendar sets hour, minute and second to zero, so
        // each bound falls at the start of its day.
        if (startDate != null) dateDialog.getDatePicker().setMinDate(toCalendar(startDate).getTimeInMillis());
        if (endDate != null) dateDialog.getDatePicker().setMaxDate(toCalendar(endDate).getTimeInMillis());
        dateDialog.setCancelable(cancelable);
        dateDialog.show();
    }

    public void setDate(String date) {
        show(date);
    }

    private Calendar toCalendar(String date) {
        Calendar calendar = Calendar.getInstance();
        // Only the text before the first space is split on '-', so both "yyyy-MM-dd HH:mm" and
        // "yyyy-MM-dd" parse. The month is then shifted to Calendar's 0-based form.
        String[] ymd = date.trim().split(" ")[0].split("-");
        try {
            // All three parses run before set. A short part array or a non-number throws before
            // the calendar is touched, so it keeps the current moment.
            calendar.set(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]), 0, 0, 0);
        } catch (RuntimeException e) {
            // Not a yyyy-MM-dd date: today.
        }
        return calendar;
    }
}
