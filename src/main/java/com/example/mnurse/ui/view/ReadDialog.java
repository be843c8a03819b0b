package com.example.mnurse.ui.view;

import android.content.Context;
import android.view.Gravity;

import modulebase.ui.dialog.BaseDialog;
import modulebase.ui.dialog.HintDialog;
import modulebase.util.ActivityNavigator;

/**
 * 消息中心的客服提示:显示客服电话,"拨打"打开拨号。
 */
public class ReadDialog extends HintDialog implements BaseDialog.DialogBackListener {
    private String phone;

    public ReadDialog(Context context) {
        super(context);
        setLeftRightText("取消", "拨打");
        setMsgGravity(Gravity.CENTER);
        setListener(this);
    }

    public void setContent(String phone) {
        this.phone = phone;
        setTitleAndMsg("联系客服", "客服电话\n\n" + phone);
    }

    @Override
    public void onDialogBack(int msgId, int buttonId, String... msgs) {
        if (buttonId == 2) {
            ActivityNavigator.dialPhone(phone);
        }
    }
}
