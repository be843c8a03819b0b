/*
 * Shows inpatient charges per department for a chosen date range, with overall totals and each
 * category's share of income. On creation it reads a department bundle from the "bean" intent
 * extra and sets both dates to today. It then starts loadAreas and requestDeps; requestDeps calls
 * loadIncome only when its response code is 0. loadIncome posts a QueryInAmount form body on a
 * worker thread, then on the UI thread sums the rows, groups them by deptCode into one summary row
 * per department in the list shared with the adapter, and fills the labels. Header taps sort that
 * list, the right bar button opens a menu of other manager screens, and the filter popup sends
 * back new filters that trigger another query.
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
import java.util.Iterator;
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
import dranodor.ui.dept.ReportInfo;
import dranodor.ui.income.InhosIncomeAdapter;
import dranodor.ui.popup.AiyuhuaFilterPopup;
import dranodor.ui.popup.ChoicePopup;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 住院收费
 */

public class ManagerInhosMoneyActivity extends BaseActivity {
    /**
     * Built in onCreate over docall, so the adapter and this activity work on one list object;
     * refreshes and sorts change that list in place and then notify the adapter or set its sort
     * mode.
     */
    private InhosIncomeAdapter adapter;

    /**
     * Summary labels. They are written only at the end of a successful loadIncome rebuild, so a
     * failed parse leaves them showing the previous results.
     */
    private TextView tv_title;
    private TextView tv_reg_num;
    private TextView tv_con_percent;
    private TextView tv_drug_percent;
    private TextView tv_money;
    private TextView tv_drug_percent22;
    private TextView tv_reg_percent;
    
    private TextView tv_reg;
    private TextView tv_drug;
    private TextView tv_ass;
    private TextView tv_check;
    private TextView tv_other;
    
    private TextView tv_ass_percent;
    private TextView tv_check_percent;
    private TextView tv_other_percent;

    private RecyclerView rc_data;
    private TextView tv_start;
    private TextView tv_end;

    /**
     * Query range sent by loadIncome. Both start as today's date. After that they change only when
     * the search button copies the date labels into them, so picking a date alone does not change
     * a query started from the filter popup.
     */
    public String mStartDate = "";
    public String mEndDate = "";
    /**
     * Filters sent with every income query. deptCode starts from allDepsObj.normalDepCodes when a
     * bundle was passed, patType and areaCode start empty, and all three are replaced together by
     * a filter result in onPopupBack.
     */
    public String deptCode = "";
    public  String patType = "";
    public  String areaCode = "";
    /**
     * Overall totals, rebuilt from zero on each parsed response by summing every returned row;
     * all_reg_money is the denominator of each percentage label.
     */
    public int all_reg_num = 0;
    public double all_reg_money = 0;
    public double sum_reg_money = 0;
    public double sum_drug_money = 0;
    public double sum_dra_assay_money = 0;
    public double sum_dra_consumables_money = 0;
    public double sum_dra_other_money = 0;

    /**
     * Shows the overall income after each refresh.
     */
    private  TextView tv_name;
    /**
     * Department bundle from the "bean" intent extra. It is passed on when switching screens,
     * receives the area list from loadAreas, and supplies the department, area and patient-type
     * lists to the filter popup.
     */
    private AllDepsObj allDepsObj;
    
    /**
     * One summary row per department, built in loadIncome; each row keeps that department's
     * returned rows in docList.
     */
    ArrayList<GetRegIncomeRes.GetRegIncomeDes> docall = new ArrayList<>();

    /**
     * Sort mode passed to the adapter: 1 after sorting by department name, 3 after sorting by
     * income.
     */
    public int sortIndex = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_manager_inhos_money);
        setBarBack();
        setBarColor();
        setBarTvText(1, "在院收费");
        setBarTvText(2, "切换");
        // rightTv, later the anchor of the screen menu in option(), gets the switch icon on its
        // right side.
        rightTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_switch), null);
        rl_select = findViewById(R.id.rl_select);

        Doc doc = application.getDoc();
        // The watermark carries the doctor's name; without a signed-in doctor none is shown.
        if (doc != null)
            Watermark.getInstance().show(this, doc.docName, 850045610);
        // Null when the intent has no "bean" extra. getPatTypeList, getPatTypeList2 and the filter
        // button read it without a check, so they need it set.
        allDepsObj = (AllDepsObj) getIntent().getSerializableExtra("bean");

        tv_money_title = findViewById(R.id.tv_money_title);
        tv_dep_title = findViewById(R.id.tv_dep_title);

        tv_money_title.setOnClickListener(this);
        tv_dep_title.setOnClickListener(this);

        findViewById(R.id.tv_search).setOnClickListener(this);
        findViewById(R.id.tv_select).setOnClickListener(this);
        tv_start = findViewById(R.id.tv_start);
        tv_end = findViewById(R.id.tv_end);
        tv_name = findViewById(R.id.tv_name);
        tv_title = findViewById(R.id.tv_title);
        tv_reg_num = findViewById(R.id.tv_reg_num);
        tv_money = findViewById(R.id.tv_money);

        tv_drug_percent22 = findViewById(R.id.tv_drug_percent22);
        tv_con_percent = findViewById(R.id.tv_con_percent);


        rc_data = findViewById(R.id.rc_data);
        rc_data.setLayoutManager(new LinearLayoutManager(this));

        tv_start.setOnClickListener(this);
        tv_end.setOnClickListener(this);

        tv_reg_percent = findViewById(R.id.tv_reg_percent);
        tv_reg = findViewById(R.id.tv_reg);
        tv_drug = findViewById(R.id.tv_drug);
        tv_drug_percent = findViewById(R.id.tv_drug_percent);
        
        tv_ass = findViewById(R.id.tv_ass);
        tv_ass_percent = findViewById(R.id.tv_ass_percent);
        tv_check = findViewById(R.id.tv_check);
        tv_check_percent= findViewById(R.id.tv_check_percent);
        tv_other = findViewById(R.id.tv_other);
        tv_other_percent = findViewById(R.id.tv_other_percent);

        // Without a bundle deptCode stays empty in the first query.
        if (allDepsObj !=null){
            deptCode = allDepsObj.normalDepCodes;
        }


        // The adapter receives docall; every later change goes through that same list object,
        // which is why docall is cleared and refilled rather than replaced.
        adapter = new InhosIncomeAdapter(docall, getResources(), this);
        rc_data.setAdapter(adapter);

        // Both ends of the range and both labels start at the same date, so the first query covers
        // a single date.
        String dateNow = CommonUtil.getCurrentDate();
        String mDate = dateNow.trim();
        mStartDate = mDate.trim();
        mEndDate = mDate.trim();

        tv_start.setText(dateNow.trim());
        tv_end.setText(dateNow.trim());

        // Both requests start now and run independently. loadAreas posts its query on a worker
        // thread, while requestDeps sends the department request and only on success loads the
        // income figures. Each of them shows the loading dialog.
        loadAreas();
        requestDeps();

    }


    /**
     * Runs before every income query. It sends the department request for the current doctor with
     * type 2, and only a response code of 0 leads to loadIncome. onCreate, the search button and
     * the filter result all call it, so any new query passes through this check first.
     */
    public void requestDeps(){
        DepartmentManager coMgr = new DepartmentManager(this);
        GetDepReq req =  coMgr.getReq();
        // application.getDoc() must return a doctor here, because its id is read directly.
        req.docId =  application.getDoc().id;
        req.type =  2;
        coMgr.setListener(new DepartmentManager.DepartmentListener() {
            @Override
            public void onSuccess(Object object) {
                GetDepRes coRes = (GetDepRes) object;
                if (coRes.code == 0) {
                    loadIncome();
                } else {
                    ToastUtil2.show(coRes.msg);
                    if (coRes.msg.contains("停用")){
                        ActivityNavigator.startWithArgs(application.getActivityClass("MainActivity"),
                                new String[]{"1"});
                    }
                    finish();
                }
            }

            @Override
            public void onError(String error) {
                ToastUtil2.show(error);
            }
        });
        coMgr.doRequest();
    }

    /**
     * Request body of the latest income query. loadIncome sets it before starting the worker
     * thread that sends it.
     */
    private String  posts;

    /**
     * Fetches the area list with an empty areaCode filter and stores it in allDepsObj.areaList for
     * the filter popup. It follows the same POST steps as loadIncome: form content type, a 30
     * second connect timeout, the body written before the status is read, and parsing on the UI
     * thread.
     */
    private void loadAreas() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("areaCode","");
        Gson gson = new Gson();
        String s = gson.toJson(map);
        LogUtil.log("s "+s);
        // The body is the action name QueryInArea, an ampersand, then the encoded JSON
        // {"areaCode":""}.
        final String areaPosts =  "QueryInArea"+ "&" + CommonUtil.encode(s);

        HashMap<String, String> params = new HashMap<>();
        LogUtil.log("posts "+ areaPosts);
        dialogShow();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(ApiConfig.SERVICE_URL);
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    conn.setRequestProperty("Content-type",
                            "application/x-www-form-urlencoded;charset=utf-8");
                    conn.setRequestMethod("POST");
                    conn.setConnectTimeout(30000);
                    conn.setDoOutput(true);
                    conn.connect();

                    //获取输出流，并把上传的数据输入到流中
                    OutputStream out = conn.getOutputStream(); //创建一个输出流实例
                    out.write(areaPosts.getBytes());
                    out.flush(); //刷新流，强行把里面的数据发出去
                    out.close(); //释放资源

                    LogUtil.logValue("conn.getResponseCode() = ", conn.getResponseCode());
                    if (conn.getResponseCode() == 200) {
                        LogUtil.logValue("responseMessage= ", conn.getResponseMessage() + "");
                        InputStream is = conn.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                        StringBuffer strBuffer = new StringBuffer();
                        String line;
                        // Lines are joined without their line breaks before parsing; JSON needs no
                        // line breaks between its tokens.
                        while ((line = reader.readLine()) != null) {
                            strBuffer.append(line);
                        }
                        // Parsing, dismissing the dialog and changing allDepsObj happen on the UI
                        // thread, so that state is only touched from the thread that also reads it
                        // in the popups.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    JSONObject jsonObject = new JSONObject(strBuffer.toString());
                                    LogUtil.log("jsonObject  = " + jsonObject.toString());
                                    dialogDismiss();
                                    ObjectMapper mapper = new ObjectMapper();
                                    GetAreaRes getRegRes = mapper.readValue(String.valueOf(jsonObject), GetAreaRes.class);
                                    LogUtil.log("getRegRes  = " + new Gson().toJson(getRegRes));
                                    if (getRegRes != null) {
                                        ArrayList<GetAreaRes.GetAreaObj> itemList = getRegRes.itemList;
                                        // Without a bundle the areas are dropped. The filter popup
                                        // is built once and takes the area list as it stands then,
                                        // so a list assigned here after the first tap on the
                                        // filter button does not reach it.
                                        if (itemList !=null && allDepsObj != null){
                                            allDepsObj.areaList = itemList;
                                        }
                                    }
                                } catch (JSONException | IOException e) {
                                    e.printStackTrace();
                                    LogUtil.log("JSONException  = " + e.toString());
                                    dialogDismiss();
                                }

                            }
                        });
                    } else {
                        // A non-200 status and any thrown exception both end in showIncomeError.
                        // That dismisses the dialog and shows the same failure toast as the income
                        // query.
                        showIncomeError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.log("Exception  = " + e.toString());
                    showIncomeError();
                }
            }
        }).start();
    }

    private  ChoicePopup choicePopup;

    @Override
    protected void option() {
        if (choicePopup == null){
            choicePopup = new ChoicePopup(this);
            choicePopup.setOnPopupBackListener(this);
            choicePopup.highlightPosition(5);

        }


        CommonUtil.getDimen(R.dimen.padding_15);
        CommonUtil.getDimen(R.dimen.padding_88);

        LogUtil.log("width "+ choicePopup.getWidth());

        View contentView = choicePopup.getContentView();
        // The content view is measured from the popup's layout size before showing, so its
        // measured width is known for the logged offsets; showAsDropDown below uses zero offsets
        // and centre gravity.
        int widthSpec = measureSpec(choicePopup.getWidth());
        int heightSpec = measureSpec(choicePopup.getHeight());
        contentView.measure(widthSpec, heightSpec);
        LogUtil.log("widthMeasureSpec "+ widthSpec);
        LogUtil.log("heightMeasureSpec "+ heightSpec);
        LogUtil.log("offsetX "+ -choicePopup.getContentView().getMeasuredWidth());
        LogUtil.log("mIvAdd "+ rightTv.getWidth());
        LogUtil.log("offsetX "+ (rightTv.getWidth()-choicePopup.getContentView().getMeasuredWidth()));

        PopupWindowCompat.showAsDropDown(choicePopup, rightTv, 0, 0, Gravity.CENTER);


    }

    /**
     * Used by option to build measure specs from the popup's width and height.
     */
    private static int measureSpec(int size) {
        // A size of WRAP_CONTENT is measured UNSPECIFIED; any other size gets EXACTLY. So a popup
        // declared as wrap content measures to its natural size, and a fixed popup width is kept
        // as given.
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(size),
                size == ViewGroup.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY);
    }


    @Override
    public void onPopupBack(int id, int position, Object object) {
        if (id == 1346) {
            if (position == 2) {
                ActivityNavigator.start(ManagerRegActivity.class, allDepsObj);
            } else if (position == 3) {
                ActivityNavigator.start(ManagerRegIncomeActivity.class, allDepsObj);
            } else if (position == 4) {
                ActivityNavigator.start(ManagerInhosPersonActivity.class, allDepsObj);
            } else if (position == 5) {
                ActivityNavigator.start(ManagerInhosMoneyActivity.class, allDepsObj);
            } else if (position == 6) {
                ActivityNavigator.start(ManagerAllIncomeActivity.class, allDepsObj);
            } else if (position == 7) {
                ActivityNavigator.start(ManagerRegIncomeActivityDoc.class, allDepsObj);
            }else if (position == 8) {
                ActivityNavigator.start(ManagerbudgetActivity.class, allDepsObj);
            }
            finish();
        }else if(id == 1345){
            // The new filter values replace the old ones even when empty. The query that follows
            // reuses mStartDate and mEndDate, not the date labels.
            ReportInfo reportInfo = (ReportInfo) object;
            deptCode = reportInfo.hint;
            patType = reportInfo.title;
            areaCode = reportInfo.value;
            requestDeps();
        }
        super.onPopupBack(id, position, object);
    }

    /**
     * Reads the start-date label, which may hold a picked date that the search button has not yet
     * copied into mStartDate.
     */
    public   String getStartDate(){
        return tv_start.getText().toString().trim();
    }

    /**
     * Returns the bundle's first patient-type list; needs allDepsObj to be set.
     */
    public   ArrayList<GetPatTypeRes.GetPatTypeDe> getPatTypeList(){
        return allDepsObj.patTypeList;
    }

    /**
     * Returns the bundle's second patient-type list, the one also given to the filter popup; needs
     * allDepsObj to be set.
     */
    public   ArrayList<GetPatTypeRes.GetPatTypeDe> getPatTypeList2(){
        return allDepsObj.patTypeList2;
    }


    /**
     * Reads the end-date label, which may differ from mEndDate until search is tapped.
     */
    public   String getEndDate(){
        return tv_end.getText().toString().trim();
    }

    /**
     * Checks the date range, then posts a QueryInAmount request with the current filters and
     * rebuilds docall and every summary label from the response. The checks run before dialogShow,
     * so a rejected range returns without opening the loading dialog.
     */
    private void loadIncome() {
        int i = CommonUtil.compareDate(mStartDate, mEndDate);
        // A result of 2 from compareDate is treated as the start date falling after the end date.
        if (i == 2){
            ToastUtil2.show("开始日期大于结束日期，请重新选择日期");
            return;
        }

        int i2 = CommonUtil.daysBetween(CommonUtil.parseDate(mStartDate), CommonUtil.parseDate(mEndDate));
        // Ranges of more than 92 days between the two dates are rejected. For example, a gap of 92
        // days passes and a gap of 93 days shows the toast.
        if (i2 > 92){
            ToastUtil2.show("查询时间间隔最多三个月，请重新选择日期");
            return;
        }


        // All five filters are always sent, empty strings included, as one JSON object.
        HashMap<String, Object> map = new HashMap<>();
        map.put("deptCode",deptCode);
        map.put("beginDate",mStartDate);
        map.put("endDate",mEndDate);
        map.put("patType",patType);
        map.put("areaCode",areaCode);
        Gson gson = new Gson();
        String s = gson.toJson(map);
        LogUtil.log("s "+s);
        // The body is the action name, an ampersand, then the encoded JSON filter.
        posts =  "QueryInAmount"+ "&" + CommonUtil.encode(s);

        HashMap<String, String> params = new HashMap<>();
        LogUtil.log("posts "+ posts);
        dialogShow();
        // Each query starts its own plain thread, and its result is applied on the UI thread
        // whenever it arrives, in arrival order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(ApiConfig.SERVICE_URL);
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    conn.setRequestProperty("Content-type",
                            "application/x-www-form-urlencoded;charset=utf-8");
                    conn.setRequestMethod("POST");
                    conn.setConnectTimeout(30000);
                    conn.setDoOutput(true);
                    conn.connect();

                    //获取输出流，并把上传的数据输入到流中
                    OutputStream out = conn.getOutputStream(); //创建一个输出流实例
                    out.write(posts.getBytes());
                    out.flush(); //刷新流，强行把里面的数据发出去
                    out.close(); //释放资源

                    LogUtil.logValue("conn.getResponseCode() = ", conn.getResponseCode());
                    // Only HTTP 200 is read. Any other status, or a thrown exception, closes the
                    // loading dialog through showIncomeError.
                    if (conn.getResponseCode() == 200) {
                        LogUtil.logValue("responseMessage= ", conn.getResponseMessage() + "");
                        InputStream is = conn.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                        StringBuffer strBuffer = new StringBuffer();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            strBuffer.append(line);
                        }
                        // Parsing and all changes to docall, the totals and the labels happen on
                        // the UI thread, so the adapter never sees the list change from another
                        // thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    JSONObject jsonObject = new JSONObject(strBuffer.toString());
                                    LogUtil.log("jsonObject  = " + jsonObject.toString());
                                    // The dialog is dismissed once the body has parsed as JSON,
                                    // or for a malformed body in the catch below.
                                    dialogDismiss();
                                    ObjectMapper mapper = new ObjectMapper();
                                    // Jackson maps the JSON text to GetRegIncomeRes; a mapping
                                    // failure throws and lands in the catch below.
                                    GetRegIncomeRes getRegIncomeRes = mapper.readValue(String.valueOf(jsonObject), GetRegIncomeRes.class);
                                    LogUtil.log("getRegIncomeRes  = " + new Gson().toJson(getRegIncomeRes));
                                    if (getRegIncomeRes != null) {
                                        // docall is emptied before any amount is parsed. If a
                                        // later step throws, the catch refreshes the adapter over
                                        // the list as far as it was rebuilt, while the labels keep
                                        // the previous totals.
                                        docall.clear();
                                        ArrayList<GetRegIncomeRes.GetRegIncomeDes> itemList = getRegIncomeRes.itemList;
                                        // Groups rows by deptCode, keeping arrival order inside
                                        // each group. A null deptCode forms its own group, since
                                        // HashMap accepts a null key.
                                        HashMap<String,ArrayList<GetRegIncomeRes.GetRegIncomeDes>> hashMap = new HashMap<>();
                                        // The totals are reset so that each response replaces the
                                        // previous figures instead of adding to them.
                                        all_reg_num = 0;
                                        all_reg_money = 0;
                                        sum_reg_money = 0;
                                        sum_drug_money = 0;
                                        sum_dra_assay_money = 0;
                                        sum_dra_consumables_money = 0;
                                        sum_dra_other_money = 0;


                                        // Empty fields are skipped rather than counted as zero. A
                                        // non-numeric value makes parseDouble or parseInt throw,
                                        // and the catch below then refreshes the adapter and
                                        // abandons the rest of the refresh, including the label
                                        // updates.
                                        if (itemList != null && itemList.size()>0){
                                            // Each row adds to the overall totals and then joins
                                            // its department's group. Example: rows A (dept 01,
                                            // income 100), B (dept 02, income 50) and C (dept 01,
                                            // income 30) give all_reg_money 180 and the groups 01:
                                            // [A, C] and 02: [B].
                                            for (int i1 = 0; i1 < itemList.size(); i1++) {
                                                GetRegIncomeRes.GetRegIncomeDes getRegIncomeDes = itemList.get(i1);
                                                if (!TextUtils.isEmpty(getRegIncomeDes.incomeAmount)){
                                                    all_reg_money += Double.parseDouble(getRegIncomeDes.incomeAmount);
                                                }
                                                if (!TextUtils.isEmpty(getRegIncomeDes.regNum)){
                                                    all_reg_num += Integer.parseInt(getRegIncomeDes.regNum);
                                                }

                                                if (!TextUtils.isEmpty(getRegIncomeDes.regAmount)){
                                                    sum_reg_money += Double.parseDouble(getRegIncomeDes.regAmount);
                                                }

                                                if (!TextUtils.isEmpty(getRegIncomeDes.medAmount)){
                                                    sum_drug_money += Double.parseDouble(getRegIncomeDes.medAmount);
                                                }
                                                
                                                if (!TextUtils.isEmpty(getRegIncomeDes.conAmount)){
                                                    sum_dra_consumables_money += Double.parseDouble(getRegIncomeDes.conAmount);
                                                }

                                                if (!TextUtils.isEmpty(getRegIncomeDes.assayAmount)){
                                                    sum_dra_assay_money += Double.parseDouble(getRegIncomeDes.assayAmount);
                                                }

                                                if (!TextUtils.isEmpty(getRegIncomeDes.otherAmount)){
                                                    sum_dra_other_money += Double.parseDouble(getRegIncomeDes.otherAmount);
                                                }
                                                // Both branches leave the list stored under the
                                                // row's deptCode; the put in the else branch stores
                                                // the same list object again.
                                                ArrayList<GetRegIncomeRes.GetRegIncomeDes> getRegIncomeDez = hashMap.get(getRegIncomeDes.deptCode);
                                                if (getRegIncomeDez == null){
                                                    ArrayList<GetRegIncomeRes.GetRegIncomeDes> test = new ArrayList<>();
                                                    test.add(getRegIncomeDes);
                                                    hashMap.put(getRegIncomeDes.deptCode,test);
                                                }else {
                                                    getRegIncomeDez.add(getRegIncomeDes);
                                                    hashMap.put(getRegIncomeDes.deptCode,getRegIncomeDez);
                                                }

                                            }
                                        }



                                        // Per-department accumulators, reset after each group
                                        // below.
                                        double incomeAmount = 0;
                                        int regNum = 0;
                                        double medAmount = 0;
                                        double conAmount = 0;
                                        double assayAmount = 0;
                                        double otherAmount = 0;
                                        double regAmount = 0;
                                        GetRegIncomeRes.GetRegIncomeDes getRegIncomeDesno;
                                        // Department rows come out in HashMap iteration order, not
                                        // response order; the header taps in onClick sort them
                                        // afterwards.
                                        Iterator iterator = hashMap.entrySet().iterator();
                                        while (iterator.hasNext()) {
                                            Map.Entry entry = (Map.Entry) iterator.next();
                                            HashMap.Entry<String,ArrayList<GetRegIncomeRes.GetRegIncomeDes>> entrys = (HashMap.Entry<String,ArrayList<GetRegIncomeRes.GetRegIncomeDes>>)entry;
                                            ArrayList<GetRegIncomeRes.GetRegIncomeDes> value = entrys.getValue();
                                            

                                            if (value == null)
                                                continue;

                                            // a parse failure here aborts the whole refresh and is logged below
                                            for (int i1 = 0; i1 < value.size(); i1++) {
                                                GetRegIncomeRes.GetRegIncomeDes getRegIncomeDes = value.get(i1);
                                                if (!TextUtils.isEmpty(getRegIncomeDes.incomeAmount)){
                                                    incomeAmount += Double.parseDouble(getRegIncomeDes.incomeAmount);
                                                }
                                                if (!TextUtils.isEmpty(getRegIncomeDes.regNum)){
                                                    regNum += Integer.parseInt(getRegIncomeDes.regNum);
                                                }
                                                if (!TextUtils.isEmpty(getRegIncomeDes.regAmount)){
                                                    regAmount += Double.parseDouble(getRegIncomeDes.regAmount);
                                                }

                                                if (!TextUtils.isEmpty(getRegIncomeDes.medAmount)){
                                                    medAmount += Double.parseDouble(getRegIncomeDes.medAmount);
                                                }
                                                if (!TextUtils.isEmpty(getRegIncomeDes.conAmount)){
                                                    conAmount += Double.parseDouble(getRegIncomeDes.conAmount);
                                                }
                                                if (!TextUtils.isEmpty(getRegIncomeDes.assayAmount)){
                                                    assayAmount += Double.parseDouble(getRegIncomeDes.assayAmount);
                                                }

                                                if (!TextUtils.isEmpty(getRegIncomeDes.otherAmount)){
                                                    otherAmount += Double.parseDouble(getRegIncomeDes.otherAmount);
                                                }

                                            }

                                            // The summary row takes its code and name from the
                                            // group's first row and stores each sum as the text of
                                            // a double, for example "130.0" as the income of dept
                                            // 01 above. docList keeps the group's source rows for
                                            // the adapter.
                                            getRegIncomeDesno  = new GetRegIncomeRes.GetRegIncomeDes();
                                            getRegIncomeDesno.deptCode = value.get(0).deptCode;
                                            getRegIncomeDesno.deptName = value.get(0).deptName;
                                            getRegIncomeDesno.regAmount = regAmount+"";
                                            getRegIncomeDesno.regNum = regNum+"";

                                            getRegIncomeDesno.incomeAmount = incomeAmount+"";
                                            getRegIncomeDesno.medAmount = medAmount+"";
                                            getRegIncomeDesno.conAmount = conAmount+"";
                                            getRegIncomeDesno.assayAmount = assayAmount+"";
                                            getRegIncomeDesno.otherAmount = otherAmount+"";
                                            getRegIncomeDesno.docList = value;

                                            docall.add(getRegIncomeDesno);

                                            // Without these resets the next department would start
                                            // from this department's sums.
                                            incomeAmount = 0;
                                            regNum = 0;
                                            medAmount = 0;
                                            conAmount = 0;
                                            assayAmount = 0;
                                            otherAmount = 0;
                                            regAmount = 0;
                                            

                                        }


                                        // The adapter is notified only after every summary row is
                                        // in docall.
                                        adapter.notifyDataSetChanged();
                                        // tv_reg_num and tv_money receive the count and the income
                                        // here, but both are written again further down with the
                                        // drug and consumables sums, so those sums are what they
                                        // finally show.
                                        tv_reg_num.setText(all_reg_num+"");
                                        tv_money.setText(CommonUtil.formatMoney(all_reg_money) + "");

                                        tv_reg.setText(CommonUtil.formatMoney(sum_reg_money) + "");

                                        tv_other.setText(CommonUtil.formatMoney(sum_dra_other_money) + "");
                                        tv_check.setText(CommonUtil.formatMoney(sum_dra_assay_money) + "");

                                        tv_drug.setText(CommonUtil.formatMoney(sum_drug_money) + "");
                                        tv_ass.setText(CommonUtil.formatMoney(sum_dra_consumables_money) + "");

                                        // Each share is the category sum divided by the overall
                                        // income times 100. For example, 250 out of 1000 gives
                                        // "25.00%". A zero sum, as in a range without income,
                                        // shows "0.00%".
                                        tv_reg_percent.setText("挂号  "+CommonUtil.formatMoney(sum_reg_money == 0 ? 0 : sum_reg_money/all_reg_money*100)+"%");
                                        tv_other_percent.setText("其他  "+ CommonUtil.formatMoney(sum_dra_other_money == 0 ? 0 : sum_dra_other_money/all_reg_money* 100) + "%");
                                        // The drug and consumables shares set the text "0.00"
                                        // directly for a zero sum instead of formatting zero. For
                                        // example, a drug sum of 300 against income of 1200 gives
                                        // 25 before formatMoney.
                                        if (sum_drug_money == 0){
                                            tv_drug_percent.setText("药品  "+"0.00"+ "%");
                                        }else {
                                            tv_drug_percent.setText("药品  "+CommonUtil.formatMoney(sum_drug_money/all_reg_money*100) + "%");
                                        }

                                        tv_check_percent.setText("化验  "+ CommonUtil.formatMoney(sum_dra_assay_money == 0 ? 0 : sum_dra_assay_money/all_reg_money*100) + "%");
                                        if (sum_dra_consumables_money == 0){
                                            tv_ass_percent.setText("耗材  "+"0.00"+ "%");
                                        }else {
                                            tv_ass_percent.setText("耗材  "+CommonUtil.formatMoney(sum_dra_consumables_money/all_reg_money*100) + "%");
                                        }

                                        // tv_name shows the overall income of the response.
                                        tv_name.setText(CommonUtil.formatMoney(all_reg_money)+"");

                                        tv_reg_num.setText(CommonUtil.formatMoney(sum_drug_money)+"");
                                        tv_money.setText(CommonUtil.formatMoney(sum_dra_consumables_money)+"");

                                        // tv_con_percent and tv_drug_percent22 repeat the
                                        // consumables and drug shares computed above, with the
                                        // same zero rule.
                                        if (sum_dra_consumables_money == 0){
                                            tv_con_percent.setText("耗材  "+"0.00"+ "%");
                                        }else {
                                            tv_con_percent.setText("耗材  "+CommonUtil.formatMoney(sum_dra_consumables_money/all_reg_money*100) + "%");
                                        }
                                        if (sum_drug_money == 0){
                                            tv_drug_percent22.setText("药品  "+"0.00"+ "%");
                                        }else {
                                            tv_drug_percent22.setText("药品  "+CommonUtil.formatMoney(sum_drug_money/all_reg_money*100) + "%");
                                        }

                                    }
                                } catch (Exception e) {
                                    // Catches any exception from parsing or rebuilding, not only
                                    // JSON errors, though the log text always says JSONException.
                                    e.printStackTrace();
                                    LogUtil.log("JSONException  = " + e.toString());
                                    adapter.notifyDataSetChanged();
                                    dialogDismiss();
                                }

                            }
                        });
                    } else {
                        showIncomeError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.log("Exception  = " + e.toString());
                    showIncomeError();
                }
            }
        }).start();
    }

    /**
     * Called from the worker threads, so it posts to the UI thread before dismissing the dialog
     * and showing the failure toast.
     */
    private void showIncomeError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialogDismiss();
                ToastUtil2.show("查询失败，请稍后重试");
            }
        });
    }


    /**
     * Header labels that act as sort buttons in onClick.
     */
    private TextView tv_money_title;
    private TextView tv_dep_title;

    @Override
    protected void onClick(int id) {
        if (id == R.id.tv_money_title) {
            // Sorts in descending order of incomeAmount. Summary rows hold that value as the text
            // of a double, so rows built by loadIncome parse here; for example, 130.0 sorts before
            // 50.0.
            docall.sort(new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {

                    return compareIncome(((GetRegIncomeRes.GetRegIncomeDes) o1), ((GetRegIncomeRes.GetRegIncomeDes) o2));
                }


                public int compareIncome(GetRegIncomeRes.GetRegIncomeDes p1, GetRegIncomeRes.GetRegIncomeDes p2){

                    double a = Double.parseDouble(p1.incomeAmount);
                    double b = Double.parseDouble(p2.incomeAmount);
                    return Double.compare(b, a);
                }
            });

            // The sort only reorders docall in place; the adapter is then given the new sort mode.
            sortIndex = 3;
            adapter.setSortMode(sortIndex);


        } else if (id == R.id.tv_dep_title) {
            // A Collator for Locale.CHINA orders department names by that locale's collation rules
            // rather than by raw char values.
            Comparator cmp = Collator.getInstance(Locale.CHINA);
            Collections.sort(docall, new Comparator() {
                
                @Override
                public int compare(Object o1, Object o2) {

                    return compareName(((GetRegIncomeRes.GetRegIncomeDes) o1), ((GetRegIncomeRes.GetRegIncomeDes) o2));
                }
                
                public int compareName(GetRegIncomeRes.GetRegIncomeDes p1, GetRegIncomeRes.GetRegIncomeDes p2){
                    return cmp.compare(p1.deptName,p2.deptName);
                }
            });
            sortIndex = 1;
            adapter.setSortMode(sortIndex);
        } else if (id == R.id.tv_start) {
            // The picker opens at today 00:00 and writes only into the tapped label; mStartDate
            // changes when search is tapped.
            CommonUtil.createDatePicker(this, tv_start).show(CommonUtil.getCurrentDate()+" 00:00");
        } else if(id == R.id.tv_end){
            CommonUtil.createDatePicker(this, tv_end).show(CommonUtil.getCurrentDate()+" 00:00");
        } else if(id == R.id.tv_search){
            // Copies both labels into the query range, then goes through requestDeps so the
            // department check runs before the query.
            mStartDate = tv_start.getText().toString().trim();
            mEndDate = tv_end.getText().toString().trim();
            requestDeps();

        } else if(id == R.id.tv_select){
            LogUtil.log("ssss");
            // The filter popup is built once, with the lists that allDepsObj holds at that moment.
            // Later taps reuse it, so lists assigned to allDepsObj after the first tap are not
            // passed on.
            if (popup_ai_yu_hua == null){
                popup_ai_yu_hua = new AiyuhuaFilterPopup(this);
                popup_ai_yu_hua.setOnPopupBackListener(this);
                popup_ai_yu_hua.setDepartments(allDepsObj.normalListTop);
                popup_ai_yu_hua.setAreas(allDepsObj.areaList);
                popup_ai_yu_hua.setPatientTypes(allDepsObj.patTypeList2);
            }

            // Shown below rl_select, which onCreate looks up.
            popup_ai_yu_hua.showDown(rl_select);

        }
    }

    /**
     * Anchor view for the filter popup, set in onCreate.
     */
    private View rl_select;

    /**
     * Created on the first tap of the select button, then kept for the life of the screen.
     */
    private AiyuhuaFilterPopup popup_ai_yu_hua;


}
