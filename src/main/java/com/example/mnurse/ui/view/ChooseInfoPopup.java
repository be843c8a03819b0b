/*
 * Shows a single wheel picker for one of four kinds of profile information at a time. A caller
 * fills it through one of the show methods, which copies display names into the shared items list,
 * hands that list to the picker, sets the title and records a type code in infoType.
 * setSelectedIndex can then preselect an entry. On confirm, the type code and the picked index go
 * back through the base class's onPopupBackListener, and the caller maps the index back into the
 * list it passed in.
 */
package com.example.mnurse.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.example.mnurse.R;
import com.example.mnurse.event.PrivateInfoEvent;
import com.example.mnurse.net.res.nurse.GetChangableInfoRes;
import modulebase.ui.popup.BasePopupWindow;

import java.util.ArrayList;

public class ChooseInfoPopup extends BasePopupWindow implements View.OnClickListener{

    private WheelPicker wheelPicker;
    private TextView titleView;
    private Context context;
    // 1112 hospital, 1113 department, 1114 title, 1115 post
    private int infoType = 0;
    /**
     * Every show method reuses this list. Each clears it first, so a later call replaces the
     * previous choices instead of appending to them, and fills it in input order, so picker
     * position i matches element i of the caller's list.
     */
    private ArrayList<String> items = new ArrayList<>();
    public ChooseInfoPopup(Activity activity) {
        super(activity);
        // Assigned before configurePicker because that method reads colours and dimensions through
        // context.
        this.context = activity;
        // configurePicker dereferences wheelPicker, so onCreate must already have found the view
        // by this point.
        configurePicker(wheelPicker);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.popup_choose_private_infos);
        findViewById(R.id.bt_cancel).setOnClickListener(this);
        findViewById(R.id.bt_confirm).setOnClickListener(this);
        wheelPicker = (WheelPicker) findViewById(R.id.wl_sex);
        titleView = (TextView) findViewById(R.id.tv_title);
    }

    public void showHospitals(ArrayList<GetChangableInfoRes.ChangableDetails.SysHospital> hospitals){
        items.clear();
        for (GetChangableInfoRes.ChangableDetails.SysHospital sysHospital : hospitals) {
            items.add(sysHospital.getHosName());
        }
        wheelPicker.setData(items);
        titleView.setText("执业机构");
        infoType = 1112;
    }
    public void showPosts(ArrayList<GetChangableInfoRes.ChangableDetails.PostDetails> posts){
        items.clear();
        for (GetChangableInfoRes.ChangableDetails.PostDetails postDetails : posts) {
            items.add(postDetails.getPort());
        }
        wheelPicker.setData(items);
        titleView.setText("职务");
        infoType = 1115;
    }
    public void showTitles(ArrayList<GetChangableInfoRes.ChangableDetails.TitleDetails> titles){
        items.clear();
        for (GetChangableInfoRes.ChangableDetails.TitleDetails title : titles) {
            items.add(title.getTitle());
        }
        wheelPicker.setData(items);
        titleView.setText("职称");
        infoType = 1114;
    }
    public void showDepartments(ArrayList<GetChangableInfoRes.ChangableDetails.SysDepartDetails> departments){
        items.clear();
        for (GetChangableInfoRes.ChangableDetails.SysDepartDetails department : departments) {
            items.add(department.getDeptName());
        }
        wheelPicker.setData(items);
        titleView.setText("科室");
        infoType = 1113;
    }
    /**
     * The index refers to the list most recently given to a show method; call this after that
     * method, since each show method replaces the picker's data.
     */
    public void setSelectedIndex(int index){
        wheelPicker.setSelectedItemPosition(index);
    }
    private void configurePicker(final WheelPicker picker) {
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
        // Either button dismisses the popup, but only confirm reports a result, sending infoType
        // and the current position both as arguments and wrapped in a PrivateInfoEvent.
        dismiss();
        if(v.getId() == R.id.bt_confirm){
            onPopupBackListener.onPopupBack(infoType,wheelPicker.getCurrentItemPosition(),new PrivateInfoEvent(infoType,wheelPicker.getCurrentItemPosition()));
        }
    }
}
