/*
 * Shows a user's blood pressure or heart rate readings as a line chart above a scrollable list,
 * with switches for the time period and the data group. onCreate reads the optional grant bean and
 * the measure type, wires the views, then calls loadData. After that, each switch that becomes
 * checked sets period or systolicSelected and calls loadData again. The success callback of
 * loadData fills chartDatas, listDatas and the min/max fields, then setupChart rebuilds the chart
 * from them. Tapping a row opens a confirm dialog that leads to deleteRecord, which removes the
 * row from listDatas only after the server reports success.
 */
package com.elvitec.pat.mhealthcare.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.elvitec.pat.mhealthcare.R;
import com.elvitec.pat.mhealthcare.net.req.BloodPressureReq;
import com.elvitec.pat.mhealthcare.net.req.MyDeviceReq;
import com.elvitec.pat.mhealthcare.net.res.BloodPressureRes;
import com.elvitec.pat.mhealthcare.net.res.MyDeviceRes;
import com.elvitec.pat.mhealthcare.net.service.BloodPressureDeleteRequest;
import com.elvitec.pat.mhealthcare.net.service.BloodPressureListRequest;
import com.elvitec.pat.mhealthcare.ui.adapter.BloodPressureAdapter;
import com.elvitec.pat.mhealthcare.ui.view.MyMarkView;

import java.util.ArrayList;
import java.util.List;

import modulebase.utils.common.ToastUtil2;
import modulebase.net.res.authorize.SearchAllDataRes;
import modulebase.net.res.nurse.NurseLoginRes;
import modulebase.net.res.user.Doc;
import modulebase.ui.activity.BaseActivity;

/**
 * Implements the chart gesture and value-selection listeners with empty bodies. initViews
 * registers only the value-selection listener, so chart touches keep the library's default
 * behaviour.
 */
public class BloodPressureActivity extends BaseActivity implements OnChartGestureListener, OnChartValueSelectedListener {
    private LineChart chart;
    private RadioButton weekButton;
    private RadioButton monthButton;
    private RadioButton yearButton;
    private RadioButton dayButton;
    /**
     * 用于折线图的数据
     */
    private ArrayList<BloodPressureRes.BloodPressure> chartDatas = new ArrayList<>();
    /**
     * 用于列表的数据
     */
    private ArrayList<BloodPressureRes.BloodPressure> listDatas = new ArrayList<>();
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private RadioButton systolicRadio;
    private RadioButton diastolicRadio;
    /**
     * Read from the "arg0" extra. "2" switches the title, the adapter and the chart to heart rate.
     * Any other value, including null, selects blood pressure.
     */
    private String measureType;
    private BloodPressureAdapter adapter;
    private BloodPressureListRequest bloodPressureService;
    private BloodPressureDeleteRequest deviceService;
    /**
     * One of "day", "week", "month" or "year", set by the period buttons and sent as periodType.
     * "day" also makes the chart use the full data list and makes the x labels show the time part
     * of each timestamp.
     */
    private String period = "day";
    private boolean systolicSelected = true;//为 true 时使用 A 组数据，否则使用 B 组数据
    /**
     * Y axis bounds, set from the selected group's stats on each successful load. They start at 0
     * and keep their previous values when the reply has no stats.
     */
    private float maxValue;
    private float minValue;
    /**
     * Optional record from the "bean" extra. When it is present, each list request also carries
     * its grant, apply, id and device type fields.
     */
    private SearchAllDataRes.AllDataRes dataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_pressure);
        setBarColor();
        setBarBack();

        dataBean = (SearchAllDataRes.AllDataRes) getIntent().getSerializableExtra("bean");

        measureType = getStringExtra("arg0");

        //显示不同的title
        if (TextUtils.equals("2", measureType)) {
            //心率
            setBarTvText(1, "心率");
        } else {
            //血压
            setBarTvText(1, "血压");
        }


        // Views must exist before loadData runs, because its callback uses recyclerView and chart.
        initViews();

        loadData();
    }

    /**
     * Builds and sends the list request for the current period and group. The service and its
     * request object are created once and reused, and each call sets a fresh listener on that
     * service.
     */
    private void loadData() {

        if (bloodPressureService == null) {
            bloodPressureService = new BloodPressureListRequest(this);
        }

        BloodPressureReq reqBean = bloodPressureService.getRequest();

        Doc doc = application.getDoc();

        if (doc != null) {
            reqBean.setLoginUserId(doc.id);
        }

        // The nurse id is set after the doctor id, so when both are logged in, the nurse id is the
        // one sent as loginUserId.
        NurseLoginRes.LoginUserInfo loginUser = application.getNurseUser();

        if (loginUser != null) {
            reqBean.setLoginUserId(loginUser.getId());
        }

        // Read from the field at call time, so a period button only has to set period before
        // calling loadData.
        reqBean.periodType = period;

        if (dataBean != null) {
            bloodPressureService.showGrant();
            reqBean.grantUserId = dataBean.grantUserId;
            reqBean.applyUserId = dataBean.applyUserId;
            reqBean.id = dataBean.id;
            reqBean.deviceTypeId = dataBean.deviceTypeId;
        }


        // Only code 0 changes anything. Any other code just dismisses the dialog, shows no
        // message, and leaves the list and chart as they were.
        bloodPressureService.setListener(new BloodPressureListRequest.BloodPressureListListener() {
            @Override
            public void onSuccess(Object obj) {
                dialogDismiss();
                BloodPressureRes res = (BloodPressureRes) obj;
                if (res.getCode() == 0) {
                    BloodPressureRes.BloodPressureResDetails bloodPressureResDetails = res.getObj();

                    //在月/年周期数，看到的图标数据不一样
                    if (systolicSelected) {
                        // For week, month and year the chart uses the group's chartDatas from the
                        // reply. For day it uses allDatas, the same list that fills the table.
                        chartDatas = bloodPressureResDetails.chartDatasA;

                        if (TextUtils.equals("day", period)) {
                            chartDatas = bloodPressureResDetails.allDatasA;
                        }
                    } else {
                        chartDatas = bloodPressureResDetails.chartDatasB;

                        if (TextUtils.equals("day", period)) {
                            chartDatas = bloodPressureResDetails.allDatasB;
                        }
                    }

                    // The table always shows the full allDatas list of the selected group. A null
                    // list leaves the previous rows in place.
                    ArrayList<BloodPressureRes.BloodPressure> listA = bloodPressureResDetails.allDatasA;

                    ArrayList<BloodPressureRes.BloodPressure> listB = bloodPressureResDetails.allDatasB;

                    if (systolicSelected) {
                        if (listA != null) {
                            listDatas.clear();
                            listDatas.addAll(listA);
                        }
                        BloodPressureRes.State statA = bloodPressureResDetails.statA;
                        if (statA != null) {
                            // The range runs from the lowest diastolic reading to the highest
                            // systolic reading, so both pressure lines fit. For example, max.sbp
                            // 135 and min.dbp 72 give maxValue 135 and minValue 72.
                            if (statA.max != null) {
                                maxValue = (float) statA.max.sbp;
                            }
                            if (statA.min != null) {
                                minValue = (float) statA.min.dbp;
                            }
                        }
                        // For heart rate, the pulse extremes replace the pressure range set just
                        // above.
                        if (statA != null && TextUtils.equals(measureType, "2")) {
                            maxValue = statA.maxPul;
                            minValue = statA.minPul;
                        }
                    } else {
                        if (listB != null) {
                            listDatas.clear();
                            listDatas.addAll(listB);
                        }
                        BloodPressureRes.State statB = bloodPressureResDetails.statB;
                        if (statB != null) {
                            if (statB.max != null) {
                                maxValue = (float) statB.max.sbp;
                            }
                            if (statB.min != null) {
                                minValue = (float) statB.min.dbp;
                            }
                        }
                        if (statB != null && TextUtils.equals(measureType, "2")) {
                            maxValue = statB.maxPul;
                            minValue = statB.minPul;
                        }
                    }

                    // The adapter is built once and holds listDatas itself. Later loads change
                    // that same list in place with clear and addAll, so notifyDataSetChanged is
                    // enough. This only works as long as listDatas is never reassigned.
                    if (adapter == null) {
                        adapter = new BloodPressureAdapter(listDatas, getResources(), BloodPressureActivity.this, measureType);
                        adapter.setListener(new BloodPressureAdapter.OnPressureClickListener() {
                            @Override
                            public void onPressureClick(BloodPressureRes.BloodPressure record) {
                                // Only the positive button calls deleteRecord; the negative button
                                // just closes the dialog.
                                AlertDialog.Builder builder = new AlertDialog.Builder(BloodPressureActivity.this);
                                builder.setMessage("是否删除此数据？");
                                builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        deleteRecord(record);
                                    }
                                });
                                builder.setNegativeButton("否", null);
                                builder.show();
                            }
                        });
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                    // Runs after the list update so it reads the chartDatas and bounds that were
                    // just set.
                    setupChart();
                }
            }

            @Override
            public void onError(String error) {
                // A failed request leaves the list and chart showing the last loaded data.
                dialogDismiss();
                ToastUtil2.showToast(error);
            }
        });

        // The progress dialog is shown after the request starts, and both callback paths dismiss
        // it.
        bloodPressureService.doRequest();
        dialogShow();
    }

    /**
     * Deletes one record on the server. On success it removes that same object from listDatas and
     * refreshes the list. The chart is not rebuilt here, so it keeps the old point until the next
     * load. It sends the doctor id from application.getDoc() only when a doctor is logged in.
     */
    public void deleteRecord(final BloodPressureRes.BloodPressure record) {

        // Created once and reused. Each call gives it a new listener that captures this record.
        if (deviceService == null) {
            deviceService = new BloodPressureDeleteRequest(this);
        }

        MyDeviceReq reqBean = deviceService.getRequest();

        // The doctor id is used here when one exists, even when loadData sent the nurse id.
        Doc doc = application.getDoc();
        if (doc != null) {
            reqBean.setDocId(doc.id);
        }
        // The server identifies the row to delete by this id alone, together with the optional
        // doctor id.
        reqBean.id = record.id;

        deviceService.setListener(new BloodPressureDeleteRequest.BloodPressureDeleteListener() {
            @Override
            public void onSuccess(Object obj) {
                dialogDismiss();

                MyDeviceRes res = (MyDeviceRes) obj;
                if (res.getCode() == 0) {
                    ToastUtil2.showToast("删除成功");
                    // remove drops the first element equal to record. The adapter passed this same
                    // object, so the tapped row is the one found.
                    listDatas.remove(record);
                    // adapter is not null here, because the delete dialog can only be opened from
                    // a row of an adapter that already exists.
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil2.showToast(res.getMsg());
                }
            }

            @Override
            public void onError(String error) {
                dialogDismiss();
                ToastUtil2.showToast(error);
            }
        });

        deviceService.doRequest();

        dialogShow();

    }

    /**
     * Finds the chart, radios, period buttons and list, and attaches their listeners. It must run
     * once before loadData.
     */
    private void initViews() {
        chart = findViewById(R.id.mLineChar);
        systolicRadio = findViewById(R.id.rb_a);
        diastolicRadio = findViewById(R.id.rb_b);
        chart.setOnChartValueSelectedListener(this);

        dayButton = findViewById(R.id.cb_day);
        weekButton = findViewById(R.id.cb_week);
        monthButton = findViewById(R.id.cb_month);
        yearButton = findViewById(R.id.cb_year);

        recyclerView = findViewById(R.id.rc_data);
        layoutManager = new LinearLayoutManager(this);
        // Item 0 of listDatas is laid out at the bottom and later items stack above it.
        layoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(layoutManager);

        // onCheckedChanged also fires when a button is unchecked. The isChecked guard means only
        // the newly checked button reloads, so one switch sends one request.
        systolicRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (systolicRadio.isChecked()) {
                    //切换为 A 组数据
                    systolicSelected = true;
                    loadData();
                }
            }
        });

        diastolicRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (diastolicRadio.isChecked()) {
                    //切换为 B 组数据
                    systolicSelected = false;
                    loadData();
                }
            }
        });

        // Each period button sets period before loadData. loadData reads it for periodType, and
        // getTimeLabels reads it to choose the label format.
        dayButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (dayButton.isChecked()) {
                    period = "day";
                    loadData();
                }
            }
        });
        weekButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (weekButton.isChecked()) {
                    period = "week";
                    loadData();
                }
            }
        });
        monthButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (monthButton.isChecked()) {
                    period = "month";
                    loadData();
                }
            }
        });
        yearButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (yearButton.isChecked()) {
                    period = "year";
                    loadData();
                }
            }
        });
    }

    /**
     * Rebuilds the whole chart on every successful load from chartDatas, measureType, period and
     * the min/max fields. The heart-rate branch draws the pulse line with reference lines at 100
     * and 60. The other branch draws systolic and diastolic lines with reference lines at 120 and
     * 80. Both branches then apply the same axis, legend and marker setup.
     */
    private void setupChart() {

        chart.setDrawBorders(false);
        int mColorBackground = ContextCompat.getColor(this, R.color.colorf5);

        chart.setBackgroundColor(mColorBackground);
        chart.setAlpha(1.0f);

        if (TextUtils.equals("2", measureType)) {
            //如果是测量心率数据
            LineDataSet pulseDataSet = createPulseDataSet();
            LineDataSet systolicDataSet = createSystolicDataSet();

            LineData lineData;

            List<Entry> coordinateValues = new ArrayList<>();

            // Each reference line is a two-point set from x 0 to x chartDatas.size(), matching the
            // x axis range so it spans the full width.
            coordinateValues.add(new Entry(0, 100, 10));
            coordinateValues.add(new Entry(chartDatas.size(), 100, 10));
            LineDataSet xAxisLine10 = new LineDataSet(coordinateValues, "label");
            xAxisLine10.setLineWidth(2.0f);
            xAxisLine10.setDrawCircles(false);
            xAxisLine10.setDrawValues(false);
            xAxisLine10.setColor(ContextCompat.getColor(this, R.color.green_0a));


            List<Entry> coordinateVal = new ArrayList<>();
            coordinateVal.add(new Entry(0, 60, 255));
            coordinateVal.add(new Entry(chartDatas.size(), 60, 255));
            LineDataSet xAxisLine6 = new LineDataSet(coordinateVal, "label");
            xAxisLine6.setDrawCircles(false);
            xAxisLine6.setLineWidth(2.0f);
            xAxisLine6.setFillColor(ContextCompat.getColor(this, R.color.colorf5));
            xAxisLine6.setDrawValues(false);
            xAxisLine6.setColor(ContextCompat.getColor(this, R.color.green_0a));

            // The pulse line is added first, so it is dataset 0 when a point is highlighted.
            lineData = new LineData(pulseDataSet, xAxisLine10, xAxisLine6);

            //设置无数据时的描述
            chart.setNoDataText("暂无数据");

            lineData.setDrawValues(false);

            //x
            XAxis xAxis = chart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setGranularity(1f);

            // Asks for at most 8 labels; with force off the library may draw fewer. Granularity 1
            // keeps labels off fractional positions between points.
            xAxis.setLabelCount(8, false);

            xAxis.setAxisMinimum(0f);
            // The axis ends one step past the last point index. With 5 points, the points sit at 0
            // to 4 and the axis runs to 5.
            xAxis.setAxisMaximum((float) chartDatas.size());
            xAxis.setDrawGridLines(false);//是否绘制坐标线，即Y轴值时竖着的那些列
            xAxis.setLabelRotationAngle(45f);//设置 label 旋转的角度
            xAxis.setGridColor(getResources().getColor(R.color.blue0f));
            xAxis.setGridLineWidth(2f);
            xAxis.setTextColor(getResources().getColor(R.color.black88));

            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float v, AxisBase axis) {

                    // An empty chart gets empty labels, because getTimeLabels would return an
                    // empty array.
                    if (chartDatas.size() == 0) return "";
                    Log.e("value ", v + "");
                    Log.e("mChartDatas.size() ", chartDatas.size() + "");

                    // Values at or past size, such as the end tick, get the first point's label;
                    // others are truncated to an index. For example, with 5 points, tick 5 gives
                    // point 0's label and tick 2.0 gives point 2's label. Each call rebuilds the
                    // whole label array.
                    if (v >= chartDatas.size()) {
                        return getTimeLabels()[0];
                    } else {
                        return getTimeLabels()[(int) v];
                    }
                }

                @Override
                public int getDecimalDigits() {
                    return 0;
                }
            });

            //y
            YAxis yAxis = chart.getAxisLeft();

            //不显示右边的y轴
            chart.getAxisRight().setEnabled(false);
            yAxis.setDrawGridLines(true);

            yAxis.setGranularity(1f);
            yAxis.setLabelCount(6, false);
            // The bottom snaps down to a multiple of ten, and a value already on a multiple drops
            // one more step so the lowest point does not sit on the edge. A minValue of 72 gives
            // 70; a minValue of 70 gives 60.
            if (minValue / 10 == Math.floor(minValue / 10)) {
                yAxis.setAxisMinimum((float) ((Math.floor(minValue / 10) - 1) * 10));
            } else {
                yAxis.setAxisMinimum((float) (Math.floor(minValue / 10) * 10));
            }

            // The top snaps up the same way: 135 gives 140, and 140 gives 150.
            if (maxValue / 10 == Math.ceil(maxValue / 10)) {
                yAxis.setAxisMaximum((float) ((Math.ceil(maxValue / 10) + 1) * 10));
            } else {
                yAxis.setAxisMaximum((float) (Math.ceil(maxValue / 10) * 10));
            }
            yAxis.setGridColor(getResources().getColor(R.color.blue0f));
            yAxis.setGridLineWidth(2f);
            yAxis.setTextColor(getResources().getColor(R.color.black88));
            yAxis.setZeroLineColor(getResources().getColor(R.color.black_a9));

            Legend l = chart.getLegend();
            List<LegendEntry> extraEntries = new ArrayList<>();
            LegendEntry heartRateEntry = new LegendEntry();
            heartRateEntry.form = Legend.LegendForm.LINE;
            heartRateEntry.formSize = 14;
            heartRateEntry.formLineWidth = 9.0f;
            heartRateEntry.label = "心率";
            heartRateEntry.formColor = ContextCompat.getColor(this, R.color.heart_rate);
            extraEntries.add(heartRateEntry);

            l.setForm(Legend.LegendForm.LINE);
            // These sizes match the formSize and formLineWidth given to each custom legend entry above.
            l.setFormSize(14f);
            l.setFormLineWidth(9f);
            l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            l.setTextColor(ContextCompat.getColor(this, R.color.black88));
            l.setEnabled(true);
            // setCustom replaces the generated legend. The two reference sets, both named "label",
            // get no entry, and only the heart-rate line is listed.
            l.setCustom(extraEntries);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            l.mNeededWidth = 20f;
            l.mNeededHeight = 20f;

            Description description = new Description();
            description.setEnabled(false);
            chart.setDescription(description);

            // Set as the marker for highlighted points. Each data Entry carries its BloodPressure
            // record as its data object.
            MyMarkView mv = new MyMarkView(this, R.layout.item_blood_pressure_markview);
            mv.setChartView(chart); // For bounds control
            chart.setMarker(mv);

            // setData comes after the axis, legend and marker setup, and invalidate then redraws
            // with all of it.
            chart.setData(lineData);
            chart.invalidate();
        } else {
            // Blood pressure branch: each reading gives one systolic point and one diastolic point
            // at the same x.
            LineDataSet systolicDataSet = createSystolicDataSet();    //创建收缩压 数据集合
            LineDataSet diastolicDataSet = createDiastolicDataSet();  //创建 舒张压数据 集合

            LineData lineData;

            List<Entry> coordinateValues = new ArrayList<>();

            // Reference lines at 120 and 80, again spanning x 0 to chartDatas.size().
            coordinateValues.add(new Entry(0, 120, 10));
            coordinateValues.add(new Entry(chartDatas.size(), 120, 10));
            LineDataSet xAxisLine12 = new LineDataSet(coordinateValues, "label");
            xAxisLine12.setLineWidth(2.0f);
            xAxisLine12.setDrawCircles(false);
            xAxisLine12.setColor(ContextCompat.getColor(this, R.color.green_0a));
            xAxisLine12.setDrawValues(false);

            List<Entry> coordinateVal = new ArrayList<>();
            coordinateVal.add(new Entry(0, 80, 255));
            coordinateVal.add(new Entry(chartDatas.size(), 80, 255));
            LineDataSet xAxisLine8 = new LineDataSet(coordinateVal, "label");
            xAxisLine8.setDrawCircles(false);
            xAxisLine8.setLineWidth(2.0f);
            xAxisLine8.setColor(ContextCompat.getColor(this, R.color.green_0a));
            xAxisLine8.setFillColor(ContextCompat.getColor(this, R.color.colorf5));
            xAxisLine8.setDrawValues(false);


            // The two pressure lines come first, so they are datasets 0 and 1 when highlighted.
            lineData = new LineData(systolicDataSet, diastolicDataSet, xAxisLine12, xAxisLine8);

            //设置无数据时的描述
            chart.setNoDataText("暂无数据");

            lineData.setDrawValues(false);

            //x
            XAxis xAxis = chart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setGranularity(1f);

            xAxis.setLabelCount(8, false);

            xAxis.setAxisMinimum(0f);
            xAxis.setAxisMaximum((float) chartDatas.size());
            xAxis.setDrawGridLines(false);//是否绘制坐标线，即Y轴值时竖着的那些列
            xAxis.setLabelRotationAngle(45f);//设置 label 旋转的角度
            xAxis.setGridColor(getResources().getColor(R.color.blue0f));
            xAxis.setGridLineWidth(2f);
            xAxis.setTextColor(getResources().getColor(R.color.black88));

            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float v, AxisBase axis) {
                    if (chartDatas.size() == 0) return "";

                    Log.e("value ", v + "");
                    Log.e("mChartDatas.size() ", chartDatas.size() + "");

                    if (v >= chartDatas.size()) {
                        return getTimeLabels()[0];
                    } else {
                        return getTimeLabels()[(int) v];
                    }
                }

                @Override
                public int getDecimalDigits() {
                    return 0;
                }
            });

            //y
            YAxis yAxis = chart.getAxisLeft();

            //不显示右边的y轴
            chart.getAxisRight().setEnabled(false);
            yAxis.setDrawGridLines(true);

            yAxis.setGranularity(1f);
            yAxis.setLabelCount(6, false);
            // The bounds here come from min.dbp and max.sbp. With a minimum of 72 and a maximum of
            // 135, the axis runs from 70 to 140.
            if (minValue / 10 == Math.floor(minValue / 10)) {
                yAxis.setAxisMinimum((float) ((Math.floor(minValue / 10) - 1) * 10));
            } else {
                yAxis.setAxisMinimum((float) (Math.floor(minValue / 10) * 10));
            }

            if (maxValue / 10 == Math.ceil(maxValue / 10)) {
                yAxis.setAxisMaximum((float) ((Math.ceil(maxValue / 10) + 1) * 10));
            } else {
                yAxis.setAxisMaximum((float) (Math.ceil(maxValue / 10) * 10));
            }
            yAxis.setGridColor(getResources().getColor(R.color.blue0f));
            yAxis.setGridLineWidth(2f);
            yAxis.setTextColor(getResources().getColor(R.color.black88));
            yAxis.setZeroLineColor(getResources().getColor(R.color.black_a9));

            Legend l = chart.getLegend();
            List<LegendEntry> extraEntries = new ArrayList<>();
            LegendEntry systolicEntry = new LegendEntry();
            systolicEntry.form = Legend.LegendForm.LINE;
            systolicEntry.formSize = 14;
            systolicEntry.formLineWidth = 9.0f;
            systolicEntry.label = "收缩压";
            systolicEntry.formColor = ContextCompat.getColor(this, R.color.systolic_pressure);
            extraEntries.add(systolicEntry);

            LegendEntry diastolicEntry = new LegendEntry();
            diastolicEntry.form = Legend.LegendForm.LINE;
            diastolicEntry.formSize = 14;
            diastolicEntry.formLineWidth = 9.0f;
            diastolicEntry.label = "舒张压";
            diastolicEntry.formColor = ContextCompat.getColor(this, R.color.diastolic_pressure);
            extraEntries.add(diastolicEntry);

            l.setForm(Legend.LegendForm.LINE);
            l.setFormSize(14f);
            l.setFormLineWidth(9f);
            l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            l.setTextColor(ContextCompat.getColor(this, R.color.black88));
            l.setEnabled(true);
            // The two custom entries name the systolic and diastolic colours, and the reference
            // lines are left out.
            l.setCustom(extraEntries);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            l.mNeededWidth = 20f;
            l.mNeededHeight = 20f;

            Description description = new Description();
            description.setEnabled(false);
            chart.setDescription(description);

            MyMarkView mv = new MyMarkView(this, R.layout.item_blood_pressure_markview);
            mv.setChartView(chart); // For bounds control
            chart.setMarker(mv);

            chart.setData(lineData);
            chart.invalidate();
        }
    }

    /*设置 收缩压 数据集*/
    private LineDataSet
    createSystolicDataSet() {

        // One point per chartDatas item. The x value is the list index, not a time, and
        // getTimeLabels maps the same index back to a label.
        List<Entry> yVals = new ArrayList<>();
        for (int i = 0; i < chartDatas.size(); i++) {
            yVals.add(new Entry(i, (float) chartDatas.get(i).sbp, chartDatas.get(i)));
        }
        LineDataSet set1 = new LineDataSet(yVals, "");

        // 设置 曲线颜色
        set1.setCircleColor(ContextCompat.getColor(this, R.color.systolic_pressure));
        set1.setColor(ContextCompat.getColor(this, R.color.systolic_pressure));
        set1.setLineWidth(1.6f);

        // #2 增加 小圆点加空心样式
        set1.setDrawCircles(true);

        //设置 线模式：圆滑曲线
        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);  //设置 曲线 结点自动 圆滑弯曲

        return set1;
    }

    private LineDataSet createPulseDataSet() {

        List<Entry> yVals = new ArrayList<>();
        for (int i = 0; i < chartDatas.size(); i++) {
            // Same index-to-x mapping as the systolic set, with pul as the y value.
            yVals.add(new Entry(i, chartDatas.get(i).pul, chartDatas.get(i)));
        }
        LineDataSet set1 = new LineDataSet(yVals, "");

        // 设置 曲线颜色
        set1.setCircleColor(ContextCompat.getColor(this, R.color.heart_rate));
        set1.setColor(ContextCompat.getColor(this, R.color.heart_rate));
        set1.setLineWidth(1.6f);

        // #2 增加 小圆点加空心样式
        set1.setDrawCircles(true);

        //设置 线模式：圆滑曲线
        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);  //设置 曲线 结点自动 圆滑弯曲

        return set1;
    }

    /*设置 舒张压 数据集*/
    private LineDataSet createDiastolicDataSet() {

        List<Entry> yVals = new ArrayList<>();
        for (int i = 0; i < chartDatas.size(); i++) {
            // Uses dbp as y at the same x as the systolic point, so both lines line up per
            // reading.
            yVals.add(new Entry(i, (float) chartDatas.get(i).dbp, chartDatas.get(i)));
        }
        LineDataSet set1 = new LineDataSet(yVals, "");

        set1.setCircleColor(ContextCompat.getColor(this, R.color.diastolic_pressure));
        set1.setColor(ContextCompat.getColor(this, R.color.diastolic_pressure));
        set1.setLineWidth(1.6f);


        // #2 增加 小圆点加空心样式
        set1.setDrawCircles(true);

        //设置 线模式：圆滑曲线
        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);  //设置 曲线 结点自动 圆滑弯曲

        return set1;
    }

    /**
     * Builds one label per chartDatas item by splitting formatTime on a space. Day takes the
     * second part, the time; other periods take the first part, the date. For day, each formatTime
     * must contain a space, or the index of the second part throws.
     */
    private String[] getTimeLabels() {
        String[] timeLabels = new String[chartDatas.size()];

        for (int i = 0; i < chartDatas.size(); i++) {
            if (TextUtils.equals("day", period)) {
                timeLabels[i] = chartDatas.get(i).formatTime.split(" ")[1];
            } else {
                timeLabels[i] = chartDatas.get(i).formatTime.split(" ")[0];
            }
        }

        return timeLabels;
    }

    /**
     * The gesture and selection callbacks below do nothing, so touches only trigger the chart's
     * built-in highlighting and the marker.
     */
    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {

    }

    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    /**
     * Selecting a point starts no action here; any detail shown comes from the marker set in
     * setupChart.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
    }

    @Override
    public void onChartTranslate(MotionEvent me, float distanceX, float distanceY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float velocityX, float velocityY) {

    }

    @Override
    public void onChartFling(MotionEvent me, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }
}
