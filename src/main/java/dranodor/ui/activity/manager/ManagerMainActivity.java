/*
 * Loads two department lists and two patient-type lists from the server, then posts a summary
 * query for a date range and shows the result as today and yesterday figures in text views and as
 * two per-period line charts. Control runs as a chain: loadDepartments fetches type 2 departments,
 * its success starts loadNormalDepartments for type 3, and that success calls requestMainInfo on a
 * worker thread, whose response is applied on the UI thread. The comma-joined department codes
 * built by the chain are sent in every query, including the ones the period radio buttons start.
 * The sorted rows in mainInfoList are read live by both charts, their axis formatters and their
 * marker views. Tapping a summary tile passes all loaded lists and codes to a detail screen.
 */
package dranodor.ui.activity.manager;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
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
import java.util.List;
import java.util.Map;

import modulebase.net.api.ApiConfig;
import modulebase.net.res.user.Doc;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.view.watermark.Watermark;
import modulebase.util.ActivityNavigator;
import modulebase.util.CommonUtil;
import modulebase.util.LogUtil;
import modulebase.utils.common.ToastUtil2;

import dranodor.R;
import dranodor.net.api.department.DepartmentManager;
import dranodor.net.api.department.PatTypeManager;
import dranodor.net.req.aiyuhua.GetDepReq;
import dranodor.net.res.aiyuhua.AllDepsObj;
import dranodor.net.res.aiyuhua.GetDepRes;
import dranodor.net.res.aiyuhua.GetDepRes.DepObj;
import dranodor.net.res.aiyuhua.GetDepRes.DepObjDe;
import dranodor.net.res.aiyuhua.GetMainInfoRes;
import dranodor.net.res.aiyuhua.GetMainInfoRes.MainInfo;
import dranodor.net.res.aiyuhua.GetMainInfoRes.MainInfoDays;
import dranodor.net.res.aiyuhua.GetMainInfoRes.MainInfoDes;
import dranodor.net.res.aiyuhua.GetPatTypeRes;
import dranodor.net.res.aiyuhua.GetPatTypeRes.GetPatTypeDe;
import dranodor.ui.view.MainInfoMarkerView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clicks registered with setOnClickListener(this) reach onClick(int), where the int is compared
 * against view ids.
 */
public class ManagerMainActivity extends BaseActivity {

    private RelativeLayout regLayout;
    private RelativeLayout regIncomeLayout;
    private RelativeLayout inHosPersonLayout;
    private RelativeLayout inHosMoneyLayout;
    private RelativeLayout allIncomeLayout;
    private RelativeLayout docIncomeLayout;
    private RadioButton weekRadio;
    private RadioButton yearRadio;
    private RadioButton monthRadio;
    private TextView tvTodayRegNum;
    private TextView tvTodayBeHosNum;
    private TextView tvTodayInHosNum;
    private TextView tvYesterdayRegNum;
    private TextView tvYesterdayBeHosNum;
    private TextView tvTodayRegAmount;
    private TextView tvTodayInHosAmount;
    private TextView tvYesterdayRegAmount;
    private TextView tvYesterdayInHosAmount;
    private LineChart regChart;
    private LineChart inHosChart;
    public Handler handler = new Handler();
    /**
     * End of the queried range; it is only set in onCreate, to today's date trimmed, so every
     * query ends today.
     */
    public String endDate = "";
    /**
     * Start of the queried range: a six-day offset in onCreate, then replaced by a seven, thirty
     * or 365-day offset when a period radio button is checked.
     */
    public String beginDate = "";
    /**
     * Per-period rows of the last successful query, sorted; chart entries, x-axis labels and
     * marker views all read this same list object, so refilling it changes what existing charts
     * show on their next draw.
     */
    public ArrayList<MainInfoDes> mainInfoList = new ArrayList<MainInfoDes>();
    /**
     * Largest regNum in mainInfoList, recomputed for every response that has rows; drawRegChart
     * rounds it up to the y-axis maximum.
     */
    public int maxRegNum = 0;
    /**
     * Largest beHosNum in mainInfoList, computed in the same loop and used the same way by
     * drawInHosChart.
     */
    public int maxBeHosNum = 0;
    /**
     * deptCode of every type 2 department joined with commas, for example codes 01 and 02 give
     * "01,02"; sent as regDept and passed on in onClick.
     */
    public String regDeptCodes = "";
    /**
     * The same comma-joined form for type 3 departments, sent as ordDept.
     */
    public String normalDeptCodes = "";
    /**
     * Flat lists of every department entry across all groups; the Top lists hold the groups
     * themselves as returned.
     */
    public ArrayList<DepObj> regDepList = new ArrayList<>();
    public ArrayList<DepObj> normalDepList = new ArrayList<>();
    /**
     * Filled from patType1 and patType2 of the patient-type response; this class only reads them
     * to pass them on in onClick.
     */
    public ArrayList<GetPatTypeDe> patTypeList = new ArrayList<>();
    public ArrayList<GetPatTypeDe> patTypeList2 = new ArrayList<>();
    public ArrayList<DepObjDe> regDepListTop = new ArrayList<>();
    public ArrayList<DepObjDe> normalDepListTop = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_manager_main);
        // The watermark needs a logged-in doc; without one the screen still loads, but the
        // department requests below read application.getDoc().id.
        Doc doc = application.getDoc();
        if (doc != null) {
            Watermark.getInstance().show(this, doc.docName, 850045610);
        }
        setBarBack();
        setBarColor();
        setBarTvText(1, "运营数据");

        // Both bounds are fixed before the first request, because requestMainInfo sends them as
        // they stand.
        endDate = CommonUtil.getToday().trim();
        beginDate = CommonUtil.getDateOffset(-6);
        // Views must be bound before any request starts, because the response handlers write to
        // the text views, charts and refresh layout.
        initViews();
        // The department chain and the patient-type request run independently; only the chain
        // shows the progress dialog.
        loadDepartments();
        loadPatTypes();
    }

    /**
     * Shows the progress dialog and starts the chain; the dialog stays open through
     * loadNormalDepartments and is closed by requestMainInfo's response handling or by any failure
     * branch.
     */
    private void loadDepartments() {
        dialogShow();
        DepartmentManager departmentManager = new DepartmentManager(this);
        GetDepReq req = departmentManager.getReq();
        req.docId = application.getDoc().id;
        // Type 2 selects the departments whose codes go out as regDept; loadNormalDepartments asks
        // for type 3.
        req.type = 2;

        departmentManager.setListener(new DepartmentManager.DepartmentListener() {
            @Override
            public void onSuccess(Object result) {
                GetDepRes depRes = (GetDepRes) result;
                if (depRes.code == 0) {
                    ArrayList<DepObjDe> deList = depRes.list;
                    // The flat list and the code string are reset before refilling, so repeated
                    // loads from onResume or refresh do not accumulate entries.
                    regDepList.clear();
                    normalDepList.clear();
                    regDeptCodes = "";
                    if (deList != null) {
                        // The grouped list is only replaced when the response has a list; on a
                        // null list it keeps its earlier groups while the flat list and codes are
                        // emptied.
                        regDepListTop.clear();
                        regDepListTop.addAll(deList);
                        // Each group's operatingDatas entries are flattened into regDepList, and
                        // their codes appended to regDeptCodes in the same order.
                        for (int i = 0; i < deList.size(); i++) {
                            DepObjDe depObjDe = deList.get(i);
                            ArrayList<DepObj> depObjs = depObjDe.operatingDatas;

                            if (depObjs != null) {
                                for (int j = 0; j < depObjs.size(); j++) {
                                    DepObj depObj = depObjs.get(j);
                                    regDepList.add(depObj);
                                    String code = depObj.deptCode;
                                    // The first code starts the string and later ones are prefixed
                                    // with a comma; a group with null operatingDatas adds nothing.
                                    if (TextUtils.isEmpty(regDeptCodes)) {
                                        regDeptCodes = code;
                                    } else {
                                        regDeptCodes = regDeptCodes + "," + code;
                                    }
                                }
                            }
                        }
                    }
                    // The dialog is left open here because the chain continues into the second
                    // department request and then the summary query.
                    loadNormalDepartments();
                } else {
                    // A non-zero code ends the screen: the message is shown and the activity
                    // finishes, with no query sent.
                    dialogDismiss();
                    ToastUtil2.show("" + depRes.msg);
                    regDepList.clear();
                    // Only a message containing this text also opens the activity registered as
                    // MainActivity, with the parameter "1", before finishing.
                    if (depRes.msg.contains("停用")) {
                        ActivityNavigator.navigate(application.getActivity("MainActivity"), new String[]{"1"});
                    }
                    finish();
                }
            }

            @Override
            public void onError(String error) {
                // A transport error also closes the screen, after dismissing the dialog.
                ToastUtil2.show(error);
                dialogDismiss();
                finish();
                regDepList.clear();
            }
        });
        departmentManager.doRequest();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Android calls onResume right after onCreate, so on first start the chain is begun from
        // both places; it also reloads departments and figures each time the screen returns to the
        // foreground, for example from a detail screen.
        loadDepartments();
    }

    private void loadPatTypes() {
        // Runs without the dialog and outside the chain; a tile tapped before it completes passes
        // whatever the patient-type lists hold then.
        PatTypeManager patTypeManager = new PatTypeManager(this);
        patTypeManager.setListener(new PatTypeManager.PatTypeListener() {
            @Override
            public void onSuccess(Object result) {
                GetPatTypeRes patTypeRes = (GetPatTypeRes) result;
                // A non-zero code is ignored without a message, leaving the previous lists.
                if (patTypeRes.code == 0) {
                    GetPatTypeRes.GetPatTypeObj patTypeObj = patTypeRes.obj;
                    if (patTypeObj != null) {
                        ArrayList<GetPatTypeDe> payPatTypes = patTypeObj.patType1;
                        // Each list is replaced only when its own array is present, so a response
                        // with only patType1 leaves patTypeList2 as it was.
                        if (payPatTypes != null) {
                            patTypeList.clear();
                            patTypeList.addAll(payPatTypes);
                        }
                        ArrayList<GetPatTypeDe> docPatTypes = patTypeObj.patType2;
                        if (docPatTypes != null) {
                            patTypeList2.clear();
                            patTypeList2.addAll(docPatTypes);
                        }
                    }
                }
            }

            @Override
            public void onError(String error) {
                ToastUtil2.show("" + error);
            }
        });
        patTypeManager.doRequest();
    }

    /**
     * Second step of the chain, started only from loadDepartments on success; it mirrors that
     * method for type 3 and the ord codes.
     */
    private void loadNormalDepartments() {
        DepartmentManager departmentManager = new DepartmentManager(this);
        GetDepReq req = departmentManager.getReq();
        req.docId = application.getDoc().id;
        req.type = 3;

        departmentManager.setListener(new DepartmentManager.DepartmentListener() {
            @Override
            public void onSuccess(Object result) {
                GetDepRes depRes = (GetDepRes) result;
                if (depRes.code == 0) {
                    ArrayList<DepObjDe> deList = depRes.list;
                    normalDepList.clear();
                    normalDeptCodes = "";
                    if (deList != null) {
                        // As in loadDepartments, the grouped list survives a null response list
                        // while the flat list and codes are cleared.
                        normalDepListTop.clear();
                        normalDepListTop.addAll(deList);
                        for (int i = 0; i < deList.size(); i++) {
                            DepObjDe depObjDe = deList.get(i);
                            ArrayList<DepObj> depObjs = depObjDe.operatingDatas;

                            if (depObjs != null) {
                                for (int j = 0; j < depObjs.size(); j++) {
                                    DepObj depObj = depObjs.get(j);
                                    String code = depObj.deptCode;
                                    normalDepList.add(depObj);
                                    if (TextUtils.isEmpty(normalDeptCodes)) {
                                        normalDeptCodes = code;
                                    } else {
                                        normalDeptCodes = normalDeptCodes + "," + code;
                                    }
                                }
                            }
                        }
                    }
                    // The query starts only after both code strings are rebuilt, so it always
                    // carries the codes of this load.
                    requestMainInfo();
                } else {
                    // Unlike the type 2 failure, this branch finishes without checking the message
                    // or opening another screen.
                    dialogDismiss();
                    ToastUtil2.show("" + depRes.msg);
                    finish();
                    normalDepList.clear();
                }
            }

            @Override
            public void onError(String error) {
                ToastUtil2.show(error);
                dialogDismiss();
                finish();
                normalDepList.clear();
            }
        });
        departmentManager.doRequest();
    }

    /**
     * Called at the end of the chain and directly by the period radio buttons; the button calls
     * reuse the department codes from the last load.
     */
    private void requestMainInfo() {
        // The four parameters are serialised by Gson into one flat JSON object of strings, such as
        // {"beginDate":"...","endDate":"...","regDept":"01,02","ordDept":"..."} with key order
        // following the HashMap.
        Map<String, String> params = new HashMap<String, String>();
        params.put("beginDate", beginDate);
        params.put("endDate", endDate);
        params.put("regDept", regDeptCodes);
        params.put("ordDept", normalDeptCodes);
        Gson gson = new Gson();
        String s = gson.toJson(params);
        LogUtil.d("s " + s);
        String encode = CommonUtil.encodeParams(s);
        String funcName = "QueryFirstPage";
        // The request body is the function name, an ampersand, then the encoded JSON, e.g.
        // "QueryFirstPage&" followed by the output of encodeParams.
        String body = funcName + "&" + encode;
        Map<String, String> postPrams = new HashMap<>();
        LogUtil.d("posts " + body);

        // Android does not allow network access on the main thread, so the POST runs on a new
        // thread and all view work is posted back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL postUrl = new URL(ApiConfig.serviceUrl);
                    HttpURLConnection conn = (HttpURLConnection) postUrl.openConnection();
                    conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=utf-8");
                    conn.setRequestMethod("POST");
                    // Only the connect phase has a 30 second limit; no read timeout is set.
                    conn.setConnectTimeout(30 * 1000);
                    // Output must be enabled before getOutputStream can be used to send the body.
                    conn.setDoOutput(true);
                    conn.connect();
                    OutputStream wr = conn.getOutputStream();
                    // getBytes uses the platform default charset, which is UTF-8 on Android and
                    // matches the charset in the Content-type header.
                    wr.write(body.getBytes());
                    wr.flush();
                    wr.close();
                    LogUtil.d("conn.getResponseCode() = ", conn.getResponseCode());
                    // On a non-200 response or any exception the dialog and the refresh spinner
                    // are dismissed.
                    if (conn.getResponseCode() == 200) {
                        LogUtil.d("responseMessage= ", "" + conn.getResponseMessage());
                        InputStream is = conn.getInputStream();
                        BufferedReader br = new BufferedReader(new InputStreamReader(is));
                        String line;
                        final StringBuffer buffer = new StringBuffer();
                        // readLine drops line breaks, so the buffer holds the response lines
                        // joined with nothing between them, which still parses as JSON.
                        while ((line = br.readLine()) != null) {
                            buffer.append(line);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The refresh spinner stops as soon as the response reaches
                                    // the UI thread, whether or not it parses.
                                    refreshLayout.setRefreshing(false);
                                    // Parsing with JSONObject first rejects text that is not a
                                    // JSON object before Jackson maps it. A rejection dismisses
                                    // the dialog in the catch below.
                                    JSONObject jsonObject = new JSONObject(buffer.toString());
                                    LogUtil.d("jsonObject  = " + jsonObject.toString());
                                    // The dialog is closed once the text parses as a JSON object,
                                    // before Jackson maps it, so a later mapping failure still
                                    // leaves it closed.
                                    dialogDismiss();
                                    // Jackson maps the JSON text of the parsed object into the
                                    // response classes; an IOException from this step is caught
                                    // below.
                                    GetMainInfoRes getMainInfoRes = new ObjectMapper().readValue(String.valueOf(jsonObject), GetMainInfoRes.class);
                                    LogUtil.d("getMainInfoRes  = " + new Gson().toJson(getMainInfoRes));
                                    if (getMainInfoRes != null && getMainInfoRes.obj != null) {
                                        MainInfo mainInfo = getMainInfoRes.obj;
                                        MainInfoDays todayInfo = mainInfo.todayInfo;
                                        if (todayInfo != null) {
                                            // Counts are turned into text by concatenation with an
                                            // empty string, so whatever the field holds is shown
                                            // as is.
                                            tvTodayRegNum.setText(todayInfo.regNum + "");
                                            tvTodayBeHosNum.setText(todayInfo.beHosNum + "");
                                            tvTodayInHosNum.setText(todayInfo.inHosNum + "");
                                            // An empty or missing amount for today is shown as 0.
                                            if (TextUtils.isEmpty(todayInfo.regAmount)) {
                                                tvTodayRegAmount.setText("0");
                                            } else {
                                                tvTodayRegAmount.setText(todayInfo.regAmount + "");
                                            }
                                            if (TextUtils.isEmpty(todayInfo.inHosAmount)) {
                                                tvTodayInHosAmount.setText("0");
                                            } else {
                                                tvTodayInHosAmount.setText(todayInfo.inHosAmount + "");
                                            }
                                        }

                                        MainInfoDays yesterdayInfo = mainInfo.yesterdayInfo;
                                        if (yesterdayInfo != null) {
                                            // Yesterday's amounts are shown without the empty
                                            // check used for today, so a null field is shown as
                                            // the text null.
                                            tvYesterdayRegAmount.setText(yesterdayInfo.regAmount + "");
                                            tvYesterdayInHosAmount.setText(yesterdayInfo.inHosAmount + "");

                                            tvYesterdayRegNum.setText(yesterdayInfo.regNum + "");
                                            tvYesterdayBeHosNum.setText(yesterdayInfo.beHosNum + "");
                                        }

                                        ArrayList<MainInfoDes> infoDes = mainInfo.itemList;
                                        if (infoDes != null) {
                                            // The shared list is only cleared when the response
                                            // has rows; without them the previous rows, maxima and
                                            // charts stay as they were.
                                            mainInfoList.clear();
                                            // Sorting with the rows' own ordering happens before
                                            // copying, so each row's list index, used as its x
                                            // value, follows that order.
                                            Collections.sort(infoDes);
                                            mainInfoList.addAll(infoDes);
                                            // The maxima are reset so a shorter range cannot keep
                                            // a peak from a longer one.
                                            maxRegNum = 0;
                                            maxBeHosNum = 0;
                                            for (int i = 0; i < mainInfoList.size(); i++) {
                                                MainInfoDes mainInfoDes = mainInfoList.get(i);
                                                String regNum = mainInfoDes.regNum;
                                                String beHosNum = mainInfoDes.beHosNum;

                                                // Both counts are parsed as whole numbers; only
                                                // regNum and beHosNum strings feed the maxima.
                                                int regInt = Integer.parseInt(regNum);
                                                int beHosInt = Integer.parseInt(beHosNum);

                                                if (regInt > maxRegNum) {
                                                    maxRegNum = regInt;
                                                }
                                                if (beHosInt > maxBeHosNum) {
                                                    maxBeHosNum = beHosInt;
                                                }
                                            }

                                            LogUtil.d("mMax1 " + maxRegNum);
                                            LogUtil.d("mMax2 " + maxBeHosNum);
                                            // Charts are redrawn only in this branch, after the
                                            // maxima are final, since each chart sizes its y-axis
                                            // from them.
                                            drawRegChart();
                                            drawInHosChart();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    LogUtil.d("JSONException  = " + e.toString());
                                    dialogDismiss();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    LogUtil.d("JSONException  = " + e.toString());
                                }
                            }
                        });
                    } else {
                        onMainInfoFailed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.d("Exception  = " + e.toString());
                    onMainInfoFailed();
                }
            }
        }).start();
    }

    /**
     * Called from the worker thread on a non-200 status or an exception, so the view calls are
     * posted to the UI thread.
     */
    private void onMainInfoFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
                dialogDismiss();
            }
        });
    }

    /**
     * Builds a fresh array on every call, with index i holding the timeDesc of row i, which is the
     * x value of that row's chart entry.
     */
    private String[] getTimeDescs() {
        String[] ss = new String[mainInfoList.size()];
        for (int i = 0; i < mainInfoList.size(); i++) {
            MainInfoDes mainInfoDes = mainInfoList.get(i);
            ss[i] = mainInfoDes.timeDesc;
        }
        return ss;
    }

    /**
     * Makes the registration series: one entry per row, with x as the row index, y as regNum
     * parsed as a float and the row attached as entry data for the marker view.
     */
    private LineDataSet buildRegDataSet() {
        List<Entry> valueList = new ArrayList<>(); // 数据集合
        List<Integer> colorList = new ArrayList<>();
        colorList.clear();
        for (int i = 0; i < mainInfoList.size(); i++) {
            MainInfoDes mainInfoDes = mainInfoList.get(i);
            String numStr = mainInfoDes.regNum;
            float num = Float.parseFloat(numStr);
            Entry chartEntity = new Entry(i, num, mainInfoDes);
            valueList.add(chartEntity);
            // Every point gets the same colour, so the circle colour list has one entry per row.
            int color = ContextCompat.getColor(this, R.color.reg_num);
            colorList.add(color);
        }
        LineDataSet lineDataSet = new LineDataSet(valueList, "");
        lineDataSet.setCircleColor(ContextCompat.getColor(this, R.color.reg_num));
        lineDataSet.setColor(ContextCompat.getColor(this, R.color.reg_num));
        lineDataSet.setLineWidth(1f);
        lineDataSet.setDrawValues(true);
        lineDataSet.setCircleRadius(2f);
        lineDataSet.setCircleColors(colorList);
        // Horizontal bezier mode draws smooth curves between points instead of straight segments.
        lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        return lineDataSet;
    }

    /**
     * Same construction as buildRegDataSet, but with beHosNum as the y value and the in-hospital
     * colour.
     */
    private LineDataSet buildInHosDataSet() {
        List<Entry> valueList = new ArrayList<>(); // 数据集合
        List<Integer> colorList = new ArrayList<>();
        colorList.clear();
        for (int i = 0; i < mainInfoList.size(); i++) {
            MainInfoDes mainInfoDes = mainInfoList.get(i);
            String numStr = mainInfoDes.beHosNum;
            float num = Float.parseFloat(numStr);
            Entry chartEntity = new Entry(i, num, mainInfoDes);
            valueList.add(chartEntity);
            int color = ContextCompat.getColor(this, R.color.inhos_num);
            colorList.add(color);
        }
        LineDataSet lineDataSet = new LineDataSet(valueList, "");
        lineDataSet.setCircleColor(ContextCompat.getColor(this, R.color.inhos_num));
        lineDataSet.setColor(ContextCompat.getColor(this, R.color.inhos_num));
        lineDataSet.setLineWidth(1f);
        lineDataSet.setDrawValues(true);
        lineDataSet.setCircleRadius(2f);
        lineDataSet.setCircleColors(colorList);
        lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        return lineDataSet;
    }

    /**
     * Rebuilds the whole registration chart on each response: style, data, axes, legend,
     * description and marker.
     */
    private void drawRegChart() {
        regChart.setDrawBorders(false);
        regChart.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        regChart.setAlpha(1f); // 设置图表的透明度，在0和1之间
        regChart.setScaleEnabled(false);

        LineDataSet lineDataSet = buildRegDataSet();

        // two flat helper lines at y=100 and y=60
        List<Entry> line100Entries = new ArrayList<Entry>();
        // Each helper line is a flat series from x 0 to x equal to the row count, drawn in white
        // with no circles or values, with an int as its entry data.
        line100Entries.add(new Entry(0f, 100f, 10));
        line100Entries.add(new Entry(mainInfoList.size(), 100f, 10));
        LineDataSet line100DataSet = new LineDataSet(line100Entries, "label");
        line100DataSet.setLineWidth(1);
        line100DataSet.setDrawCircles(false);
        line100DataSet.setDrawValues(false);
        line100DataSet.setColor(ContextCompat.getColor(this, R.color.white));

        List<Entry> line60Entries = new ArrayList<Entry>();
        line60Entries.add(new Entry(0f, 60f, 255));
        line60Entries.add(new Entry(mainInfoList.size(), 60f, 255));
        LineDataSet line60DataSet = new LineDataSet(line60Entries, "label");
        line60DataSet.setDrawCircles(false);
        line60DataSet.setLineWidth(1);
        line60DataSet.setFillColor(ContextCompat.getColor(this, R.color.colorf5));
        line60DataSet.setDrawValues(false);
        line60DataSet.setColor(ContextCompat.getColor(this, R.color.white));

        // The row series is data set 0 and the two helper lines follow it.
        LineData chartData = new LineData(lineDataSet, line100DataSet, line60DataSet);
        regChart.setNoDataText("暂无数据"); //当图标没有数据的时候显示
        // Turning values off on the LineData applies to all three data sets, overriding
        // setDrawValues(true) on the row series, so no numbers are printed on points.
        chartData.setDrawValues(false);

        XAxis xAxis = regChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); // 设置X轴在底部
        xAxis.setGranularity(1f);  //设置x轴之间的最小间隔(如果设置1，则递增为1的倍数)
        xAxis.setLabelCount(8, false); // 设置X轴的刻度数8
        xAxis.setAxisMinimum(0);
        // The x-axis runs one step past the last row: with 7 rows, points sit at 0 to 6 and the
        // axis ends at 7, whose label is blank.
        xAxis.setAxisMaximum(mainInfoList.size());
        xAxis.setDrawGridLines(false);
        xAxis.setLabelRotationAngle(45);
        xAxis.setGridColor(getResources().getColor(R.color.white));
        xAxis.setGridLineWidth(1f);
        xAxis.setTextColor(getResources().getColor(R.color.black88));
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // With no rows every label is blank, which also stops getTimeDescs returning an
                // empty array that would be indexed.
                if (mainInfoList.size() == 0) {
                    return "";
                }
                // Values at or past the row count, such as the trailing slot at x 7 for 7 rows,
                // get a blank label instead of an out-of-range index.
                if (value >= mainInfoList.size()) {
                    return "";
                }
                String[] timeDesc = getTimeDescs();
                // The axis value is truncated to an int index; granularity 1 keeps labels on whole
                // steps, so 3.0 reads the label of row 3.
                return timeDesc[(int) value];
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });

        YAxis leftAxis = regChart.getAxisLeft(); // 获得左侧坐标轴
        YAxis rightAxis = regChart.getAxisRight(); // 获得右侧坐标轴的对象
        rightAxis.setEnabled(false); // 设置图表右边的y轴禁用
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularity(1f);  //设置y轴之间的最小间隔(如果设置1，则递增为1的倍数)
        leftAxis.setLabelCount(6, false); // 设置Y轴的刻度数6
        leftAxis.setAxisMinimum(0);
        // The y maximum is the next multiple of ten strictly above the peak: 37 gives 3.7, rounded
        // up to 4, so 40; a peak of exactly 40 gives 4.0, equal to its ceiling, so it becomes 5
        // and the axis 50; a peak of 0 gives 10.
        float num = (float) maxRegNum / 10;
        double axisTens = Math.ceil(num);
        if (num == axisTens) {
            axisTens++;
        }
        leftAxis.setAxisMaximum((float) (axisTens * 10));
        leftAxis.setGridColor(getResources().getColor(R.color.white));
        leftAxis.setGridLineWidth(1f);
        leftAxis.setTextColor(getResources().getColor(R.color.black88));
        leftAxis.setZeroLineColor(getResources().getColor(R.color.gray_f0));


        Legend mLegend = regChart.getLegend(); // 设置比例图标示，就是那个一组y的value的
        List<LegendEntry> legendEntries = new ArrayList<>();
        LegendEntry legendEntry = new LegendEntry();
        legendEntry.form = Legend.LegendForm.LINE;
        legendEntry.formSize = 14f;
        legendEntry.formLineWidth = 9f;
        legendEntry.label = "门急诊挂号";
        legendEntry.formColor = ContextCompat.getColor(this, R.color.black);
        legendEntries.add(legendEntry);
        mLegend.setForm(Legend.LegendForm.LINE);
        mLegend.setFormSize(14f);
        mLegend.setFormLineWidth(9f);//图形宽度
        mLegend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        mLegend.setTextColor(ContextCompat.getColor(this, R.color.black33));
        mLegend.setEnabled(false);
        mLegend.setCustom(legendEntries);
        mLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        mLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        mLegend.mNeededWidth = 20f;
        mLegend.mNeededHeight = 20f;

        Description description = new Description();
        description.setEnabled(false);
        regChart.setDescription(description);

        // The marker view gets the shared row list and the flag true; drawInHosChart passes false
        // for the same view class.
        MainInfoMarkerView mv = new MainInfoMarkerView(this, R.layout.item_manager_markview, true, mainInfoList);
        mv.setChartView(regChart); // For bounds control
        regChart.setMarker(mv); // Set the marker to the chart

        // Data is set after all axis and marker settings, and invalidate redraws the chart with
        // them.
        regChart.setData(chartData);
        regChart.invalidate(); // 刷新
    }

    /**
     * Same steps as drawRegChart for the in-hospital chart, with the beHosNum series and its own
     * legend label.
     */
    private void drawInHosChart() {
        inHosChart.setDrawBorders(false);
        inHosChart.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        inHosChart.setAlpha(1f); // 设置图表的透明度，在0和1之间
        inHosChart.setScaleEnabled(false);

        LineDataSet lineDataSet = buildInHosDataSet();

        // two flat helper lines at y=100 and y=60
        List<Entry> line100Entries = new ArrayList<Entry>();
        // The same pair of flat helper lines at y 100 and y 60, spanning x 0 to the row count.
        line100Entries.add(new Entry(0f, 100f, 10));
        line100Entries.add(new Entry(mainInfoList.size(), 100f, 10));

        LineDataSet line100DataSet = new LineDataSet(line100Entries, "label");
        line100DataSet.setLineWidth(1);
        line100DataSet.setDrawCircles(false);
        line100DataSet.setDrawValues(false);
        line100DataSet.setColor(ContextCompat.getColor(this, R.color.white));

        List<Entry> line60Entries = new ArrayList<Entry>();
        line60Entries.add(new Entry(0f, 60f, 255));
        line60Entries.add(new Entry(mainInfoList.size(), 60f, 255));

        LineDataSet line60DataSet = new LineDataSet(line60Entries, "label");
        line60DataSet.setDrawCircles(false);
        line60DataSet.setLineWidth(1);
        line60DataSet.setFillColor(ContextCompat.getColor(this, R.color.colorf5));
        line60DataSet.setDrawValues(false);
        line60DataSet.setColor(ContextCompat.getColor(this, R.color.white));

        LineData chartData = new LineData(lineDataSet, line100DataSet, line60DataSet);
        inHosChart.setNoDataText("暂无数据"); //当图标没有数据的时候显示
        chartData.setDrawValues(false);

        XAxis xAxis = inHosChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); // 设置X轴在底部
        xAxis.setGranularity(1f);  //设置x轴之间的最小间隔(如果设置1，则递增为1的倍数)
        xAxis.setLabelCount(8, false); // 设置X轴的刻度数8
        xAxis.setAxisMinimum(0);
        // As in the registration chart, the axis ends one slot after the last row and that label
        // is blank.
        xAxis.setAxisMaximum(mainInfoList.size());
        xAxis.setDrawGridLines(false);
        xAxis.setLabelRotationAngle(45);
        xAxis.setGridColor(getResources().getColor(R.color.white));
        xAxis.setGridLineWidth(1f);
        xAxis.setTextColor(getResources().getColor(R.color.black88));
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (mainInfoList.size() == 0) {
                    return "";
                }
                if (value >= mainInfoList.size()) {
                    return "";
                }
                String[] timeDesc = getTimeDescs();
                // Truncation to an index works the same as in the registration chart's formatter.
                return timeDesc[(int) value];
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });

        YAxis leftAxis = inHosChart.getAxisLeft(); // 获得左侧坐标轴
        YAxis rightAxis = inHosChart.getAxisRight(); // 获得右侧坐标轴的对象
        rightAxis.setEnabled(false); // 设置图表右边的y轴禁用
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularity(1f);  //设置y轴之间的最小间隔(如果设置1，则递增为1的倍数)
        leftAxis.setLabelCount(6, false); // 设置Y轴的刻度数6
        leftAxis.setAxisMinimum(0);

        // Same rounding as drawRegChart: a peak of 25 gives 2.5, ceiling 3, axis 30; a peak of 20
        // gives exactly 2, bumped to 3, so also 30.
        float num = (float) maxBeHosNum / 10;
        double axisTens = Math.ceil(num);
        if (num == axisTens) {
            axisTens++;
        }
        leftAxis.setAxisMaximum((float) (axisTens * 10));
        leftAxis.setGridColor(getResources().getColor(R.color.white));
        leftAxis.setGridLineWidth(1f);
        leftAxis.setTextColor(getResources().getColor(R.color.black88));
        leftAxis.setZeroLineColor(getResources().getColor(R.color.gray_f0));


        Legend mLegend = inHosChart.getLegend(); // 设置比例图标示，就是那个一组y的value的
        List<LegendEntry> legendEntries = new ArrayList<>();
        LegendEntry legendEntry = new LegendEntry();
        legendEntry.form = Legend.LegendForm.LINE;
        legendEntry.formSize = 14f;
        legendEntry.formLineWidth = 9f;
        legendEntry.label = "入院人次";
        legendEntry.formColor = ContextCompat.getColor(this, R.color.black);
        legendEntries.add(legendEntry);
        mLegend.setForm(Legend.LegendForm.LINE);
        mLegend.setFormSize(14f);
        mLegend.setFormLineWidth(9f);//图形宽度
        mLegend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        mLegend.setTextColor(ContextCompat.getColor(this, R.color.black33));
        mLegend.setEnabled(false);
        mLegend.setCustom(legendEntries);
        mLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        mLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        mLegend.mNeededWidth = 20f;
        mLegend.mNeededHeight = 20f;

        Description description = new Description();
        description.setEnabled(false);
        inHosChart.setDescription(description);

        // Flag false distinguishes this marker from the registration chart's, which passes true
        // with the same row list.
        MainInfoMarkerView mv = new MainInfoMarkerView(this, R.layout.item_manager_markview, false, mainInfoList);
        mv.setChartView(inHosChart); // For bounds control
        inHosChart.setMarker(mv); // Set the marker to the chart


        inHosChart.setData(chartData);
        inHosChart.invalidate(); // 刷新
    }

    /**
     * Binds every view and attaches listeners; onCreate calls it before any request, so response
     * handlers find all views bound.
     */
    private void initViews() {
        weekRadio = findViewById(R.id.rb_week);
        monthRadio = findViewById(R.id.rb_month);
        yearRadio = findViewById(R.id.rb_year);
        tvTodayRegNum = findViewById(R.id.tv_num_today);
        tvTodayBeHosNum = findViewById(R.id.tv_num_today2);
        tvTodayInHosNum = findViewById(R.id.tv_inhos_today);
        tvYesterdayRegNum = findViewById(R.id.tv_num_yesterday);
        tvYesterdayBeHosNum = findViewById(R.id.tv_num_yesterday2);
        tvTodayRegAmount = findViewById(R.id.tv_momey_today);
        tvTodayInHosAmount = findViewById(R.id.tv_momey_today2);
        tvYesterdayRegAmount = findViewById(R.id.tv_money_yesterday);
        tvYesterdayInHosAmount = findViewById(R.id.tv_money_yesterday2);
        regLayout = findViewById(R.id.rl_main1);
        regIncomeLayout = findViewById(R.id.rl_main2);
        inHosPersonLayout = findViewById(R.id.rl_main3);
        inHosMoneyLayout = findViewById(R.id.rl_main4);
        allIncomeLayout = findViewById(R.id.rl_main5);
        docIncomeLayout = findViewById(R.id.rl_main6);
        // All six summary tiles route through onClick(int), which picks the detail screen by id.
        regLayout.setOnClickListener(this);
        regIncomeLayout.setOnClickListener(this);
        inHosPersonLayout.setOnClickListener(this);
        inHosMoneyLayout.setOnClickListener(this);
        allIncomeLayout.setOnClickListener(this);
        docIncomeLayout.setOnClickListener(this);

        regChart = findViewById(R.id.mLineChar1);
        inHosChart = findViewById(R.id.mLineChar2);

        refreshLayout = findViewById(R.id.sr);
        // The pull-to-refresh layout is also handed to the base class; a refresh ends when
        // requestMainInfo's response or failure calls setRefreshing(false).
        refreshLayout.setOnRefreshListener(new RefreshListener());
        setLayoutRefresh(refreshLayout);

        weekRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The isChecked guard ignores the event for a button being unchecked, so only the
                // newly checked button changes the range and sends a query.
                if (isChecked) {
                    // Only beginDate changes; the query reuses the last department codes, and
                    // endDate stays today.
                    beginDate = CommonUtil.getDateOffset(-7);
                    requestMainInfo();
                }
            }
        });
        monthRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    beginDate = CommonUtil.getDateOffset(-30);
                    requestMainInfo();
                }
            }
        });
        yearRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    beginDate = CommonUtil.getDateOffset(-365);
                    requestMainInfo();
                }
            }
        });
    }

    @Override
    protected void doRequest() {
        // Restarts the whole chain, so department codes are rebuilt before the summary is queried
        // again.
        loadDepartments();
        super.doRequest();
    }

    @Override
    protected void onClick(int v) {
        // The object holds the activity's own lists, assigned here without copying, together with
        // both code strings, so a detail screen sees what the last loads produced.
        AllDepsObj allDepsObj = new AllDepsObj();
        allDepsObj.normalList = normalDepList;
        allDepsObj.regList = regDepList;
        allDepsObj.regDepCodes = regDeptCodes;
        allDepsObj.normalDepCodes = normalDeptCodes;
        allDepsObj.patTypeList = patTypeList;
        allDepsObj.patTypeList2 = patTypeList2;
        allDepsObj.regListTop = regDepListTop;
        allDepsObj.normalListTop = normalDepListTop;
        if (v == R.id.rl_main1) {//门急诊挂号量
            ActivityNavigator.navigate(ManagerRegActivity.class, allDepsObj);
        } else if (v == R.id.rl_main2) {//门急诊挂号收入

            ActivityNavigator.navigate(ManagerRegIncomeActivity.class, allDepsObj);
        } else if (v == R.id.rl_main3) {//住院人次
            ActivityNavigator.navigate(ManagerInhosPersonActivity.class, allDepsObj);
        } else if (v == R.id.rl_main4) {//住院总费用
            // Only the in-hospital amount tile passes an extra string parameter along with the
            // lists.
            String[] selectParams = new String[]{"111"};
            ActivityNavigator.navigate(ManagerInhosMoneyActivity.class, allDepsObj, selectParams);
        } else if (v == R.id.rl_main5) {//所有科室收入
            ActivityNavigator.navigate(ManagerAllIncomeActivity.class, allDepsObj);
        } else if (v == R.id.rl_main6) {//医生接诊收入
            ActivityNavigator.navigate(ManagerRegIncomeActivityDoc.class, allDepsObj);
        }
    }
}
