/*
 * Shows a doctor-facing income report for one date range, either inpatient or outpatient/emergency
 * charges depending on the "arg0" extra. Startup and each search first run a department request.
 * Only when that returns code 0 does loadRegIncome post an encoded query to ApiConfig.serviceUrl
 * on a worker thread. The JSON reply is parsed back on the UI thread. It is folded into overall
 * totals for the header views and into one summary row per department for the RecyclerView. A
 * separate area query fills depsObj.areaList for the filter popup. Header clicks re-sort the rows,
 * and the switch popup opens sibling report screens.
 */
package dranodor.ui.activity.manager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.PopupWindowCompat;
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
import dranodor.net.res.aiyuhua.GetAreaRes;
import dranodor.net.res.aiyuhua.GetDepRes;
import dranodor.net.res.aiyuhua.GetPatTypeRes;
import dranodor.net.res.aiyuhua.GetRegIncomeRes;
import dranodor.net.res.aiyuhua.GetRegIncomeRes.GetRegIncomeDes;
import dranodor.ui.dept.ReportInfo;
import dranodor.ui.income.RegIncomeAdapter2;
import dranodor.ui.popup.AiyuhuaFilterPopup;
import dranodor.ui.popup.ChoicePopup;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：门急诊收费
 */
public class ManagerRegIncomeActivity extends BaseActivity {

    /**
     * The date TextViews show the range being edited; queries read beginDate and endDate, which
     * are copied from these views only when search is tapped.
     */
    private TextView startTv;
    private TextView endTv;
    private TextView nameTv;
    private TextView titleTv;
    private TextView regNumTv;
    private TextView moneyTv;
    private RecyclerView recyclerView;
    /**
     * Serializable bundle from the "bean" extra, supplying department codes, patient-type lists,
     * department lists and the area list; it is also forwarded unchanged to whichever report
     * screen the switch popup opens.
     */
    private AllDepsObj depsObj;
    private RegIncomeAdapter2 adapter;
    /**
     * Per-category totals and their share of the overall income, filled after every successful
     * income parse.
     */
    private  TextView regPercentTv,regTv,drugTv,drugPercentTv,assTv,assPercentTv,checkTv,checkPercentTv,otherTv,otherPercentTv;
    /**
     * incomeType picks the title and the query name, and postValue holds the request body built by
     * loadRegIncome and read later by its worker thread.
     */
    private  String incomeType,postValue;
    /**
     * Built on the first filter tap and reused afterwards, so it keeps the department, area and
     * patient-type lists that depsObj held at that moment.
     */
    private AiyuhuaFilterPopup filterPopup;
    private View selectView;
    private ChoicePopup choicePopup;
    private  TextView regTitleTv,moneyTitleTv,depTitleTv;
    /**
     * Binds views and click handlers, picks the title from incomeType, sets both dates to today,
     * then starts the area request and the department request, which leads on to the income
     * request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_manager_reg_income);
        // The watermark needs the logged-in doctor's name, so it is skipped when the application
        // has no Doc.
        Doc   doc=  application.getDoc();
        if (doc!=null){
            Watermark.getInstance().show(this, doc.docName, 850045610);

        }
        setBarBack();
        setBarColor();
        setBarTvText(2,"切换");
        rightTv.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.mipmap.icon_switch),null);
        // Only the exact string "111" selects the inpatient title; TextUtils.equals returns false
        // for null, so a missing extra gives the outpatient/emergency title.
        incomeType=getStringExtra("arg0");
        if(TextUtils.equals("111",incomeType)){
            setBarTvText(1,"在院收费");

        }else{
            setBarTvText(1,"门急诊收费");

        }
        // May be null if the intent carries no "bean"; deptCode then stays "", while later code
        // that dereferences depsObj assumes it is present.
        depsObj=(AllDepsObj)getIntent().getSerializableExtra("bean");
        selectView =  findViewById(R.id.rl_select);

        regTitleTv=findViewById(R.id.tv_reg_title);
        moneyTitleTv=findViewById(R.id.tv_money_title);

        depTitleTv=findViewById(R.id.tv_dep_title);
        regTitleTv.setOnClickListener(this);
        depTitleTv.setOnClickListener(this);
        moneyTitleTv.setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        findViewById(R.id.tv_select).setOnClickListener(this);
        startTv=findViewById(R.id.tv_start);
        endTv=findViewById(R.id.tv_end);
        nameTv= findViewById(R.id.tv_name);
        titleTv=findViewById(R.id.tv_title);
        regNumTv=findViewById(R.id.tv_reg_num);
        moneyTv=findViewById(R.id.tv_money);
        recyclerView=findViewById(R.id.rc_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        startTv.setOnClickListener(this);
        endTv.setOnClickListener(this);
         regPercentTv=findViewById(R.id.tv_reg_percent);
         regTv=findViewById(R.id.tv_reg);
        drugTv=findViewById(R.id.tv_drug);
        drugPercentTv=findViewById(R.id.tv_drug_percent);
        assTv=findViewById(R.id.tv_ass);
        assPercentTv=findViewById(R.id.tv_ass_percent);
        checkTv=findViewById(R.id.tv_check);
        checkPercentTv=findViewById(R.id.tv_check_percent);
        otherTv=findViewById(R.id.tv_other);
        otherPercentTv=findViewById(R.id.tv_other_percent);

        // Starts the query with the normal department codes from the bundle; a filter choice later
        // replaces this value.
        if (depsObj != null) {
            deptCode = depsObj.normalDepCodes;
        }
        // The adapter is handed incomeList itself, which loadRegIncome clears and refills in place
        // before calling notifyDataSetChanged.
        adapter=new RegIncomeAdapter2(incomeList,getResources(),this);
        recyclerView.setAdapter(adapter);
        // Both ends of the range start as today, trimmed, so the first query covers a single day.
        String today=CommonUtil.getToday();
        beginDate=today.trim();
        endDate=today.trim();
        startTv.setText(today.trim());
        endTv.setText(today.trim());
        // Both requests run at once; the area reply only touches depsObj.areaList, so its timing
        // does not affect the income figures.
        loadAreas();
        loadDeptList();

    }
    /**
     * Checks the doctor's department access (type 2, keyed by the logged-in doctor's id) before
     * any income query; startup, search and a filter choice all go through here rather than
     * calling loadRegIncome directly.
     */
    public void loadDeptList() {
        DepartmentManager departmentManager = new DepartmentManager(this);
        GetDepReq req =departmentManager.getReq();
        req.docId=application.getDoc().id;
        req.type=2;
        departmentManager.setListener(new DepartmentManager.DepartmentListener() {
            @Override
            public void onSuccess(Object o) {
                GetDepRes res=(GetDepRes) o;
                // A code of 0 is the only path that loads income; any other code shows the server
                // message and closes this screen.
                if(res.code==0){
                    loadRegIncome();
                }else{
                    ToastUtil2.show(res.msg);
                    // When the message contains 停用, the app also navigates to the MainActivity
                    // found through the application, passing "1", before this screen finishes.
                    if(res.msg.contains("停用")) {
                        ActivityNavigator.navigate(application.findActivity("MainActivity"), "1");
                    }
                    finish();
                }
            }
            // A transport error only shows the message; the screen stays open and no income query
            // is sent.
            @Override
            public void onError(String s) {
                ToastUtil2.show(s);
            }
        });
        departmentManager.doRequest();
    }
    /**
     * Both getters return the lists straight from depsObj, so they fail with a
     * NullPointerException when no bundle was passed.
     */
    public ArrayList<GetPatTypeRes.GetPatTypeDe> getPatTypeList() {
        return depsObj.patTypeList;
    }
    public ArrayList<GetPatTypeRes.GetPatTypeDe> getPatTypeList2() {
        return depsObj.patTypeList2;
    }
    /**
     * Posts "QueryArea&" followed by the encoded JSON of an areaCode entry and stores the returned
     * itemList in depsObj.areaList. The network call runs on a new thread and parsing runs on the
     * UI thread.
     */
    private void loadAreas() {
        Map<String, String> map = new HashMap<>();
        map.put("areaCode", "");

        Gson gson = new Gson();
        String s = gson.toJson(map);
        LogUtil.print("s " + s);
        // The JSON body is passed through CommonUtil.encode, and the server method name is
        // prefixed with '&' as a plain form-style body.
        String passport = CommonUtil.encode(s);
        final String PostValue = "QueryArea&" + passport;
        Map<String, String> posts = new HashMap<>();
        LogUtil.print("posts " + PostValue);

        dialogShow();
        // HttpURLConnection must not run on the main thread on Android, hence the worker thread;
        // every view and dialog change is posted back through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(ApiConfig.serviceUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=utf-8");
                    conn.setRequestMethod("POST");
                    conn.setConnectTimeout(30_000);
                    conn.setDoOutput(true);
                    conn.connect();
                    OutputStream out = conn.getOutputStream();
                    // String.getBytes() with no charset uses the platform default, which on
                    // Android is UTF-8 and matches the charset in the Content-type header.
                    out.write(PostValue.getBytes());
                    out.flush();
                    out.close();
                    LogUtil.print("conn.getResponseCode() = ", conn.getResponseCode());
                    // Non-200 replies go to showRequestFailed, which dismisses the loading dialog
                    // and shows the retry toast.
                    if (conn.getResponseCode() == 200) {
                        LogUtil.print("responseMessage= ", "" + conn.getResponseMessage());
                        InputStream inputStream = conn.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                        final StringBuffer buffer = new StringBuffer();
                        String str = "";
                            while ((str = reader.readLine()) != null) {
                                buffer.append(str);
                            }
                        // readLine drops line breaks, so buffer holds the reply joined into one
                        // line; this is harmless for JSON and is handed to the UI thread for
                        // parsing.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The text is first parsed as a JSONObject, which rejects
                                    // non-object replies, and is then turned back into a string
                                    // for Jackson to map onto GetAreaRes.
                                    JSONObject jsonObject = new JSONObject(buffer.toString());
                                    LogUtil.print("jsonObject  = " + jsonObject.toString());
                                    dialogDismiss();
                                    GetAreaRes getRegRes = new ObjectMapper().readValue(String.valueOf(jsonObject), GetAreaRes.class);
                                    LogUtil.print("getRegRes  = " + new Gson().toJson(getRegRes));
                                    if(getRegRes!=null){
                                        ArrayList<GetAreaRes.GetAreaObj> angetAreas=getRegRes.itemList;
                                        if(angetAreas!=null){
                                            // The area list is replaced only when the reply has an
                                            // itemList; a reply without one keeps whatever list
                                            // the bundle carried.
                                            depsObj.areaList=angetAreas;

                                        }


                                    }

                                } catch (JSONException | IOException e) {
                                    // A parse failure only logs and dismisses the dialog; no toast
                                    // is shown and depsObj.areaList is left as it was.
                                    e.printStackTrace();
                                    LogUtil.print("JSONException  = " + e.toString());
                                    dialogDismiss();
                                }
                            }
                        });

                    } else {
                        showRequestFailed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.print("Exception  = " + e.toString());
                    showRequestFailed();
                }
            }
        }).start();
    }
    /**
     * Shows the report-switch popup under the right bar text. The popup is created once, with
     * position 3 highlighted, which is the position onPopupBack maps to this activity. Its content
     * is measured against the popup's own width and height first.
     */
    @Override
    protected void option() {
        if (choicePopup == null) {
            choicePopup = new ChoicePopup(this);
            choicePopup.setOnPopupBackListener(this);
            choicePopup.highlightPosition(3);
        }
        int offsetX = CommonUtil.getDimenPx(R.dimen.padding_15);
        CommonUtil.getDimenPx(R.dimen.padding_88);

        LogUtil.print("width "+choicePopup.getWidth());
        View contentView = choicePopup.getContentView();
        // Measuring the content view before showing gives getMeasuredWidth a real value; before
        // the first layout it would be 0.
        int widthMeasureSpec = toMeasureSpec(choicePopup.getWidth());
        int heightMeasureSpec = toMeasureSpec(choicePopup.getHeight());
        contentView.measure(widthMeasureSpec, heightMeasureSpec);
        LogUtil.print("widthMeasureSpec "+widthMeasureSpec);
        LogUtil.print("heightMeasureSpec "+heightMeasureSpec);
        offsetX = -choicePopup.getContentView().getMeasuredWidth();
        LogUtil.print("offsetX "+offsetX);
        LogUtil.print("mIvAdd "+rightTv.getWidth());
        offsetX = rightTv.getWidth() - choicePopup.getContentView().getMeasuredWidth();
        LogUtil.print("offsetX "+offsetX);
        // The popup is anchored to rightTv with zero x and y offsets and Gravity.CENTER.
        PopupWindowCompat.showAsDropDown(choicePopup, rightTv, 0, 0, Gravity.CENTER);

    }
    /**
     * WRAP_CONTENT (-2) becomes UNSPECIFIED so the view picks its own size, and any other value
     * becomes EXACTLY that size; for example a popup width of 300 gives an EXACTLY spec of 300 px.
     */
    private static int toMeasureSpec(int size) {
        int mode = size == LinearLayout.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY;
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(size), mode);
    }
    /**
     * Handles results from both popups by id. Id 1346 carries a report position and leaves for
     * another screen. Id 1345 carries a filter result and re-runs the query. The base class
     * handler is called afterwards in every case.
     */
    @Override
    public void onPopupBack(int id, int position, Object obj) {
        if (id == 1346) {
            switch (position) {
                case 1:
                    break;
                case 2:
                    // Each case opens a report screen with the same depsObj bundle; position 1
                    // opens nothing but still reaches finish below.
                    ActivityNavigator.navigate(ManagerRegActivity.class, depsObj);

                    break;

                case 3:
                    ActivityNavigator.navigate(ManagerRegIncomeActivity.class, depsObj);

                    break;
                case 4:
                    ActivityNavigator.navigate(ManagerInhosPersonActivity.class, depsObj);

                    break;
                case 5:
                    ActivityNavigator.navigate(ManagerInhosMoneyActivity.class, depsObj);

                    break;
                case 6:
                    ActivityNavigator.navigate(ManagerAllIncomeActivity.class, depsObj);

                    break;
                case 7:
                    ActivityNavigator.navigate(ManagerRegIncomeActivityDoc.class, depsObj);

                    break;
                case 8:
                    ActivityNavigator.navigate(ManagerbudgetActivity.class, depsObj);
                    break;
            }
            // Every id-1346 result closes this screen, including position 3, which opens a new
            // instance of this same class first.
            finish();
        }else if(id == 1345){
            // The filter result arrives as a ReportInfo whose hint, title and value become the
            // department code, patient type and filter value; the query then restarts from the
            // department check.
            ReportInfo mInfo = (ReportInfo) obj;
            deptCode=mInfo.hint;
            patType=mInfo.title;
            filterValue=mInfo.value;
            loadDeptList();
        }
        // Called after the local handling, so the base class still sees every popup result.
        super.onPopupBack(id, position, obj);
    }
    /**
     * These return the dates currently shown, which may differ from beginDate/endDate until search
     * is tapped.
     */
    public String getStartDate() {
        return startTv.getText().toString().trim();
    }

    public String getEndDate() {
        return endTv.getText().toString().trim();
    }

    /**
     * Query parameters sent by loadRegIncome; deptCode and patType go into the request map, and
     * beginDate/endDate are the last searched range.
     */
    public String deptCode = "";
    public String patType = "";
    /**
     * Set from a filter result but not put into the request map built by loadRegIncome.
     */
    public String filterValue = "";
    public String endDate = "";
    public String beginDate = "";
    /**
     * Running totals over the raw reply rows, reset to zero at the start of each successful parse
     * so repeated searches do not add up.
     */
    public  int regCount = 0;//挂号人次
    public  double totalIncome = 0;//总收入
    public  double regIncome = 0;//挂号收入
    public  double medIncome = 0;//药品收入
    public  double conIncome = 0;//耗材收入
    public  double assayIncome = 0;//化验收入
    public  double otherIncome = 0;//其他收入
    /**
     * Holds one summary row per department, never the raw reply rows; each summary keeps its
     * department's raw rows in docList.
     */
    ArrayList<GetRegIncomeDes> incomeList = new ArrayList<>();
    public  int sortMode = 0;//1按科室排序 2按挂号人次排序 3按收入总额排序
    /**
     * Builds a JSON map of department, dates and patient type, encodes it and posts it as
     * QueryInAmount for incomeType "111" or as QueryRegAmount otherwise. The reply is then
     * aggregated on the UI thread.
     */
    private void loadRegIncome() {
        // A result of 2 from compareDates is taken as a start date after the end date; the method
        // returns before the dialog is shown, so nothing needs dismissing.
        if (CommonUtil.compareDates(beginDate,endDate)==2){
            ToastUtil2.show("开始日期大于结束日期，请重新选择日期");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("deptCode", deptCode);
        map.put("beginDate", beginDate);
        map.put("endDate", endDate);
        map.put("patType", patType);
        Gson gson = new Gson();
        String s = gson.toJson(map);
        LogUtil.print("s " + s);
        String passport = CommonUtil.encode(s);
        // The method name is chosen here on every call, so a change to incomeType would take
        // effect on the next search.
        if(TextUtils.equals("111",incomeType)){
            postValue = "QueryInAmount&" + passport;

        }else{
            postValue = "QueryRegAmount&" + passport;

        }

        Map<String, String> posts = new HashMap<>();
        LogUtil.print("posts " + postValue);

        // The dialog shown here is dismissed on every path: after a successful parse, in the parse
        // catch, or inside showRequestFailed.
        dialogShow();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(ApiConfig.serviceUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=utf-8");
                    conn.setRequestMethod("POST");
                    conn.setConnectTimeout(30_000);
                    conn.setDoOutput(true);
                    conn.connect();
                    OutputStream out = conn.getOutputStream();
                    // postValue is a field read on the worker thread; it is not reassigned until
                    // the next call.
                    out.write(postValue.getBytes());
                    out.flush();
                    out.close();
                    LogUtil.print("conn.getResponseCode() = ", conn.getResponseCode());
                    // On the status-200 path the loading dialog is dismissed after the JSON
                    // parses. On any other status or exception, the dialog is dismissed and a
                    // message is shown.
                    if (conn.getResponseCode() == 200) {
                        LogUtil.print("responseMessage= ", "" + conn.getResponseMessage());
                        InputStream inputStream = conn.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                        // Lines are appended without separators, which is fine for a single JSON
                        // document.
                        final StringBuffer buffer = new StringBuffer();
                        String str = "";
                            while ((str = reader.readLine()) != null) {
                                buffer.append(str);
                            }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Parsed first as a JSONObject, then mapped by Jackson onto
                                    // GetRegIncomeRes from the re-serialized text.
                                    JSONObject jsonObject = new JSONObject(buffer.toString());
                                    LogUtil.print("jsonObject  = " + jsonObject.toString());
                                    dialogDismiss();

                                  GetRegIncomeRes getRegIncomeRes = new ObjectMapper().readValue(String.valueOf(jsonObject), GetRegIncomeRes.class);
                                    LogUtil.print("getRegIncomeRes  = " + new Gson().toJson(getRegIncomeRes));

                                    if(getRegIncomeRes!=null){
                                        // The list is cleared before grouping, so a reply with a
                                        // null itemList leaves the table empty and all totals at
                                        // zero.
                                        incomeList.clear();
                                        ArrayList<GetRegIncomeDes> list=getRegIncomeRes.itemList;
                                        // Groups raw rows by deptCode, keeping server order within
                                        // each department; rows with a null deptCode share one
                                        // group, since HashMap allows a null key.
                                        HashMap<String,ArrayList<GetRegIncomeDes>> map = new HashMap<>();
                                         regCount = 0;//挂号人次
                                         totalIncome = 0;//总收入
                                         regIncome = 0;//挂号收入
                                         medIncome = 0;//药品收入
                                         conIncome = 0;//耗材收入
                                        assayIncome = 0;//化验收入
                                         otherIncome = 0;//其他收入

                                        if(list!=null){
                                            for (int k=0;k<list.size();k++){
                                                GetRegIncomeDes getRegIncomeDes=list.get(k);
                                                 // Empty or null amount strings are skipped. A
                                                 // non-numeric value makes parseDouble or parseInt
                                                 // throw, and the catch below then refreshes the
                                                 // adapter and leaves the summary views unchanged.
                                                 if(!TextUtils.isEmpty(getRegIncomeDes.incomeAmount)){
                                                    totalIncome=totalIncome+Double.parseDouble(getRegIncomeDes.incomeAmount);
                                                }
                                                if(!TextUtils.isEmpty(getRegIncomeDes.regNum)){
                                                    regCount=regCount+Integer.parseInt(getRegIncomeDes.regNum);
                                                }
                                                if(!TextUtils.isEmpty(getRegIncomeDes.regAmount)){
                                                    regIncome=regIncome+Double.parseDouble(getRegIncomeDes.regAmount);
                                                }
                                                if(!TextUtils.isEmpty(getRegIncomeDes.medAmount)){
                                                    medIncome=medIncome+Double.parseDouble(getRegIncomeDes.medAmount);
                                                }
                                                if(!TextUtils.isEmpty(getRegIncomeDes.conAmount)){
                                                    conIncome =conIncome+Double.parseDouble(getRegIncomeDes.conAmount);
                                                }
                                                if(!TextUtils.isEmpty(getRegIncomeDes.assayAmount)){
                                                    assayIncome=assayIncome+Double.parseDouble(getRegIncomeDes.assayAmount);
                                                }
                                                if(!TextUtils.isEmpty(getRegIncomeDes.otherAmount)){
                                                    otherIncome=otherIncome+Double.parseDouble(getRegIncomeDes.otherAmount);
                                                }
                                                // Appends to the department's existing group or
                                                // starts a new one. For example, two rows with
                                                // deptCode "01" end up in one list of two.
                                                ArrayList<GetRegIncomeDes> tempList = map.get(getRegIncomeDes.deptCode);
                                                if (tempList == null) {
                                                    ArrayList<GetRegIncomeDes> dataList = new ArrayList<>();
                                                    dataList.add(getRegIncomeDes);
                                                    map.put(getRegIncomeDes.deptCode, dataList);
                                                } else {
                                                    tempList.add(getRegIncomeDes);
                                                    map.put(getRegIncomeDes.deptCode, tempList);
                                                }
                                            }
                                        }
                                        // HashMap iteration order is unspecified, so departments
                                        // are not added in server order until a header sort is
                                        // applied.
                                        for (Map.Entry<String, ArrayList<GetRegIncomeDes>> entry: map.entrySet()) {
                                            ArrayList<GetRegIncomeDes> tempList = entry.getValue();
                                            if (tempList != null) {
                                                int regNums = 0;
                                                double totalN = 0, allIncomes = 0, medAmounts = 0, conAmounts = 0, assayAmounts = 0, otherAmounts = 0;
                                                for (int m = 0; m < tempList.size(); m++) {
                                                    GetRegIncomeDes getRegIncomeDes = tempList.get(m);
                                                    if (!TextUtils.isEmpty(getRegIncomeDes.incomeAmount)) {
                                                        allIncomes = allIncomes + Double.parseDouble(getRegIncomeDes.incomeAmount);
                                                    }
                                                    if (!TextUtils.isEmpty(getRegIncomeDes.regNum)) {
                                                        regNums = regNums + Integer.parseInt(getRegIncomeDes.regNum);
                                                    }
                                                    if (!TextUtils.isEmpty(getRegIncomeDes.regAmount)) {
                                                        totalN = totalN + Double.parseDouble(getRegIncomeDes.regAmount);
                                                    }
                                                    if (!TextUtils.isEmpty(getRegIncomeDes.medAmount)) {
                                                        medAmounts = medAmounts + Double.parseDouble(getRegIncomeDes.medAmount);
                                                    }
                                                    if (!TextUtils.isEmpty(getRegIncomeDes.conAmount)) {
                                                        conAmounts = conAmounts + Double.parseDouble(getRegIncomeDes.conAmount);
                                                    }
                                                    if (!TextUtils.isEmpty(getRegIncomeDes.assayAmount)) {
                                                        assayAmounts = assayAmounts + Double.parseDouble(getRegIncomeDes.assayAmount);
                                                    }
                                                    if (!TextUtils.isEmpty(getRegIncomeDes.otherAmount)) {
                                                        otherAmounts = otherAmounts + Double.parseDouble(getRegIncomeDes.otherAmount);
                                                    }

                                                    // after the last item, add one summary row for the department
                                                    if(m==tempList.size()-1){
                                                        // The summary takes code and name from the group's
                                                        // first row and totals from all rows, written as
                                                        // strings by concatenation. For example rows with
                                                        // regNum "3" and "2" and incomeAmount "100.5" and
                                                        // "50" give regNum "5" and incomeAmount "150.5". An
                                                        // all-empty field becomes "0.0".
                                                        GetRegIncomeDes summary=new GetRegIncomeDes();
                                                        summary.deptCode=tempList.get(0).deptCode;
                                                        summary.deptName=tempList.get(0).deptName;
                                                        summary.regAmount=totalN+"";
                                                        summary.regNum=regNums+"";
                                                        summary.incomeAmount=allIncomes+"";
                                                        summary.medAmount=medAmounts+"";
                                                        summary.conAmount=conAmounts+"";
                                                        summary.assayAmount=assayAmounts+"";
                                                        summary.otherAmount=otherAmounts+"";
                                                        summary.docList=tempList;
                                                        incomeList.add(summary);
                                                    }
                                                }
                                            }
                                        }
                                        // Header figures come from the overall totals, not from
                                        // the summary rows; both use the same fields, so they
                                        // agree.
                                        adapter.notifyDataSetChanged();
                                        regNumTv.setText(regCount+"");
                                        moneyTv.setText(CommonUtil.formatNumber(totalIncome)+"");
                                        regTv.setText(CommonUtil.formatNumber(regIncome));
                                        otherTv.setText(CommonUtil.formatNumber(otherIncome));
                                        checkTv.setText(CommonUtil.formatNumber(assayIncome));
                                        drugTv.setText(CommonUtil.formatNumber(medIncome));
                                        assTv.setText(CommonUtil.formatNumber(conIncome));
                                        // Each share is the category total over the overall income
                                        // times 100. For example regIncome 30 and totalIncome 120
                                        // give 25 before formatNumber.
                                        regPercentTv.setText("挂号  "+CommonUtil.formatNumber((regIncome/totalIncome)*100)+"%");
                                        otherPercentTv.setText("其他  "+CommonUtil.formatNumber((otherIncome/totalIncome)*100)+"%");
                                        drugPercentTv.setText("药品  "+CommonUtil.formatNumber((medIncome/totalIncome)*100)+"%");
                                        checkPercentTv.setText("化验  "+CommonUtil.formatNumber((assayIncome/totalIncome)*100)+"%");
                                        assPercentTv.setText("耗材  "+CommonUtil.formatNumber((conIncome/totalIncome)*100)+"%");

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogUtil.print("JSONException  = " + e.toString());
                                    // On a parse failure the adapter is refreshed, so the table
                                    // shows whatever incomeList held when the exception was
                                    // thrown, which may be empty or part of the rows.
                                    adapter.notifyDataSetChanged();
                                    dialogDismiss();
                                }
                            }
                        });
                    } else {
                        showRequestFailed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.print("Exception  = " + e.toString());
                    showRequestFailed();

                }
            }
        }).start();
    }
    /**
     * Shared by both request methods for non-200 replies and connection exceptions; it posts to
     * the UI thread because it is called from the worker thread.
     */
    private void showRequestFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialogDismiss();
                ToastUtil2.show("请求失败，请稍后重试");
            }
        });
    }
    /**
     * Handles header sorts, date pickers, search and filter. A sort reorders incomeList in place
     * and passes the mode to the adapter. A date change only takes effect on search.
     */
    @Override
    protected void onClick(int viewId) {
        if (viewId == R.id.tv_reg_title) {
                // Sorts by registration count, highest first. For example regNum 5 against 3 gives
                // n2 - n1 = 2 when the 5 row is o2, so the 5 row comes first. Summary rows always
                // hold a numeric regNum.
                incomeList.sort(new Comparator<GetRegIncomeDes>() {
                    @Override
                    public int compare(GetRegIncomeDes o1, GetRegIncomeDes o2) {
                        double n1 = Double.parseDouble(o1.regNum);
                        double n2 = Double.parseDouble(o2.regNum);
                        return (int)(n2 - n1);
                    }

                });

            sortMode=2;
            adapter.setSortMode(sortMode);
        } else if (viewId == R.id.tv_dep_title) {
            // A Collator for Locale.CHINA orders department names by Chinese collation rules
            // rather than by raw char codes.
            Comparator<Object> comparator = Collator.getInstance(Locale.CHINA);
            Collections.sort(incomeList, new Comparator<GetRegIncomeDes>() {

                @Override
                public int compare(GetRegIncomeDes o1, GetRegIncomeDes o2) {
                    return comparator.compare(o1.deptName, o2.deptName);
                }
            });
            sortMode=1;
            adapter.setSortMode(sortMode);

        } else if (viewId == R.id.tv_money_title) {
            // Sorts by total income, highest first. Double.compare handles the decimal amounts
            // without truncation, and every summary row holds a parseable incomeAmount.
            incomeList.sort(new Comparator<GetRegIncomeDes>() {
                @Override
                public int compare(GetRegIncomeDes o1, GetRegIncomeDes o2) {
                    double n1 = Double.parseDouble(o1.incomeAmount);
                    double n2 = Double.parseDouble(o2.incomeAmount);
                    return Double.compare(n2, n1);
                }

            });
            sortMode=3;
            adapter.setSortMode(sortMode);

        } else if (viewId == R.id.tv_start) {
            // Both pickers open preset to today at 00:00, whatever date the TextView currently
            // shows, and write the chosen date back into that TextView.
            CommonUtil.getDatePicker(this, startTv).setDate(CommonUtil.getToday() + " " + "00:00");
        } else if (viewId == R.id.tv_end) {
            CommonUtil.getDatePicker(this, endTv).setDate(CommonUtil.getToday() + " " + "00:00");
        }else if (viewId == R.id.tv_search) {
            // Search is the only place the shown dates are copied into the query range; it then
            // re-runs the department check, which triggers the income load.
            beginDate=startTv.getText().toString().trim();
            endDate=endTv.getText().toString().trim();
            loadDeptList();
        }else if (viewId == R.id.tv_select) {
            LogUtil.print("ssss");
            // The popup is built and filled only once, so an area list that arrives after the
            // first tap is not passed to it.
            if (filterPopup == null) {
                filterPopup = new AiyuhuaFilterPopup(this);
                filterPopup.setOnPopupBackListener(this);
                filterPopup.setDepartments(depsObj.normalListTop);
                filterPopup.setAreas(depsObj.areaList);
                filterPopup.setPatientTypes(depsObj.patTypeList2);
            }
            filterPopup.showDown(selectView);
        }
    }
}
