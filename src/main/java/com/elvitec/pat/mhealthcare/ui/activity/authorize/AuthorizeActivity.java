/*
 * Lets the signed-in user find a patient by phone or ID number, or a doctor or nurse by name, and
 * grant that person access to device data types. Three radio buttons pick the role, and each
 * change re-runs searchByInput. That method sends either the patient search
 * (GrantUserQueryRequest) or the doctor/nurse search (GrantDocQueryRequest), and the reply fills
 * the shared deviceList or docList behind one of two RecyclerViews. Confirming the dialog for a
 * row calls grantDevice, which sends an ActiveBindRequest and then repeats the search to refresh.
 * The next button instead sends a GrantRequest for entries of deviceList whose grantFlag is "3".
 * Request objects are created lazily and reused, and a fresh listener is set before each send.
 */
package com.elvitec.pat.mhealthcare.ui.activity.authorize;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.mhealthcare.R;
import com.elvitec.pat.mhealthcare.net.authorize.ActiveBindRequest;
import com.elvitec.pat.mhealthcare.net.authorize.GrantDocQueryRequest;
import com.elvitec.pat.mhealthcare.net.authorize.GrantRequest;
import com.elvitec.pat.mhealthcare.net.authorize.GrantUserQueryRequest;
import com.elvitec.pat.mhealthcare.net.req.MyDeviceReq;
import com.elvitec.pat.mhealthcare.net.req.authorize.SubmitApplicationReq;
import com.elvitec.pat.mhealthcare.net.res.authorize.SearchDocRes;
import com.elvitec.pat.mhealthcare.ui.authorize.adapter.DeviceTypeAdapter;
import com.elvitec.pat.mhealthcare.ui.authorize.adapter.DoctorListAdapter;

import java.util.ArrayList;

import modulebase.net.res.authorize.SearchPersonRes;
import modulebase.ui.activity.BaseActivity;
import modulebase.util.ActivityNavigator;
import modulebase.utils.common.ToastUtil2;

/**
 * 数据授权
 */
public class AuthorizeActivity extends BaseActivity {


    /**
     * Shows either the found patient's name or a not-found message.
     */
    private TextView tvName;
    private View nextButton;
    private RadioButton rbPatient;
    private RadioButton rbDoctor;
    private EditText etSearch;
    private RecyclerView docRecycler;
    private RecyclerView userRecycler;
    /**
     * Holds the patient's device types with grantFlag "0". The same instance is handed to
     * DeviceTypeAdapter, so it is refilled with clear and add rather than reassigned; otherwise
     * notifyDataSetChanged would redraw a stale list.
     */
    ArrayList<SearchPersonRes.DeviceRes> deviceList = new ArrayList<>();
    /**
     * Sent unchanged as applyType with both the patient search and the doctor/nurse search.
     */
    public String applyType = "2";
    private GrantUserQueryRequest personSearchRequest;
    private GrantRequest submitRequest;
    /**
     * Set by a successful patient search or by picking a doctor/nurse row. grantDevice and the
     * next button read its id, so one of these must have happened first.
     */
    private SearchPersonRes.PersonRes selectedPerson;
    private DeviceTypeAdapter userDeviceAdapter;
    private ActiveBindRequest deviceGrantRequest;
    private RadioButton rbNurse;
    private RecyclerView nurseRecycler;
    private GrantDocQueryRequest docSearchRequest;
    private DoctorListAdapter docListAdapter;
    /**
     * Shared with DoctorListAdapter by reference, just like deviceList, so it is only ever cleared
     * and refilled.
     */
    ArrayList<SearchPersonRes.RequestDataRes> docList = new ArrayList<>();
    /**
     * Stays -1 until the doctor button sets it to 2 or the nurse button sets it to 1; the patient
     * button leaves it unchanged. It decides whether a picked row yields nurseInfo or docInfo, and
     * it is passed to the adapter as its role.
     */
    public int userType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorize);
        setBarColor();
        setBarBack();
        setBarTvText(1, "数据查看授权");
        setBarTvText(2, "授权信息查询");
        tvName = findViewById(R.id.tv_name);
        nextButton = findViewById(R.id.tv_next);
        etSearch = findViewById(R.id.et_search);
        rbPatient = findViewById(R.id.rb_a);
        rbDoctor = findViewById(R.id.rb_b);
        rbNurse = findViewById(R.id.rb_nurse);
        docRecycler = findViewById(R.id.rc_doc);
        userRecycler = findViewById(R.id.rc_user);
        nurseRecycler = findViewById(R.id.rc_nurse);
        nextButton.setOnClickListener(this);
        findViewById(R.id.tv_query).setOnClickListener(this);
        // Each listener acts only while its own button is checked, so the uncheck event that a
        // role switch also fires does nothing.
        rbPatient.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (rbPatient.isChecked()) {
                    userRecycler.setVisibility(View.VISIBLE);
                    docRecycler.setVisibility(View.GONE);
                    nextButton.setVisibility(View.GONE);
                    // Reruns the search for the new role with whatever is already typed; with an
                    // empty box it only shows a toast.
                    searchByInput();
                    etSearch.setHint("手机号/身份证号");
                }
            }
        });
        rbDoctor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (rbDoctor.isChecked()) {
                    docRecycler.setVisibility(View.VISIBLE);
                    userRecycler.setVisibility(View.GONE);
                    nextButton.setVisibility(View.GONE);
                    // Set before searching so the adapter role and the row selection use the new
                    // role once results arrive.
                    userType = 2;
                    searchByInput();
                    etSearch.setHint("医生姓名");
                }
            }
        });
        rbNurse.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (rbNurse.isChecked()) {
                    // Nurse results are shown in docRecycler too; nurseRecycler is only ever
                    // hidden in this class.
                    docRecycler.setVisibility(View.VISIBLE);
                    userType = 1;
                    userRecycler.setVisibility(View.GONE);
                    nextButton.setVisibility(View.GONE);
                    searchByInput();
                    etSearch.setHint("护士姓名");
                }
            }
        });
    }

    /**
     * Opens the screen that lists existing grant records.
     */
    @Override
    protected void option() {
        ActivityNavigator.startActivity(AuthorizeDataQueryActivity.class);
    }

    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        if (clickId == R.id.tv_query) {
            searchByInput();
            // 查询 根据手机号或姓名
        } else if (clickId == R.id.tv_next) {
            if (rbPatient.isChecked()) {
                if (submitRequest == null)
                    submitRequest = new GrantRequest(this);
                // 确认申请
                ArrayList<String> list = new ArrayList<>();
                // Collects the ids of device types whose grantFlag is "3"; entries with any other
                // flag are not submitted.
                for (int i = 0; i < deviceList.size(); i++) {
                    SearchPersonRes.DeviceRes deviceRes = deviceList.get(i);
                    if (TextUtils.equals("3", deviceRes.grantFlag)) {
                        list.add(deviceRes.id);
                    }
                }
                // With nothing selected, no request is sent.
                if (list.size() == 0) {
                    ToastUtil2.showToast("请选择要申请的数据类型");
                    return;
                }
                SubmitApplicationReq request = submitRequest.getRequest();
                request.deviceTypeList = list;
                // Here the current user is the applicant and the found patient is the grantor, the
                // reverse of grantDevice.
                request.applyUserId = application.getUserDoc().id; // 申请人
                request.grantUserId =  selectedPerson.id;// 授权人
                submitRequest.setListener(new GrantRequest.GrantListener() {
                    @Override
                    public void onSuccess(Object bean) {
                        dialogDismiss();
                        SearchPersonRes searchPersonRes = (SearchPersonRes) bean;
                        ToastUtil2.showToast(searchPersonRes.getMsg());
                        // Searches again so the list reflects the flags after submission.
                        searchByInput();
                    }

                    @Override
                    public void onFailure(String error) {
                        dialogDismiss();
                        ToastUtil2.showToast(error);
                    }
                });
                // The loading dialog is shown before sending, and both callbacks dismiss it.
                dialogShow();
                submitRequest.doRequest();
            }
        } else {
            // Any other click, such as the bar buttons, goes to BaseActivity.
            super.onClick(v);
        }
    }

    /**
     * Trims the search box and sends the search for the checked role. Empty input only shows a
     * toast and sends nothing, so a role switch with an empty box leaves the old results on
     * screen.
     */
    private void searchByInput() {
        String trim = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(trim)) {
            ToastUtil2.showToast("请填写身份证或手机号码");
            return;
        }
        if (rbPatient.isChecked()) {
            // 根据患者输入查询
            searchPerson(trim);
        } else {
            // 根据医生或者护士姓名查询
            if (docSearchRequest == null || !rbNurse.isChecked())
                docSearchRequest = new GrantDocQueryRequest(this);
            // The request object is reused for nurse searches, and only the nurse branch switches
            // it. A doctor search gets a new request so it goes out as a doctor query.
            if (rbNurse.isChecked())
                docSearchRequest.switchToNurseQuery();
            // The doctor id, applyType and name are written into the request each time, because
            // the request object may be reused.
            MyDeviceReq request = docSearchRequest.getRequest();
            request.docId = application.getUserDoc().id;
            request.applyType = applyType;
            request.docName = trim; // 医生姓名
            // Both name fields carry the same typed text, whichever role is checked.
            request.nurseName = trim; // 护士姓名
            docSearchRequest.setListener(new GrantDocQueryRequest.GrantDocQueryListener() {
                @Override
                public void onSuccess(Object bean) {
                    dialogDismiss();
                    SearchDocRes searchDocRes = (SearchDocRes) bean;
                    // Code 0 means success; any other code shows the server's message and leaves
                    // the lists as they were.
                    if (searchDocRes.getCode() == 0) {
                        SearchDocRes.RequestDocRes obj = searchDocRes.obj;
                        // An empty result hides every list and the next button and shows the
                        // not-found text.
                        if (obj.empty) {
                            tvName.setVisibility(View.VISIBLE);
                            tvName.setText("未查到此用户信息");
                            nextButton.setVisibility(View.GONE);
                            docRecycler.setVisibility(View.GONE);
                            nurseRecycler.setVisibility(View.GONE);
                            userRecycler.setVisibility(View.GONE);
                        } else {
                            ArrayList<SearchPersonRes.RequestDataRes> list = obj.list;
                            // A result that is not flagged empty but whose list is null or empty
                            // is shown as not found as well.
                            if (list != null && list.size() > 0) {
                                // The list is refilled in place so the adapter, which holds this
                                // same list, sees the new rows.
                                docList.clear();
                                docList.addAll(list);
                                tvName.setVisibility(View.GONE);
                                docRecycler.setVisibility(View.VISIBLE);
                                // The adapter is built once with the userType current at that
                                // moment. Later results call setRole with the current role instead
                                // of building a new adapter.
                                if (docListAdapter == null) {
                                    docListAdapter = new DoctorListAdapter(docList, getResources(),AuthorizeActivity.this,userType);
                                    docRecycler.setLayoutManager(new LinearLayoutManager(AuthorizeActivity.this));
                                    docListAdapter.setListener(new DoctorListAdapter.OnDoctorSelectListener() {
                                        @Override
                                        public void onItemSelected(final int position, final int deviceIndex) {
                                            // 要申请的数据授权，拿到位置
                                            if(userType ==1){
                                                // position is the row in docList, and deviceIndex
                                                // indexes that row's deviceTypes. For example,
                                                // position 0 and deviceIndex 2 grant
                                                // docList.get(0).deviceTypes.get(2).
                                                selectedPerson = docList.get(position).nurseInfo;
                                            }else {

                                            selectedPerson = docList.get(position).docInfo;
                                            }

                                            android.app.AlertDialog.Builder build = new android.app.AlertDialog.Builder(AuthorizeActivity.this);
                                            build.setMessage("是否授权此类型数据？授权后此人可查看您的此类所有数据。");
                                            build.setPositiveButton("是", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Both indexes are looked up in docList only when
                                                    // "是" is tapped, so the list must not have changed
                                                    // since the row was picked.
                                                    grantDevice(docList.get(position).deviceTypes.get(deviceIndex));
                                                }
                                            });
                                            build.setNegativeButton("否", null);
                                            build.show();
                                        }
                                    });
                                    docRecycler.setAdapter(docListAdapter);
                                } else {
                                    docListAdapter.setRole(userType);
                                    docListAdapter.notifyDataSetChanged();
                                }
                            } else {
                                tvName.setVisibility(View.VISIBLE);
                                tvName.setText("未查到此用户信息");
                                nextButton.setVisibility(View.GONE);
                                docRecycler.setVisibility(View.GONE);
                                nurseRecycler.setVisibility(View.GONE);
                                userRecycler.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        ToastUtil2.showToast(searchDocRes.getMsg());
                    }
                }

                @Override
                public void onFailure(String error) {
                    // Hides the loading dialog before showing the error, matching the success
                    // path.
                    dialogDismiss();
                    ToastUtil2.showToast(error);
                }
            });
            docSearchRequest.doRequest();
            dialogShow();
        }
    }

    /**
     * Sends the typed text in the mobile field, whether it is a phone number or an ID number, with
     * the current user's doc id and applyType.
     */
    private void searchPerson(String trim) {
        if (personSearchRequest == null)
            personSearchRequest = new GrantUserQueryRequest(this);
        MyDeviceReq request = personSearchRequest.getRequest();
        request.setDocId(application.getUserDoc().id);
        request.mobile = trim;
        request.applyType = applyType;
        personSearchRequest.setListener(new GrantUserQueryRequest.GrantUserQueryListener() {
            @Override
            public void onSuccess(Object bean) {
                dialogDismiss();
                SearchPersonRes searchPersonRes = (SearchPersonRes) bean;
                // A nonzero code shows the server message and keeps the previous results.
                if (searchPersonRes.getCode() == 0) {
                    SearchPersonRes.RequestDataRes obj = searchPersonRes.getObj();
                    if (obj.empty) {
                        tvName.setVisibility(View.VISIBLE);
                        tvName.setText("未查到此用户信息");
                        docRecycler.setVisibility(View.GONE);
                        nurseRecycler.setVisibility(View.GONE);
                        nextButton.setVisibility(View.GONE);
                        userRecycler.setVisibility(View.GONE);
                    } else {
                        tvName.setVisibility(View.VISIBLE);
                        ArrayList<SearchPersonRes.DeviceRes> deviceTypes = obj.deviceTypes;
                        deviceList.clear();
                        // Keeps only device types whose grantFlag is "0". For example, flags "0",
                        // "3", "0" leave two entries in deviceList.
                        for (SearchPersonRes.DeviceRes deviceRes : deviceTypes) {
                            if (TextUtils.equals("0", deviceRes.grantFlag)) {
                                deviceList.add(deviceRes);
                            }
                        }
                        // The patient exists but has no grantable types, so the name is shown with
                        // a note and all lists are hidden.
                        if (deviceList.size() == 0) {
                            tvName.setText(obj.userInfo.patName + "  （此用户暂无可授权设备）");
                            docRecycler.setVisibility(View.GONE);
                            nurseRecycler.setVisibility(View.GONE);
                            nextButton.setVisibility(View.GONE);
                            userRecycler.setVisibility(View.GONE);
                        } else {

                            selectedPerson = obj.userInfo;
                            tvName.setText(selectedPerson.patName);// 结果
                            // The list and next button are shown only if the patient role is still
                            // checked, since the user may have switched role while the request was
                            // in flight.
                            if (rbPatient.isChecked()) {
                                userRecycler.setVisibility(View.VISIBLE);
                                nextButton.setVisibility(View.VISIBLE);
                                docRecycler.setVisibility(View.GONE);
                                nurseRecycler.setVisibility(View.GONE);
                            }
                            // The layout manager is set again on every successful result,
                            // including when the adapter already exists.
                            userRecycler.setLayoutManager(new LinearLayoutManager(AuthorizeActivity.this));
                            if (userDeviceAdapter == null) {
                                userDeviceAdapter = new DeviceTypeAdapter(deviceList, getResources(), AuthorizeActivity.this);
                                userDeviceAdapter.setListener(new DeviceTypeAdapter.OnDeviceClickListener() {
                                    @Override
                                    public void onDeviceClick(final int position) {
                                        android.app.AlertDialog.Builder build = new android.app.AlertDialog.Builder(AuthorizeActivity.this);
                                        build.setMessage("是否授权此类型数据？授权后此人可查看您的此类所有数据。");
                                        build.setPositiveButton("是", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // deviceList is read when "是" is tapped, so a later
                                                // search can change which entry the position points
                                                // to.
                                                grantDevice(deviceList.get(position));
                                            }
                                        });
                                        build.setNegativeButton("否", null);
                                        build.show();
                                    }
                                });
                                userRecycler.setAdapter(userDeviceAdapter);
                            } else {
                                userDeviceAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    ToastUtil2.showToast(searchPersonRes.getMsg());
                }
            }

            @Override
            public void onFailure(String error) {
                dialogDismiss();
                ToastUtil2.showToast(error);
            }
        });
        dialogShow();
        personSearchRequest.doRequest();
    }

    /**
     * Grants one device type, with the current user as grantor and selectedPerson as applicant. It
     * is used from both the patient list and the doctor/nurse list.
     */
    private void grantDevice(SearchPersonRes.DeviceRes deviceRes) {
        if (deviceGrantRequest == null)
            deviceGrantRequest = new ActiveBindRequest(this);
        SubmitApplicationReq request = deviceGrantRequest.getRequest();
        request.grantUserId = application.getUserDoc().id;
        request.applyUserId = selectedPerson.id;
        request.deviceTypeId = deviceRes.id;
        deviceGrantRequest.setListener(new ActiveBindRequest.ActiveBindListener() {
            @Override
            public void onSuccess(Object bean) {
                dialogDismiss();
                SearchPersonRes searchPersonRes = (SearchPersonRes) bean;
                ToastUtil2.showToast(searchPersonRes.getMsg());
                // Searches again so the granted type drops out of, or updates in, the list.
                searchByInput();
            }

            @Override
            public void onFailure(String error) {
                dialogDismiss();
                ToastUtil2.showToast(error);
            }
        });
        dialogShow();
        deviceGrantRequest.doRequest();
    }
}
