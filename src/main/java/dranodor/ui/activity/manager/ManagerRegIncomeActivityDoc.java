/*
 * Shows an outpatient and emergency workload report per doctor for a date range, with optional
 * department, patient-type and area filters. onCreate sets both dates to today, then starts
 * queryAreas and requestDeps side by side. requestDeps checks the doctor's departments and, only
 * on success, calls queryRegIncome, so every search and filter change passes that check first.
 * Both report queries post an encoded form body to ApiConfig.reportUrl on a background thread and
 * hand the reply to the UI thread. queryRegIncome turns the rows into one summary per doctor in
 * incomeList and fills the totals, and onClick re-sorts that list.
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
import dranodor.net.res.aiyuhua.GetRegIncomeRes;
import dranodor.ui.income.RegIncomeAdapter3;
import dranodor.ui.dept.ReportInfo;
import dranodor.ui.popup.ChoicePopup;
import dranodor.ui.popup.AiyuhuaFilterPopup;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views register the activity itself as their listener, and taps are handled by view id in the
 * onClick(int) override below.
 */
public class ManagerRegIncomeActivityDoc extends BaseActivity {

    /**
     * Built on first use in option() and reused after, so its highlighted position is set once.
     */
    private ChoicePopup menuPopup;
    /**
     * Built on the first tap of tv_select from depsBean's lists and reused on later taps.
     */
    private AiyuhuaFilterPopup areaPopup;

    /**
     * startView and endView hold the dates the picker writes; they become the query range only
     * when search is tapped.
     */
    private TextView regTitleView,moneyTitleView,depTitleView,startView,endView,nameView,titleView,
            regNumView,moneyView,regPercentView,drugPercentView,assayPercentView,
            checkPercentView,otherPercentView;
    private RecyclerView dataList;

    /**
     * checkView shows the lab (化验) total and assayView the consumables (耗材) total, matching the
     * labels of checkPercentView and assayPercentView.
     */
    private TextView regView,drugView,assayView,checkView,otherView;


    /**
     * Department context from the serializable "bean" extra: it supplies the default deptCode and
     * the filter lists, receives areaList from queryAreas, and is passed on to whichever report
     * the switch menu opens.
     */
    private AllDepsObj depsBean;

    private RegIncomeAdapter3 adapter;

    private View selectAnchorView;
    /**
     * Encoded body of the latest income query, set on the UI thread just before the worker thread
     * that sends it is started.
     */
    private String   queryParams;
    /**
     * Filter values sent with every income query. deptCode starts from depsBean.normalDepCodes,
     * and all three are replaced by the filter popup's choice.
     */
    public  String  deptCode = "";
    /**
     * 患者类型
     */
    public  String  patType ="";
    public  String  areaCode ="";
    /**
     * Query range in the format CommonUtil.getCurrentDate returns; set to today in onCreate and
     * copied from the date views on search.
     */
    public String  endDate = "";
    public String  beginDate = "";
    /**
     * Report-wide totals, reset and recomputed from every row on each income response; they feed
     * the header and the percentage shares.
     */
    public int regTotalNum = 0;//挂号人数
    public double incomeTotal = 0.0;//总收入金额
    public double regAmountTotal = 0.0;//挂号费
    public double medAmountTotal = 0.0;//药费
    public double conAmountTotal = 0.0;//耗材
    public double assayAmountTotal = 0.0;//化验费
    public double otherAmountTotal = 0.0;//其他
    /**
     * Last sort from onClick: 1 department, 2 registrations, 3 income, 0 before any tap. A new
     * response is not re-sorted by it.
     */
    public int sortType = 0;
    private String extraArg;





    /**
     * Rows the adapter shows: one summary per doctor, rebuilt on each income response and sorted
     * in place by onClick.
     */
    ArrayList<GetRegIncomeRes.GetRegIncomeDes> incomeList = new ArrayList<>();


    /**
     * The adapter and the dates are set before requestDeps runs, because its success path queries
     * with beginDate and endDate and fills incomeList.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.mdoc_activity_manager_reg_income_doc_all );

        //添加水印
        Doc doc = application.getDoc();
        // The doctor's name watermark is drawn only when a doctor is logged in.
        if( doc != null ){
            Watermark.getInstance().show(this, doc.docName, 850045610 );
        }
        setBarBack();
        setBarColor();
        setBarTvText(2,"切换");
        rightTv.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().
                getDrawable(R.drawable.icon_switch),null);
        extraArg = getStringExtra( "arg0" );
        setBarTvText( 1,"门急诊工作量");

        depsBean = (AllDepsObj)getIntent().getSerializableExtra("bean");

        selectAnchorView = findViewById(R.id.rl_select);
        regTitleView = findViewById(R.id.tv_reg_title);
        moneyTitleView = findViewById(R.id.tv_money_title);
        depTitleView = findViewById(R.id.tv_dep_title);
        regTitleView.setOnClickListener(this);
        depTitleView.setOnClickListener(this);
        moneyTitleView.setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        findViewById(R.id.tv_select).setOnClickListener(this);

        startView = findViewById(R.id.tv_start);
        endView = findViewById(R.id.tv_end);
        nameView = findViewById(R.id.tv_name);
        titleView = findViewById(R.id.tv_title);
        regNumView = findViewById(R.id.tv_reg_num);
        moneyView = findViewById(R.id.tv_money);

        dataList = findViewById(R.id.rc_data);
        dataList.setLayoutManager(new LinearLayoutManager(this));

        startView.setOnClickListener(this);
        endView.setOnClickListener(this);


        regPercentView = findViewById(R.id.tv_reg_percent);
        regView = findViewById(R.id.tv_reg);
        drugView = findViewById(R.id.tv_drug);
        drugPercentView = findViewById(R.id.tv_drug_percent);
        assayView = findViewById(R.id.tv_ass);
        assayPercentView = findViewById(R.id.tv_ass_percent);
        checkView = findViewById(R.id.tv_check);
        checkPercentView = findViewById(R.id.tv_check_percent);
        otherView = findViewById(R.id.tv_other);
        otherPercentView = findViewById(R.id.tv_other_percent);

        // Without depsBean, deptCode keeps its empty default.
        if (depsBean!=null){
            this.deptCode = depsBean.normalDepCodes;
        }
        adapter = new RegIncomeAdapter3(incomeList,getResources(),ManagerRegIncomeActivityDoc.this);
        dataList.setAdapter(adapter);

        // Both ends of the range start at today, so the first query covers a single day.
        String  str = CommonUtil.getCurrentDate();
        beginDate = str.trim();
        endDate = str.trim();

        startView.setText(str.trim());
        endView.setText(str.trim());

        // The two requests run at the same time; queryAreas only stores areas in depsBean and does
        // not wait for the department check.
        queryAreas();
        requestDeps();


    }public void requestDeps() {
        // Checks the logged-in doctor's departments with type 2 before any income query. Code 0
        // runs queryRegIncome; any other code shows the message and closes the screen; a network
        // error only shows a toast, so the screen stays open with its old data.
        DepartmentManager manager = new DepartmentManager(this);
        GetDepReq req = manager.getReq();
        req.docId = application.getDoc().id;
        req.type = 2;
        manager.setListener(new DepartmentManager.DepartmentListener() {
            @Override
            public void onSuccess(Object result) {
                GetDepRes response = (GetDepRes) result;
                if ( response.code == 0 ) {
                    queryRegIncome();
                }else {
                    ToastUtil2.show( response.msg );
                    // When the message mentions 停用, the main activity is opened with argument "1"
                    // before this screen finishes.
                    if(response.msg.contains("停用")){
                        ActivityNavigator.openActivityWithArgs(application.getActivityClass("MainActivity"),new String[]{"1"});
                    }
                    finish();
                }
            }

            @Override
            public void onError(String errMsg) {
                ToastUtil2.show( errMsg );
            }
        });
        manager.doRequest();
    }



    /**
     * Fetches the area list and stores it in depsBean.areaList for the filter popup. The local
     * areaCode is empty and is not the field of the same name, so the chosen area is not sent
     * here.
     */
    private void queryAreas(){


        HashMap<String, String> s = new HashMap();
        String areaCode ="";
        s.put("areaCode",areaCode);
        Gson gson = new Gson();
        String json = gson.toJson(s);
        LogUtil.log("s "+json);
        // The JSON is encoded by CommonUtil.encodeParams and prefixed with the action name and
        // "&", giving a body of the form QueryArea&<encoded json>.
        json = CommonUtil.encodeParams(json);
        String posts ="QueryArea&"+json;
        HashMap<String, String> map = new HashMap();
        LogUtil.log("posts "+posts);
        dialogShow();
        // HttpURLConnection blocks, so the request runs on a new thread, and views are touched
        // only inside runOnUiThread.
        new Thread(new Runnable() {
            public void run() {



                try {

                    URL url = new URL(ApiConfig.reportUrl);

                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=utf-8");
                    conn.setRequestMethod("POST");
                    // Only the connect timeout is set, at 30 seconds; reads use the connection's
                    // default.
                    conn.setConnectTimeout(30000);
                    conn.setDoOutput(true);
                    conn.connect();
                    OutputStream os = conn.getOutputStream();
                    os.write(posts.getBytes());
                    os.flush();
                    os.close();

                    LogUtil.logValue("conn.getResponseCode() = ", conn.getResponseCode());

                    // Any status other than 200 counts as failure and gets the generic toast; the
                    // error body is not read.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        String responseMessage = conn.getResponseMessage();
                        LogUtil.logValue("responseMessage= ", "" + responseMessage);
                        InputStream inputStream = conn.getInputStream();
                        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
                        String line;
                        final StringBuffer buffer = new StringBuffer();
                        // readLine drops line breaks, so the body is joined into one string, which
                        // still parses as JSON.
                        while ((line = br.readLine()) != null) {
                            buffer.append(line);
                        }

                        runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    // org.json parses first and throws on a body that is not JSON;
                                    // the parsed object is then written back to a string and
                                    // mapped with Jackson into the typed response.
                                    JSONObject jsonObject =  new JSONObject(buffer.toString());
                                    LogUtil.log("jsonObject  = " + jsonObject.toString());

                                    // The loading dialog is dismissed once the body parses as
                                    // JSON; a body that does not, a non-200 status or a network
                                    // failure dismisses it too.
                                    dialogDismiss();
                                    ObjectMapper mapper = new ObjectMapper();
                                    GetAreaRes getRegRes = mapper.readValue(String.valueOf(jsonObject), GetAreaRes.class);
                                    LogUtil.log("getRegRes  = " + new Gson().toJson(getRegRes));
                                    if (getRegRes!=null){
                                        ArrayList<GetAreaRes.GetAreaObj> data = getRegRes.itemList;
                                        // With no depsBean the areas are dropped, since there is
                                        // nowhere to keep them.
                                        if (data!=null && depsBean!=null){
                                            depsBean.areaList = data;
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
                        // Failure paths go through showRequestFailed, which moves back to the UI
                        // thread.
                        showRequestFailed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.log("Exception  = " + e.toString());
                    showRequestFailed();
                }
            }
        }).start();

    }



    /**
     * Opens the report switch menu below the right bar text. Position 7 is highlighted because
     * onPopupBack maps it to this screen.
     */
    @Override
    protected void option() {

        if (menuPopup==null){
            menuPopup = new ChoicePopup(this);
            menuPopup.setOnPopupBackListener(this);
            menuPopup.highlightPosition(7);
        }

        int padding = CommonUtil.getDimension(R.dimen.padding_15);
        int paddingLarge = CommonUtil.getDimension(R.dimen.padding_88);
        LogUtil.log("width "+menuPopup.getWidth());
        // 测量弹出菜单的大小
        menuPopup.getContentView().measure(toMeasureSpec(menuPopup.getWidth()),
                toMeasureSpec(menuPopup.getHeight()));

        LogUtil.log("widthMeasureSpec "+toMeasureSpec(menuPopup.getWidth()));
        LogUtil.log("heightMeasureSpec "+toMeasureSpec(menuPopup.getHeight()));
        LogUtil.log("offsetX "+(-menuPopup.getContentView().getMeasuredWidth()));
        LogUtil.log("mIvAdd "+rightTv.getWidth());
        int offsetX = rightTv.getWidth()-menuPopup.getContentView().getMeasuredWidth();
        LogUtil.log("offsetX "+offsetX);
        // Shown at zero offsets with Gravity.CENTER relative to rightTv.
        PopupWindowCompat.showAsDropDown(menuPopup, rightTv,0,0, Gravity.CENTER);
    }
    /**
     * Turns a popup dimension into a MeasureSpec: WRAP_CONTENT becomes UNSPECIFIED so the content
     * picks its own size, and any other value becomes EXACTLY with its size bits, e.g. 400 gives
     * EXACTLY 400.
     */
    private static int toMeasureSpec(int s) {
        int specMode = s == ViewGroup.LayoutParams.WRAP_CONTENT ?
                View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY;
        int specSize = View.MeasureSpec.getSize(s);
        return View.MeasureSpec.makeMeasureSpec(specSize, specMode);
    }
    @Override
    public void onPopupBack(int flag, int position, Object obj) {
        // Flag 1346 comes from the switch menu. Positions 2 to 8 open the matching report, with
        // 7 reopening this screen, and position 1 opens nothing. This screen is closed after any
        // choice.
        if (flag == 1346){
            if (position != 1){
                if (position == 2){
                    ActivityNavigator.openActivity(ManagerRegActivity.class,depsBean);
                }else  if(position == 3){
                    ActivityNavigator.openActivity(ManagerRegIncomeActivity.class,depsBean);
                }else  if(position == 4){
                    ActivityNavigator.openActivity(ManagerInhosPersonActivity.class,depsBean);
                }else  if(position == 5){
                    ActivityNavigator.openActivity(ManagerInhosMoneyActivity.class,depsBean);
                }else  if(position == 6){
                    ActivityNavigator.openActivity(ManagerAllIncomeActivity.class,depsBean);

                }else  if(position == 7){
                    ActivityNavigator.openActivity(ManagerRegIncomeActivityDoc.class,depsBean);

                }else  if(position == 8){
                    ActivityNavigator.openActivity(ManagerbudgetActivity.class,depsBean);
                }
            }
            finish();
        }else if (flag==1345){
            // The filter choice arrives as a ReportInfo: hint is the department code, title the
            // patient type, value the area code. requestDeps then queries with beginDate and
            // endDate as last searched, not with dates picked but not yet searched.
            ReportInfo info =(ReportInfo) obj;
            deptCode   = info.hint;
            patType = info.title;
            areaCode =  info.value;

            requestDeps();
        }


        // The base handler runs for every flag, even after finish() was called for a switch
        // choice.
        super.onPopupBack(flag, position, obj);
    }
    /**
     * Queries registrations and income for the current filters and rebuilds incomeList. When the
     * end date is before the start date it returns before any dialog or request.
     */
    private void queryRegIncome(){
        int begin = CommonUtil.compareDates(beginDate,endDate);

        if (begin ==2){//结束日期小于开始日期
            ToastUtil2.show("开始日期大于结束日期，请重新选择日期");
            return;
        }

        HashMap<String, String> s = new HashMap();
        s.put("deptCode",deptCode);
        s.put("beginDate",beginDate);
        s.put("endDate",endDate);
        s.put("patType",patType);
        s.put("areaCode",areaCode);


        Gson gson = new Gson();
        String json = gson.toJson(s);
        LogUtil.log("s "+json);
        json = CommonUtil.encodeParams(json);
        queryParams ="QueryRegAmount&"+json;
        HashMap<String, String> map = new HashMap();
        LogUtil.log("posts "+ queryParams);
        dialogShow();
        new Thread(new Runnable() {
            public void run() {



                try {

                    URL url = new URL(ApiConfig.reportUrl);

                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=utf-8");
                    conn.setRequestMethod("POST");
                    conn.setConnectTimeout(30000);
                    conn.setDoOutput(true);
                    conn.connect();
                    OutputStream os = conn.getOutputStream();
                    os.write( queryParams.getBytes());
                    os.flush();
                    os.close();

                    LogUtil.logValue("conn.getResponseCode() = ", conn.getResponseCode());

                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        String responseMessage = conn.getResponseMessage();
                        LogUtil.logValue("responseMessage= ", "" + responseMessage);
                        InputStream inputStream = conn.getInputStream();
                        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
                        String line;
                        final StringBuffer buffer = new StringBuffer();
                        while ((line = br.readLine()) != null) {
                            buffer.append(line);
                        }

                        runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    JSONObject jsonObject =  new JSONObject(buffer.toString());
                                    LogUtil.log("jsonObject  = " + jsonObject.toString());

                                    // The dialog closes once the body parses as JSON, before the
                                    // rows are processed.
                                    dialogDismiss();
                                    ObjectMapper mapper = new ObjectMapper();
                                    GetRegIncomeRes getRegIncomeRes = mapper.readValue(String.valueOf(jsonObject), GetRegIncomeRes.class);
                                    LogUtil.log("getRegIncomeRes  = " + new Gson().toJson(getRegIncomeRes));
                                    if (getRegIncomeRes!=null){
                                        // Cleared before rebuilding, so a response that fails
                                        // midway leaves incomeList empty or holding only the
                                        // summaries added before the failure.
                                        incomeList.clear();
                                        ArrayList<GetRegIncomeRes.GetRegIncomeDes> data = getRegIncomeRes.itemList;

                                        //按医生分组的收入
                                        HashMap<String,ArrayList<GetRegIncomeRes.GetRegIncomeDes>>docGroups = new HashMap<>();
                                        regTotalNum = 0;incomeTotal = 0.0;regAmountTotal=0.0;medAmountTotal=0.0;conAmountTotal=0.0;assayAmountTotal=0.0;otherAmountTotal =0.0;
                                        // docGroups is keyed by docCode, so one doctor's rows from
                                        // several departments fall into one group; HashMap allows
                                        // a null key, so rows without a docCode share a group.
                                        if (data!=null){
                                            for (int i = 0 ; i < data.size(); i ++){
                                                GetRegIncomeRes.GetRegIncomeDes row = data.get(i);
                                               // Empty or null fields are skipped and count as
                                               // zero. A value that is present but not numeric
                                               // throws, and the catch below drops the rest of the
                                               // response and refreshes the adapter.
                                               if (!TextUtils.isEmpty(row.incomeAmount)){
                                                   incomeTotal = incomeTotal + Double.parseDouble(row.incomeAmount);
                                               }
                                                if (!TextUtils.isEmpty(row.regNum)){
                                                    regTotalNum = regTotalNum + Integer.parseInt(row.regNum);
                                                }
                                                if (!TextUtils.isEmpty(row.regAmount)){
                                                    regAmountTotal = regAmountTotal + Double.parseDouble(row.regAmount);
                                                }
                                                if (!TextUtils.isEmpty(row.medAmount)){
                                                    medAmountTotal = medAmountTotal + Double.parseDouble(row.medAmount);
                                                }
                                                if (!TextUtils.isEmpty(row.conAmount)){
                                                    conAmountTotal = conAmountTotal + Double.parseDouble(row.conAmount);

                                                }
                                                if (!TextUtils.isEmpty(row.assayAmount)){
                                                    assayAmountTotal = assayAmountTotal + Double.parseDouble(row.assayAmount);
                                                }
                                                if (!TextUtils.isEmpty(row.otherAmount)){
                                                    otherAmountTotal = otherAmountTotal + Double.parseDouble(row.otherAmount);
                                                }

                                                // The doctor's list is created on the first row with
                                                // that docCode, and later rows are appended to it.
                                                ArrayList<GetRegIncomeRes.GetRegIncomeDes> docRows =  docGroups.get(row.docCode);
                                                if (docRows ==null){
                                                    docRows = new ArrayList<>();
                                                    docRows.add(row);
                                                    docGroups.put(row.docCode,docRows);
                                                }else {
                                                    docRows.add(row);
                                                    docGroups.put(row.docCode,docRows);
                                                }

                                            }
                                            // HashMap iteration order sets the order of incomeList
                                            // until the user taps a sort header.
                                            for(Map.Entry<String, ArrayList<GetRegIncomeRes.GetRegIncomeDes>> entry : docGroups.entrySet()){


                                                ArrayList<GetRegIncomeRes.GetRegIncomeDes> docRows = entry.getValue();

                                                // Per-doctor sums restart for each group and follow
                                                // the same empty-field rules as the report totals.
                                                double  incomeAmount = 0.0;//总收入金额
                                                double  regAmount = 0.0;//挂号费
                                                double  medAmount = 0.0;//药费
                                                double  conAmount = 0.0;//耗材
                                                double  assayAmount = 0.0;//化验费
                                                double  otherAmount = 0.0;//其他
                                                int regNum =0 ;
                                                if (docRows!=null){
                                                    for (int i =0 ; i< docRows.size();i++){
                                                        GetRegIncomeRes.GetRegIncomeDes row = docRows.get(i);
                                                        if (!TextUtils.isEmpty(row.incomeAmount)){
                                                            incomeAmount = incomeAmount + Double.parseDouble(row.incomeAmount);
                                                        }
                                                        if (!TextUtils.isEmpty(row.regNum)){
                                                            regNum = regNum  +  Integer.parseInt(row.regNum);
                                                        }
                                                        if (!TextUtils.isEmpty(row.regAmount)){
                                                            regAmount = regAmount + Double.parseDouble(row.regAmount);
                                                        }
                                                        if (!TextUtils.isEmpty(row.medAmount)){
                                                            medAmount = medAmount+ Double.parseDouble(row.medAmount);
                                                        }
                                                        if (!TextUtils.isEmpty(row.conAmount)){
                                                            conAmount = conAmount+ Double.parseDouble(row.conAmount);

                                                        }
                                                        if (!TextUtils.isEmpty(row.assayAmount)){
                                                            assayAmount = assayAmount + Double.parseDouble(row.assayAmount);
                                                        }
                                                        if (!TextUtils.isEmpty(row.otherAmount)){
                                                            otherAmount = otherAmount+ Double.parseDouble(row.otherAmount);
                                                        }

                                                        //拼接科室名称

                                                        String str1 = docRows.get(0).docName;


                                                        // Department names are merged into the first row's
                                                        // deptName with "/" by a substring check, so rows
                                                        // with departments A, B, A end as "A/B". This edits
                                                        // the first server row itself, which the summary's
                                                        // docList also holds.
                                                        if (!docRows.get(0).deptName.contains(row.deptName)){
                                                            docRows.get(0).deptName = docRows.get(0).deptName+"/"+row.deptName;
                                                        }

                                                    }




                                                    // Amounts are stored as Double strings (12.5 plus 3
                                                    // gives "15.5") and regNum as an integer string, so
                                                    // the comparators in onClick can parse them. docList
                                                    // keeps the doctor's raw rows.
                                                    GetRegIncomeRes.GetRegIncomeDes summary = new GetRegIncomeRes.GetRegIncomeDes();
                                                    summary.deptCode = docRows.get(0).deptCode;
                                                    summary.deptName = docRows.get(0).deptName;
                                                    summary.regAmount = regAmount+"";
                                                    summary.regNum = regNum+"";
                                                    summary.incomeAmount = incomeAmount+"";
                                                    summary.medAmount = medAmount+"";
                                                    summary.conAmount = conAmount+"";
                                                    summary.assayAmount = assayAmount+"";
                                                    summary.otherAmount = otherAmount+"";
                                                    summary.docName = docRows.get(0).docName;
                                                    summary.docCode = docRows.get(0).docCode;
                                                    summary.docList = docRows;


                                                    incomeList.add(summary);
                                                }

                                            }

                                        }

                                        adapter.notifyDataSetChanged();
                                        // The header uses the report-wide totals from the first
                                        // pass over the rows, not the per-doctor sums.
                                        regNumView.setText(regTotalNum+"");
                                        moneyView.setText(CommonUtil.formatAmount(incomeTotal)+"");

                                        regView.setText(CommonUtil.formatAmount(regAmountTotal));
                                        otherView.setText(CommonUtil.formatAmount(otherAmountTotal));
                                        checkView.setText(CommonUtil.formatAmount(assayAmountTotal));
                                        drugView.setText(CommonUtil.formatAmount(medAmountTotal));
                                        assayView.setText(CommonUtil.formatAmount(conAmountTotal));
                                        // Each share is its category total divided by incomeTotal.
                                        // For example, 30 of 120 gives 25. When incomeTotal is 0
                                        // (no income in the range) every share is 0.
                                        regPercentView.setText("挂号  "+CommonUtil.formatAmount(incomeTotal == 0 ? 0 : regAmountTotal/incomeTotal*100.0)+"%");

                                        otherPercentView.setText("其他  "+CommonUtil.formatAmount(incomeTotal == 0 ? 0 : otherAmountTotal/incomeTotal*100.0)+"%");
                                        drugPercentView.setText("药品  "+CommonUtil.formatAmount(incomeTotal == 0 ? 0 : medAmountTotal/incomeTotal*100.0)+"%");
                                        checkPercentView.setText("化验  "+CommonUtil.formatAmount(incomeTotal == 0 ? 0 : assayAmountTotal/incomeTotal*100.0)+"%");
                                        assayPercentView.setText("耗材  "+CommonUtil.formatAmount(incomeTotal == 0 ? 0 : conAmountTotal/incomeTotal*100.0)+"%");
                                    }

                                } catch (Exception e) {
                                    // On this path the total and percentage views are not updated
                                    // and keep the previous response's values.
                                    e.printStackTrace();
                                    LogUtil.log("JSONException  = " + e.toString());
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
                    LogUtil.log("Exception  = " + e.toString());
                    showRequestFailed();
                }
            }
        }).start();

    }

    /**
     * Called from the worker thread, so the dismiss and the toast are posted to the UI thread.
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
     * Header taps sort the shared incomeList in place and tell the adapter which column is sorted;
     * the date views open pickers; search and select rerun the query or open the filter.
     */
    @Override
    protected void onClick(int id) {
        if (id == R.id.tv_reg_title){//按挂号人数
            // Descending by registrations: the difference is cast to int, e.g. 12 and 5 give -7,
            // placing 12 first.
            incomeList.sort(new Comparator<GetRegIncomeRes.GetRegIncomeDes>() {
                public int compare(GetRegIncomeRes.GetRegIncomeDes o1, GetRegIncomeRes.GetRegIncomeDes o2) {
                    double a = Double.parseDouble(o1.regNum);
                    double b= Double.parseDouble(o2.regNum);
                    return (int)(b-a);
                }
            });
            sortType = 2;adapter.setSortType(sortType);


        }else if (id == R.id.tv_dep_title){//按科室排列
            // Department names compare with a Chinese-locale Collator, ascending, so a merged name
            // like "A/B" sorts by its first department.
            Comparator<Object> cmp = Collator.getInstance(Locale.CHINA);
            Collections.sort(this.incomeList, new Comparator<GetRegIncomeRes.GetRegIncomeDes>() {
                @Override
                public int compare(GetRegIncomeRes.GetRegIncomeDes o1, GetRegIncomeRes.GetRegIncomeDes o2) {

                    return cmp.compare(o1.deptName, o2.deptName);
                }

            });
            sortType = 1;adapter.setSortType(sortType);
        }else if (id == R.id.tv_money_title){//按金额
            incomeList.sort(new Comparator<GetRegIncomeRes.GetRegIncomeDes>() {
                public int compare(GetRegIncomeRes.GetRegIncomeDes o1, GetRegIncomeRes.GetRegIncomeDes o2) {
                    // Descending by income via Double.compare, e.g. 300.0 before 120.5.
                    double a = Double.parseDouble(o1.incomeAmount);
                    double b= Double.parseDouble(o2.incomeAmount);
                    return Double.compare(b, a);
                }
            });
            sortType = 3;adapter.setSortType(sortType);
        }else if (id == R.id.tv_start){
            // The picker opens at today 00:00 whatever date is shown, and writes the choice into
            // startView; beginDate changes only on search.
            String  str = CommonUtil.getCurrentDate();
            String stra = str+" 00:00";
            CommonUtil.showDatePicker(this,startView).show(stra);
        }
        else if (id == R.id.tv_end){
            String  str = CommonUtil.getCurrentDate();
            String stra = str+" 00:00";
            CommonUtil.showDatePicker(this,endView).show(stra);
        }


        else if (id == R.id.tv_search){
            // The picked dates become the query range, and requestDeps reruns the department
            // check, which then queries income.
            beginDate = startView.getText().toString().trim();
            endDate = endView.getText().toString().trim();
            requestDeps();
        }else if (id == R.id.tv_select){
            LogUtil.log("ssss");
            // Built once from depsBean's department, area and patient-type lists; later taps reuse
            // it.
            if (areaPopup==null){
                areaPopup = new AiyuhuaFilterPopup(this);
                areaPopup.setOnPopupBackListener(this);
                areaPopup.setDepartments(depsBean.normalListTop);
                areaPopup.setAreas(depsBean.areaList);
                areaPopup.setPatientTypes(depsBean.patTypeList2);
            }
            // Shown below the rl_select bar.
            areaPopup.showDown(selectAnchorView);
        }

    }

}
