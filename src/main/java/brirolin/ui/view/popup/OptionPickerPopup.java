/*
 * Shows a wheel of option names taken from dictionary entries and reports the chosen position to
 * this popup's listener, tagged with a request code the caller picks. Callers create a new
 * instance, call setOptions with a list and a code, show it, and map the returned position back
 * onto the same list in their own onPopupBack.
 */
package brirolin.ui.view.popup;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;

import brirolin.R;
import brirolin.net.res.pre.GetDrugPreRes;

import modulebase.ui.popup.BasePopupWindow;

public class OptionPickerPopup extends BasePopupWindow implements View.OnClickListener {

    private WheelPicker wheelPicker;
    private TextView titleView;
    private Context context;
    private int pickType;
    /**
     * Names are kept in list order, so a wheel position is also the index into the caller's list.
     * Entries are only ever added to this list.
     */
    private ArrayList<String> options;

    public OptionPickerPopup(Activity context) {
        super(context);
        options = new ArrayList<>();
        this.pickType = 0;
        this.context = context;
        configurePicker(wheelPicker);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.popup_choose_frequency);
        findViewById(R.id.bt_cancel).setOnClickListener(this);
        findViewById(R.id.bt_confirm).setOnClickListener(this);
        wheelPicker = (WheelPicker) findViewById(R.id.wl_sex);
        titleView = (TextView) findViewById(R.id.tv_title);
    }

    /**
     * A null list leaves the wheel with the names it already holds. pickType is returned on
     * confirm. Codes 1111 to 1114 also set a title; any other code leaves the title as it is.
     */
    public void setOptions(ArrayList<GetDrugPreRes.DrugPreObj> optionList, int pickType) {
        if (optionList != null) {
            for (int i = 0; i < optionList.size(); i++) {
                GetDrugPreRes.DrugPreObj option = optionList.get(i);
                options.add(option.dicName);
            }
        }
        wheelPicker.setData(options);
        this.pickType = pickType;

        // pickType is the request code handed back to the listener on confirm
        switch (pickType) {
            case 1111:
                titleView.setText("用药频率");
                break;
            case 1112:
                titleView.setText("剂量单位");
                break;
            case 1113:
                titleView.setText("给药途径");
                break;
            case 1114:
                titleView.setText("附加");
                break;
        }
    }

    /**
     * Five visible rows, no wrap-around, with atmospheric and curved display on. Selected and
     * normal text share one colour.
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
        // Any tap closes the popup, but only confirm reports back, so cancel returns nothing to
        // the listener.
        dismiss();
        if (v.getId() == R.id.bt_confirm) {
            onPopupBackListener.onPopupBack(pickType, wheelPicker.getCurrentItemPosition(), null);
        }
    }
}
