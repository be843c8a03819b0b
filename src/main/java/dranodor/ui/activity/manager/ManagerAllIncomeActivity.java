/*
 * Shows a hospital-wide income report: per-department registration counts and income, category
 * totals with their percentage shares, and outpatient versus inpatient amounts. onCreate reads the
 * department bean from the intent and sets the date range to today, then calls requestDeps. Only a
 * department-request reply with code 0 moves on to queryIncome. queryIncome POSTs the filter on a
 * worker thread, then parses and aggregates the reply on the UI thread. The filter fields, date
 * fields and incomeList are shared state: the filter popup, the search button and the
 * column-header sorts change them, and each query or sort reads or rewrites them.
 */
package dranodor.ui.activity.manager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import modulebase.util.ActivityNavigator;
import modulebase.util.CommonUtil;
import modulebase.util.LogUtil;
import modulebase.utils.common.ToastUtil2;
import modulebase.net.api.ApiConfig;
import modulebase.net.res.user.Doc;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.view.watermark.Watermark;

import dranodor.R;
import dranodor.net.api.department.DepartmentManager;
import dranodor.net.req.aiyuhua.GetDepReq;
import dranodor.net.res.aiyuhua.AllDepsObj;
import dranodor.net.res.aiyuhua.GetAllIncomeRes;
import dranodor.net.res.aiyuhua.GetDepRes;
import dranodor.net.res.aiyuhua.GetPatTypeRes;
import dranodor.net.res.aiyuhua.GetRegIncomeRes;
import dranodor.ui.income.RegIncomeAdapter;
import dranodor.ui.dept.ReportInfo;
import dranodor.ui.popup.ChoicePopup;
import dranodor.ui.popup.AiyuhuaFilterPopup;

import org.json.JSONObject;

/**
 * 总收入
 */
public class ManagerAllIncomeActivity extends BaseActivity {

    /**
     * Department codes sent as "deptCode" in the income query. They start from the bean's
     * normalDepCodes and are replaced by the hint of a filter-popup result.
     */
    public String deptCodes = "";
    /**
     * Patient type sent as "patType" in the query. It is set from the title of a filter-popup
     * result.
     */
    public String patType = "";
    /**
     * Value from the filter popup. It is stored here but not placed in the request map.
     */
    public String filterValue = "";
    /**
     * End of the query range, copied from tvEnd only when search is tapped, so picking a date
     * alone does not change the query.
     */
    public String endDate = "";
    /**
     * Start of the query range. queryIncome rejects it if it is after endDate or more than 92 days
     * before endDate.
     */
    public String beginDate = "";

    //挂号人数
    public int totalRegNum = 0;
    //总收入
    public double totalIncome = 0.0;
    //所有的挂号费用
    public double totalRegAmount = 0.0;
    //药品
    public double totalMedAmount = 0.0;
    //耗材
    public double totalConAmount = 0.0;
    //化验
    public double totalAssayAmount = 0.0;
    //其他
    public double totalOtherAmount = 0.0;

    /**
     * Same list instance the adapter was built with, so the adapter shows it after each clear, add
     * or sort followed by a refresh. Holds one summary row per department with a nonzero count or
     * income.
     */
    ArrayList<GetRegIncomeRes.GetRegIncomeDes> incomeList = new ArrayList<>();
    //排序方式, 1为按部门名称,2按挂号量,3为按收入
    public int sortType = 0;

    private TextView tvStart;
    private TextView tvEnd;
    private TextView tvAllAmount;

    private TextView tvTitle;
    private TextView tvOutAmount;
    private TextView tvInHosAmount;
    private RecyclerView rcData;
    private AllDepsObj allDeps;
    private RegIncomeAdapter adapter;

    //挂号费用占比
    private TextView tvRegPercent;
    //挂号费用
    private TextView tvReg;
    //药品
    private TextView tvDrug;
    //药品占比
    private TextView tvDrugPercent;
    //材料
    private TextView tvAss;
    //材料占比
    private TextView tvAssPercent;
    //化验
    private TextView tvCheck;
    //化验占比
    private TextView tvCheckPercent;
    //其他
    private TextView tvOther;
    //其他占比
    private TextView tvOtherPercent;
    /**
     * Built on the UI thread just before the worker thread starts, and read by that thread as the
     * POST body.
     */
    private String postBody;
    //门诊 占比
    private TextView tvOutPercent;
    //住院 占比
    private TextView tvInhosPercent;
    //筛选框
    private View rlSelect;
    //科室，区域，类别
    private AiyuhuaFilterPopup filterPopup;
    //切换模块
    private ChoicePopup choicePopup;
    //科室名称   科室挂号量   收入
    private TextView tvDepTitle,tvRegTitle,tvMoneyTitle;


    /**
     * Sets up the bar, the watermark and the views, then starts the first load. The date fields
     * must be set before requestDeps, because its success path calls queryIncome, which reads
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_manager_income_all);
        setBarBack();
        setBarColor();
        setBarTvText(1, "总收入");
        setBarTvText(2, "切换");
        rightTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_switch), null);
        // The watermark is only drawn when a doctor is logged in.
        Doc doc = application.getDoc();
        if(doc!=null){
            Watermark.getInstance().show(this,doc.docName,850045610);
        }

        // The bean passed under "bean" supplies the department codes, the popup lists and the
        // argument for every module switch.
        allDeps = (AllDepsObj) getIntent().getSerializableExtra("bean");
        rlSelect = findViewById(R.id.rl_select);

        tvDepTitle = findViewById(R.id.tv_dep_title);
        tvRegTitle = findViewById(R.id.tv_reg_title);
        tvMoneyTitle = findViewById(R.id.tv_money_title);

        tvDepTitle.setOnClickListener(this);
        tvRegTitle.setOnClickListener(this);
        tvMoneyTitle.setOnClickListener(this);

        findViewById(R.id.tv_search).setOnClickListener(this);
        findViewById(R.id.tv_select).setOnClickListener(this);

        tvStart = findViewById(R.id.tv_start);
        tvEnd = findViewById(R.id.tv_end);
        tvAllAmount = findViewById(R.id.tv_name);
        tvTitle = findViewById(R.id.tv_title);
        tvOutAmount = findViewById(R.id.tv_reg_num);
        tvInHosAmount = findViewById(R.id.tv_money);
        rcData= findViewById(R.id.rc_data);
        rcData.setLayoutManager(new LinearLayoutManager(this));

        tvStart.setOnClickListener(this);
        tvEnd.setOnClickListener(this);

        tvRegPercent= findViewById(R.id.tv_reg_percent);
        tvReg= findViewById(R.id.tv_reg);
        tvDrug= findViewById(R.id.tv_drug);
        tvDrugPercent= findViewById(R.id.tv_drug_percent);
        tvAss= findViewById(R.id.tv_ass);
        tvAssPercent= findViewById(R.id.tv_ass_percent);
        tvCheck= findViewById(R.id.tv_check);
        tvCheckPercent= findViewById(R.id.tv_check_percent);
        tvOther= findViewById(R.id.tv_other);
        tvOtherPercent= findViewById(R.id.tv_other_percent);
        tvOutPercent= findViewById(R.id.tv_reg_t);
        tvInhosPercent= findViewById(R.id.tv_inhos);

        // Without a bean, deptCodes stays empty for the first query.
        if(allDeps!=null)deptCodes = allDeps.normalDepCodes;
        adapter = new RegIncomeAdapter(incomeList, getResources(), this);
        rcData.setAdapter(adapter);

        // Both ends of the range start at today's date, trimmed, so the first query covers a
        // single day.
        String date = CommonUtil.today();
        beginDate = date.trim();
        endDate = date.trim();
        tvStart.setText(date.trim());
        tvEnd.setText(date.trim());
       requestDeps();
    }

    /**
     * Runs before every income query. It asks DepartmentManager for the doctor's departments with
     * type 2, and queryIncome is only called when the reply code is 0. That reply is used only as
     * a gate; its data is not read here.
     */
    public void requestDeps() {
        DepartmentManager departmentManager = new DepartmentManager(this);
        GetDepReq req = departmentManager.getReq();
        // Uses the logged-in doctor's id, so a doctor must be logged in.
        req.docId = application.getDoc().id;
        req.type = 2;

        departmentManager.setListener(new DepartmentManager.DepartmentListener() {
            @Override
            public void onSuccess(Object r) {
                GetDepRes ress = (GetDepRes) r;
                // For any other code the message is shown and the screen closes. If the message
                // contains "停用", the main screen is also opened with the single argument "1"
                // before finishing.
                if (ress.code == 0) {
                    queryIncome();
                } else {
                    ToastUtil2.show(ress.msg);
                    if (ress.msg.contains("停用")){
                        ActivityNavigator.navigateWithArgs(application.getActivityClass("MainActivity"), new String[]{"1"});
                    }
                    finish();
                }

            }

            // On a transport error only the text is shown. No query runs and the screen stays open
            // with its previous data.
            @Override
            public void onError(String error) {
                ToastUtil2.show(error);
            }
        });
        departmentManager.doRequest();
    }

    /**
     * Handler for the right bar button labelled "切换". It opens the module-switch popup anchored
     * under that button.
     */
    @Override
    protected void option() {
        // The popup is created once and reused. Position 6 is highlighted because onPopupBack maps
        // position 6 to this activity.
        if (choicePopup == null) {
            choicePopup = new ChoicePopup(this);
            choicePopup.setOnPopupBackListener(this);
            choicePopup.highlightPosition(6);
        }
        CommonUtil.reserveSpace(R.dimen.padding_15);
        CommonUtil.reserveSpace(R.dimen.padding_88);
        LogUtil.log("width " + choicePopup.getWidth());

        // The content view is measured before showing so that its measured width is known. That
        // width is only logged here; the drop-down uses zero offsets and Gravity.CENTER.
        int widthSpec = makeDropDownMeasureSpec(choicePopup.getWidth());
        int heightSpec = makeDropDownMeasureSpec(choicePopup.getHeight());
        choicePopup.getContentView().measure(widthSpec, heightSpec);

        LogUtil.log("widthMeasureSpec " + widthSpec);
        LogUtil.log("heightMeasureSpec " + heightSpec);
        int offsetX = -choicePopup.getContentView().getMeasuredWidth();
        LogUtil.log("offsetX " + offsetX);
        LogUtil.log("mIvAdd " + rightTv.getWidth());
        LogUtil.log("offsetX " + (rightTv.getWidth() - choicePopup.getContentView().getMeasuredWidth()));
        PopupWindowCompat.showAsDropDown(choicePopup, rightTv, 0, 0, Gravity.CENTER);
    }

    /**
     * Returns a list held by the bean, so allDeps must be non-null when it is called.
     */
    public ArrayList<GetPatTypeRes.GetPatTypeDe> getPatTypeList() {
        return allDeps.patTypeList;
    }

    /**
     * Returns the second patient-type list, the same one given to the filter popup.
     */
    public ArrayList<GetPatTypeRes.GetPatTypeDe> getPatTypeList2() {
        return allDeps.patTypeList2;
    }

    //WRAP_CONTENT 时不限制尺寸，否则按给定尺寸精确测量
    private static int makeDropDownMeasureSpec(int measureSpec) {
        // For example, a width of 300 px becomes an EXACTLY spec of size 300, while WRAP_CONTENT
        // gives an UNSPECIFIED spec, so the view picks its own size.
        int mode = measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY;
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), mode);
    }

    /**
     * Handles results from the popups. Code 1346 is a module switch and always ends with finish(),
     * even for position 1, which opens nothing. Code 1345 is a filter result that re-runs the
     * request chain. The base handler is then called for every code.
     */
    @Override
    public void onPopupBack(int transact, int position, Object bean) {
        // Positions 2 to 8 each open a report screen with the same bean. Position 6 reopens this
        // same activity with a fresh state before this one closes.
        if (transact == 1346) {
            if (position == 1) {
            } else if (position == 2) {
                ActivityNavigator.navigate(ManagerRegActivity.class, allDeps);
            } else if (position == 3) {
                ActivityNavigator.navigate(ManagerRegIncomeActivity.class,allDeps);
            }else if (position == 4) {
                ActivityNavigator.navigate(ManagerInhosPersonActivity.class,allDeps);
            }else if (position == 5) {
                ActivityNavigator.navigate(ManagerInhosMoneyActivity.class,allDeps);
            }else if (position == 6) {
                ActivityNavigator.navigate(ManagerAllIncomeActivity.class,allDeps);
            }else if (position == 7) {
                ActivityNavigator.navigate(ManagerRegIncomeActivityDoc.class,allDeps);
            }else if (position == 8) {
                ActivityNavigator.navigate(ManagerbudgetActivity.class,allDeps);
            }
            finish();
        }else if (transact == 1345){
            ReportInfo info = (ReportInfo) bean;
            deptCodes = info.hint;
            patType = info.title;
            filterValue = info.value;
            requestDeps();
        }
        super.onPopupBack(transact, position, bean);
    }

    /**
     * Validates the date range, builds the POST body and sends it on a new thread. All view and
     * list updates are posted back with runOnUiThread, because the network work must stay off the
     * main thread while views may only be touched on it.
     */
    private void queryIncome() {

        // The result 2 is the case reported to the user as the start date being after the end
        // date. No request is sent and no dialog is shown.
        if(CommonUtil.compareDate(beginDate, endDate)==2){
            ToastUtil2.show("开始日期大于结束日期，请重新选择日期");
            return;
        }

        // The range is capped at 92 days: a gap of 92 days is queried, a gap of 93 days is
        // refused.
        if(CommonUtil.daysBetween(CommonUtil.parseDate(beginDate), CommonUtil.parseDate(endDate))>92){
            ToastUtil2.show("查询时间间隔最多三个月，请重新选择日期");
            return;
        }

        // The four filter values are serialised by Gson into one JSON object. The body is the
        // method name "QueryAllAmount", an ampersand, and the encoded JSON. An empty filter is
        // sent as an empty string, not left out.
        Map<String, String> init = new HashMap<>();
        init.put("deptCode", deptCodes);
        init.put("beginDate", beginDate);
        init.put("endDate", endDate);
        init.put("patType", patType);
        Gson gson = new Gson();
        String s = gson.toJson(init);
        LogUtil.log("s "+s);
        postBody = "QueryAllAmount" + "&" + CommonUtil.encode(s);
        Map<String, String> posts = new HashMap<>();
        LogUtil.log("posts " + postBody);
        // The progress dialog shown here is dismissed on every path below: after parsing, in the
        // parse catch, on a non-200 code, or in the outer catch.
        dialogShow();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = null;
                    // Posts to the shared service URL as a form-encoded body. Only the connect
                    // timeout is set to 30 seconds; no read timeout is set.
                    url = new URL(ApiConfig.serviceUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=utf-8");
                    conn.setRequestMethod("POST");
                    conn.setConnectTimeout(30000);
                    conn.setDoOutput(true);
                    conn.connect();
                    OutputStream os = conn.getOutputStream();
                    // getBytes() uses the platform default charset. The encoded JSON is written in
                    // one call and the stream is closed before the response code is read.
                    os.write(postBody.getBytes());
                    os.flush();
                    os.close();
                    LogUtil.logValue("conn.getResponseCode() = ", conn.getResponseCode());

                    // Only a 200 response is read. For any other code only the dialog is dismissed
                    // on the UI thread.
                    if (conn.getResponseCode() == 200) {
                        LogUtil.logValue("responseMessage= ", "" + conn.getResponseMessage());
                        InputStream in = conn.getInputStream();
                        BufferedReader br = new BufferedReader(new InputStreamReader(in));
                        // Lines are appended with no separators, so any newlines in the reply are
                        // dropped. That does not affect JSON parsing.
                        StringBuffer bs = new StringBuffer();
                        String line = null;
                        while ((line = br.readLine()) != null) {
                            bs.append(line);
                        }

                        // Parsing and aggregation run on the UI thread because they clear and
                        // refill incomeList, which the adapter reads.
                        runOnUiThread(new Runnable() {
                            GetAllIncomeRes getRegIncomeRes;

                            @Override
                            public void run() {
                                try {
                                    // Parsing into JSONObject first makes a body that is not JSON
                                    // fail here, before Jackson maps the text to GetAllIncomeRes.
                                    JSONObject jsonObject = new JSONObject(bs.toString());
                                    LogUtil.log("jsonObject  = " + jsonObject.toString());
                                    // The progress dialog is dismissed after the body parses
                                    // as JSON, or in the catch below.
                                    dialogDismiss();
                                    ObjectMapper mapper = new ObjectMapper();
                                    getRegIncomeRes = mapper.readValue(String.valueOf(jsonObject), GetAllIncomeRes.class);
                                    Gson gson = new Gson();
                                    String s = gson.toJson(getRegIncomeRes);
                                    LogUtil.log("getRegIncomeRes  = " + s);
                                    // If the mapped reply or its obj is null, the method returns
                                    // before clearing anything, so the previous rows and totals
                                    // stay on screen.
                                    if (getRegIncomeRes == null || getRegIncomeRes.obj==null) return;
                                    incomeList.clear();
                                    ArrayList<GetRegIncomeRes.GetRegIncomeDes> itemList = getRegIncomeRes.obj.itemList;
                                    Map<String, ArrayList<GetRegIncomeRes.GetRegIncomeDes>> map = new HashMap<>();
                                    // The totals are reset for each reply, so the figures reflect
                                    // only the latest query and never add across queries.
                                    totalRegNum = 0;
                                    totalIncome = 0.0;
                                    totalRegAmount = 0.0;
                                    totalMedAmount = 0.0;
                                    totalConAmount = 0.0;
                                    totalAssayAmount = 0.0;
                                    totalOtherAmount = 0.0;

                                    // A null item list leaves incomeList empty and all totals at
                                    // zero.
                                    if(itemList!=null) {
                                        for (int i = 0; i < itemList.size(); i++) {
                                            GetRegIncomeRes.GetRegIncomeDes b = itemList.get(i);
                                            // Null or empty fields are skipped. A non-numeric
                                            // value throws, and the catch below logs it and
                                            // refreshes the adapter, so the remaining rows and the
                                            // views are left as they were at that point.
                                            if (!TextUtils.isEmpty(b.incomeAmount))
                                                totalIncome += Double.parseDouble(b.incomeAmount);
                                            if (!TextUtils.isEmpty(b.regNum))
                                                totalRegNum += Integer.parseInt(b.regNum);
                                            if (!TextUtils.isEmpty(b.regAmount))
                                                totalRegAmount += Double.parseDouble(b.regAmount);
                                            if (!TextUtils.isEmpty(b.medAmount))
                                                totalMedAmount += Double.parseDouble(b.medAmount);
                                            if (!TextUtils.isEmpty(b.conAmount))
                                                totalConAmount += Double.parseDouble(b.conAmount);
                                            if (!TextUtils.isEmpty(b.assayAmount))
                                                totalAssayAmount += Double.parseDouble(b.assayAmount);
                                            if (!TextUtils.isEmpty(b.otherAmount))
                                                totalOtherAmount += Double.parseDouble(b.otherAmount);

                                            // Rows are grouped by deptCode in a HashMap, and rows
                                            // with a null code share one group. Department order
                                            // in incomeList follows the map's iteration order, not
                                            // the server order, until a header sort is tapped.
                                            ArrayList<GetRegIncomeRes.GetRegIncomeDes> getRegIncomeDes = map.get(b.deptCode);
                                            if (getRegIncomeDes == null) {
                                                ArrayList<GetRegIncomeRes.GetRegIncomeDes> deptRows = new ArrayList<>();
                                                deptRows.add(b);
                                                map.put(b.deptCode, deptRows);
                                            } else {
                                                getRegIncomeDes.add(b);
                                                map.put(b.deptCode, getRegIncomeDes);
                                            }
                                        }
                                    }
                                    // Each group becomes one summary row. Because a group's list
                                    // is created holding its first row, value.get(0) always
                                    // exists.
                                    for (Map.Entry<String, ArrayList<GetRegIncomeRes.GetRegIncomeDes>> stringArrayListEntry : map.entrySet()) {
                                        ArrayList<GetRegIncomeRes.GetRegIncomeDes> value = stringArrayListEntry.getValue();
                                        double incomeAmount = 0.0;
                                        double regAmount = 0.0;
                                        double medAmount = 0.0;
                                        double conAmount = 0.0;
                                        double assayAmount = 0.0;
                                        double otherAmount = 0.0;
                                        int regNum =0;
                                        if(value!=null) {
                                            for (int ij = 0; ij < value.size(); ij++) {
                                                GetRegIncomeRes.GetRegIncomeDes getRegIncomeDes = value.get(ij);
                                                if (!TextUtils.isEmpty(getRegIncomeDes.incomeAmount)) {
                                                    incomeAmount += Double.parseDouble(getRegIncomeDes.incomeAmount);
                                                }
                                                if (!TextUtils.isEmpty(getRegIncomeDes.regNum)) {
                                                    regNum += Integer.parseInt(getRegIncomeDes.regNum);
                                                }
                                                if (!TextUtils.isEmpty(getRegIncomeDes.regAmount)) {
                                                    regAmount += Double.parseDouble(getRegIncomeDes.regAmount);
                                                }
                                                if (!TextUtils.isEmpty(getRegIncomeDes.medAmount)) {
                                                    medAmount += Double.parseDouble(getRegIncomeDes.medAmount);
                                                }
                                                if (!TextUtils.isEmpty(getRegIncomeDes.conAmount)) {
                                                    conAmount += Double.parseDouble(getRegIncomeDes.conAmount);
                                                }
                                                if (!TextUtils.isEmpty(getRegIncomeDes.assayAmount)) {
                                                    assayAmount += Double.parseDouble(getRegIncomeDes.assayAmount);
                                                }
                                                if (!TextUtils.isEmpty(getRegIncomeDes.otherAmount)) {
                                                    otherAmount += Double.parseDouble(getRegIncomeDes.otherAmount);
                                                }

                                            }
                                            // Sums are stored back as strings. For example, rows
                                            // with regNum "3" and "2" and incomeAmount "100" and
                                            // "50.5" give regNum "5" and incomeAmount "150.5", and
                                            // a zero amount becomes "0.0". docList keeps the
                                            // original rows of the department.
                                            GetRegIncomeRes.GetRegIncomeDes des = new GetRegIncomeRes.GetRegIncomeDes();
                                            des.deptCode = value.get(0).deptCode;
                                            des.deptName = value.get(0).deptName;
                                            des.regAmount = "" + regAmount;
                                            des.regNum = "" + regNum;
                                            des.incomeAmount = "" + incomeAmount;
                                            des.medAmount = "" + medAmount;
                                            des.conAmount = "" + conAmount;
                                            des.assayAmount = "" + assayAmount;
                                            des.otherAmount = "" + otherAmount;
                                            des.docList = value;
                                            // A department is dropped only when both its count and
                                            // its income are zero. A department with zero count
                                            // and some income is kept.
                                            if (Double.parseDouble(des.regNum) == 0 && Double.parseDouble(des.incomeAmount) == 0) {
                                                continue;
                                            }
                                            incomeList.add(des);
                                        }
                                    }
                                    // Refreshing right after the rebuild shows the new rows even
                                    // if a later step in this block throws.
                                    adapter.notifyDataSetChanged();

                                    // The category totals come from the item rows, not from
                                    // totalData.
                                    tvReg.setText(CommonUtil.formatAmount(totalRegAmount));
                                    tvOther.setText(CommonUtil.formatAmount(totalOtherAmount));
                                    tvCheck.setText(CommonUtil.formatAmount(totalAssayAmount));
                                    tvDrug.setText(CommonUtil.formatAmount(totalMedAmount));
                                    tvAss.setText(CommonUtil.formatAmount(totalConAmount));

                                    // Each share is the category total over totalIncome times 100.
                                    // For example, 25 of 200 gives 12.5 before formatting. If
                                    // totalIncome is 0, the double division yields NaN or
                                    // Infinity, and that value is passed to formatAmount.
                                    tvRegPercent.setText("挂号  "+CommonUtil.formatAmount((totalRegAmount / totalIncome) * 100)+"%");
                                    tvOtherPercent.setText("其他  "+CommonUtil.formatAmount((totalOtherAmount / totalIncome) * 100)+"%");
                                    tvDrugPercent.setText("药品  "+CommonUtil.formatAmount((totalMedAmount / totalIncome) * 100)+"%");
                                    tvCheckPercent.setText("化验  "+CommonUtil.formatAmount((totalAssayAmount / totalIncome) * 100)+"%");
                                    tvAssPercent.setText("耗材  "+CommonUtil.formatAmount((totalConAmount / totalIncome) * 100)+"%");

                                    // The three headline amounts and the outpatient and inpatient
                                    // shares come from totalData. For example, outAmount 300 and
                                    // allAmount 1200 show 门诊 25. Without totalData these views
                                    // keep their previous text.
                                    GetAllIncomeRes.TotalIncomeObj data = getRegIncomeRes.obj.totalData;
                                    if(data!=null) {
                                        tvAllAmount.setText("￥" + CommonUtil.formatAmount(Double.parseDouble(data.allAmount)));
                                        tvOutAmount.setText("￥" + CommonUtil.formatAmount(Double.parseDouble(data.outAmount)));
                                        tvInHosAmount.setText("￥" + CommonUtil.formatAmount(Double.parseDouble(data.inHosAmount)));
                                        tvOutPercent.setText("门诊 " + CommonUtil.formatAmount((Double.parseDouble(data.outAmount) / Double.parseDouble(data.allAmount)) * 100) + "%");
                                        tvInhosPercent.setText("住院 " + CommonUtil.formatAmount((Double.parseDouble(data.inHosAmount)/Double.parseDouble(data.allAmount))*100) + "%");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogUtil.log("JSONException  = " + e.toString());
                                    dialogDismiss();
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    } else {
                        // A non-200 code only closes the dialog; no message is shown and the old
                        // data stays.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialogDismiss();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.log("Exception  = " + e.toString());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialogDismiss();
                            ToastUtil2.show("查询失败，请稍后重试");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Header taps re-sort incomeList in place and pass the sort number to the adapter: 1 for
     * department name, 2 for registration count, 3 for income. The date, search and filter ids are
     * checked afterwards, and each of those branches returns or ends the method.
     */
    @Override
    protected void onClick(int id) {

        if(id==R.id.tv_dep_title){
            // Names are compared with Chinese-locale collation rather than by raw character codes.
            Comparator<Object> collator = Collator.getInstance(Locale.CHINA);
            Collections.sort(incomeList, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByDept( (GetRegIncomeRes.GetRegIncomeDes) o1,  (GetRegIncomeRes.GetRegIncomeDes)o2);
                }

                public int compareByDept(GetRegIncomeRes.GetRegIncomeDes o1, GetRegIncomeRes.GetRegIncomeDes o2) {
                    return collator.compare(o1.deptName, o2.deptName);
                }
            });
            sortType=1;
            adapter.setSortMode(sortType);

        }else if(id==R.id.tv_money_title){
            // Sorts by income in descending order. Summary rows always hold numeric strings, so
            // the parse succeeds.
            incomeList.sort(new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByIncome( (GetRegIncomeRes.GetRegIncomeDes) o1,  (GetRegIncomeRes.GetRegIncomeDes)o2);
                }

                public int compareByIncome(GetRegIncomeRes.GetRegIncomeDes o1, GetRegIncomeRes.GetRegIncomeDes o2) {
                    double i1 = Double.parseDouble(o1.incomeAmount);
                    double i2 = Double.parseDouble(o2.incomeAmount);
                    return Double.compare(i2, i1);
                }
            });
            sortType=3;
            adapter.setSortMode(sortType);
        }else if(id==R.id.tv_reg_title){
            incomeList.sort(new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByRegNum( (GetRegIncomeRes.GetRegIncomeDes) o1,  (GetRegIncomeRes.GetRegIncomeDes)o2);
                }

                // Sorts by count in descending order. The difference is truncated to an int, and
                // the counts are whole numbers, so 5 versus 3 gives −2 and the row with 5 comes
                // first.
                public int compareByRegNum(GetRegIncomeRes.GetRegIncomeDes o1, GetRegIncomeRes.GetRegIncomeDes o2) {
                    double i1 = Double.parseDouble(o1.regNum);
                    double i2 = Double.parseDouble(o2.regNum);
                    return (int) (i2 - i1);
                }
            });
            sortType=2;
            adapter.setSortMode(sortType);
        }

        if(id== R.id.tv_start){
            // The picker opens at today's date, and its result goes to the tapped TextView only.
            // The query reads that text when search is tapped.
            CommonUtil.pickDate(ManagerAllIncomeActivity.this, tvStart).show(CommonUtil.today() + " 00:00");
            return;
        }
        if(id== R.id.tv_end){
            CommonUtil.pickDate(ManagerAllIncomeActivity.this, tvEnd).show(CommonUtil.today() + " 00:00");
            return;
        }
        // Search copies both TextViews into the date fields and re-runs the whole chain, so the
        // department check runs again before the income query.
        if(id==R.id.tv_search){
            beginDate = tvStart.getText().toString().trim();
            endDate = tvEnd.getText().toString().trim();
            requestDeps();
            return;
        }

        if(id==R.id.tv_select){
            LogUtil.log("ssss");
            // The filter popup is built once from the bean: departments from normalListTop, an
            // empty area list and patTypeList2. Its choice returns through onPopupBack with code
            // 1345.
            if (filterPopup == null) {
                filterPopup = new AiyuhuaFilterPopup(this);
                filterPopup.setOnPopupBackListener(this);
                filterPopup.setDepartments(allDeps.normalListTop);
                filterPopup.setAreas(new ArrayList<>());
                filterPopup.setPatientTypes(allDeps.patTypeList2);
            }
            filterPopup.showDown(rlSelect);
        }
    }
}
