/*
 * Edits one free-text address with a live count out of 200, prefilled from the "arg0" extra.
 * option() rejects blank input, posts the trimmed text as a TextValue over EventBus and closes the
 * screen.
 */
package com.example.mnurse.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.example.mnurse.R;
import com.example.mnurse.event.TextValue;

import modulebase.utils.common.ToastUtil2;
import modulebase.ui.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public class EdittextActivity extends BaseActivity {
    private EditText contentEdit;   //地址文本框
    private TextView countText; //字数统计文本框
    private String initialText;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_edittext);
        initialText = getStringExtra("arg0");
        setBarColor();
        setBarBack();
        setBarTvText(1, "常在地点");
        setBarTvText(2, "确认");
        initViews();
    }

    private void initViews() {
        contentEdit = findViewById(R.id.et_content);
        countText = findViewById(R.id.tv_count);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the untrimmed content, so spaces count too: "ab " shows "3/200".
                String content = contentEdit.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    countText.setText("0/200");
                } else {
                    countText.setText(content.length() + "/200");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Set after the watcher is attached, so the count covers the prefilled text; the cursor is
        // placed at its end.
        if (!TextUtils.isEmpty(initialText)) {
            contentEdit.setText(initialText);
            contentEdit.setSelection(initialText.length());
        }
    }

    @Override
    protected void option() {
        // Trimmed, so whitespace-only input counts as empty and is rejected.
        String address = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            ToastUtil2.show("请填写地址");
            return;
        }
        //post
        TextValue value = new TextValue();
        value.setText(address);
        EventBus.getDefault().post(value);
        finish();
    }
}
