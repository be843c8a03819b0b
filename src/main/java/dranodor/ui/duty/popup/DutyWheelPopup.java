/*
 * Shows a single wheel picker whose rows and title come from one of several setters. Each setter
 * also stores the request code returned on confirm: 1116 for duty staff, 1117 for leaders, 1118
 * for either status list, 1119 for departments, 1120 for relations and 1121 for the fixed
 * two-entry type choice. Every setter rebuilds displayItems and hands it to the picker, so only
 * the last setter called counts. On confirm the listener receives the code, the wheel position,
 * and either the matching person object or the displayed text.
 */
package dranodor.ui.duty.popup;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;

import modulebase.ui.popup.BasePopupWindow;

import dranodor.R;
import dranodor.net.res.to_duty.GetDutyContentRes;
import dranodor.net.res.to_duty.GetDutyDepRes;
import dranodor.net.res.to_duty.GetDutyPersonRes;

public class DutyWheelPopup extends BasePopupWindow implements View.OnClickListener {

    private WheelPicker picker;
    /**
     * Row texts in wheel order; the wheel position indexes straight into this list.
     */
    private ArrayList<String> displayItems = new ArrayList<>();
    private Context context;
    private int type = 0;
    private TextView titleView;
    /**
     * Kept in parallel with displayItems only by setPersons and setLeaders, so the same wheel
     * position finds the matching person object.
     */
    ArrayList<GetDutyPersonRes.DutyPersonObj> persons = new ArrayList<>();

    public DutyWheelPopup(Activity context) {
        super(context);
        this.context = context;
        configurePicker(picker);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.popup_select_duty_person);
        findViewById(R.id.bt_cancel).setOnClickListener(this);
        findViewById(R.id.bt_confirm).setOnClickListener(this);
        picker = (WheelPicker) findViewById(R.id.wl_sex);
        titleView = (TextView) findViewById(R.id.tv_title);
    }


    public void setPersons(ArrayList<GetDutyPersonRes.DutyPersonObj> items) {
        displayItems.clear();
        persons.clear();
        persons.addAll(items);
        for (GetDutyPersonRes.DutyPersonObj item : items) {
            displayItems.add(item.realname);
        }
        picker.setData(displayItems);
        titleView.setText("值班人员");
        type = 1116;
    }

    public void setLeaders(ArrayList<GetDutyPersonRes.DutyPersonObj> items) {
        displayItems.clear();
        persons.clear();
        persons.addAll(items);
        for (GetDutyPersonRes.DutyPersonObj item : items) {
            displayItems.add(item.realname);
        }
        picker.setData(displayItems);
        titleView.setText("听班领导");
        type = 1117;
    }

    public void setStatusItems(ArrayList<GetDutyContentRes.GetDutyContentObj> items) {
        displayItems.clear();
        // The status setters leave persons untouched; the caller keeps its own list and maps the
        // returned position, as the handling-result popup does for code 1118.
        for (GetDutyContentRes.GetDutyContentObj item : items) {
            displayItems.add(item.text);
        }
        picker.setData(displayItems);
        titleView.setText("值班日记状态");
        type = 1118;
    }

    public void setComplaintStatusItems(ArrayList<GetDutyContentRes.GetDutyContentObj> items) {
        displayItems.clear();
        for (GetDutyContentRes.GetDutyContentObj item : items) {
            displayItems.add(item.text);
        }
        picker.setData(displayItems);
        titleView.setText("投诉状态");
        type = 1118;
    }

    /**
     * Departments are shown by their label field.
     */
    public void setDepartmentItems(ArrayList<GetDutyDepRes.DepObj> items) {
        displayItems.clear();
        for (GetDutyDepRes.DepObj item : items) {
            displayItems.add(item.label);
        }
        picker.setData(displayItems);
        titleView.setText("投诉科室");
        type = 1119;
    }

    public void setRelationItems(ArrayList<GetDutyContentRes.GetDutyContentObj> items) {
        displayItems.clear();
        for (GetDutyContentRes.GetDutyContentObj item : items) {
            displayItems.add(item.text);
        }
        picker.setData(displayItems);
        titleView.setText("与患者关系");
        type = 1120;
    }

    /**
     * Two fixed rows, so confirm returns position 0 or 1 with the matching text.
     */
    public void setTypeItems() {
        displayItems.clear();
        displayItems.add("个人");
        displayItems.add("部门");
        picker.setData(displayItems);
        titleView.setText("类型");
        type = 1121;
    }


    /**
     * Five visible rows, no wrap-around, the same color for the selected and other rows, and a
     * curved, faded look; the color and text size come from app resources through the context.
     */
    private void configurePicker(WheelPicker picker) {
        picker.setVisibleItemCount(5);
        picker.setCyclic(false);
        picker.setSelectedItemTextColor(context.getResources().getColor(R.color.color33));
        picker.setItemTextSize((int) context.getResources().getDimension(R.dimen.text_size_14));
        picker.setItemTextColor(context.getResources().getColor(R.color.color33));
        picker.setAtmospheric(true);
        picker.setCurved(true);
    }

    @Override
    public void onClick(View v) {
        // The popup closes first, so both cancel and confirm dismiss it; only confirm reports.
        dismiss();
        if (v.getId() == R.id.bt_confirm) {
            // 人员类选择回传人员对象，其余回传显示文字
            if (type == 1117 || type == 1116) {
                // For example, with three persons loaded and the wheel on its second row, position
                // 1 is sent together with persons.get(1).
                onPopupBackListener.onPopupBack(type, picker.getCurrentItemPosition(), persons.get(picker.getCurrentItemPosition()));
            } else {
                onPopupBackListener.onPopupBack(type, picker.getCurrentItemPosition(), displayItems.get(picker.getCurrentItemPosition()));
            }
        }

    }
}
