/*
 * Collects a handling result for a complaint: the user types the result text and picks a status
 * from a wheel popup opened on top of this one, and confirm reports both to this popup's listener.
 * The status options given to setContentItems are passed to the wheel popup. That popup answers
 * through onPopupBack with request code 1118 and the chosen row index, which is looked up in the
 * same items list to fill selectedItem. Confirm reports only once both the text and a status are
 * present.
 */
package dranodor.ui.duty.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import modulebase.utils.common.ToastUtil2;
import modulebase.ui.popup.BasePopupWindow;

import dranodor.R;
import dranodor.net.res.to_duty.GetDutyContentRes;
import dranodor.ui.event.ComplaintResult;

/**
 * 处理结果弹窗：输入处理结果并选择处理状态
 */
public class ComplainDealPopup extends BasePopupWindow implements View.OnClickListener, BasePopupWindow.OnPopupBackListener {

    private ArrayList<GetDutyContentRes.GetDutyContentObj> contentList = new ArrayList<>();
    private int type = 0;
    private TextView titleView;
    private TextView statusView;
    private EditText contentInput;
    private GetDutyContentRes.GetDutyContentObj selectedItem;
    /**
     * Status options shown in the wheel; the wheel gets them in this same order, so a returned
     * position maps back to the same entry here.
     */
    ArrayList<GetDutyContentRes.GetDutyContentObj> items = new ArrayList<>();
    private Activity activity;

    public ComplainDealPopup(Activity context) {
        super(context);
        this.activity = context;
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.popup_deal_daily_complain);
        findViewById(R.id.bt_cancel).setOnClickListener(this);
        findViewById(R.id.bt_confirm).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        statusView = (TextView) findViewById(R.id.tv_status);
        contentInput = (EditText) findViewById(R.id.et_content);

        statusView.setOnClickListener(this);
    }

    /**
     * 设置处理状态选项和回调类型
     */
    public void setContentItems(ArrayList<GetDutyContentRes.GetDutyContentObj> items, int type) {
        // A null list keeps the previous options, but the type is still replaced.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
        }
        this.type = type;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        //选择处理状态
        if (id == R.id.tv_status) {
            // A new wheel popup is built on each tap with this popup as its listener, so the
            // chosen index comes back through onPopupBack.
            DutyWheelPopup mStatusPopup = new DutyWheelPopup(activity);
            mStatusPopup.setOnPopupBackListener(this);
            mStatusPopup.setStatusItems(items);
            mStatusPopup.showLocation(Gravity.BOTTOM);
        } else if (id == R.id.bt_cancel) {
            dismiss();
        } else if (id == R.id.bt_confirm) {
            String content = contentInput.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtil2.showToast("请输入处理结果");
                return;
            }
            if (null == selectedItem) {
                ToastUtil2.showToast("请选择处理状态");
                return;
            }

            ComplaintResult result = new ComplaintResult();
            result.resultContent = content;
            result.statusStr = selectedItem.text;
            result.status = selectedItem.value;
            // The stored type becomes the request code and the position is the literal 0; this
            // popup is not dismissed here.
            onPopupBackListener.onPopupBack(type, 0, result);
        }
    }


    @Override
    public void onPopupBack(int requestCode, int position, Object result) {
        switch (requestCode) {
            // 1118 is the code the wheel uses for status lists, and position indexes items:
            // choosing the third wheel row selects items.get(2).
            case 1118: {
                selectedItem = items.get(position);
                statusView.setText(selectedItem.text);
                break;
            }
        }
    }
}
