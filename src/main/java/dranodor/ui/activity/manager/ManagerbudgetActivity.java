/*
 * Shows budget completion for one of four categories picked with radio buttons: a year of monthly
 * figures as a line chart and two combined bar charts, plus a per-department table for a single
 * year-month. loadYearBudget and loadMonthList each build a GET URL from the chosen period and
 * depCodes, read the body on a worker thread, then on the UI thread parse it with org.json and
 * Jackson into monthList or deptList. Rebuilding monthList also sets maxValue and maxPercent,
 * which the three draw methods read along with category. Inside drawLineChart, buildGuessDataSet
 * must run before the marker view is made, because it sets thisMonth and the current month's
 * guessData that the marker receives. Header clicks sort deptList in place, and the year,
 * year-month, filter and menu popups report back through onPopupBack, whose popType decides what
 * reloads.
 */
package dranodor.ui.activity.manager;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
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
import dranodor.net.res.aiyuhua.AllDepsObj;
import dranodor.net.res.aiyuhua.GetBudgetMonthRes;
import dranodor.net.res.aiyuhua.GetBudgetRes;
import dranodor.ui.dept.ReportInfo;
import dranodor.ui.event.ResultCode;
import dranodor.ui.income.BudgetAdapter;
import dranodor.ui.popup.AiyuhuaFilterPopup;
import dranodor.ui.popup.ChoicePopup;
import dranodor.ui.popup.YearMonthPopup;
import dranodor.ui.view.BudgetMarkerView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself to setOnClickListener and setOnPopupBackListener; the onClick(int), option() and
 * onPopupBack overrides below handle the results, while rightTv, application, dialogShow and
 * dialogDismiss come from BaseActivity.
 */
public class ManagerbudgetActivity extends BaseActivity {

    /**
     * startText holds the selected year and yearMonthText the selected year-month; both loaders
     * read the view text at call time rather than a field, so onPopupBack writes a picked value
     * into the view before it reloads.
     */
    private TextView startText, yearMonthText, searchText;
    /**
     * Summary line for the first record of the year response, filled per category by
     * loadYearBudget; the rate gets a percent sign appended, and the two amounts are shown as
     * received.
     */
    private TextView percentText, budgetText, finishedText;
    /**
     * Months of the selected year in month order, with any month the response leaves null skipped;
     * rebuilt on the UI thread by loadYearBudget and read by each chart builder, the x-axis
     * formatters and the marker view. Position j is matched against the zero-based Calendar.MONTH,
     * so position 0 stands for the first month only while no earlier month was skipped.
     */
    ArrayList<GetBudgetRes.MonthBudgetObj> monthList = new ArrayList<>();
    /**
     * Department rows for the selected year-month; the same list object is handed to
     * BudgetAdapter, so loadMonthList refills it with clear and addAll and the header sorts
     * reorder it in place, each followed by notifyDataSetChanged, instead of assigning a new list.
     */
    ArrayList<GetBudgetMonthRes.GetBudgetMonthObj> deptList = new ArrayList<>();

    private LineChart lineChart;
    /**
     * Largest raw amount, budget or income, over the months for the current category; reset to 0
     * before each scan in loadYearBudget and used by drawLineChart to size the left axis.
     */
    public Double maxValue = 0d;
    /**
     * Year text taken from the current time in onCreate and copied into startText; requests read
     * startText, not this field.
     */
    public String year = "";
    /**
     * Passed together with category to the adapter's setDisplayMode; this class only reads it.
     */
    public int mode = 1;
    /**
     * Category 1 to 4, set by the four radio buttons; it picks the year endpoint and which budget,
     * income and rate fields are read from each month and each department row. A value outside 1
     * to 4 matches none of the branches.
     */
    public int category = 1;
    /**
     * Largest monthly completion rate for the category, raised to at least 100 while any month
     * exists; both bar charts use it as the top of their y axes. For rates 85 and 120 it is 120,
     * for 40 and 90 it is 100.
     */
    public float maxPercent = 0f;
    /**
     * Zero-based month from Calendar, so the first month is 0; set by buildGuessDataSet and passed
     * to the marker view, while the bar charts compute their own local copy.
     */
    private int thisMonth;
    /**
     * The "arg0" string extra; the day counting in buildGuessDataSet and in both bar charts
     * compares it with "333".
     */
    private String argValue;
    /**
     * barChart is filled by drawIncomeBarChart and secondBarChart by drawSecondBarChart, each
     * rebuilt whole on every successful year load.
     */
    private CombinedChart barChart;
    private CombinedChart secondBarChart;
    private RecyclerView recyclerView;
    /**
     * rb_a to rb_d map to category 1 to 4 in onCreate.
     */
    private RadioButton radioIncome, radioYibao, radioSelf, radioVip;

    private BudgetAdapter budgetAdapter;
    /**
     * Created on first use in option() and reused on later taps, keeping its listener and
     * highlight.
     */
    private ChoicePopup managerMenu;
    private View selectView;
    /**
     * Built once on the first filter tap from depBean's lists, then reused for later taps.
     */
    private AiyuhuaFilterPopup deptPopup;
    /**
     * Initial year-month as six digits, year then month, copied into yearMonthText.
     */
    private String yearMonth;
    /**
     * Department data from the "bean" extra: its normalDepCodes seed depCodes, its lists fill the
     * filter popup, and it is forwarded to each screen opened from the menu.
     */
    private AllDepsObj depBean;
    /**
     * Sent as the ordDept query value of both requests; starts as depBean.normalDepCodes and is
     * replaced by the filter popup's result. When no bean was passed it stays null, and string
     * concatenation then puts the text null into the URL.
     */
    private String depCodes;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_manager_budget);
        // The watermark is drawn only when application returns a Doc, using its docName as the
        // text.
        Doc doc = application.getDoc();
        if (doc != null) {
            Watermark.getInstance().show(this, doc.docName, 850045610);
        }
        setBarBack();
        setBarColor();
        setBarTvText(1, "预算完成度");
        setBarTvText(2, "切换");
        argValue = getStringExtra("arg0");
        // Puts the switch icon at the end of the right title text, the view the menu drops from in
        // option().
        rightTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_switch), null);
        depBean = (AllDepsObj) getIntent().getSerializableExtra("bean");
        if (depBean != null) {
            this.depCodes = this.depBean.normalDepCodes;
        }

        selectView = findViewById(R.id.rl_select);
        findViewById(R.id.tv_select).setOnClickListener(this);
        findViewById(R.id.tv_dep_title).setOnClickListener(this);
        findViewById(R.id.tv_budget_title).setOnClickListener(this);
        findViewById(R.id.tv_actual_title).setOnClickListener(this);
        findViewById(R.id.tv_percent_title).setOnClickListener(this);

        barChart = findViewById(R.id.ma_barChart);
        secondBarChart = findViewById(R.id.ma_barChart2);
        recyclerView = findViewById(R.id.rc_data);
        radioIncome = findViewById(R.id.rb_a);
        // onCheckedChanged fires for the button being unchecked as well as the one being checked,
        // so the b guard lets only the newly checked button act and one switch sends one request.
        // The listener reads budgetAdapter when it fires, so it relies on the adapter assigned
        // further down in onCreate.
        radioIncome.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    category = 1;
                    // The adapter is told the new category before reloading so the existing table
                    // rows switch to that category's fields at once; the department list is not
                    // refetched, because its request does not include the category.
                    budgetAdapter.setDisplayMode(mode, category);
                    loadYearBudget();
                }
            }
        });
        radioYibao = findViewById(R.id.rb_b);
        radioYibao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    category = 2;
                    budgetAdapter.setDisplayMode(mode, category);
                    loadYearBudget();
                }
            }
        });
        radioSelf = findViewById(R.id.rb_c);
        radioSelf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    category = 3;
                    budgetAdapter.setDisplayMode(mode, category);
                    loadYearBudget();
                }
            }
        });
        radioVip = findViewById(R.id.rb_d);
        radioVip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    category = 4;
                    budgetAdapter.setDisplayMode(mode, category);
                    loadYearBudget();
                }
            }
        });

        startText = findViewById(R.id.tv_start);
        searchText = findViewById(R.id.tv_search);
        budgetText = findViewById(R.id.tv_budget);
        finishedText = findViewById(R.id.tv_finished_budget);
        percentText = findViewById(R.id.tv_percent);
        yearMonthText = findViewById(R.id.tv_year_month);
        lineChart = findViewById(R.id.mLineChar1);
        startText.setOnClickListener(this);
        searchText.setOnClickListener(this);
        yearMonthText.setOnClickListener(this);
        // The layout manager reports that it cannot scroll vertically, so the list does not handle
        // vertical scrolling itself.
        recyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;//禁止滑动
            }
        });
        // The adapter keeps the deptList reference, which is why deptList is only changed in place
        // in this class.
        budgetAdapter = new BudgetAdapter(deptList, getResources(), this);
        recyclerView.setAdapter(budgetAdapter);

        // Assumes CommonUtil.getNowTime() gives a date part before a space that starts with a
        // four-digit year, a separator and a two-digit month; characters 0 to 3 are the year and 5
        // to 6 the month, so a yyyy-MM-dd date part yields a yyyyMM year-month on the next line.
        year = CommonUtil.getNowTime().split(" ")[0].substring(0, 4);
        yearMonth = CommonUtil.getNowTime().split(" ")[0].substring(0, 4) + CommonUtil.getNowTime().split(" ")[0].substring(5, 7);
        startText.setText(year + "");
        yearMonthText.setText(yearMonth + "");
        // Both loads start at once, each on its own thread with its own dialogShow and
        // dialogDismiss.
        loadYearBudget();
        loadMonthList();
    }

    @Override
    protected void option() {

        // The menu is built once; later taps re-measure and show the same instance.
        if (managerMenu == null) {
            managerMenu = new ChoicePopup(this);
            managerMenu.setOnPopupBackListener(this);
            managerMenu.highlightPosition(8);
        }
        CommonUtil.getDimenPx(R.dimen.padding_15);
        CommonUtil.getDimenPx(R.dimen.padding_88);
        LogUtil.log("width " + managerMenu.getWidth());
        final View contentView = managerMenu.getContentView();

        // Measures the content view against the popup's own width and height so its measured width
        // is known before showing; the measured values are only logged here.
        int widthSpec = toMeasureSpec(managerMenu.getWidth());
        int heightSpec = toMeasureSpec(managerMenu.getHeight());
        contentView.measure(widthSpec, heightSpec);
        LogUtil.log("widthMeasureSpec " + widthSpec);
        LogUtil.log("heightMeasureSpec " + heightSpec);
        LogUtil.log("offsetX " + (-managerMenu.getContentView().getMeasuredWidth()));
        LogUtil.log("mIvAdd " + rightTv.getWidth());
        LogUtil.log("offsetX " + (rightTv.getWidth() - managerMenu.getContentView().getMeasuredWidth()));
        // Drops the menu below rightTv with no offset, aligned by Gravity.CENTER.
        PopupWindowCompat.showAsDropDown(managerMenu, rightTv, 0, 0, Gravity.CENTER);
    }


    /**
     * Turns a layout length into a MeasureSpec: WRAP_CONTENT becomes UNSPECIFIED, any other value
     * EXACTLY, and getSize keeps only the low 30 bits. For 300 the spec is EXACTLY 300; for
     * WRAP_CONTENT the size bits are large, but UNSPECIFIED places no limit, so the view picks its
     * own size.
     */
    private static int toMeasureSpec(int length) {
        int modeSpec = length == ViewGroup.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY;
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(length), modeSpec);
    }


    @Override
    public void onPopupBack(int popType, int pos, Object obj) {
        // popType 1346 opens another screen by pos, 1345 replaces depCodes, 1145 writes a new year
        // into startText and 1146 a new year-month into yearMonthText; other values fall through
        // to the base handler only.
        switch (popType) {
            case 1346:
                switch (pos) {
                    // Position 1 opens nothing and position 2 opens a new instance of this same
                    // class; whatever the position, the finish() below closes this screen.
                    case 1:
                        break;
                    case 2:
                        ActivityNavigator.navigate(ManagerbudgetActivity.class, depBean);
                        break;
                    case 3:
                        ActivityNavigator.navigate(ManagerRegIncomeActivity.class, depBean);
                        break;
                    case 4:
                        ActivityNavigator.navigate(ManagerInhosPersonActivity.class, depBean);
                        break;
                    case 5:
                        ActivityNavigator.navigate(ManagerInhosMoneyActivity.class, depBean);
                        break;
                    case 6:
                        ActivityNavigator.navigate(ManagerAllIncomeActivity.class, depBean);
                        break;
                    case 7:
                        ActivityNavigator.navigate(ManagerRegIncomeActivityDoc.class, depBean);
                        break;
                }
                finish();
                break;
            // The filter changes which departments both requests cover, so the year data and the
            // table both reload with the new depCodes taken from the result's hint.
            case 1345:
                ReportInfo reportInfo = (ReportInfo) obj;
                depCodes = reportInfo.hint;
                loadYearBudget();
                loadMonthList();
                break;
            // A new year only affects the charts and summary, so only the year data reloads; the
            // table keeps its year-month.
            case 1145:
                ResultCode resultCode = (ResultCode) obj;
                String text = resultCode.resultContent;
                startText.setText(text);
                loadYearBudget();
                break;
            // A new year-month only affects the department table, so only loadMonthList runs.
            case 1146:
                ResultCode monthObj = (ResultCode) obj;
                String month = monthObj.resultContent;
                yearMonthText.setText(month);
                loadMonthList();
                break;
            default:
                break;
        }
        // The base handler runs after this one for every popType, including those handled above.
        super.onPopupBack(popType, pos, obj);
    }

    private void loadYearBudget() {
        // An empty year stops here with a toast, before dialogShow, so no dialog is left open.
        String time = startText.getText().toString().trim();
        if (TextUtils.isEmpty(time)) {
            ToastUtil2.show("请选择年份");
            return;
        }
        final HashMap<String, String> optionMap = new HashMap<>();

        Gson gson = new Gson();
        String s = gson.toJson(optionMap);
        LogUtil.log("s " + s);
        String posts = "QueryRegNum&" + CommonUtil.encode(s);
        Map<String, String> options = new HashMap<>();
        LogUtil.log("posts " + posts);
        // The endpoint follows the category and is stored in the requestUrl field, which the
        // worker thread reads when it runs. A category outside 1 to 4 leaves the field holding the
        // previous URL.
        if (category == 1) {
            requestUrl = ApiConfig.operationUrl + "ayh/ayhDeptAmountConfig/listIncome?year=" + time + "&ordDept=" + depCodes;
        } else if (category == 2) {
            requestUrl = ApiConfig.operationUrl + "ayh/ayhDeptAmountConfig/listYibao?year=" + time + "&ordDept=" + depCodes;
        } else if (category == 3) {
            requestUrl = ApiConfig.operationUrl + "ayh/ayhDeptAmountConfig/listSelf?year=" + time + "&ordDept=" + depCodes;
        } else if (category == 4) {
            requestUrl = ApiConfig.operationUrl + "ayh/ayhDeptAmountConfig/listVIP?year=" + time + "&ordDept=" + depCodes;
        }
        LogUtil.log("url_base " + requestUrl);

        // The dialog shown here is closed on a non-200 status, on an exception in the worker, on
        // the UI thread once the body parses as JSON, or when parsing throws JSONException or
        // IOException.
        dialogShow();
        // The request runs on a plain thread because Android does not allow network calls on the
        // main thread; results go back through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(requestUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Sends ApiConfig.accessToken in the X-Access-Token header; only the connect
                    // timeout is set, at 30 seconds.
                    conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=utf-8");
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("X-Access-Token", ApiConfig.accessToken);
                    conn.setConnectTimeout(30 * 1000);
                    conn.connect();
                    //get请求成功情况
                    LogUtil.log("conn.getResponseCode() = ", conn.getResponseCode());
                    // Only HTTP 200 is read; any other status closes the dialog and leaves
                    // monthList, the summary and the charts unchanged.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        String responseMessage = conn.getResponseMessage();
                        LogUtil.log("responseMessage= ", responseMessage + "");
                        InputStream is = conn.getInputStream();
                        //封装输入流is
                        BufferedReader br = new BufferedReader(new InputStreamReader(is));
                        //存放数据
                        final StringBuffer sbf = new StringBuffer();
                        String temp = null;
                        // readLine drops line breaks, so the body is joined into one string; JSON
                        // does not need them.
                        while ((temp = br.readLine()) != null) {
                            sbf.append(temp);
                        }
                        // View and list updates happen in this UI-thread block, which is why sbf
                        // is final and captured here.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The text is first parsed by org.json, which throws
                                    // JSONException on a malformed body, then turned back into a
                                    // string for Jackson.
                                    JSONObject jsonObject = new JSONObject(sbf.toString());
                                    LogUtil.log("jsonObject  = " + jsonObject.toString());
                                    // The dialog is dismissed once the body has parsed as JSON,
                                    // or in the catch below.
                                    dialogDismiss();

                                    ObjectMapper mapper = new ObjectMapper();
                                    // 反序列化为复杂的Java结构
                                    GetBudgetRes res = mapper.readValue(String.valueOf(jsonObject), GetBudgetRes.class);
                                    LogUtil.log("GetBudgetRes  = " + new Gson().toJson(res));
                                    if (res != null) {
                                        ArrayList<GetBudgetRes.GetBudgetObj> result = res.result;
                                        // Only the first record of result is used. An empty or
                                        // missing result leaves monthList and the charts as they
                                        // were, since the clear below is not reached.
                                        if (result != null && result.size() > 0) {
                                            GetBudgetRes.GetBudgetObj obj = result.get(0);
                                            monthList.clear();
                                            if (obj != null) {
                                                // Months are appended in order 1 to 12 and null
                                                // months are skipped, so list positions shift down
                                                // after any missing month.
                                                if (obj.month1 != null)
                                                    monthList.add(obj.month1);
                                                if (obj.month2 != null)
                                                    monthList.add(obj.month2);
                                                if (obj.month3 != null)
                                                    monthList.add(obj.month3);
                                                if (obj.month4 != null)
                                                    monthList.add(obj.month4);
                                                if (obj.month5 != null)
                                                    monthList.add(obj.month5);
                                                if (obj.month6 != null)
                                                    monthList.add(obj.month6);
                                                if (obj.month7 != null)
                                                    monthList.add(obj.month7);
                                                if (obj.month8 != null)
                                                    monthList.add(obj.month8);
                                                if (obj.month9 != null)
                                                    monthList.add(obj.month9);
                                                if (obj.month10 != null)
                                                    monthList.add(obj.month10);
                                                if (obj.month11 != null)
                                                    monthList.add(obj.month11);
                                                if (obj.month12 != null)
                                                    monthList.add(obj.month12);
                                                LogUtil.log("mMonthList " + new Gson().toJson(monthList));

                                                // The budget and rate shown follow the category; the
                                                // rate is expected as a plain number and gets its
                                                // percent sign here.
                                                if (category == 1) {
                                                    budgetText.setText(obj.totalAmount + "");
                                                    finishedText.setText(obj.incomeAmount + "");
                                                    percentText.setText(obj.inComeRate + "%");
                                                } else if (category == 2) {
                                                    budgetText.setText(obj.yibaoAmount + "");
                                                    finishedText.setText(obj.incomeAmount + "");
                                                    percentText.setText(obj.yibaoRate + "%");
                                                } else if (category == 3) {
                                                    budgetText.setText(obj.selfAmount + "");
                                                    finishedText.setText(obj.incomeAmount + "");
                                                    percentText.setText(obj.selfRate + "%");
                                                } else if (category == 4) {
                                                    budgetText.setText(obj.vipAmount + "");
                                                    finishedText.setText(obj.incomeAmount + "");
                                                    percentText.setText(obj.vipRate + "%");
                                                }

                                                // Both maxima are reset so values from a previous
                                                // category or year do not carry over into this scan.
                                                maxValue = 0d;
                                                maxPercent = 0f;
                                                // Each month must carry numeric strings in the
                                                // category's budget, income and rate fields for
                                                // Double.parseDouble. For category 1, budgets 500000
                                                // and 800000 with an income of 900000 give maxValue
                                                // 900000.
                                                for (int i = 0; i < monthList.size(); i++) {
                                                    GetBudgetRes.MonthBudgetObj monthObj = monthList.get(i);
                                                    if (category == 1) {
                                                        Double value1 = Double.parseDouble(monthObj.totalAmount);
                                                        Double value2 = Double.parseDouble(monthObj.incomeAmount);
                                                        if (value1 > maxValue)
                                                            maxValue = value1;
                                                        if (value2 > maxValue)
                                                            maxValue = value2;

                                                        double guess = Double.parseDouble(monthObj.inComeRate);
                                                        if (guess > maxPercent)
                                                            maxPercent = (float) guess;
                                                    } else if (category == 2) {
                                                        Double value1 = Double.parseDouble(monthObj.yibaoAmount);
                                                        Double value2 = Double.parseDouble(monthObj.yibaoIncomeAmount);
                                                        if (value1 > maxValue)
                                                            maxValue = value1;
                                                        if (value2 > maxValue)
                                                            maxValue = value2;
                                                        double guess = Double.parseDouble(monthObj.yibaoRate);
                                                        if (guess > maxPercent)
                                                            maxPercent = (float) guess;
                                                    } else if (category == 3) {
                                                        Double value1 = Double.parseDouble(monthObj.selfAmount);
                                                        Double value2 = Double.parseDouble(monthObj.selfIncomeAmount);
                                                        if (value1 > maxValue)
                                                            maxValue = value1;
                                                        if (value2 > maxValue)
                                                            maxValue = value2;
                                                        double guess = Double.parseDouble(monthObj.selfRate);
                                                        if (guess > maxPercent)
                                                            maxPercent = (float) guess;
                                                    } else if (category == 4) {
                                                        Double value1 = Double.parseDouble(monthObj.vipAmount);
                                                        Double value2 = Double.parseDouble(monthObj.vipIncomeAmount);
                                                        if (value1 > maxValue)
                                                            maxValue = value1;
                                                        if (value2 > maxValue)
                                                            maxValue = value2;
                                                        double guess = Double.parseDouble(monthObj.vipRate);
                                                        if (guess > maxPercent)
                                                            maxPercent = (float) guess;
                                                    }
                                                    // Keeps maxPercent at least 100 while any month
                                                    // exists, so the 100 line on the bar charts stays in
                                                    // range; with an empty monthList the loop does not
                                                    // run and it stays 0.
                                                    if (maxPercent < 100)
                                                        maxPercent = 100;
                                                }
                                                // The draw calls come last so they see the finished
                                                // monthList, maxValue and maxPercent.
                                                drawLineChart();
                                                drawSecondBarChart();
                                                drawIncomeBarChart();
                                            }
                                        }
                                    }

                                } catch (JSONException | IOException e) {
                                    e.printStackTrace();
                                    LogUtil.log("JSONException  = " + e.toString());
                                    dialogDismiss();
                                }
                            }
                        });
                    } else { //失败
                        // A non-200 status only closes the dialog; nothing is shown to the user.
                        dialogDismiss();
                    }
                } catch (Exception e) {
                    // Any exception on the worker thread, such as a malformed URL or a connection
                    // failure, is logged and closes the dialog.
                    e.printStackTrace();
                    LogUtil.log("Exception  = " + e.toString());
                    dialogDismiss();
                }
            }
        }).

                start();
    }

    /**
     * Written by loadYearBudget on the UI thread and read by its worker thread.
     */
    private String requestUrl;

    private void loadMonthList() {
        // Reads the year-month from yearMonthText; an empty value stops with a toast before the
        // dialog opens.
        String time = yearMonthText.getText().toString().trim();
        if (TextUtils.isEmpty(time)) {
            ToastUtil2.show("请选择年月");
            return;
        }
        final HashMap<String, String> optionMap = new HashMap<>();

        Gson gson = new Gson();
        String s = gson.toJson(optionMap);
        LogUtil.log("s " + s);
        String posts = "QueryRegNum&" + CommonUtil.encode(s);
        Map<String, String> options = new HashMap<>();
        LogUtil.log("posts " + posts);
        // The URL is built into a local captured by the worker, so this request shares no URL
        // state with loadYearBudget; it carries ymonth and ordDept but no category.
        String url_base = ApiConfig.operationUrl + "ayh/ayhDeptAmountConfig/list?ymonth=" + time + "&ordDept=" + depCodes;

        dialogShow();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // This local URL named requestUrl hides the field of the same name inside the
                    // thread.
                    URL requestUrl = new URL(url_base);
                    HttpURLConnection conn = (HttpURLConnection) requestUrl.openConnection();
                    conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=utf-8");
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("X-Access-Token", ApiConfig.accessToken);
                    conn.setConnectTimeout(30 * 1000);
                    conn.connect();
                    //get请求成功情况
                    LogUtil.log("conn.getResponseCode() = ", conn.getResponseCode());
                    // As in loadYearBudget, only HTTP 200 is read and other statuses just close
                    // the dialog.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        String responseMessage = conn.getResponseMessage();
                        LogUtil.log("responseMessage= ", responseMessage + "");
                        InputStream is = conn.getInputStream();
                        //封装输入流is
                        BufferedReader br = new BufferedReader(new InputStreamReader(is));
                        //存放数据
                        final StringBuffer sbf = new StringBuffer();
                        String temp = null;
                        while ((temp = br.readLine()) != null) {
                            sbf.append(temp);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject jsonObject = new JSONObject(sbf.toString());
                                    LogUtil.log("jsonObject  = " + jsonObject.toString());
                                    dialogDismiss();

                                    ObjectMapper mapper = new ObjectMapper();
                                    // 反序列化为复杂的Java结构
                                    GetBudgetMonthRes res = mapper.readValue(String.valueOf(jsonObject), GetBudgetMonthRes.class);
                                    LogUtil.log("GetBudgetMonthRes  = " + new Gson().toJson(res));
                                    if (res != null) {
                                        ArrayList<GetBudgetMonthRes.GetBudgetMonthObj> result = res.result;
                                        // A null result keeps the previous rows but the adapter is
                                        // still notified; an empty result clears the table.
                                        if (result != null) {
                                            deptList.clear();
                                            deptList.addAll(result);
                                        }
                                        budgetAdapter.notifyDataSetChanged();
                                    }

                                } catch (JSONException | IOException e) {
                                    e.printStackTrace();
                                    LogUtil.log("JSONException  = " + e.toString());
                                    dialogDismiss();
                                }
                            }
                        });
                    } else { //失败
                        dialogDismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.log("Exception  = " + e.toString());
                    dialogDismiss();
                }
            }
        }).

                start();
    }

    /**
     * 处理数据
     */
    private LineDataSet buildAmountDataSet() {
        // Builds the budget line: one point per month at x equal to the list position and y equal
        // to the category's budget divided by 10000, so 3500000 plots as 350. Each entry carries
        // its month object as entry data.
        List<Entry> dateList = new ArrayList<>();
        List<Integer> colorsList = new ArrayList<Integer>();

        colorsList.clear();
        for (int j = 0; j < monthList.size(); j++) {// 月
            GetBudgetRes.MonthBudgetObj monthObj = monthList.get(j);
            if (category == 1) {
                dateList.add(new Entry(j, (float) (Float.parseFloat(monthObj.totalAmount) / 10000.0), monthObj));
            } else if (category == 2) {
                dateList.add(new Entry(j, (float) (Float.parseFloat(monthObj.yibaoAmount) / 10000.0), monthObj));
            } else if (category == 3) {
                dateList.add(new Entry(j, (float) (Float.parseFloat(monthObj.selfAmount) / 10000.0), monthObj));
            } else if (category == 4) {
                dateList.add(new Entry(j, (float) (Float.parseFloat(monthObj.vipAmount) / 10000.0), monthObj));
            }
            // One circle color per point, added for every month, so the color list lines up with
            // the entries.
            colorsList.add(ContextCompat.getColor(this, R.color.reg_num));
        }
        LineDataSet lineDataSet = new LineDataSet(dateList, "");
        lineDataSet.setCircleColor(ContextCompat.getColor(this, R.color.reg_num));
        lineDataSet.setColor(ContextCompat.getColor(this, R.color.reg_num));
        lineDataSet.setLineWidth((float) 1.5);// 设置线宽
        // 允许填充
        lineDataSet.setDrawCircles(true);
        // 点的大小
        lineDataSet.setCircleRadius((float) 2.5);

        lineDataSet.setCircleColors(colorsList);
        lineDataSet.setDrawCircleHole(false);

        // HORIZONTAL_BEZIER draws a smoothed curve through the points instead of straight
        // segments.
        lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

        return lineDataSet;
    }

    private LineDataSet buildIncomeDataSet() {
        // Builds the actual income line in ten-thousands. Months whose income is zero are skipped
        // together with their color, so entries and colors stay aligned and months with no income
        // yet do not pull the line to zero; kept points keep x equal to the list position, so
        // later months stay in place.
        List<Entry> dateList = new ArrayList<>();
        List<Integer> colorsList = new ArrayList<Integer>();

        colorsList.clear();
        for (int j = 0; j < monthList.size(); j++) {// 月
            GetBudgetRes.MonthBudgetObj monthObj = monthList.get(j);

            if (category == 1) {
                double amount = Float.parseFloat(monthObj.incomeAmount) / 10000.0;
               if (amount == 0)
                   continue;

                dateList.add(new Entry(j, (float) amount, monthObj));

            } else if (category == 2) {
                double amount = Float.parseFloat(monthObj.yibaoIncomeAmount) / 10000.0;
                if (amount == 0)
                    continue;

                dateList.add(new Entry(j, (float) amount, monthObj));
            } else if (category == 3) {
                // Categories 3 and 4 test the raw value before dividing, which skips the same
                // months as testing the quotient.
                float parseFloat = Float.parseFloat(monthObj.selfIncomeAmount);
                if (parseFloat == 0)
                    continue;

                double amount = parseFloat / 10000.0;
                dateList.add(new Entry(j, (float) amount, monthObj));
            } else if (category == 4) {
                float parseFloat = Float.parseFloat(monthObj.vipIncomeAmount);
                if (parseFloat == 0)
                    continue;

                double amount = parseFloat / 10000.0;
                dateList.add(new Entry(j, (float) amount, monthObj));
            }
            colorsList.add(ContextCompat.getColor(this, R.color.reg_amount));
        }
        // Styled like the budget line apart from the color.
        LineDataSet lineDataSet = new LineDataSet(dateList, "");
        lineDataSet.setCircleColor(ContextCompat.getColor(this, R.color.reg_amount));
        lineDataSet.setColor(ContextCompat.getColor(this, R.color.reg_amount));
        lineDataSet.setLineWidth((float) 1.5);// 设置线宽
        // 允许填充
        lineDataSet.setDrawCircles(true);
        // 点的大小
        lineDataSet.setCircleRadius((float) 2.5);

        lineDataSet.setCircleColors(colorsList);
        lineDataSet.setDrawCircleHole(false);

        lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

        return lineDataSet;
    }


    private LineDataSet buildGuessDataSet() {
        List<Entry> dateList = new ArrayList<>();
        List<Integer> colorsList = new ArrayList<Integer>();

        colorsList.clear();
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so it is compared directly with list positions, where 0 is
        // the first entry in monthList.
        thisMonth = calendar.get(Calendar.MONTH);
        LogUtil.log("@thisMonth : " + thisMonth);
        int thisDay = calendar.get(Calendar.DAY_OF_MONTH);
        LogUtil.log("@thisDay : " + thisDay);
        // Unless the launch argument is "333", only the days before today are counted, so today's
        // partial takings are left out of the daily rate, except on the first of the month, when
        // today is the only day to count.
        if(!TextUtils.equals("333",argValue) && thisDay > 1){
            thisDay--;
        }

        // Setting DATE to 1 and then rolling it back by one wraps within the same month without
        // changing the month field, so maxDate is that month's number of days: 28, 29, 30 or 31.
        calendar.set(Calendar.DATE, 1); //把日期设置为当月第一天
        calendar.roll(Calendar.DATE, -1); //日期回滚一天，也就是最后一天
        int maxDate = calendar.get(Calendar.DATE);
        LogUtil.log("@maxDate : " + maxDate);

        // Months before the current one plot their actual income, the current month plots the
        // projection, and later months get no point, so the dashed line stops at the current
        // month.
        for (int j = 0; j < monthList.size(); j++) {// 月
            GetBudgetRes.MonthBudgetObj monthObj = monthList.get(j);
            if (category == 1) {
                if (thisMonth == j) {
                    double guessData = Float.parseFloat(monthObj.incomeAmount) / 10000.0;
                    // Projects the whole month from the pace so far: income in ten-thousands,
                    // divided by days counted, times days in the month. For example 30 (300000
                    // raw) after 15 counted days in a 30-day month plots 60. thisDay is at least 1,
                    // so the float division stays finite.
                    float ssss = (float) guessData / thisDay * maxDate;
                    dateList.add(new Entry(j, ssss, monthObj));
                    // The projection is also saved on the month object as formatted text, where
                    // the marker view, which receives monthList, can read it.
                    monthObj.guessData = "" + CommonUtil.formatNumber(ssss);
                    monthList.set(j, monthObj);
                } else if (thisMonth > j) {
                    double guessData = Float.parseFloat(monthObj.incomeAmount) / 10000.0;
                    dateList.add(new Entry(j, (float) guessData, monthObj));
                }
            } else if (category == 2) {
                if (thisMonth == j) {
                    double guessData = Float.parseFloat(monthObj.yibaoIncomeAmount) / 10000.0;
                    float ssss = (float) guessData / thisDay * maxDate;
                    dateList.add(new Entry(j, ssss, monthObj));
                    monthObj.guessData = "" + CommonUtil.formatNumber(ssss);
                    monthList.set(j, monthObj);
                } else if (thisMonth > j) {
                    double guessData = Float.parseFloat(monthObj.yibaoIncomeAmount) / 10000.0;
                    dateList.add(new Entry(j, (float) guessData, monthObj));
                }
            } else if (category == 3) {
                if (thisMonth == j) {
                    double guessData = Float.parseFloat(monthObj.selfIncomeAmount) / 10000.0;
                    float ssss = (float) guessData / thisDay * maxDate;
                    dateList.add(new Entry(j, ssss, monthObj));
                    monthObj.guessData = "" + CommonUtil.formatNumber(ssss);
                    monthList.set(j, monthObj);
                } else if (thisMonth > j) {
                    double guessData = Float.parseFloat(monthObj.selfIncomeAmount) / 10000.0;
                    dateList.add(new Entry(j, (float) guessData, monthObj));
                }
            } else if (category == 4) {
                if (thisMonth == j) {
                    double guessData = Float.parseFloat(monthObj.vipIncomeAmount) / 10000.0;
                    float ssss = (float) guessData / thisDay * maxDate;
                    dateList.add(new Entry(j, ssss, monthObj));
                    monthObj.guessData = "" + CommonUtil.formatNumber(ssss);
                    monthList.set(j, monthObj);
                } else if (thisMonth > j) {
                    double guessData = Float.parseFloat(monthObj.vipIncomeAmount) / 10000.0;
                    dateList.add(new Entry(j, (float) guessData, monthObj));
                }
            }
            colorsList.add(ContextCompat.getColor(this, R.color.guess));
        }
        LineDataSet lineDataSet = new LineDataSet(dateList, "");
        lineDataSet.setCircleColor(ContextCompat.getColor(this, R.color.guess));
        lineDataSet.setColor(ContextCompat.getColor(this, R.color.guess));
        lineDataSet.setLineWidth((float) 1.5);// 设置线宽
        // 允许填充
        lineDataSet.setDrawCircles(true);
        // 点的大小
        lineDataSet.setCircleRadius((float) 2.5);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setCircleColors(colorsList);
        lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        return lineDataSet;
    }

    private void drawLineChart() {
        // 隐藏边框
        lineChart.setDrawBorders(false);
        // White background with scaling off keeps the chart fixed to the x range set below.
        lineChart.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        lineChart.setAlpha(1f);
        lineChart.setScaleEnabled(false);
        // buildGuessDataSet runs here, before the marker view below is created, because it sets
        // thisMonth and the current month's guessData that the marker is given.
        LineDataSet amountDataSet = buildAmountDataSet();
        LineDataSet lineDataSet = buildIncomeDataSet();
        LineDataSet lineDataSet2 = buildGuessDataSet();
        // The projection line is dashed with dash length 10, gap 5 and phase 0.
        lineDataSet2.enableDashedLine(10f, 5f, 0f);

        // Two flat reference lines at y 100 and y 60 run from x 0 to the month count, drawn in
        // white with circles and values off; the Integer objects are only entry data.
        List<Entry> dateList = new ArrayList<>();
        Integer color = Integer.valueOf(10);
        dateList.add(new Entry(0f, 100, color));
        dateList.add(new Entry(monthList.size(), 100, color));

        LineDataSet line100DataSet = new LineDataSet(dateList, "label");
        line100DataSet.setLineWidth((float) 1.0);// 设置线宽
        line100DataSet.setDrawCircles(false);
        line100DataSet.setDrawValues(false);
        line100DataSet.setColor(ContextCompat.getColor(this, R.color.white));

        List<Entry> dateList2 = new ArrayList<>();
        Integer indata2 = 255;
        dateList2.add(new Entry(0f, 60, indata2));
        dateList2.add(new Entry(monthList.size(), 60, indata2));

        LineDataSet line60DataSet = new LineDataSet(dateList2, "label");
        line60DataSet.setDrawCircles(false);
        line60DataSet.setLineWidth((float) 1.0);// 设置线宽
        line60DataSet.setFillColor(ContextCompat.getColor(this, R.color.colorf5));
        line60DataSet.setDrawValues(false);
        line60DataSet.setColor(ContextCompat.getColor(this, R.color.white));

        // Data sets are drawn in this order, so the projection is painted first and the two
        // reference lines last.
        LineData lineData = new LineData(lineDataSet2, amountDataSet, lineDataSet, line100DataSet, line60DataSet);
        lineChart.setNoDataText("暂无数据");
        lineData.setDrawValues(false);

        // 获取X轴，即表格最底部那行数据
        XAxis xAxis = lineChart.getXAxis();
        // 设置X轴的位置（默认在上方）
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // 设置X轴的状态（分段）
        xAxis.setGranularity(1.0f);
        //设置x轴标签的个数
        xAxis.setLabelCount(13, false);
        // 设置最小值
        xAxis.setAxisMinimum(0f);
        // 设置最大值
        xAxis.setAxisMaximum((float) monthList.size());
        // The x range 0 to monthList.size() with granularity 1 puts labels on whole months; the
        // last position, equal to the size, has no month and gets an empty label from the
        // formatter.
        xAxis.setDrawGridLines(false);
        xAxis.setLabelRotationAngle(0f);
        xAxis.setGridColor(getResources().getColor(R.color.gray_f0));
        xAxis.setGridLineWidth(1f);
        xAxis.setTextColor(getResources().getColor(R.color.black88));
        // Label lookup: an empty list or a value at or past the size gives an empty string,
        // otherwise the value is truncated to an index into monthLabels(), which is rebuilt on
        // each call.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (monthList.size() == 0)
                    return "";
                if (value >= monthList.size()) {
                    return "";
                }
                String[] authenticationStatus = monthLabels();
                return authenticationStatus[(int) value];

            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });

        // 左边的Y轴
        YAxis leftAxis = lineChart.getAxisLeft();
        YAxis rightAxis = lineChart.getAxisRight();
        // Only the left axis is used; the right one is switched off.
        rightAxis.setEnabled(false);

        leftAxis.setDrawGridLines(true);
        // 设置Y轴的状态（分段）
        leftAxis.setGranularity(1.0f);
        //设置y轴标签的个数
        leftAxis.setLabelCount(5, false);
        // 设置最小值
        leftAxis.setAxisMinimum(0f);
        // 设置最大值
        float percent = (float) (maxValue / 100000);
        // Sets the axis top from maxValue: raw divided by 100000, rounded up, times 10, which is
        // in the same ten-thousand units as the points. For 2345000 that is 23.45, rounded to 24,
        // top 240 above the 234.5 peak. An exact whole value is bumped by one so the peak is not
        // on the edge: 2400000 gives 250, and 0 gives 10.
        int ceil = (int) Math.ceil(percent);
        if (percent == ceil) {
            ceil += 1;
        }
        leftAxis.setAxisMaximum((float) (ceil * 10));
        leftAxis.setGridColor(getResources().getColor(R.color.white));
        leftAxis.setGridLineWidth(1f);
        leftAxis.setTextColor(getResources().getColor(R.color.black88));
        leftAxis.setZeroLineColor(getResources().getColor(R.color.gray_f0));
        // 得到图例对象
        Legend legend = lineChart.getLegend();
        List<LegendEntry> mEntries = new ArrayList<>();
        LegendEntry item = new LegendEntry();
        item.form = Legend.LegendForm.LINE;
        item.formSize = 14;
        item.formLineWidth = 9f;
        item.label = "门急诊挂号";
        item.formColor = ContextCompat.getColor(this, R.color.black);
        mEntries.add(item);

        legend.setForm(Legend.LegendForm.LINE);
        legend.setFormSize(14f);
        legend.setFormLineWidth(9f);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setTextColor(ContextCompat.getColor(this, R.color.black33));

        legend.setEnabled(false);

        legend.setCustom(mEntries);

        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);

        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.mNeededWidth = 20;
        legend.mNeededHeight = 20;

        Description description = new Description();
        description.setEnabled(false);
        lineChart.setDescription(description);
        // The marker view receives monthList, thisMonth and category, so it must be created after
        // buildGuessDataSet has set thisMonth.
        BudgetMarkerView markerView = new BudgetMarkerView(this, R.layout.item_manager_markview_new, true, monthList, thisMonth, category);
        markerView.setChartView(lineChart);
        lineChart.setMarker(markerView);
        // setData then invalidate so the new data is drawn right away.
        lineChart.setData(lineData);
        lineChart.invalidate();
    }

    private String[] monthLabels() {
        // Month labels from each month's ymonth: the first four characters are dropped, so a
        // yyyyMM value gives its two month digits. A null month object or an empty ymonth gives an
        // empty label.
        String[] weekday = new String[monthList.size()];

        for (int i = 0; i < monthList.size(); i++) {
            GetBudgetRes.MonthBudgetObj monthObj = monthList.get(i);
            if (monthObj != null) {
                if (TextUtils.isEmpty(monthObj.ymonth)) {
                    weekday[i] = "";
                } else {
                    weekday[i] = monthObj.ymonth.substring(4);
                }
            } else
                weekday[i] = "";
        }
        return weekday;
    }

    private String[] xLabelsForBar() {
        // Labels for the two bar charts, built by the same rule: ymonth without its first four
        // characters, or empty for a null month or empty ymonth.
        String[] weekday = new String[monthList.size()];
        for (int i = 0; i < monthList.size(); i++) {
            GetBudgetRes.MonthBudgetObj monthObj = monthList.get(i);
            if (monthObj != null) {
                if (TextUtils.isEmpty(monthObj.ymonth)) {
                    weekday[i] = "";
                } else {
                    weekday[i] = monthObj.ymonth.substring(4);
                }
            } else {
                weekday[i] = "";
            }
        }
        return weekday;
    }

    @Override
    protected void onClick(int vId) {
        // Each header click re-sorts deptList in place in one fixed direction, with no toggle on a
        // second click, then notifies the adapter.
        if (vId == R.id.tv_dep_title) {
            //部门名称
            Comparator comparator = Collator.getInstance(Locale.CHINA);
            // Department names are compared with a Collator for Locale.CHINA, a locale-aware order
            // rather than raw character codes, in ascending order.
            Collections.sort(deptList,new Comparator(){

                @Override
                public int compare(Object o1, Object o2) {
                    return compareByDeptName((GetBudgetMonthRes.GetBudgetMonthObj)o1,(GetBudgetMonthRes.GetBudgetMonthObj) o2);
                }
                public int compareByDeptName(GetBudgetMonthRes.GetBudgetMonthObj o1, GetBudgetMonthRes.GetBudgetMonthObj o2) {
                    return comparator.compare(o1.staticDeptName, o2.staticDeptName);
                }
            });
            budgetAdapter.notifyDataSetChanged();
        }else if (vId == R.id.tv_budget_title) {
            // Budget column sorts descending by the category's budget field parsed as a double:
            // Double.compare(o2, o1) puts 500 before 300. With a category outside 1 to 4 every key
            // is 0, and List.sort is stable, so the order does not change.
            deptList.sort(new Comparator(){

                @Override
                public int compare(Object o1, Object o2) {
                    return compareByBudget((GetBudgetMonthRes.GetBudgetMonthObj)o1,(GetBudgetMonthRes.GetBudgetMonthObj) o2);
                }
                public int compareByBudget(GetBudgetMonthRes.GetBudgetMonthObj o1, GetBudgetMonthRes.GetBudgetMonthObj o2) {
                    double o1Amount = 0;
                    double o2Amount = 0;
                    if (category == 1) {
                        o1Amount = Double.parseDouble(o1.totalAmount);
                        o2Amount = Double.parseDouble(o2.totalAmount);
                    } else if (category == 2) {
                        o1Amount = Double.parseDouble(o1.yibaoAmount);
                        o2Amount = Double.parseDouble(o2.yibaoAmount);
                    } else if (category == 3) {
                        o1Amount = Double.parseDouble(o1.selfAmount);
                        o2Amount = Double.parseDouble(o2.selfAmount);
                    } else if (category == 4) {
                        o1Amount = Double.parseDouble(o1.vipAmount);
                        o2Amount = Double.parseDouble(o2.vipAmount);
                    }
                    return Double.compare(o2Amount, o1Amount);
                }
            });
            budgetAdapter.notifyDataSetChanged();
        } else if (vId == R.id.tv_actual_title) {
            // Actual column sorts descending by the category's income field, the same way as the
            // budget sort; each value must parse as a double.
            deptList.sort(new Comparator(){
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByIncome((GetBudgetMonthRes.GetBudgetMonthObj)o1,(GetBudgetMonthRes.GetBudgetMonthObj) o2);
                }

                public int compareByIncome(GetBudgetMonthRes.GetBudgetMonthObj o1, GetBudgetMonthRes.GetBudgetMonthObj o2) {
                    double o1Income = 0;
                    double o2Income = 0;
                    if (category == 1) {
                        o1Income = Double.parseDouble(o1.incomeAmount);
                        o2Income = Double.parseDouble(o2.incomeAmount);
                    } else if (category == 2) {
                        o1Income = Double.parseDouble(o1.yibaoIncomeAmount);
                        o2Income = Double.parseDouble(o2.yibaoIncomeAmount);
                    } else if (category == 3) {
                        o1Income = Double.parseDouble(o1.selfIncomeAmount);
                        o2Income = Double.parseDouble(o2.selfIncomeAmount);
                    } else if (category == 4) {
                        o1Income = Double.parseDouble(o1.vipIncomeAmount);
                        o2Income = Double.parseDouble(o2.vipIncomeAmount);
                    }
                    return Double.compare(o2Income, o1Income);
                }
            });
            budgetAdapter.notifyDataSetChanged();
        } else if (vId == R.id.tv_percent_title) {
            // Percent column sorts descending by the category's rate field parsed as a double.
            deptList.sort(new Comparator(){
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByRate((GetBudgetMonthRes.GetBudgetMonthObj)o1,(GetBudgetMonthRes.GetBudgetMonthObj) o2);
                }
                public int compareByRate(GetBudgetMonthRes.GetBudgetMonthObj o1, GetBudgetMonthRes.GetBudgetMonthObj o2) {
                    double o1Rate = 0;
                    double o2Rate = 0;
                    if (category == 1) {
                        o1Rate = Double.parseDouble(o1.inComeRate);
                        o2Rate = Double.parseDouble(o2.inComeRate);
                    } else if (category == 2) {
                        o1Rate = Double.parseDouble(o1.yibaoRate);
                        o2Rate = Double.parseDouble(o2.yibaoRate);
                    } else if (category == 3) {
                        o1Rate = Double.parseDouble(o1.selfRate);
                        o2Rate = Double.parseDouble(o2.selfRate);
                    } else if (category == 4) {
                        o1Rate = Double.parseDouble(o1.vipRate);
                        o2Rate = Double.parseDouble(o2.vipRate);
                    }
                    return Double.compare(o2Rate, o1Rate);
                }
            });
            budgetAdapter.notifyDataSetChanged();
        } else if (vId == R.id.tv_start) {
            // A new popup is made on each tap with this activity as listener, so the choice is
            // handled in onPopupBack.
            YearMonthPopup typePopup = new YearMonthPopup(this);
            typePopup.setOnPopupBackListener(this);
            typePopup.loadYears();
            typePopup.showLocation(Gravity.BOTTOM);
        } else if (vId == R.id.tv_year_month) {
            YearMonthPopup typePopup = new YearMonthPopup(this);
            typePopup.setOnPopupBackListener(this);
            typePopup.loadMonths();
            typePopup.showLocation(Gravity.BOTTOM);
        } else if (vId == R.id.tv_search) {
            // The search button reloads only the year data; the table reloads through a year-month
            // pick or the filter.
            loadYearBudget();
        } else if (vId == R.id.tv_select) {
            // The filter popup is built on the first tap from depBean's lists, so depBean must be
            // non-null here.
            if (deptPopup == null) {
                deptPopup = new AiyuhuaFilterPopup(this);
                deptPopup.setOnPopupBackListener(this);
                deptPopup.setDepartments(depBean.normalListTop);
                deptPopup.setAreas(depBean.areaList);
                deptPopup.setPatientTypes(depBean.patTypeList2);
            }
            deptPopup.showDown(selectView);
        }
    }

    // draw a bar chart
    private void drawIncomeBarChart() {
        // Fixed chart: no description, 20 extra offset on each side, dragging, scaling and grid
        // background off.
        barChart.getDescription().setEnabled(false);
        barChart.setExtraOffsets(20f, 20f, 20f, 20f);
        barChart.setDragEnabled(false);//是否可以拖动
        barChart.setScaleEnabled(false);//是否可以缩放
        barChart.setDrawGridBackground(false);


        XAxis xAxis = barChart.getXAxis();
        xAxis.setGridColor(Color.parseColor("#f0f0f0"));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);

        // Label count 12 with the formatter below; positions outside the list get empty labels.
        xAxis.setLabelCount(12);
        xAxis.setTextSize(12f);
        xAxis.setTextColor(Color.parseColor("#888888"));

        String[] authenticationStatus = {"周一", "周二", "周三", "周四", "周五"};

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (monthList.size() == 0)
                    return "";
                if (value >= monthList.size()) {
                    return "";
                }
                String[] authenticationStatus = xLabelsForBar();
                return authenticationStatus[(int) value];

            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });
        // Below, the x range runs from -0.5 to monthList.size() - 0.5, so each bar sits centred on
        // its whole-number position with half a slot of margin on each side; for 12 months that is
        // -0.5 to 11.5.
        xAxis.setYOffset(5f);

        // 设置最小值
        xAxis.setAxisMinimum((float) (-0.5f));
        // 设置最大值
        xAxis.setAxisMaximum((float) (monthList.size() - 0.5f));

        // 百分比
        YAxis rightYAxis = barChart.getAxisRight();
        // Both y axes span 0 to maxPercent and are hidden, so rate bars are scaled against the
        // highest rate, at least 100; with an empty monthList the top is also 0.
        rightYAxis.setAxisMaximum((float) maxPercent );
        rightYAxis.setAxisMinimum(0f);
        rightYAxis.setEnabled(false);
        YAxis leftYAxis = barChart.getAxisLeft();
        leftYAxis.setAxisMaximum((float) maxPercent );
        leftYAxis.setAxisMinimum(0f);

        leftYAxis.setTextSize(12f);
        leftYAxis.setEnabled(false);
        leftYAxis.setDrawGridLines(false);
        leftYAxis.disableGridDashedLine();
        leftYAxis.setLabelCount(2);
        leftYAxis.setTextColor(Color.parseColor("#888888"));

        // animateY grows the bars over 1400 ms with an ease-in sine curve.
        barChart.animateY(1400, Easing.EasingOption.EaseInSine);

        barChart.getLegend().setEnabled(false);
        List<IBarDataSet> dataSets = new ArrayList<>();

        // rateEntries hold each month's recorded completion rate; projectionEntries hold the
        // projected rate for the current month and 0 for the rest.
        List<BarEntry> rateEntries = new ArrayList<>();
        List<BarEntry> projectionEntries = new ArrayList<>();

        // Current month and day are read again locally with the same day rule as
        // buildGuessDataSet, so this chart does not depend on that method having run.
        Calendar calendar = Calendar.getInstance();
        int thisMonth = calendar.get(Calendar.MONTH);
        LogUtil.log("@thisMonth : " + thisMonth);
        int thisDay = calendar.get(Calendar.DAY_OF_MONTH);
        if(!TextUtils.equals("333",argValue) && thisDay > 1){
            thisDay--;
        }
        LogUtil.log("@thisDay : " + thisDay);
        calendar.set(Calendar.DATE, 1); //把日期设置为当月第一天
        calendar.roll(Calendar.DATE, -1); //日期回滚一天，也就是最后一天
        int maxDate = calendar.get(Calendar.DATE);
        LogUtil.log("@maxDate : " + maxDate);
        List<Integer> rateColors = new ArrayList<>();
        List<Integer> projectionColors = new ArrayList<>();
        // One rate entry and one projection entry per month at x equal to j, each with a color, so
        // entries and colors stay aligned within each set.
        for (int j = 0; j < monthList.size(); j++) {
            //计算
            if (category == 1) {
                float pidPrice = Float.parseFloat(monthList.get(j).inComeRate);
                if (j == thisMonth) {
                    String incomeAmount = monthList.get(j).incomeAmount;
                    String totalAmount = monthList.get(j).totalAmount;

                    double dayAmount = Double.parseDouble(incomeAmount) / thisDay;

                    // Projected completion is average daily income divided by the daily budget
                    // (budget over days in the month). For example a budget of 3000000 over 30
                    // days is 100000 a day, and income of 1500000 over 15 counted days is also
                    // 100000 a day, giving 1.0, shown as 100. A zero budget
                    // makes this Infinity or NaN.
                    double guessPercent = dayAmount / (Double.parseDouble(totalAmount) / (double) maxDate);
                    LogUtil.log("@totalAmount : " + totalAmount);
                    LogUtil.log("@incomeAmount : " + incomeAmount);
                    LogUtil.log("@guessPercent : " + guessPercent);
                    LogUtil.log("@dayAmount : " + dayAmount);
                    // The percentage is formatted by CommonUtil.formatNumber and parsed back, so
                    // the bar value has the precision formatNumber gives, and the formatted text
                    // must parse as a float.
                    String ssss = CommonUtil.formatNumber(guessPercent * 100);
                    LogUtil.log("@ssss : " + ssss);
                    projectionEntries.add(new BarEntry(j, Float.parseFloat(ssss)));
                } else {
                    projectionEntries.add(new BarEntry(j, 0));
                }
                projectionColors.add(Color.parseColor("#55DDDD"));

                rateEntries.add(new BarEntry(j, pidPrice));

                // Rates above 100 take #0DB29B and rates of 100 or less #F38A1B; exactly 100 gets
                // the second color.
                if (pidPrice > 100) {
                    rateColors.add(Color.parseColor("#0DB29B"));
                } else {
                    rateColors.add(Color.parseColor("#F38A1B"));
                }
            } else if (category == 2) {
                // Category 2 reads its rate after the projection instead of before; the entries
                // come out the same as in category 1.
                if (j == thisMonth) {
                    String incomeAmount = monthList.get(j).yibaoIncomeAmount;
                    String totalAmount = monthList.get(j).yibaoAmount;

                    double dayAmount = Double.parseDouble(incomeAmount) / thisDay;

                    double guessPercent = dayAmount / (Double.parseDouble(totalAmount) / (double) maxDate);
                    LogUtil.log("@totalAmount : " + totalAmount);
                    LogUtil.log("@incomeAmount : " + incomeAmount);
                    LogUtil.log("@guessPercent : " + guessPercent);
                    LogUtil.log("@dayAmount : " + dayAmount);
                   String ssss = CommonUtil.formatNumber(guessPercent * 100);
                    LogUtil.log("@ssss : " + ssss);
                    projectionEntries.add(new BarEntry(j, Float.parseFloat(ssss)));
                } else {
                    projectionEntries.add(new BarEntry(j, 0));
                }
                projectionColors.add(Color.parseColor("#55DDDD"));

                float pidPrice = Float.parseFloat(monthList.get(j).yibaoRate);
                rateEntries.add(new BarEntry(j, pidPrice));

                if (pidPrice > 100) {
                    rateColors.add(Color.parseColor("#0DB29B"));
                } else {
                    rateColors.add(Color.parseColor("#F38A1B"));
                }
            } else if (category == 3) {
                if (j == thisMonth) {
                    String incomeAmount = monthList.get(j).selfIncomeAmount;
                    String totalAmount = monthList.get(j).selfAmount;

                    double dayAmount = Double.parseDouble(incomeAmount) / thisDay;

                    double guessPercent = dayAmount / (Double.parseDouble(totalAmount) / (double) maxDate);
                    LogUtil.log("@totalAmount : " + totalAmount);
                    LogUtil.log("@incomeAmount : " + incomeAmount);
                    LogUtil.log("@guessPercent : " + guessPercent);
                    LogUtil.log("@dayAmount : " + dayAmount);
                    String ssss = CommonUtil.formatNumber(guessPercent * 100);
                    LogUtil.log("@ssss : " + ssss);
                    projectionEntries.add(new BarEntry(j, Float.parseFloat(ssss)));
                } else {
                    projectionEntries.add(new BarEntry(j, 0));
                }
                projectionColors.add(Color.parseColor("#55DDDD"));

                float pidPrice = Float.parseFloat(monthList.get(j).selfRate);

                rateEntries.add(new BarEntry(j, pidPrice));

                if (pidPrice > 100) {
                    rateColors.add(Color.parseColor("#0DB29B"));
                } else {
                    rateColors.add(Color.parseColor("#F38A1B"));
                }
            } else if (category == 4) {
                if (j == thisMonth) {
                    String incomeAmount = monthList.get(j).vipIncomeAmount;
                    String totalAmount = monthList.get(j).vipAmount;

                    double dayAmount = Double.parseDouble(incomeAmount) / thisDay;

                    double guessPercent = dayAmount / (Double.parseDouble(totalAmount) / (double) maxDate);
                    LogUtil.log("@totalAmount : " + totalAmount);
                    LogUtil.log("@incomeAmount : " + incomeAmount);
                    LogUtil.log("@guessPercent : " + guessPercent);
                    LogUtil.log("@dayAmount : " + dayAmount);
                    String ssss = CommonUtil.formatNumber(guessPercent * 100);
                    LogUtil.log("@ssss : " + ssss);
                    projectionEntries.add(new BarEntry(j, Float.parseFloat(ssss)));
                } else {
                    projectionEntries.add(new BarEntry(j, 0));
                }
                projectionColors.add(Color.parseColor("#55DDDD"));

                float pidPrice = Float.parseFloat(monthList.get(j).vipRate);
                rateEntries.add(new BarEntry(j, pidPrice));

                if (pidPrice > 100) {
                    rateColors.add(Color.parseColor("#0DB29B"));
                } else {
                    rateColors.add(Color.parseColor("#F38A1B"));
                }
            }
        }
        BarDataSet projectionBarSet = new BarDataSet(projectionEntries, "");
        projectionBarSet.setValueTextColor(Color.parseColor("#55DDDD"));
        projectionBarSet.setValueTextSize(10f);
        projectionBarSet.setLabel("");
        projectionBarSet.setValueFormatter(new IValueFormatter() {

            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                if (value == 0)
                    return "";
                else
                    return "" + (int) value;
            }
        });
        projectionBarSet.setColors(projectionColors);

        BarDataSet rateBarSet = new BarDataSet(rateEntries, "");
        rateBarSet.setValueTextColor(Color.parseColor("#333333"));
        rateBarSet.setValueTextSize(10f);
        rateBarSet.setColor(Color.parseColor("#0DB29B"));
        rateBarSet.setLabel("");
        // Value labels: 0 prints nothing and other values are cut to whole numbers, so 99.8 shows
        // as 99.
        rateBarSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                if (value == 0)
                    return "";
                else
                    return "" + (int) value;
            }
        });

        rateBarSet.setColors(rateColors);
        // This chart's bars come from the rate set.
        dataSets.add(rateBarSet);


        // A dashed reference line at y 100 from x 0 to x 11, fixed positions not tied to the month
        // count.
        List<Entry> percentLineEntries = new ArrayList<>();
        percentLineEntries.add(new Entry(0f, 100, "255"));
        percentLineEntries.add(new Entry(11, 100, "100"));

        LineDataSet percentLineSet = new LineDataSet(percentLineEntries, "100");
        percentLineSet.setLineWidth((float) 1.0);// 设置线宽
        percentLineSet.setDrawCircles(false);
        percentLineSet.setHighlightEnabled(true);
        percentLineSet.setColor(ContextCompat.getColor(this, R.color.black88));
        percentLineSet.setDrawValues(false);

        percentLineSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                if (entry.getX() == 11) {
                    return "" + (int) (value);
                } else
                    return "";
            }
        });
        percentLineSet.enableDashedLine(10f, 5f, 0f);

        LineData percentLineData = new LineData(percentLineSet);

        // set data
        CombinedData barData = new CombinedData();

        BarData bars = new BarData(dataSets);
        // Bar width 0.5 of an x unit fills half of each slot, leaving gaps between months.
        bars.setBarWidth(0.5f);

        // CombinedData holds the 100 line and the rate bars together, sharing the chart's axes.
        barData.setData(percentLineData);
        barData.setData(bars);
        // Values are drawn inside the bar tops instead of above them.
        barChart.setDrawValueAboveBar(false);
        barChart.setData(barData);
    }



    // draw a bar chart
    private void drawSecondBarChart() {
        // Same frame and axis set-up as drawIncomeBarChart, but the bar data holds only the
        // projection set, so this chart shows the projected completion rate, one bar per month
        // that is 0 everywhere but the current month.
        secondBarChart.getDescription().setEnabled(false);
        secondBarChart.setExtraOffsets(20f, 20f, 20f, 20f);
        secondBarChart.setDragEnabled(false);//是否可以拖动
        secondBarChart.setScaleEnabled(false);//是否可以缩放
        secondBarChart.setDrawGridBackground(false);


        XAxis xAxis = secondBarChart.getXAxis();
        xAxis.setGridColor(Color.parseColor("#f0f0f0"));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);

        xAxis.setLabelCount(12);
        xAxis.setTextSize(12f);
        xAxis.setTextColor(Color.parseColor("#888888"));

        String[] authenticationStatus = {"周一", "周二", "周三", "周四", "周五"};

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (monthList.size() == 0)
                    return "";
                if (value >= monthList.size()) {
                    return "";
                }
                String[] authenticationStatus = xLabelsForBar();
                return authenticationStatus[(int) value];

            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });
        // Same x range as the first chart: -0.5 to monthList.size() - 0.5, one centred slot per
        // month.
        xAxis.setYOffset(5f);

        // 设置最小值
        xAxis.setAxisMinimum((float) (-0.5f));
        // 设置最大值
        xAxis.setAxisMaximum((float) (monthList.size() - 0.5f));

        // 百分比
        YAxis rightYAxis = secondBarChart.getAxisRight();
        // Shares maxPercent with the first chart, so the same rate maps to the same height in
        // both.
        rightYAxis.setAxisMaximum((float) (maxPercent));
        rightYAxis.setAxisMinimum(0f);
        rightYAxis.setEnabled(false);
        YAxis leftYAxis = secondBarChart.getAxisLeft();
        leftYAxis.setAxisMaximum((float) (maxPercent));
        leftYAxis.setAxisMinimum(0f);

        leftYAxis.setTextSize(12f);
        leftYAxis.setEnabled(false);
        leftYAxis.setDrawGridLines(false);
        leftYAxis.disableGridDashedLine();
        leftYAxis.setLabelCount(2);
        leftYAxis.setTextColor(Color.parseColor("#888888"));

        secondBarChart.animateY(1400, Easing.EasingOption.EaseInSine);

        secondBarChart.getLegend().setEnabled(false);
        List<IBarDataSet> dataSets = new ArrayList<>();

        List<BarEntry> rateEntries = new ArrayList<>();
        List<BarEntry> projectionEntries = new ArrayList<>();

        // Same local current month and day rule as the other chart; thisDay is at least 1, so
        // dividing by it stays finite.
        Calendar calendar = Calendar.getInstance();
        int thisMonth = calendar.get(Calendar.MONTH);
        LogUtil.log("@thisMonth : " + thisMonth);
        int thisDay = calendar.get(Calendar.DAY_OF_MONTH);
        if(!TextUtils.equals("333",argValue) && thisDay > 1){
            thisDay--;
        }
        LogUtil.log("@thisDay : " + thisDay);
        calendar.set(Calendar.DATE, 1); //把日期设置为当月第一天
        calendar.roll(Calendar.DATE, -1); //日期回滚一天，也就是最后一天
        int maxDate = calendar.get(Calendar.DATE);
        LogUtil.log("@maxDate : " + maxDate);
        List<Integer> rateColors = new ArrayList<>();
        List<Integer> projectionColors = new ArrayList<>();
        for (int j = 0; j < monthList.size(); j++) {
            //计算
            if (category == 1) {
                float pidPrice = Float.parseFloat(monthList.get(j).inComeRate);
                if (j == thisMonth) {
                    String incomeAmount = monthList.get(j).incomeAmount;
                    String totalAmount = monthList.get(j).totalAmount;

                    double dayAmount = Double.parseDouble(incomeAmount) / thisDay;

                    // Same projection as the first chart, daily income over daily budget: a budget
                    // of 3100000 in a 31-day month is 100000 a day, and 2000000 over 10 counted
                    // days is 200000 a day, giving 2.0 and a bar of 200.
                    double guessPercent = dayAmount / (Double.parseDouble(totalAmount) / (double) maxDate);
                    LogUtil.log("@totalAmount : " + totalAmount);
                    LogUtil.log("@incomeAmount : " + incomeAmount);
                    LogUtil.log("@guessPercent : " + guessPercent);
                    LogUtil.log("@dayAmount : " + dayAmount);
                    String ssss = CommonUtil.formatNumber(guessPercent * 100);
                    LogUtil.log("@ssss : " + ssss);
                    projectionEntries.add(new BarEntry(j, Float.parseFloat(ssss)));
                } else {
                    // Months other than the current one get a 0 bar, which the value formatter
                    // below leaves unlabelled.
                    projectionEntries.add(new BarEntry(j, 0));
                }
                projectionColors.add(Color.parseColor("#55DDDD"));

                rateEntries.add(new BarEntry(j, pidPrice));

                if (pidPrice > 100) {
                    rateColors.add(Color.parseColor("#0DB29B"));
                } else {
                    rateColors.add(Color.parseColor("#F38A1B"));
                }
            } else if (category == 2) {
                if (j == thisMonth) {
                    String incomeAmount = monthList.get(j).yibaoIncomeAmount;
                    String totalAmount = monthList.get(j).yibaoAmount;

                    double dayAmount = Double.parseDouble(incomeAmount) / thisDay;

                    double guessPercent = dayAmount / (Double.parseDouble(totalAmount) / (double) maxDate);
                    LogUtil.log("@totalAmount : " + totalAmount);
                    LogUtil.log("@incomeAmount : " + incomeAmount);
                    LogUtil.log("@guessPercent : " + guessPercent);
                    LogUtil.log("@dayAmount : " + dayAmount);
                    String ssss = CommonUtil.formatNumber(guessPercent * 100);
                    LogUtil.log("@ssss : " + ssss);
                    projectionEntries.add(new BarEntry(j, Float.parseFloat(ssss)));
                } else {
                    projectionEntries.add(new BarEntry(j, 0));
                }
                projectionColors.add(Color.parseColor("#55DDDD"));

                float pidPrice = Float.parseFloat(monthList.get(j).yibaoRate);
                rateEntries.add(new BarEntry(j, pidPrice));

                if (pidPrice > 100) {
                    rateColors.add(Color.parseColor("#0DB29B"));
                } else {
                    rateColors.add(Color.parseColor("#F38A1B"));
                }
            } else if (category == 3) {
                if (j == thisMonth) {
                    String incomeAmount = monthList.get(j).selfIncomeAmount;
                    String totalAmount = monthList.get(j).selfAmount;

                    double dayAmount = Double.parseDouble(incomeAmount) / thisDay;

                    double guessPercent = dayAmount / (Double.parseDouble(totalAmount) / (double) maxDate);
                    LogUtil.log("@totalAmount : " + totalAmount);
                    LogUtil.log("@incomeAmount : " + incomeAmount);
                    LogUtil.log("@guessPercent : " + guessPercent);
                    LogUtil.log("@dayAmount : " + dayAmount);
                    String ssss = CommonUtil.formatNumber(guessPercent * 100);
                    LogUtil.log("@ssss : " + ssss);

                    projectionEntries.add(new BarEntry(j, Float.parseFloat(ssss)));
                } else {
                    projectionEntries.add(new BarEntry(j, 0));
                }
                projectionColors.add(Color.parseColor("#55DDDD"));

                float pidPrice = Float.parseFloat(monthList.get(j).selfRate);

                rateEntries.add(new BarEntry(j, pidPrice));

                if (pidPrice > 100) {
                    rateColors.add(Color.parseColor("#0DB29B"));
                } else {
                    rateColors.add(Color.parseColor("#F38A1B"));
                }
            } else if (category == 4) {
                if (j == thisMonth) {
                    String incomeAmount = monthList.get(j).vipIncomeAmount;
                    String totalAmount = monthList.get(j).vipAmount;

                    double dayAmount = Double.parseDouble(incomeAmount) / thisDay;

                    double guessPercent = dayAmount / (Double.parseDouble(totalAmount) / (double) maxDate);
                    LogUtil.log("@totalAmount : " + totalAmount);
                    LogUtil.log("@incomeAmount : " + incomeAmount);
                    LogUtil.log("@guessPercent : " + guessPercent);
                    LogUtil.log("@dayAmount : " + dayAmount);
                    String ssss = CommonUtil.formatNumber(guessPercent * 100);
                    LogUtil.log("@ssss : " + ssss);
                    projectionEntries.add(new BarEntry(j, Float.parseFloat(ssss)));
                } else {
                    projectionEntries.add(new BarEntry(j, 0));
                }
                projectionColors.add(Color.parseColor("#55DDDD"));

                float pidPrice = Float.parseFloat(monthList.get(j).vipRate);
                rateEntries.add(new BarEntry(j, pidPrice));

                if (pidPrice > 100) {
                    rateColors.add(Color.parseColor("#0DB29B"));
                } else {
                    rateColors.add(Color.parseColor("#F38A1B"));
                }
            }
        }
        BarDataSet projectionBarSet = new BarDataSet(projectionEntries, "");
        projectionBarSet.setValueTextColor(Color.parseColor("#55DDDD"));
        projectionBarSet.setValueTextSize(10f);
        projectionBarSet.setLabel("");
        // Zero values print no label and others are cut to whole numbers, so only the current
        // month's bar shows a figure.
        projectionBarSet.setValueFormatter(new IValueFormatter() {

            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                if (value == 0)
                    return "";
                else
                    return "" + (int) value;
            }
        });
        projectionBarSet.setColors(projectionColors);
        // The projection set is the only bar set added here.
        dataSets.add(projectionBarSet);

        BarDataSet rateBarSet = new BarDataSet(rateEntries, "");
        rateBarSet.setValueTextColor(Color.parseColor("#888888"));
        rateBarSet.setValueTextSize(10f);
        rateBarSet.setColor(Color.parseColor("#0DB29B"));
        rateBarSet.setLabel("");
        rateBarSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                if (value == 0)
                    return "";
                else
                    return "" + (int) value;
            }
        });

        rateBarSet.setColors(rateColors);


        List<Entry> percentLineEntries = new ArrayList<>();
        percentLineEntries.add(new Entry(0f, 100, "255"));
        percentLineEntries.add(new Entry(11, 100, "100"));

        LineDataSet percentLineSet = new LineDataSet(percentLineEntries, "100");
        percentLineSet.setLineWidth((float) 1.0);// 设置线宽
        percentLineSet.setDrawCircles(false);
        percentLineSet.setHighlightEnabled(true);
        percentLineSet.setColor(ContextCompat.getColor(this, R.color.black88));
        percentLineSet.setDrawValues(false);

        percentLineSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                if (entry.getX() == 11) {
                    return "" + (int) (value);
                } else
                    return "";
            }
        });

        percentLineSet.enableDashedLine(10f, 5f, 0f);

        // set data
        CombinedData barData = new CombinedData();

        BarData bars = new BarData(dataSets);
        bars.setBarWidth(0.5f);

        // Only bar data is set, so this chart draws no 100 line.
        barData.setData(bars);

        // Values are drawn above the bars instead of inside them.
        secondBarChart.setDrawValueAboveBar(true);
        secondBarChart.setData(barData);
    }

}
