/*
 * Shows inpatient admission and discharge counts for a chosen date range, with totals and a
 * sortable per-department list. Each data query first goes through loadData, which runs a
 * DepartmentManager account check, and only a success code leads to queryInhosPerson.
 * queryInhosPerson posts the filter fields to ApiConfig.serviceUrl on a background thread and
 * applies the parsed answer on the UI thread. The filter fields deptCode, patType, areaCode,
 * beginDate and endDate are shared state: onCreate, the search button and the filter popup write
 * them, and the query reads them. queryAreas separately fills depsObj.areaList for the filter
 * popup, and header taps reorder the shared items list in place.
 */
package dranodor.ui.activity.manager;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import dranodor.net.res.aiyuhua.GetInhosPersonRes;
import dranodor.ui.income.InhosPersonAdapter;
import dranodor.ui.dept.ReportInfo;
import dranodor.ui.popup.ChoicePopup;
import dranodor.ui.popup.AiyuhuaFilterPopup;

import org.json.JSONException;
import org.json.JSONObject;

public  class ManagerInhosPersonActivity extends BaseActivity {

    /**
     * Department filter sent as deptCode. It starts as depsObj.normalDepCodes when the intent
     * carries the bean, otherwise empty, and is replaced by the hint of a ReportInfo returned from
     * the filter popup.
     */
    public String deptCode="";

    /**
     * Patient type filter, empty until the filter popup returns a ReportInfo, whose title is
     * stored here.
     */
    public String patType="";

    /**
     * Area filter, empty until the filter popup returns a ReportInfo, whose value is stored here.
     */
    public String areaCode="";

    /**
     * Upper date bound sent with the query; it is set the same way as beginDate.
     */
    public String endDate="";

    /**
     * Starts as today's date in onCreate and is copied from the date view only when search is
     * tapped, so a date picked without tapping search is not used by a query started from the
     * filter popup.
     */
    public String beginDate="";

    /**
     * Bean read from the intent extra "bean". It may be null, in which case deptCode stays empty,
     * area results are not stored and tv_select does nothing; it is also handed to whichever
     * screen is chosen in the option popup.
     */
    private AllDepsObj depsObj;

    /**
     * Created on the first call to option() and reused after that.
     */
    private ChoicePopup optionPopup;

    /**
     * Built once on the first tap of tv_select, so it keeps the department, area and patient type
     * lists that depsObj held at that moment.
     */
    private AiyuhuaFilterPopup selectPopup;

    /**
     * Shows the total inHosNum from the latest query.
     */
    private TextView regNumView;

    /**
     * Shows the total outHosNum from the latest query.
     */
    private TextView moneyView;

    private TextView startDateView;

    /**
     * Shows the sum of the total bzNum and bwNum, and is hidden when datesValid is false.
     */
    private TextView textBw;

    /**
     * The adapter receives this same list in onCreate; queries and sorts change it in place, so no
     * new list is ever handed to the adapter.
     */
    ArrayList<GetInhosPersonRes.GetInhosPersonDes> items=new ArrayList<>();

    private InhosPersonAdapter adapter;

    private RecyclerView dataList;

    private TextView endDateView;

    private TextView nameView;

    private TextView titleView;

    /**
     * Shows the total inNum from the latest query.
     */
    private TextView inHosView;

    private TextView bzTitle;

    private TextView depTitle;

    private LinearLayout bwLayout;

    private TextView inHosTitle;

    private TextView title1;

    private TextView title2;

    private View inHosLayout;

    /**
     * Recomputed by every queryInhosPerson run; false hides the in-hospital and bz/bw views and
     * their sort headers, and is passed to the adapter through setShowDetails.
     */
    public boolean datesValid=true;

    /**
     * Anchor view under which the filter popup is shown.
     */
    private View selectLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_manager_inhos_person);
        setBarBack();
        setBarColor();
        setBarTvText(1, "入/出院人次");
        setBarTvText(2, "切换");

        // Adds the switch icon to the right of the bar's right text; that same view anchors the
        // option popup.
        rightTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_switch), null);
        Doc doc = application.getDoc();
        if (doc != null) {
            // The watermark is shown only when a Doc is available from application, with the
            // doctor's name as its text.
            Watermark.getInstance().show(this, doc.docName, 850045610);// 显示水印
        }

        bwLayout = findViewById(R.id.ll_bw);
        textBw = findViewById(R.id.tv_bw);
        bzTitle = findViewById(R.id.tv_bz_title);
        bzTitle.setOnClickListener(this);
        depTitle = findViewById(R.id.tv_dep_title);
        inHosTitle = findViewById(R.id.tv_inhos_title);
        title1 = findViewById(R.id.tv_title1);
        title2 = findViewById(R.id.tv_title2);

        depTitle.setOnClickListener(this);
        inHosTitle.setOnClickListener(this);
        title1.setOnClickListener(this);
        title2.setOnClickListener(this);
        inHosLayout = findViewById(R.id.ll_inhos);
        selectLayout = findViewById(R.id.rl_select);
        // Read before deptCode is set below; it may be null when the extra is missing.
        depsObj = (AllDepsObj) getIntent().getSerializableExtra("bean");

        findViewById(R.id.tv_search).setOnClickListener(this);
        findViewById(R.id.tv_select).setOnClickListener(this);

        startDateView = findViewById(R.id.tv_start);
        endDateView = findViewById(R.id.tv_end);

        nameView = findViewById(R.id.tv_name);
        titleView = findViewById(R.id.tv_title);
        regNumView = findViewById(R.id.tv_reg_num);
        moneyView = findViewById(R.id.tv_money);
        inHosView = findViewById(R.id.tv_inhos);
        dataList = findViewById(R.id.rc_data);

        dataList.setLayoutManager(new LinearLayoutManager(this));

        startDateView.setOnClickListener(this);
        endDateView.setOnClickListener(this);

        if (depsObj != null) {
            deptCode = depsObj.normalDepCodes;
        }

        // The adapter holds the items list itself, which is why later queries use clear and addAll
        // instead of a new list.
        adapter = new InhosPersonAdapter(items, getResources(), this);
        dataList.setAdapter(adapter);


        // Both bounds and both date views start at today, so a search without picking dates
        // queries today only.
        String time = CommonUtil.getCurrentDate();//获取当前时间
        beginDate = time.trim();
        endDate = time.trim();
        startDateView.setText(time.trim());
        endDateView.setText(time.trim());

        // Both network requests start here; queryInhosPerson does not read depsObj.areaList, so
        // the first data query does not wait for the area list.
        queryAreas();

        loadData();
    }

    /**
     * Runs the account check before each data query. Code 0 continues to queryInhosPerson; any
     * other code shows the server message and finishes this screen, first opening MainActivity
     * with argument "1" when the message contains the checked text. A network error only shows a
     * toast and leaves the current data on screen.
     */
    public void loadData(){

        DepartmentManager departmentManager = new DepartmentManager(this);
        //请求DepartmentManager
        GetDepReq getDepReq = departmentManager.getReq();
        // application.getDoc() is checked here, as onCreate checks it before showing the watermark.
        Doc doc = application.getDoc();
        if (doc != null) {
            getDepReq.docId = doc.id;
        }
        getDepReq.type = 2;
        //获取数据回调
        departmentManager.setListener(new DepartmentManager.DepartmentListener() {
            @Override
            public void onSuccess(Object object) {
                // The listener result is cast to GetDepRes, so this manager is expected to deliver
                // that type on success.
                GetDepRes getDepRes = (GetDepRes) object;
                if (getDepRes.code == 0) {
                    queryInhosPerson();
                }else {
                    ToastUtil2.showToast(getDepRes.msg);
                    if (getDepRes.msg.contains("停用")){
                        ActivityNavigator.openActivity(application.getActivity("MainActivity"), new String[]{"1"});
                    }
                    finish();
                }
            }

            @Override
            public void onError(String message) {
                ToastUtil2.showToast(message);
            }
        });
        departmentManager.doRequest();
    }

    /**
     * Fetches the area list, sending an empty areaCode, and stores it in depsObj.areaList for the
     * filter popup. The body is built like the one in queryInhosPerson: map to JSON with Gson,
     * CommonUtil.encode, then the action name and '&' in front.
     */
    private void queryAreas(){

        Map<String,String> contentPara = new HashMap<String,String>();
        contentPara.put("areaCode", "");
        Gson serializer = new Gson();
        String s=serializer.toJson(contentPara);
        LogUtil.log("s " + s);

        //转变编码格式
        s = CommonUtil.encode(s);

        String action = "QueryInArea&";

        // For example, the posted text is QueryInArea& followed by the encoded form of
        // {"areaCode":""}.
        String posts = action + s;
        Map<String, String> Paramap = new HashMap<>();

        LogUtil.log("posts " + posts);
        dialogShow();
        // Network I/O runs on a new thread; only parsing and the depsObj update are posted back
        // with runOnUiThread.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Sends a form-encoded POST to ApiConfig.serviceUrl with a 30-second connect
                    // timeout.
                    URL url = new URL(ApiConfig.serviceUrl);

                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    //进行参数设置
                    conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=utf-8");
                    conn.setRequestMethod("POST");
                    conn.setConnectTimeout(30000);
                    //打开输出流，向服务器传递参数
                    conn.setDoOutput(true);
                    //连接远程对象
                    conn.connect();
                    //获取输出流
                    OutputStream out = conn.getOutputStream();
                    //传参数
                    out.write(posts.getBytes());
                    out.flush();
                    out.close();
                    //打印出的是响应码，成功为200
                    LogUtil.logValue("conn.getResponseCode() = ", conn.getResponseCode());

                    //如果访问成功
                    if (conn.getResponseCode() == 200) {
                        //返回执行成功信息
                        LogUtil.logValue("responseMessage= ", "" + conn.getResponseMessage());
                        InputStream is = conn.getInputStream();

                        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                        String line;
                        final StringBuffer buffer = new StringBuffer();
                        // readLine drops the line breaks, which is harmless here because JSON
                        // allows whitespace between tokens.
                        while ((line = reader.readLine()) != null) {
                            buffer.append(line);
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Parsing into JSONObject first rejects a body that is not
                                    // JSON with a JSONException, before Jackson maps the
                                    // re-serialised text.
                                    JSONObject jsonObject = new JSONObject(buffer.toString());
                                    LogUtil.log("jsonObject  = " + jsonObject.toString());

                                    dialogDismiss();
                                    ObjectMapper mapper = new ObjectMapper();
                                    GetAreaRes getRegRes= mapper.readValue(String.valueOf(jsonObject), GetAreaRes.class);
                                    LogUtil.log("getRegRes  = " + new Gson().toJson(getRegRes));
                                    if (getRegRes!=null){
                                        // A null itemList, or a null depsObj, leaves
                                        // depsObj.areaList as it was.
                                        ArrayList<GetAreaRes.GetAreaObj> areaList =  getRegRes.itemList;
                                        if (areaList!=null && depsObj!=null){

                                            // depsObj comes from the intent extra and is written
                                            // here only when it is present.
                                            depsObj.areaList=areaList;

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
                        // On a non-200 code nothing is parsed; only the dialog is closed.
                        dismissDialogOnUi();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.log("Exception  = " + e.toString());
                    dismissDialogOnUi();
                }
            }
        });
        thread.start();
    }

    /**
     * Shows the screen-switch popup below rightTv; the chosen entry comes back through
     * onPopupBack.
     */
    @Override
    protected void option() {
        // The listener and highlighted position are set only when the popup is first built.
        if (null == optionPopup) {
            optionPopup = new ChoicePopup(this);
            optionPopup.setOnPopupBackListener(this);
            optionPopup.highlightPosition(4);
        }

        CommonUtil.getDimen(R.dimen.padding_15);
        CommonUtil.getDimen(R.dimen.padding_88);

        LogUtil.log("width " + optionPopup.getWidth());

        // Measures the popup content with toMeasureSpec so that getMeasuredWidth returns a value
        // for the offsets logged below.
        optionPopup.getContentView().measure(toMeasureSpec(optionPopup.getWidth()), toMeasureSpec(optionPopup.getHeight()));

        int widthMeasureSpec = toMeasureSpec(optionPopup.getWidth());
        int heightMeasureSpec = toMeasureSpec(optionPopup.getHeight());

        LogUtil.log("widthMeasureSpec " + widthMeasureSpec);
        LogUtil.log("heightMeasureSpec " + heightMeasureSpec);
        int offsetX = -optionPopup.getContentView().getMeasuredWidth();
        LogUtil.log("offsetX " + offsetX);
        LogUtil.log("mIvAdd " + rightTv.getWidth());
        LogUtil.log("offsetX " + (rightTv.getWidth() - optionPopup.getContentView().getMeasuredWidth()));

        // Anchored under rightTv with zero x and y offsets and Gravity.CENTER.
        PopupWindowCompat.showAsDropDown(optionPopup, rightTv, 0, 0, Gravity.CENTER);
    }

    /**
     * Example: a size of 300 becomes an EXACTLY spec of size 300.
     */
    private static int toMeasureSpec(int size) {
        // WRAP_CONTENT maps to MeasureSpec.UNSPECIFIED, and any other size is measured as EXACTLY
        // that size.
        int mode = (size == ViewGroup.LayoutParams.WRAP_CONTENT) ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY;
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(size), mode);
    }

    /**
     * Called from the request threads so that the progress dialog is closed on the UI thread.
     */
    private void dismissDialogOnUi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialogDismiss();
            }
        });
    }

    /**
     * Two request codes are handled. For 1346, positions 2 to 8 each open a different manager
     * screen with the same depsObj, position 4 reopens this screen, and the activity finishes
     * whatever the position. For 1345, the ReportInfo sets the filters and a new query runs. The
     * base handler is called afterwards in every case.
     */
    @Override
    public void onPopupBack(int requestCode, int position, Object object) {
        if (requestCode == 1346) {
            if (position == 1) {

            } else if (position == 2) {
                ActivityNavigator.startActivity( ManagerRegActivity.class, depsObj);
            }else if (position == 3) {
                ActivityNavigator.startActivity( ManagerRegIncomeActivity.class, depsObj);
            }else if (position == 4) {
                ActivityNavigator.startActivity( ManagerInhosPersonActivity.class, depsObj);
            }else if (position == 5) {
                ActivityNavigator.startActivity( ManagerInhosMoneyActivity.class, depsObj);
            }
            else if (position == 6) {
                ActivityNavigator.startActivity( ManagerAllIncomeActivity.class, depsObj);
            }
            else if (position == 7) {
                ActivityNavigator.startActivity( ManagerRegIncomeActivityDoc.class, depsObj);
            }
            else if (position == 8) {
                ActivityNavigator.startActivity( ManagerbudgetActivity.class, depsObj);
            }
            finish();
        }
        if (requestCode == 1345) {
            ReportInfo reportInfo = (ReportInfo) object;

            // The ReportInfo fields map as hint to deptCode, title to patType and value to
            // areaCode.
            deptCode = reportInfo.hint;

            patType = reportInfo.title;

            areaCode = reportInfo.value;

            // beginDate and endDate are not reread from the date views here, so the last searched
            // range is used.
            loadData();

        }
        super.onPopupBack(requestCode, position, object);
    }

    /**
     * Checks the date range, posts the QueryInNum request and fills the totals, the rows and the
     * column visibility from the answer.
     */
    private  void queryInhosPerson(){
        String minDate = beginDate;
        String maxDate = endDate;
        int i = CommonUtil.compareDate(minDate, maxDate);
        // A result of 2 for (begin, end) is the case the toast reports as a start date after the
        // end date; the method returns without sending anything.
        if (i == 2) {
            ToastUtil2.showToast("开始日期大于结束日期，请重新选择日期");
            return;
        }

        String time = CommonUtil.getCurrentDate();//获取当前时间

        time = time.trim();

        // datesValid becomes false when compareDate returns 2 for (begin, today) or for (today,
        // end), the same result used above for a start after the end. For example, a range that
        // starts tomorrow gives i1 == 2 and hides the extra columns.
        int i1 = CommonUtil.compareDate(minDate, time);

        int i2 = CommonUtil.compareDate(time, maxDate);

        if (i1 == 2 || i2==2){
            datesValid = false;
        }else {
            datesValid = true;
        }

        // All five filters are always sent, with empty strings included as they are.
        Map<String,String> contentPara = new HashMap<String,String>();
        contentPara.put("deptCode", deptCode);
        contentPara.put("beginDate", beginDate);
        contentPara.put("endDate", endDate);
        contentPara.put("patType", patType);
        contentPara.put("areaCode", areaCode);

        Gson serializer = new Gson();
        String s=serializer.toJson(contentPara);
        LogUtil.log("s " + s);

        //转变编码格式
        s = CommonUtil.encode(s);

        // For example, the posted text is QueryInNum& followed by the encoded JSON of the five
        // filters.
        String action = "QueryInNum&";



        String posts = action + s;
        Map<String, String> Paramap = new HashMap<>();

        LogUtil.log("posts " + posts);
        dialogShow();
        // Same request and threading pattern as queryAreas; only the action, the body and the
        // handling of the answer differ.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    URL url = new URL(ApiConfig.serviceUrl);

                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    //进行参数设置
                    conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=utf-8");
                    conn.setRequestMethod("POST");
                    conn.setConnectTimeout(30000);
                    //打开输出流，向服务器传递参数
                    conn.setDoOutput(true);
                    //连接远程对象
                    conn.connect();
                    //获取输出流
                    OutputStream out = conn.getOutputStream();
                    //传参数
                    out.write(posts.getBytes());
                    out.flush();
                    out.close();
                    //打印出的是响应码，成功为200
                    LogUtil.logValue("conn.getResponseCode() = ", conn.getResponseCode());

                    //如果访问成功
                    if (conn.getResponseCode() == 200) {
                        //返回执行成功信息
                        LogUtil.logValue("responseMessage= ", "" + conn.getResponseMessage());
                        InputStream is = conn.getInputStream();

                        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                        String line;
                        final StringBuffer buffer = new StringBuffer();
                        while ((line = reader.readLine()) != null) {
                            buffer.append(line);
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject jsonObject = new JSONObject(buffer.toString());
                                    LogUtil.log("jsonObject  = " + jsonObject.toString());

                                    // The progress dialog is closed here once the body has parsed
                                    // as JSON; a non-200 response or a network failure closes it
                                    // from the request thread.
                                    dialogDismiss();
                                    ObjectMapper mapper = new ObjectMapper();
                                    // Any exception from here on, including a missing obj, is
                                    // caught below and only closes the dialog again.
                                    GetInhosPersonRes getRegRes= mapper.readValue(String.valueOf(jsonObject), GetInhosPersonRes.class);
                                    LogUtil.log("getRegRes  = " + new Gson().toJson(getRegRes));
                                    if (getRegRes!=null){
                                        GetInhosPersonRes.GetInhosPersonObj obj = getRegRes.obj;
                                        GetInhosPersonRes.GetInhosPersonTotal totalData = obj.totalData;
                                        if (totalData!=null){
                                            // regNumView gets inHosNum, moneyView gets outHosNum
                                            // and inHosView gets inNum.
                                            regNumView.setText(""+totalData.inHosNum);
                                            moneyView.setText(""+totalData.outHosNum);
                                            inHosView.setText(""+totalData.inNum);
                                            int bzNum = totalData.bzNum;
                                            int bwNum = totalData.bwNum;
                                            // For example, bzNum 3 and bwNum 4 show as 7 in
                                            // textBw.
                                            int bz = bzNum+bwNum;

                                            textBw.setText(""+bz);

                                        }
                                        ArrayList<GetInhosPersonRes.GetInhosPersonDes> itemList =  obj.itemList;
                                        // Rows are replaced only when itemList is present; a null
                                        // list keeps the rows from the previous query.
                                        if (itemList!=null){
                                            items.clear();
                                            items.addAll(itemList);
                                            // The adapter receives the current datesValid together
                                            // with the new rows.
                                            adapter.setShowDetails(datesValid);
                                        }
                                    }
                                    // Runs once the Jackson mapping has succeeded, whether
                                    // getRegRes is null or not; the sort headers for these columns
                                    // are hidden together with the values.
                                    if (datesValid) {
                                        inHosLayout.setVisibility(View.VISIBLE);
                                        inHosTitle.setVisibility(View.VISIBLE);
                                        bwLayout.setVisibility(View.VISIBLE);
                                        textBw.setVisibility(View.VISIBLE);
                                        bzTitle.setVisibility(View.VISIBLE);
                                    }else {
                                        inHosLayout.setVisibility(View.GONE);
                                        inHosTitle.setVisibility(View.GONE);
                                        bwLayout.setVisibility(View.GONE);
                                        textBw.setVisibility(View.GONE);
                                        bzTitle.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogUtil.log("JSONException  = " + e.toString());
                                    dialogDismiss();
                                }
                            }
                        });
                    } else {
                        dismissDialogOnUi();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.log("Exception  = " + e.toString());
                    dismissDialogOnUi();
                }
            }
        });
        thread.start();
    }

    /**
     * Header taps sort items in place and refresh the adapter, the date views open pickers, search
     * copies the view dates into beginDate and endDate and reruns loadData, and tv_select opens
     * the filter popup only when depsObj is present.
     */
    @Override
    protected void onClick(int viewId) {
        if (viewId == R.id.tv_dep_title) {
            // A Collator for Locale.CHINA orders the department names by Chinese collation rules,
            // in ascending order.
            Comparator cmpName = java.text.Collator.getInstance(java.util.Locale.CHINA);
            java.util.Collections.sort(items,  new java.util.Comparator() {
                public int compare(Object obj, Object obj1) {
                    return compareItems(
                            (GetInhosPersonRes.GetInhosPersonDes)obj,
                            (GetInhosPersonRes.GetInhosPersonDes)obj1);
                }
                public int compareItems(
                        GetInhosPersonRes.GetInhosPersonDes w1,
                        GetInhosPersonRes.GetInhosPersonDes w2
                ) {
                    return cmpName.compare(w1.deptName,
                            w2.deptName);
                }
            });
            adapter.notifyDataSetChanged();
        }else if (viewId == R.id.tv_inhos_title) {

            // The counts are strings and are parsed as doubles; compare returns the second value
            // minus the first, so larger values come first. Example: inNum "12" against "5" gives
            // 5 - 12 = -7, which places the 12 row first.
            items.sort(new Comparator() {
                @Override
                public int compare(Object obj1, Object obj2 ) {
                    return compareItems(
                            (GetInhosPersonRes.GetInhosPersonDes)obj1,
                            (GetInhosPersonRes.GetInhosPersonDes)obj2);
                }

                public int compareItems(GetInhosPersonRes.GetInhosPersonDes w1,
                        GetInhosPersonRes.GetInhosPersonDes w2){
                    double money1 = Double.parseDouble(w1.inNum);
                    double money2 = Double.parseDouble(w2.inNum);
                    return (int)(money2 - money1);
                }
            });
            adapter.notifyDataSetChanged();
        }else if (viewId == R.id.tv_title1) {

            // Same descending rule as the inNum sort, applied to inHosNum.
            items.sort(new Comparator() {
                @Override
                public int compare(Object obj1, Object obj2 ) {
                    return compareItems(
                            (GetInhosPersonRes.GetInhosPersonDes)obj1,
                            (GetInhosPersonRes.GetInhosPersonDes)obj2);
                }

                public int compareItems(GetInhosPersonRes.GetInhosPersonDes w1,
                        GetInhosPersonRes.GetInhosPersonDes w2){
                    double money1 = Double.parseDouble(w1.inHosNum);
                    double money2 = Double.parseDouble(w2.inHosNum);
                    return (int)(money2 - money1);
                }
            });
            adapter.notifyDataSetChanged();
        }else if (viewId == R.id.tv_title2) {

            // Same descending rule, applied to outHosNum.
            items.sort(new Comparator() {
                @Override
                public int compare(Object obj1, Object obj2 ) {
                    return compareItems(
                            (GetInhosPersonRes.GetInhosPersonDes)obj1,
                            (GetInhosPersonRes.GetInhosPersonDes)obj2);
                }

                public int compareItems(GetInhosPersonRes.GetInhosPersonDes w1,
                        GetInhosPersonRes.GetInhosPersonDes w2){
                    double money1 = Double.parseDouble(w1.outHosNum);
                    double money2 = Double.parseDouble(w2.outHosNum);
                    return (int)(money2 - money1);
                }
            });
            adapter.notifyDataSetChanged();
        }else if (viewId == R.id.tv_bz_title) {

            // Sorts by bwNum + bzNum, largest first; the sum is turned into text and parsed back,
            // e.g. 3 + 4 gives "7" and then 7.0.
            items.sort(new Comparator() {
                @Override
                public int compare(Object obj1, Object obj2 ) {
                    return compareItems(
                            (GetInhosPersonRes.GetInhosPersonDes)obj1,
                            (GetInhosPersonRes.GetInhosPersonDes)obj2);
                }

                public int compareItems(GetInhosPersonRes.GetInhosPersonDes w1,
                        GetInhosPersonRes.GetInhosPersonDes w2){
                    String bz1 = ""+(w1.bwNum+w1.bzNum);
                    String bz2 = ""+(w2.bwNum+w2.bzNum);
                    double money1 = Double.parseDouble(bz1);
                    double money2 = Double.parseDouble(bz2);
                    return (int)(money2 - money1);
                }
            });
            adapter.notifyDataSetChanged();
        }else if (viewId == R.id.tv_start) {
            String time = CommonUtil.getCurrentDate();//获取当前时间
            // The picker is given the view to update and opens at today 00:00; the query dates
            // change only when search is tapped.
            CommonUtil.createDatePicker(this, startDateView).show(time+" 00:00");
        }else if (viewId == R.id.tv_end) {
            String time = CommonUtil.getCurrentDate();//获取当前时间
            CommonUtil.createDatePicker(this, endDateView).show(time+" 00:00");
        }else if (viewId == R.id.tv_search) {
            // The trimmed view texts become the query range, and loadData then runs the range
            // check again inside queryInhosPerson.
            beginDate = startDateView.getText().toString().trim();
            endDate = endDateView.getText().toString().trim();
            loadData();
        }else if (viewId == R.id.tv_select && depsObj != null) {
            // The popup is built once, so later changes to depsObj.areaList do not reach it.
            if (selectPopup==null){
                selectPopup = new AiyuhuaFilterPopup(this);
                selectPopup.setOnPopupBackListener(this);
                selectPopup.setDepartments(depsObj.normalListTop);
                selectPopup.setAreas(depsObj.areaList);
                selectPopup.setPatientTypes(depsObj.patTypeList2);
            }
            selectPopup.showDown(selectLayout);
        }
    }

}
