/*
 * Shows a wheel of hospital short names and reports the chosen row on confirm. setHospitals fills
 * the wheel, sets the title and sets the result code. Confirm sends that code and the selected
 * index, which lines up with the list given to setHospitals because the names are added in the
 * same order.
 */
package modulebase.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;

import modulebase.R;
import modulebase.net.res.searchDoc.AllHosRes;

/**
 * 用于弹出选择的popup
 */

public class HospitalPickerPopup extends BasePopupWindow implements View.OnClickListener{

    private WheelPicker picker;
    private TextView titleView;
    private ArrayList<String> hospitalNames=new ArrayList<>();

    private Context context;
    /**
     * 0 until setHospitals runs, then 1112.
     */
    private int resultCode = 0;

    public HospitalPickerPopup(Activity context) {
        super(context);
        this.context = context;
        // Styles the wheel once; picker must already have been found by onCreate at this point.
        styleWheelPicker(picker);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.popup_choose_hos_infos);
        findViewById(R.id.bt_cancel).setOnClickListener(this);
        findViewById(R.id.bt_confirm).setOnClickListener(this);
        picker= (WheelPicker) findViewById(R.id.wl_sex);

        titleView=(TextView) findViewById(R.id.tv_title);
    }

    public void setHospitals(ArrayList<AllHosRes.AllHosResObj> depts){
        hospitalNames.clear();
        for (AllHosRes.AllHosResObj o:depts){
            hospitalNames.add(o.hosShortname);
        }
        // Row i of the wheel is the i-th hospital given, so choosing row 2 reports 2, which maps
        // back to depts.get(2).
        picker.setData(hospitalNames);
        titleView.setText("会诊医院");
        resultCode=1112;
    }

    private void styleWheelPicker(WheelPicker picker){
        picker.setVisibleItemCount(5) ;//设置显示个数
        picker.setCyclic(false) ;//不循环
        picker.setSelectedItemTextColor(context.getResources().getColor(R.color.color33)) ;//选中项颜色
        picker.setItemTextSize((int)context.getResources().getDimension(R.dimen.text_size_14));
        picker.setItemTextColor(context.getResources().getColor(R.color.color33)) ;//其它项颜色
        picker.setAtmospheric(true) ;//大气效果
        picker.setCurved(true) ;//卷曲效果
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if(v.getId() == R.id.bt_confirm) {
            // The extra argument is an empty string, and confirm needs a listener to be set
            // because none is checked for.
            onPopupBackListener.onPopupBack(resultCode,picker.getCurrentItemPosition(),"");
        }
    }
}
