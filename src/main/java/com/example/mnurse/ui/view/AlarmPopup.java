package com.example.mnurse.ui.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.example.mnurse.R;

import modulebase.ui.event.PopupEvent;
import modulebase.ui.popup.BasePopupWindow;
import modulebase.utils.common.ToastUtil2;

/**
 * 拒绝订单:填写拒绝原因。确定时把订单id和原因以 1322 交给宿主,由宿主发请求并关闭弹窗。
 */
public class AlarmPopup extends BasePopupWindow implements View.OnClickListener {
    private EditText reasonEdit;
    private String orderId;

    public AlarmPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.popup_nurse_refuse);
        findViewById(R.id.bt_cancel).setOnClickListener(this);
        findViewById(R.id.bt_confirm).setOnClickListener(this);
        reasonEdit = (EditText) findViewById(R.id.et_content);
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_confirm) {
            String reason = reasonEdit.getText().toString().trim();
            if (TextUtils.isEmpty(reason)) {
                ToastUtil2.show("请输入拒绝原因");
                return;
            }
            PopupEvent event = new PopupEvent();
            event.id = orderId;
            event.content = reason;
            onPopupBackListener.onPopupBack(1322, 0, event);
        } else {
            dismiss();
        }
    }
}
