/*
 * Edits a single text value whose meaning is set by the "arg0" mode extra, prefilled from "arg1".
 * On confirm, the modes nurse_name, nurse_phone and nurse_good are first saved to the server with
 * NurseInfoUpdateRequest, and any other mode skips the server. In both paths the value is posted
 * as a PrivateInfoEvent tagged with the mode, and the screen closes.
 */
package com.example.mnurse.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.example.mnurse.R;
import com.example.mnurse.event.PrivateInfoEvent;
import com.example.mnurse.net.api.NurseInfoUpdateRequest;
import com.example.mnurse.net.req.nurse.NurseSavePrivateInfoReq;
import com.example.mnurse.net.res.nurse.GetChangableInfoRes;

import modulebase.utils.common.ToastUtil2;
import modulebase.ui.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 更新个人信息
 */
public class EditNameActivity extends BaseActivity {
    private EditText contentEdit;
    private String mode, initialText;
    private NurseInfoUpdateRequest saveRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_name);
        setBarColor();
        setBarBack();
        mode = getStringExtra("arg0");//编辑类型
        initialText = getStringExtra("arg1");
        setBarTvText(2, "确定");
        initView();
        // An unrecognised mode keeps the layout's default title and hint, and on confirm it is
        // only posted back.
        if (TextUtils.equals("nurse_name", mode) || TextUtils.equals("nurse_name2", mode)) {
            setBarTvText(1, "姓名");
            contentEdit.setHint("请输入姓名");
        } else if (TextUtils.equals("nurse_phone", mode)) {
            setBarTvText(1, "手机");
            contentEdit.setHint("请输入手机号码");
        } else if (TextUtils.equals("profession_number", mode)) {
            setBarTvText(1, "执业证编号");
            contentEdit.setHint("请输入执业证编号");
        } else if (TextUtils.equals("id_card_number", mode)) {
            setBarTvText(1, "身份证号");
            contentEdit.setHint("请输入身份证号");
        } else if (TextUtils.equals("nurse_good", mode)) {
            setBarTvText(1, "擅长");
            contentEdit.setHint("请输入内容");
        }
    }

    protected void initView() {
        contentEdit = findViewById(R.id.et_content);
        // The cursor is placed after the prefilled text. With no initial text the field stays
        // empty and shows its hint.
        if (!TextUtils.isEmpty(initialText)) {
            contentEdit.setText(initialText);
            contentEdit.setSelection(initialText.length());
        }
    }

    @Override
    protected void option() {
        // Trimmed input is checked first, so an empty or blank value is rejected for every mode.
        String value = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(value)) {
            ToastUtil2.showToast("请输入内容");
            return;
        }
        // Example: the mode "nurse_name2" from the certification screen matches none of these, so
        // it goes straight to postResult and that screen does the saving.
        if (TextUtils.equals("nurse_name", mode))
            savePrivateInfo(value);
        else if (TextUtils.equals("nurse_phone", mode))
            savePrivateInfo(value);
        else if (TextUtils.equals("nurse_good", mode))
            savePrivateInfo(value);
        else
            postResult(value);
    }

    /**
     * The mode doubles as the event style, so listeners can tell which field changed. The screen
     * closes right after posting.
     */
    private void postResult(String content) {
        PrivateInfoEvent event = new PrivateInfoEvent();
        event.setContent(content);
        event.setStringStyle(mode);
        EventBus.getDefault().post(event);
        finish();
    }

    private void savePrivateInfo(final String value) {
        if (saveRequest == null)
            saveRequest = new NurseInfoUpdateRequest(this);
        NurseSavePrivateInfoReq req = saveRequest.getRequest();
        req.setNurseId(application.getLoginUserInfo().getId());
        // Only the field matching the mode is set on the request, next to the logged-in nurse id.
        if (TextUtils.equals("nurse_name", mode))
            req.setName(value);
        else if (TextUtils.equals("nurse_phone", mode))
            req.setPhone(value);
        else if (TextUtils.equals("nurse_good", mode))
            req.setGood(value);
        saveRequest.setListener(new NurseInfoUpdateRequest.ResultListener() {
            @Override
            public void onSuccess(Object response) {
                dialogDismiss();
                GetChangableInfoRes resp = (GetChangableInfoRes) response;
                // The event is posted and the screen closed only on code 0. A non-zero code or a
                // failure shows a toast and keeps the input for a retry.
                if (resp.getCode() == 0)
                    postResult(value);
                else
                    ToastUtil2.showToast(resp.getMsg());
            }

            @Override
            public void onFailure(String msg) {
                dialogDismiss();
                ToastUtil2.showToast(msg);
            }
        });
        saveRequest.doRequest();
        dialogShow();
    }
}
