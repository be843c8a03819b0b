/*
 * Wheel-picker popup that returns either a year or a year plus a month. Before showing it, the
 * caller picks the mode by calling loadYears or loadMonths. Each fills the item lists, sets the
 * title and stores the mode in selectedType, which later also serves as the request code sent
 * back. Confirm reads the wheel positions, builds a ResultCode string from the chosen items and
 * reports it, so one of the load methods must have filled the lists first.
 */
package dranodor.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;

import modulebase.ui.popup.BasePopupWindow;
import com.library.baseui.util.date.DateUtil;
import dranodor.R;
import dranodor.ui.event.ResultCode;

/**
 * 年月筛选
 */

public class YearMonthPopup extends BasePopupWindow implements View.OnClickListener {

    private Context context;

    private WheelPicker yearPicker,monthPicker;
    private ArrayList<String> yearItems=new ArrayList<>(),monthItems=new ArrayList<>();
    private TextView titleText;

    /**
     * Stays 0 until a load method runs; 1145 means year only and 1146 means year and month.
     */
    private int selectedType=0;

    public YearMonthPopup(Activity context) {
        super(context);
        // Assigned before the styling calls because styleWheelPicker reads context for colours and
        // sizes.
        this.context=context;
        styleWheelPicker(yearPicker);
        styleWheelPicker(monthPicker);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.popup_select_year_month);
        findViewById(R.id.bt_cancel).setOnClickListener(this);
        findViewById(R.id.bt_confirm).setOnClickListener(this);
        yearPicker = (WheelPicker) findViewById(R.id.wl_sex);
        monthPicker = (WheelPicker) findViewById(R.id.wl_month);
        titleText= (TextView) findViewById(R.id.tv_title);
    }

    public void  loadYears(){
        yearItems.clear();
        // Expects the current time string to begin with four digits, or parseInt throws. For year
        // Y the list runs Y, Y-1 and so on down to 1981, which is Y-1980 items with the newest at
        // index 0.
        int year= Integer.parseInt(DateUtil.getCurrentTime().substring(0,4));
        while (year > 1980 ) { // 循环添加年份
            yearItems.add(year+"");
            year--;
        }
        yearPicker.setData(yearItems);
        titleText.setText("选择年份");
        selectedType= 1145;
        monthPicker.setVisibility(View.GONE);
    }

    public void loadMonths(){
        // Reuses loadYears for the year list, then overrides its title and mode and shows the
        // month wheel that loadYears hid.
        loadYears();
        int month = 1;
        monthItems.clear();
        while (month <= 12) { // 循环添加月份
            // Months below 10 get a leading zero, giving 01 to 12, so a four-digit year plus a
            // month is always six characters.
            if (month >= 10) {
                monthItems.add(month+"");
            } else {
                monthItems.add("0" + month);
            }
            month++;
        }
        monthPicker.setData(monthItems);

        titleText.setText("选择年月");
        selectedType=1146;
        monthPicker.setVisibility(View.VISIBLE);
    }

    private void styleWheelPicker(WheelPicker wheelPicker){
        wheelPicker.setVisibleItemCount(5);
        wheelPicker.setCyclic(false);
        wheelPicker.setSelectedItemTextColor(context.getResources().getColor(R.color.color33));

        wheelPicker.setItemTextSize((int) context.getResources().getDimension(R.dimen.text_size_14));
        wheelPicker.setItemTextColor(context.getResources().getColor(R.color.color33));

        wheelPicker.setAtmospheric(true);
        wheelPicker.setCurved(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.bt_confirm){
            // In both modes the second callback argument is the year wheel position. The text
            // travels in the ResultCode: the year alone, or the year directly followed by the
            // padded month, such as the index-0 year plus 03.
            if (selectedType== 1145){
                int yearIndex=yearPicker.getCurrentItemPosition();
                ResultCode resultCode=new ResultCode(selectedType,yearItems.get(yearIndex));
                onPopupBackListener.onPopupBack(selectedType, yearPicker.getCurrentItemPosition(),resultCode);
            }else {
                int yearIndex=yearPicker.getCurrentItemPosition();
                int monthIndex=monthPicker.getCurrentItemPosition();
                ResultCode resultCode=new ResultCode(selectedType, yearItems.get(yearIndex)+monthItems.get(monthIndex));
                onPopupBackListener.onPopupBack(selectedType, yearPicker.getCurrentItemPosition(),resultCode);
            }
            dismiss();
        }else {
            dismiss();
        }
    }
}
