/*
 * Shows outpatient and emergency registration counts and amounts for a date range, optionally
 * narrowed by department, patient type and area. onCreate sets today as both dates, then starts
 * queryArea, which stores the area list into allDeps, and loadDeptList. When the department check
 * in loadDeptList returns code 0, queryRegNum posts the query on a background thread and fills the
 * totals and the list on the UI thread. The search button and the filter popup update the shared
 * public fields and rerun loadDeptList, so the check always runs before each query. Taps on the
 * column headers re-sort the loaded rows in place.
 */
package dranodor.ui.activity.manager;

import android.os.Bundle;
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
import dranodor.net.res.aiyuhua.GetMainInfoRes;
import dranodor.net.res.aiyuhua.GetRegRes;
import dranodor.ui.dept.ReportInfo;
import dranodor.ui.income.RegAdapter;
import dranodor.ui.popup.AiyuhuaFilterPopup;
import dranodor.ui.popup.ChoicePopup;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerRegActivity extends BaseActivity {

    private TextView startDateView;
    private TextView endDateView;
    private TextView nameView;
    private TextView titleView;
    private ChoicePopup switchPopup;
    private TextView regNumView;
    private TextView moneyView;
    private RecyclerView recyclerView;
    private RegAdapter adapter;
    private AiyuhuaFilterPopup filterPopup;
    private View selectLayout;
    private TextView regTitleView;
    private TextView moneyTitleView;
    private TextView depTitleView;
    /**
     * Starts as allDeps.regDepCodes, or empty when no bean was passed. It is later replaced by the
     * filter popup's ReportInfo.hint and sent as "deptCode" by queryRegNum.
     */
    public String deptCode = "";

    /**
     * Empty until the filter popup returns; it then holds ReportInfo.title and is sent as
     * "patType".
     */
    public String patType = "";
    /**
     * Empty until the filter popup returns; it then holds ReportInfo.value and is sent as
     * "areaCode".
     */
    public String areaCode = "";
    /**
     * Set to today in onCreate. It changes only when tv_search copies the date view text, so
     * picking a date alone does not change the query.
     */
    public String endDate = "";
    public String beginDate = "";
    /**
     * Read from the "bean" intent extra and may be null. It is passed unchanged to whichever
     * report the switch popup opens, and queryArea adds areaList to it.
     */
    private AllDepsObj allDeps;

    /**
     * The adapter is built with this exact list, so new data must be put into it in place with
     * clear, addAll or sort and then announced with notifyDataSetChanged; assigning a new list
     * would leave the adapter showing the old one.
     */
    private ArrayList<GetRegRes.GetRegDes> regDesList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_manager_reg);

        // The watermark is drawn only when a doc is logged in.
        Doc doc = application.getDoc();
        if (doc != null){
            Watermark.getInstance().show(this, doc.docName, 850045610);
        }

        setBarBack();
        setBarColor();
        setBarTvText(1, "门急诊挂号");
        setBarTvText(2, "切换");

        // Places the switch icon after the right-hand bar text, labelled "切换" just above.
        rightTv.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.icon_switch),null);

        allDeps = (AllDepsObj) getIntent().getSerializableExtra("bean");

        findViewById(R.id.tv_search).setOnClickListener(this);

        findViewById(R.id.tv_select).setOnClickListener(this);
        selectLayout = findViewById(R.id.rl_select);

        regTitleView = findViewById(R.id.tv_reg_title);
        moneyTitleView = findViewById(R.id.tv_money_title);
        depTitleView = findViewById(R.id.tv_dep_title);
        regTitleView.setOnClickListener(this);
        depTitleView.setOnClickListener(this);
        moneyTitleView.setOnClickListener(this);

        startDateView = findViewById(R.id.tv_start);

        endDateView = findViewById(R.id.tv_end);
        nameView = findViewById(R.id.tv_name);
        titleView = findViewById(R.id.tv_title);

        regNumView = findViewById(R.id.tv_reg_num);
        moneyView = findViewById(R.id.tv_money);
        recyclerView = findViewById(R.id.rc_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        startDateView.setOnClickListener(this);
        endDateView.setOnClickListener(this);

        // Without a bean, deptCode stays empty, so the first query sends an empty department code.
        if(allDeps!=null){
            deptCode = allDeps.regDepCodes;
        }
        adapter = new RegAdapter(regDesList,getResources(),this);
        recyclerView.setAdapter(adapter);

        //初始日期
        String date = CommonUtil.getDate();
        // The trimmed date is used both as the query value and as the label, so the first query
        // covers a single day, today.
        endDate = date.trim();
        beginDate = date.trim();
        startDateView.setText(date.trim());
        endDateView.setText(date.trim());

        // Both requests start in parallel. queryArea writes into allDeps when there is one;
        // tv_select reads allDeps without a null check.
        queryArea();
        loadDeptList();
    }

    /**
     * Runs the department request for the current doc with type 2 before every registration query.
     * Code 0 continues to queryRegNum. Any other code shows the server message and closes this
     * screen, and a message containing "停用" also navigates to MainActivity with "1" first. A
     * network error only shows a toast, which leaves the screen open without querying.
     */
    public void loadDeptList(){
        DepartmentManager departmentManager = new DepartmentManager(this);
        GetDepReq getDepReq = departmentManager.getReq();
        getDepReq.docId = application.getDoc().id;
        getDepReq.type = 2;
        departmentManager.setListener(new DepartmentManager.DepartmentListener() {
            @Override
            public void onSuccess(Object obj) {
                GetDepRes gdr = (GetDepRes) obj;
                if(gdr.code==0){
                    queryRegNum();
                }else{
                    ToastUtil2.show(gdr.msg);
                    if(gdr.msg.contains("停用")){
                        ActivityNavigator.navigate(application.findActivity("MainActivity"),new String[]{"1"});
                    }
                    finish();
                }
            }

            @Override
            public void onError(String err) {
                ToastUtil2.show(err);
            }
        });
        // The response arrives through the listener set above, so the listener must be attached
        // before this call.
        departmentManager.doRequest();
    }

    @Override
    protected void option() {
        if(switchPopup==null){
            switchPopup = new ChoicePopup(this);
            switchPopup.setOnPopupBackListener(this);
            switchPopup.highlightPosition(2);
        }


        int marginRight = CommonUtil.getDimenPx(R.dimen.padding_15);
        int popupWidth = CommonUtil.getDimenPx(R.dimen.padding_88);

        LogUtil.log("width "+switchPopup.getWidth());
        View contentView = switchPopup.getContentView();
        // The content view is measured with specs built from the popup's own width and height, so
        // getMeasuredWidth has a value before the popup has ever been shown.
        int widthMeasureSpec = toMeasureSpec(switchPopup.getWidth());
        int heightMeasureSpec = toMeasureSpec(switchPopup.getHeight());
        contentView.measure(widthMeasureSpec,heightMeasureSpec);
        LogUtil.log("widthMeasureSpec "+widthMeasureSpec);
        LogUtil.log("heightMeasureSpec "+heightMeasureSpec);

        int offsetX = 0 -(contentView.getMeasuredWidth());

        LogUtil.log("offsetX "+offsetX);
        LogUtil.log("mIvAdd "+rightTv.getWidth());

        offsetX = (rightTv.getWidth() - switchPopup.getContentView().getMeasuredWidth());
        LogUtil.log("offsetX "+offsetX);

        // The popup hangs below rightTv, centred by Gravity.CENTER, with zero x and y offsets.
        PopupWindowCompat.showAsDropDown(switchPopup,rightTv,0,0,Gravity.CENTER);

    }

    /**
     * Turns a LayoutParams size into a measure spec. WRAP_CONTENT becomes UNSPECIFIED so the view
     * chooses its own size, and any other value is used as an exact pixel size. For example, 264
     * becomes EXACTLY 264.
     */
    private static int toMeasureSpec(int size) {
        int mode;
        if (size == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mode = View.MeasureSpec.UNSPECIFIED;
        } else {
            mode = View.MeasureSpec.EXACTLY;
        }
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(size), mode);
    }

    /**
     * Id 1346 opens the report that matches the chosen position, 2 to 8, passing allDeps along,
     * and always finishes this screen, even for a position no case matches. Id 1345 copies the
     * ReportInfo fields into the three filter fields and reloads. super.onPopupBack runs for every
     * id.
     */
    @Override
    public void onPopupBack(int id, int position, Object obj) {
        if (id == 1346) {
            switch (position){
                case 2:
                    // Position 2 opens a fresh instance of this same class; finish below closes
                    // the current one.
                    ActivityNavigator.navigate(ManagerRegActivity.class,allDeps);
                    break;
                case 3:
                    ActivityNavigator.navigate(ManagerRegIncomeActivity.class,allDeps);
                    break;
                case 4:
                    ActivityNavigator.navigate(ManagerInhosPersonActivity.class,allDeps);
                    break;
                case 5:
                    ActivityNavigator.navigate(ManagerInhosMoneyActivity.class,allDeps);
                    break;
                case 6:
                    ActivityNavigator.navigate(ManagerAllIncomeActivity.class,allDeps);
                    break;
                case 7:
                    ActivityNavigator.navigate(ManagerRegIncomeActivityDoc.class,allDeps);
                    break;
                case 8:
                    ActivityNavigator.navigate(ManagerbudgetActivity.class,allDeps);
                    break;
            }
            finish();
        }else if(id == 1345){
            ReportInfo info = (ReportInfo) obj;

            deptCode = info.hint;
            patType = info.title;
            areaCode = info.value;

            // The reload goes through the department check, which then calls queryRegNum with the
            // new filters.
            loadDeptList();
        }
        super.onPopupBack(id, position, obj);
    }

    /**
     * compareDate returning 2 is treated as the start date being later than the end date. In that
     * case it shows a toast and returns before the progress dialog is shown. Otherwise the five
     * filter values are sent as JSON, which is encoded and prefixed with "QueryRegNum&" to form
     * the POST body.
     */
    private void queryRegNum() {
        if (CommonUtil.compareDate(beginDate, endDate) == 2) {
            ToastUtil2.show("开始日期大于结束日期，请重新选择日期");
            return;
        }
        Map<String,Object> params = new HashMap<>();
        params.put("beginDate",beginDate);
        params.put("endDate",endDate);
        params.put("deptCode",deptCode);
        params.put("patType",patType);
        params.put("areaCode",areaCode);
        Gson gson = new Gson();
        String s = gson.toJson(params);
        LogUtil.log("s "+s);
        // With today's date and no filters, the JSON holds beginDate and endDate set to today and
        // empty deptCode, patType and areaCode.
        String posts = "QueryRegNum&"+CommonUtil.encode(s);

        Map<String, String> map = new HashMap<>();
        LogUtil.log("posts "+posts);
        dialogShow();
        // Network I/O runs off the main thread. Every view change and every dialog dismissal is
        // posted back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // 使用HttpURLConnection请求网络
                URL url = null;
                try {
                    url = new URL(ApiConfig.serviceUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=utf-8");
                    //连接方式 (post、get、delete、put)
                    conn.setRequestMethod("POST");
                    //连接超时 单位毫秒
                    conn.setConnectTimeout(30000);

                    // Output must be enabled before getOutputStream, or the POST body cannot be
                    // written.
                    conn.setDoOutput(true);
                    conn.connect();

                    //往服务器写参数
                    OutputStream os = conn.getOutputStream();

                    os.write(posts.getBytes());

                    //刷新缓存
                    os.flush();
                    os.close();

                    LogUtil.log("conn.getResponseCode() = ", conn.getResponseCode());
                    // Only an HTTP 200 reply is read; any other status just dismisses the dialog
                    // and leaves the current data on screen.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {//响应成功
                        LogUtil.log("responseMessage= ", conn.getResponseMessage() + "");

                        InputStream is = conn.getInputStream();

                        BufferedReader br = new BufferedReader(new InputStreamReader(is));
                        String line = null;
                        StringBuffer sb = new StringBuffer();
                        // readLine strips line breaks. That is harmless for a JSON body, which is
                        // parsed as one string.
                        while ((line = br.readLine()) != null) {
                            sb.append(line);
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                JSONObject jsonObj = null;
                                try {
                                    jsonObj = new JSONObject(sb.toString());
                                    LogUtil.log("jsonObject  = " + jsonObj.toString());
                                    // The progress dialog is dismissed here once the body parses
                                    // as JSON. A non-200 status, an exception before this point,
                                    // or malformed JSON dismisses it on the failure paths.
                                    dialogDismiss();
                                    ObjectMapper mapper = new ObjectMapper();

                                    // Jackson mapping failures are JsonProcessingException, a
                                    // subclass of IOException, so the catch below handles them and
                                    // dismisses the dialog.
                                    GetRegRes getRegRes = mapper.readValue(String.valueOf(jsonObj),GetRegRes.class);
                                    LogUtil.log("getRegRes  = " + new Gson().toJson(getRegRes));
                                    if(getRegRes!=null && getRegRes.obj!=null){
                                        GetRegRes.GetRegObj regObj = getRegRes.obj;
                                        GetMainInfoRes.MainInfoDays totalData = regObj.totalData;
                                        // If totalData is absent, the count and amount from the
                                        // previous query stay on screen.
                                        if(totalData!=null){
                                            regNumView.setText(""+totalData.regNum);
                                            moneyView.setText(totalData.regAmount);
                                        }

                                        ArrayList<GetRegRes.GetRegDes> itemList = regObj.itemList;
                                        // A null itemList leaves the old rows in place. An empty
                                        // one clears them.
                                        if(itemList!=null){
                                            regDesList.clear();
                                            regDesList.addAll(itemList);
                                            adapter.notifyDataSetChanged();

                                        }
                                    }
                                } catch (JSONException | IOException e) {
                                    e.printStackTrace();
                                    LogUtil.log("JSONException  = " + e.toString());
                                    dialogDismiss();
                                }
                            }}
                        );
                    } else {
                        dismissOnUiThread();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.log("Exception  = " + e.toString());
                    dismissOnUiThread();
                }
            }
        }).start();
    }

    /**
     * Uses the same transport as queryRegNum, with the prefix "QueryArea&" and an empty areaCode.
     * The returned itemList is stored in allDeps.areaList only when a bean exists, and nothing on
     * screen is refreshed.
     */
    private void queryArea() {
        Map<String,Object> params = new HashMap<>();
        params.put("areaCode","");
        Gson gson = new Gson();
        String s = gson.toJson(params);
        LogUtil.log("s "+s);
        String posts = "QueryArea&"+CommonUtil.encode(s);

        Map<String, String> map = new HashMap<>();
        LogUtil.log("posts "+posts);
        dialogShow();
        new Thread(new Runnable() {
            @Override
            public void run() {

                // 使用HttpURLConnection请求网络
                URL url = null;
                try {
                    url = new URL(ApiConfig.serviceUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=utf-8");
                    //连接方式 (post、get、delete、put)
                    conn.setRequestMethod("POST");
                    //连接超时 单位毫秒
                    conn.setConnectTimeout(30000);

                    conn.setDoOutput(true);
                    conn.connect();

                    //往服务器写参数
                    OutputStream os = conn.getOutputStream();

                    os.write(posts.getBytes());

                    //刷新缓存
                    os.flush();
                    os.close();

                    LogUtil.log("conn.getResponseCode() = ", conn.getResponseCode());
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {//响应成功
                        LogUtil.log("responseMessage= ", conn.getResponseMessage() + "");

                        InputStream is = conn.getInputStream();

                        BufferedReader br = new BufferedReader(new InputStreamReader(is));
                        String line = null;
                        StringBuffer sb = new StringBuffer();
                        while ((line = br.readLine()) != null) {
                            sb.append(line);
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                JSONObject jsonObj = null;
                                try {
                                    jsonObj = new JSONObject(sb.toString());
                                    LogUtil.log("jsonObject  = " + jsonObj.toString());
                                    dialogDismiss();
                                    ObjectMapper mapper = new ObjectMapper();

                                    GetAreaRes getRegRes = mapper.readValue(String.valueOf(jsonObj),GetAreaRes.class);
                                    LogUtil.log("getRegRes  = " + new Gson().toJson(getRegRes));
                                    if(getRegRes!=null){
                                        ArrayList<GetAreaRes.GetAreaObj> itemList = getRegRes.itemList;
                                        if(itemList!=null && allDeps!=null){
                                            // The filter popup copies areaList only when it is
                                            // first built. Areas that arrive after the first
                                            // tv_select tap do not reach it.
                                            allDeps.areaList = itemList;
                                        }
                                    }
                                } catch (JSONException | IOException e) {
                                    e.printStackTrace();
                                    LogUtil.log("JSONException  = " + e.toString());
                                    dialogDismiss();
                                }
                            }}
                        );
                    } else {
                        dismissOnUiThread();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.log("Exception  = " + e.toString());
                    dismissOnUiThread();
                }
            }
        }).start();
    }

    /**
     * Used by the background threads' failure paths, so the dialog is always closed on the main
     * thread.
     */
    private void dismissOnUiThread() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialogDismiss();
            }
        });
    }

    /**
     * The three header taps sort regDesList in place, with counts and amounts largest first and
     * department names in Chinese collation order. The date fields open pickers, tv_search applies
     * the dates, and tv_select opens the filter popup.
     */
    @Override
    protected void onClick(int resId) {
        if(resId ==R.id.tv_reg_title){
            regDesList.sort(new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    GetRegRes.GetRegDes f1 = (GetRegRes.GetRegDes) o1;
                    GetRegRes.GetRegDes f2 = (GetRegRes.GetRegDes) o2;
                    // Each regNum must be a numeric string, since Double.parseDouble throws
                    // otherwise. For 12 and 5, num2 - num1 is -7, so the row with 12 comes first.
                    double num1 = Double.parseDouble(f1.regNum);
                    double num2 = Double.parseDouble(f2.regNum);
                    return (int) (num2 - num1);
                }
            });
            adapter.notifyDataSetChanged();
        }else if(resId ==R.id.tv_dep_title){
            // A Collator for Locale.CHINA orders the Chinese department names by collation rules
            // rather than by raw character codes, ascending.
            Comparator cmp = Collator.getInstance(java.util.Locale.CHINA);
            Collections.sort(regDesList, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    GetRegRes.GetRegDes f1 = (GetRegRes.GetRegDes) o1;
                    GetRegRes.GetRegDes f2 = (GetRegRes.GetRegDes) o2;
                    return cmp.compare(f1.deptName,f2.deptName);
                }
            });
            adapter.notifyDataSetChanged();
        }else if(resId ==R.id.tv_money_title){
            regDesList.sort(new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    GetRegRes.GetRegDes f1 = (GetRegRes.GetRegDes) o1;
                    GetRegRes.GetRegDes f2 = (GetRegRes.GetRegDes) o2;
                    // Double.compare(num2, num1) gives descending order, so an amount of "300.5"
                    // sorts before "120".
                    double num1 = Double.parseDouble(f1.regAmount);
                    double num2 = Double.parseDouble(f2.regAmount);
                    return Double.compare(num2, num1);
                }
            });
            adapter.notifyDataSetChanged();
        } else if(resId == R.id.tv_start){
            // The picker always opens preset to today at 00:00, whatever the field currently
            // shows, and it writes the chosen date into that TextView.
            CommonUtil.showDatePicker(this,startDateView).setDate(CommonUtil.getDate()+" 00:00");
        }else if(resId == R.id.tv_end){
            CommonUtil.showDatePicker(this,endDateView).setDate(CommonUtil.getDate()+" 00:00");
        }else if(resId == R.id.tv_search){
            // Only here are the shown dates copied into the query fields. The reload then checks
            // that the start is not after the end.
            beginDate = startDateView.getText().toString().trim();
            endDate = endDateView.getText().toString().trim();
            loadDeptList();
        }else if(resId == R.id.tv_select){
            LogUtil.log("ssss");
            // The popup is built once, with the department, area and patient type lists read from
            // allDeps at that moment, and later taps reuse it.
            if(filterPopup==null){
                filterPopup = new AiyuhuaFilterPopup(this);
                filterPopup.setOnPopupBackListener(this);
                filterPopup.setDepartments(allDeps.regListTop);
                filterPopup.setAreas(allDeps.areaList);
                filterPopup.setPatientTypes(allDeps.patTypeList);

            }
            filterPopup.showDown(selectLayout);
        }
    }
}
