/*
 * Loads and shows a doctor's totals and detail rows for a date range, using its own layout and
 * DocDetailsInHospitalAdapter for the rows. onCreate reads the department/doctor record and
 * optional date extras, builds the views and runs loadData once. loadData serializes the dates,
 * department, doctor and patient-type code, encodes them and POSTs them from a worker thread; the
 * reply is applied on the UI thread. The search button and the patient-type popup both rerun
 * loadData through the shared fields beginDate, endDate and patTypeCode. Every failure path goes
 * through onLoadFailed, which dismisses the progress dialog and shows a retry toast.
 */
package dranodor.ui.activity.manager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import modulebase.util.CommonUtil;
import modulebase.util.LogUtil;
import modulebase.utils.common.ToastUtil2;
import modulebase.net.api.ApiConfig;
import modulebase.net.res.user.Doc;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.view.watermark.Watermark;

import dranodor.R;
import dranodor.net.res.aiyuhua.GetDocDetailsRes;
import dranodor.net.res.aiyuhua.GetRegIncomeRes;
import dranodor.ui.dept.ReportInfo;
import dranodor.ui.income.DocDetailsInHospitalAdapter;
import dranodor.ui.popup.AiyuhuaFilterPopup;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerDocIncomeActivityInhos extends BaseActivity {
    /**
     * From the "arg0" extra; selects the query name written before the encoded payload.
     */
    private String type;
    private View selectLayout;
    private TextView startDateView, endDateView, nameView, titleView, regNumView, moneyView;
    private RecyclerView dataList;
    /**
     * Supplies the bar title, the deptCode and docCode for every request, and the popup's patient
     * types.
     */
    private GetRegIncomeRes.GetRegIncomeDes regIncome;
    private DocDetailsInHospitalAdapter adapter;
    private AiyuhuaFilterPopup patTypePopup;
    /**
     * patTypeCode is empty until the popup returns a choice, so earlier loads send an empty
     * patType.
     */
    public String patTypeName = "", patTypeCode = "", endDate = "", beginDate = "";
    /**
     * Given to the adapter once in onCreate; loads clear and refill this same list rather than
     * replacing it.
     */
    ArrayList<GetDocDetailsRes.GetDocDetailsDes> itemList = new ArrayList<>();
    /**
     * Set on the UI thread in loadData and read by the worker thread it starts; each call replaces
     * it.
     */
    private String postData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_manager_income_inhos);
        setBarBack();
        setBarColor();
        // Null when no "bean" extra was passed; the title is then not set.
        regIncome = (GetRegIncomeRes.GetRegIncomeDes) getIntent().getSerializableExtra("bean");
        if (regIncome!=null){
            setBarTvText(1,regIncome.deptName + " " + regIncome.docName);
        }
        LogUtil.log("mBean = " + new Gson().toJson(regIncome));
        type = getStringExtra("arg0");
        LogUtil.log("mType = " + new Gson().toJson(type));
        Doc user = application.getUserDoc();
        if (user != null) {
            // Draws the signed-in doctor's name as a watermark when a user doc is present.
            Watermark.getInstance().show(this, user.docName, 0x32aaaaaa);
        }
        findViewById(R.id.tv_search).setOnClickListener(this);
        findViewById(R.id.tv_select).setOnClickListener(this);
        startDateView = findViewById(R.id.tv_start);
        selectLayout = findViewById(R.id.rl_select);
        endDateView = findViewById(R.id.tv_end);
        nameView = findViewById(R.id.tv_name);
        titleView = findViewById(R.id.tv_title);
        regNumView = findViewById(R.id.tv_reg_num);
        moneyView = findViewById(R.id.tv_money);
        dataList = findViewById(R.id.rc_data);
        dataList.setLayoutManager(new LinearLayoutManager(this));
        startDateView.setOnClickListener(this);
        endDateView.setOnClickListener(this);
        // Today's date is the default for both ends. Non-empty "arg1"/"arg2" extras override start
        // and end separately; for example, only arg2 set gives today through arg2.
        String date = CommonUtil.getCurrentDate();

        beginDate = date.trim();
        endDate = date.trim();
        startDateView.setText(date.trim());
        endDateView.setText(date.trim());
        adapter = new DocDetailsInHospitalAdapter(itemList, getResources(), this);
        dataList.setAdapter(adapter);
        String bDate = getStringExtra("arg1");
        if (!TextUtils.isEmpty(bDate)){
            beginDate = bDate;
            startDateView.setText(beginDate);
        }
        String eDate = getStringExtra("arg2");
        if (!TextUtils.isEmpty(eDate)){
            endDate = eDate;
            endDateView.setText(endDate);
        }
        // Initial query with the default or passed dates and no patient type.
        loadData();
    }
    private void loadData() {
        // When compareDate returns 2, the case the toast describes as a start date later than the
        // end date, no request is sent and the displayed data stays as it was.
        if (CommonUtil.compareDate(beginDate, endDate) == 2) {
            ToastUtil2.showToast("开始日期大于结束日期，请重新选择日期");
            return;
        }
        // Gson turns these five keys into JSON. CommonUtil.encode transforms it, and the result is
        // appended after the query name and '&'.
        HashMap<String, String> map = new HashMap<>();
        map.put("beginDate", beginDate);
        map.put("endDate", endDate);
        map.put("deptCode", regIncome.deptCode);
        map.put("patType", patTypeCode);
        map.put("docCode", regIncome.docCode);

        String s = new Gson().toJson(map);
        LogUtil.log("s " + s);
        String key = CommonUtil.encode(s);
        // type "111" selects the in-hospital amount query
        if (TextUtils.equals("111", type)) {
            postData = "QueryInDocAmount&" + key;
        } else {
            postData = "QueryDocAmount&" + key;
        }
        HashMap<String, String> params = new HashMap<>();
        LogUtil.log("posts " + postData);
        // Dismissed after JSON parsing on success, or by onLoadFailed on a non-200 status or any
        // exception.
        dialogShow();
        // A plain thread keeps the blocking HTTP call off the UI thread; results and failures are
        // posted back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(ApiConfig.serviceUrl);
                    final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=utf-8");
                    conn.setRequestMethod("POST");
                    // This 30000 ms limit is for establishing the connection.
                    conn.setConnectTimeout(30000);
                    conn.setDoOutput(true);
                    conn.connect();
                    OutputStream out = conn.getOutputStream();
                    // Writes postData as-is; getBytes uses the platform default charset.
                    out.write(postData.getBytes());
                    out.flush();
                    out.close();
                    LogUtil.logValue("conn.getResponseCode() = ", conn.getResponseCode());
                    // Any status other than 200 is treated as a failure.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        LogUtil.logValue("responseMessage= ", "" + conn.getResponseMessage());
                        InputStream inputStream = conn.getInputStream();
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                        final StringBuffer buffer = new StringBuffer();
                        String line = "";
                        // Lines are appended without their breaks, giving one string for the JSON
                        // parser.
                        while ((line = bufferedReader.readLine()) != null) {
                            buffer.append(line);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The JSONObject step rejects non-object text with a
                                    // JSONException before the dialog is dismissed. Jackson then
                                    // maps the re-serialized JSON onto GetDocDetailsRes.
                                    JSONObject jsonObject = new JSONObject(buffer.toString());
                                    LogUtil.log("jsonObject  = " + jsonObject.toString());
                                    dialogDismiss();
                                    GetDocDetailsRes getRegRes = new ObjectMapper().readValue(String.valueOf(jsonObject), GetDocDetailsRes.class);
                                    LogUtil.log("getRegRes  = " + new Gson().toJson(getRegRes));
                                    if (getRegRes != null && getRegRes.obj != null) {
                                        GetDocDetailsRes.GetDocDetailsObj obj = getRegRes.obj;
                                        // A response lacking "obj" is skipped by the check above.
                                        GetDocDetailsRes.DocTotalData totalData = obj.totalData;
                                        if (totalData != null) {
                                            // The "" prefix makes regNum a String for setText.
                                            regNumView.setText("" + totalData.regNum);
                                            // An incomeAmount that is null or not numeric leaves
                                            // the money view empty.
                                            try {
                                                moneyView.setText(CommonUtil.formatMoney(Double.parseDouble(totalData.incomeAmount)));
                                            } catch (NullPointerException | NumberFormatException e) {
                                                moneyView.setText("");
                                            }
                                            nameView.setText(totalData.docName);
                                            titleView.setText(totalData.docTitle);
                                        }
                                        ArrayList<GetDocDetailsRes.GetDocDetailsDes> loadedItems = obj.itemList;
                                        if (loadedItems != null) {
                                            // Sorted by the natural order of GetDocDetailsDes
                                            // before being copied. If the reply has no itemList,
                                            // the old rows remain.
                                            Collections.sort(loadedItems);
                                            itemList.clear();
                                            itemList.addAll(loadedItems);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                } catch (JSONException | IOException e) {
                                    e.printStackTrace();
                                    LogUtil.log("JSONException  = " + e.toString());
                                    // This runs on the UI thread already, so the runOnUiThread
                                    // inside onLoadFailed executes the dismiss and toast at once.
                                    onLoadFailed();
                                }
                            }
                        });
                    } else {
                        onLoadFailed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.log("Exception  = " + e.toString());
                    onLoadFailed();
                }
            }
        }).start();
    }

    /**
     * Called from both the worker thread and the UI thread. Posting through runOnUiThread lets the
     * dialog and toast be touched from either.
     */
    private void onLoadFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialogDismiss();
                ToastUtil2.showToast("加载失败，请稍后重试");
            }
        });
    }

    @Override
    protected void onClick(int resId) {
        if (resId == R.id.tv_start) {
            // Each picker opens at today's date, 00:00, bound to its date TextView; picked dates
            // are read only when search is pressed.
            CommonUtil.getDatePicker(this, startDateView).show(CommonUtil.getCurrentDate() + " 00:00");
        } else if (resId == R.id.tv_end) {
            CommonUtil.getDatePicker(this, endDateView).show(CommonUtil.getCurrentDate() + " 00:00");
        } else if (resId == R.id.tv_search) {
            // Search copies the views' text into the fields. A reload from the popup uses the
            // fields instead, so an unsearched picker change is not sent then.
            beginDate = startDateView.getText().toString().trim();
            endDate = endDateView.getText().toString().trim();
            loadData();
        } else if (resId == R.id.tv_select) {
            LogUtil.log("ssss");
            // Created on the first tap only, with empty department and area lists and the patient
            // types in regIncome.patTypeList2 at that time; later taps reuse it.
            if (patTypePopup == null) {
                patTypePopup = new AiyuhuaFilterPopup(this);
                //选择弹窗回调
                patTypePopup.setOnPopupBackListener(this);
                patTypePopup.setDepartments(new ArrayList<>());
                patTypePopup.setAreas(new ArrayList<>());
                patTypePopup.setPatientTypes(regIncome.patTypeList2);
            }
            patTypePopup.showDown(selectLayout);
        }
    }
    @Override
    public void onPopupBack(int id, int type, Object resultBean) {
        //选择类型回调
        if (id==1345){
            // Handled only when id is 1345. ReportInfo.title becomes the patType code and hint the
            // stored name; the query then reruns with the field dates.
            ReportInfo patTypeInfo= (ReportInfo) resultBean;
            patTypeName = patTypeInfo.hint;
            patTypeCode = patTypeInfo.title;
            loadData();
        }
        // All callbacks still reach BaseActivity, whether handled above or not.
        super.onPopupBack(id, type, resultBean);
    }
}
