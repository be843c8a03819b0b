/*
 * Shows a popup with one daily count for the tapped point of a line chart: the outpatient number
 * or the admission number, chosen by the constructor flag. refreshContent maps the entry's x value
 * to a record in the view's own copy of the list, and then draw places the popup beside the point
 * at a quarter of the chart height, moving it to the left of the point near the right edge.
 */
package dranodor.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.Log;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;

import modulebase.util.CommonUtil;
import dranodor.R;
import dranodor.net.res.aiyuhua.MainDayInfos;

/**
 * 图表的标线显示
 * 自定义点击线上的点，线的周围出现弹框
 */
public class DayMarkerView extends MarkerView {

    public Context context;
    /**
     * Holds a copy of the constructor's list, indexed by the chart entries' x values.
     */
    public ArrayList<MainDayInfos.DataObj> dataList = new ArrayList<>();
    public boolean showRegistered;//true门诊 false入院

    private final TextView desView;

    public DayMarkerView(Context context, int layoutResource, boolean showRegistered, ArrayList<MainDayInfos.DataObj> dataList) {
        super(context, layoutResource);
        desView = findViewById(R.id.tv_des);

        this.context = context;
        this.showRegistered = showRegistered;
        this.dataList.clear();
        this.dataList.addAll(dataList);
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        try {
            float value = e.getX();
            // The x value is cut down to an int and used as a list position, so entries must be
            // numbered 0, 1, 2 in list order.
            MainDayInfos.DataObj mod = dataList.get((int) value);
            if (showRegistered) {
                desView.setText("门诊:" + mod.regNum);
            } else {
                desView.setText("入院:" + mod.beHosNum);
            }
        } catch (Exception e1) {
            // An x outside the list's range lands here, and the prompt replaces the count.
            desView.setText("请点线上的点");
            Log.e("e", e.toString());
        }
        // Called after setText so that the superclass's measure and layout use the new text's
        // size, which draw reads through getWidth.
        super.refreshContent(e, highlight);
    }


    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        MPPointF offset = new MPPointF();
        Chart chart = getChartView();
        float width = this.getWidth();
        float phoneWidth = chart.getWidth();
        float phoneHeight = chart.getHeight();

        // The popup flips to the left of the point only when its width, added to posX, passes the
        // chart's width.
        if ((phoneWidth) < (posX + width)) {
            offset.x = CommonUtil.dpToPx(R.dimen.padding_5) - this.getWidth();
            offset.y = -this.getHeight() + CommonUtil.dpToPx(R.dimen.padding_5);
        } else {
            offset.x = -CommonUtil.dpToPx(R.dimen.padding_5);
            offset.y = -this.getHeight() + CommonUtil.dpToPx(R.dimen.padding_5);
        }

        int saveId = canvas.save();
        // posY is ignored; the popup is always drawn a quarter of the way down the chart. The save
        // and restore keep the shift from reaching later drawing.
        canvas.translate(posX + offset.x, phoneHeight / 4);//水平，垂直
        draw(canvas);
        canvas.restoreToCount(saveId);
    }


}
