/*
 * A form screen that adds or edits one payout account, storing a provider code ("1" for zfbRadio,
 * "2" for wechatRadio), an account string and a name. onCreate reads three intent extras: an
 * optional existing account detail, a preset provider and a role. initViews uses them to fill the
 * form. option() checks the form, fills a NurseAccountSaveRequest and sends it. On a success code
 * it posts AccountRefreshEvent and closes. transProvider is the state shared by the radio click
 * handlers, initViews and option().
 */
package com.example.mnurse.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.mnurse.R;
import com.example.mnurse.net.api.NurseAccountSaveRequest;
import com.example.mnurse.net.req.nurse.NurseWithdrawApplicationReq;
import com.example.mnurse.net.res.nurse.NurseAccountListRes;

import org.greenrobot.eventbus.EventBus;

import modulebase.utils.common.ToastUtil2;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.event.AccountRefreshEvent;

public class AddNurseAccountActivity extends BaseActivity {

    private RadioButton zfbRadio;
    private RadioButton wechatRadio;
    private TextView nameView;
    private EditText accountView;
    /**
     * Defaults to "1", so a save made with no radio click, no preset and no detail sends provider
     * "1".
     */
    private String transProvider="1";
    /**
     * Created on the first save and then reused, so each later tap refills the same request object
     * and replaces its listener.
     */
    private NurseAccountSaveRequest withdrawRequest;
    private NurseAccountListRes.NurseAccountDetail detail;
    private String presetProvider;
    private String role;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_nurse_account);
        setBarTvText(1,"添加账号");
        setBarTvText(2,"保存");
        // A null "bean" extra means a new account; a non-null one means editing, and its id is
        // sent with the save.
        detail = (NurseAccountListRes.NurseAccountDetail) getIntent().getSerializableExtra("bean");
        presetProvider=getStringExtra("arg0");
        role=getStringExtra("arg1");
        initViews();
    }

    private void initViews() {
        zfbRadio=findViewById(R.id.rb_zfb);
        wechatRadio=findViewById(R.id.rb_wechat);
        nameView=findViewById(R.id.et_name);
        accountView=findViewById(R.id.et_account);
        // Only role "2" takes the doctor's name; any other value, null included, takes the nurse's
        // name.
        if (TextUtils.equals("2",role)) {
            nameView.setText(application.getDoctor().docName);
        }else {
            nameView.setText(application.getNurse().getName());
        }
        zfbRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is updated only when the click leaves this button checked.
                if(zfbRadio.isChecked()){
                    transProvider="1";
                }
            }
        });
        wechatRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(wechatRadio.isChecked()){
                    transProvider="2";
                }
            }
        });
        // A preset of "1" or "2" checks that radio and hides the other one, so the user cannot
        // switch provider. Any other preset value changes nothing.
        if(!TextUtils.isEmpty(presetProvider)){
            if(TextUtils.equals("1",presetProvider)){
                zfbRadio.setChecked(true);
                transProvider= "1";
                wechatRadio.setVisibility(View.GONE);
            }else if(TextUtils.equals("2",presetProvider)){
                wechatRadio.setChecked(true);
                transProvider="2";
                zfbRadio.setVisibility(View.GONE);
            }
        }
        // Runs after the preset, so a stored account's provider overrides it. If that provider is
        // neither "1" nor "2", transProvider still takes the stored value but no radio is checked.
        if(detail!=null){
            transProvider=detail.getTransProvider();
            if(TextUtils.equals("1",transProvider)){
                zfbRadio.setChecked(true);
            }else if(TextUtils.equals("2",transProvider)){
                wechatRadio.setChecked(true);
            }
            String name=detail.getName();
            String account=detail.getTransAccount();
            nameView.setText(name);
            if(!TextUtils.isEmpty(account)){
                accountView.setText(account);
                // Moves the cursor to the end of the prefilled account so editing continues from
                // there.
                accountView.setSelection(account.length());
            }
        }
    }

    @Override
    protected void option() {
        // Both fields are trimmed, so input made only of whitespace counts as empty and stops the
        // save with a toast.
        String name=nameView.getText().toString().trim();
        String account=accountView.getText().toString().trim();
        if(TextUtils.isEmpty(name)){
            ToastUtil2.showToast("请输入姓名");
            return;
        }
        if(TextUtils.isEmpty(account)){
            ToastUtil2.showToast("请输入账号");
            return;
        }
        if(withdrawRequest==null){
            withdrawRequest=new NurseAccountSaveRequest(this);
        }
        NurseWithdrawApplicationReq req = withdrawRequest.getReq();
        // For role "2" the request switches to the doctor save and carries docId; otherwise it
        // carries nurseId.
        if (TextUtils.equals("2",role)) {
            withdrawRequest.useDocAccountSave();
            req.setDocId(application.getDoctor().id);
        }else{
            req.setNurseId(application.getNurse().getId());
        }
        // The id is only set when editing, which is how an edit is told apart from an add.
        if(detail!=null){
            req.setId(detail.getId());
        }
        req.setTransProvider(transProvider);
        req.setTransAccount(account);
        req.setName(name);
        Log.e("req ",req.toString());
        withdrawRequest.setListener(new NurseAccountSaveRequest.Listener() {
            @Override
            public void onSuccess(Object data) {
                dialogDismiss();
                // The success payload is cast to NurseAccountListRes. Code 0 means saved; any
                // other code shows the returned message and keeps the screen open.
                NurseAccountListRes res = (NurseAccountListRes) data;
                if (res.getCode()==0){
                    ToastUtil2.showToast("账号添加成功");
                    //通知上一个页面刷新数据
                    EventBus.getDefault().post(new AccountRefreshEvent());
                    finish();
                }else{
                    ToastUtil2.showToast(res.getMsg());
                }

            }

            @Override
            public void onError(String msg) {
                dialogDismiss();
                ToastUtil2.showToast(msg);
            }
        });
        withdrawRequest.doRequest();
        // The progress dialog is dismissed in both onSuccess and onError.
        dialogShow();
    }
}
