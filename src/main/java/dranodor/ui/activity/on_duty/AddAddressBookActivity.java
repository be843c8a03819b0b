/*
 * Adds an address-book entry for a department under a chosen parent department. onCreate loads the
 * candidate parents through BookDepManager into deps, which DutyBookDepAdapter shows and lets the
 * user select. option checks the name, the phone and the selection, fills the AddressBookObj of a
 * new AddressBookRequest, and sends it. The screen closes only when the reply's success flag is
 * set.
 */
package dranodor.ui.activity.on_duty;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.ui.activity.BaseActivity;
import modulebase.utils.common.ToastUtil2;

import dranodor.R;
import dranodor.net.duty.AddressBookRequest;
import dranodor.net.duty.BookDepManager;
import dranodor.net.res.to_duty.BaseNormalRes;
import dranodor.net.res.to_duty.GetAddressBookRes;
import dranodor.net.res.to_duty.GetBookDepRes;
import dranodor.ui.adapter.DutyBookDepAdapter;

/**
 * 新增通讯录: a department's name and phones under a parent department picked from the list.
 */
public class AddAddressBookActivity extends BaseActivity {

    private EditText deptEt, phoneEt, subPhoneEt;
    private DutyBookDepAdapter depAdapter;
    /**
     * The same list instance is given to the adapter, so clear, addAll and notifyDataSetChanged
     * update what is shown.
     */
    private ArrayList<GetBookDepRes.AddressBookDepObj> deps = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_add_address_book);
        setBarBack();
        setBarColor();
        setBarTvText(1, "新增通讯录");
        setBarTvText(2, "保存");
        deptEt = findViewById(R.id.et_dept_name);
        phoneEt = findViewById(R.id.et_phone);
        subPhoneEt = findViewById(R.id.et_sub_phone);
        RecyclerView depList = findViewById(R.id.rc_dep);
        depList.setLayoutManager(new LinearLayoutManager(this));
        depAdapter = new DutyBookDepAdapter(deps, getResources(), this);
        depList.setAdapter(depAdapter);
        BookDepManager depManager = new BookDepManager(this);
        depManager.setListener(new BookDepManager.BookDepListener() {
            @Override
            public void onSuccess(Object responseData) {
                GetBookDepRes res = (GetBookDepRes) responseData;
                // A null result keeps whatever list is already shown.
                if (res != null && res.result != null) {
                    deps.clear();
                    deps.addAll(res.result);
                    depAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil2.showToast(msg);
            }
        });
        depManager.doRequest();
    }

    @Override
    protected void option() {
        String deptName = deptEt.getText().toString().trim();
        String phone = phoneEt.getText().toString().trim();
        // The adapter's selection is checked against deps below, because nothing selected or an
        // index past the list cannot name a parent.
        int parent = depAdapter.getSelectedPosition();
        if (TextUtils.isEmpty(deptName) || TextUtils.isEmpty(phone)) {
            ToastUtil2.showToast("请输入科室名称和电话");
            return;
        }
        // For example, with 3 departments loaded, any position from 0 to 2 passes, and -1 or 3 is
        // refused.
        if (parent < 0 || parent >= deps.size()) {
            ToastUtil2.showToast("请选择上级科室");
            return;
        }
        // A new request is made for each save, so each attempt fills a fresh AddressBookObj.
        AddressBookRequest request = new AddressBookRequest(this);
        GetAddressBookRes.AddressBookObj book = request.getAddressBook();
        book.deptName = deptName;
        book.phone = phone;
        // The extension phone is optional and is sent even when empty.
        book.subPhone = subPhoneEt.getText().toString().trim();
        // The parent goes in twice: its code as the only element of parentDept, and its title as
        // text.
        book.parentDept = new ArrayList<>();
        book.parentDept.add(deps.get(parent).code);
        book.parentDeptStr = deps.get(parent).title;
        request.setListener(new AddressBookRequest.AddressBookListener() {
            @Override
            public void onSuccess(Object bean) {
                dialogDismiss();
                BaseNormalRes res = (BaseNormalRes) bean;
                // A reply the server marks unsuccessful shows its message and keeps the form open
                // for another try.
                if (!res.success) {
                    ToastUtil2.showToast(res.message);
                    return;
                }
                ToastUtil2.showToast("保存成功");
                finish();
            }

            @Override
            public void onError(String msg) {
                dialogDismiss();
                ToastUtil2.showToast(msg);
            }
        });
        request.doRequest();
        // Both callbacks close this loading dialog.
        dialogShow();
    }
}
