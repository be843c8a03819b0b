/*
 * Shows a popup with one bare figure for the tapped point of a chart: the outpatient number or the
 * inpatient number, chosen by the constructor flag. refreshContent uses the entry's x value as a
 * position in the view's own copy of the list, and draw places the popup beside the point at a
 * quarter of the chart height, switching to the left of the point near the chart's right edge.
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
import dranodor.net.res.aiyuhua.GetMainInfoRes;

/**
 * 图表的标线显示
 * 自定义点击线上的点，线的周围出现弹框
 */
public class MainInfoMarkerView extends MarkerView {

    public Context context;
    /**
     * A copy of the constructor's list, so later changes to the caller's list do not affect the
     * popup.
     */
    public ArrayList<GetMainInfoRes.MainInfoDes> infos = new ArrayList<>();
    public boolean showRegistered;//true门诊 false住院


    private final TextView desView;

    public MainInfoMarkerView(Context context, int layoutResource, boolean showRegistered, ArrayList<GetMainInfoRes.MainInfoDes> infos) {
        super(context, layoutResource);
        desView = findViewById(R.id.tv_des);
        this.context = context;
        this.showRegistered = showRegistered;
        this.infos.clear();
        this.infos.addAll(infos);
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        try {
            float value = e.getX();
            // The x value, cut down to an int, is the list position, so entries must be numbered
            // from 0 in list order.
            GetMainInfoRes.MainInfoDes model = infos.get((int) value);
            if (showRegistered) {
                // Appending "" turns the value into a String, so setText shows it as text and, for
                // an int value, does not treat it as a string resource id.
                desView.setText(model.regNum + "");
            } else {
                desView.setText(model.beHosNum + "");
            }
        } catch (Exception e1) {
            // An x outside the list lands here, and the prompt is shown in place of the figure.
            desView.setText("请点线上的点");
            Log.e("e", e.toString());
        }
        // Placed after setText so that the superclass measures and lays out the marker with the
        // new text, giving draw the right width.
        super.refreshContent(e, highlight);
    }


    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        MPPointF offset = new MPPointF();
        Chart chart = getChartView();
        float width = this.getWidth();
        float phoneWidth = chart.getWidth();
        float phoneHeight = chart.getHeight();

        // When posX plus the popup's width exceeds the chart's width, the popup is shifted left by
        // its own width, less a small padding.
        if ((phoneWidth) < (posX + width)) {
            offset.x = CommonUtil.dpToPx(R.dimen.padding_5) - this.getWidth();
            offset.y = -this.getHeight() + CommonUtil.dpToPx(R.dimen.padding_5);
        } else {
            offset.x = -CommonUtil.dpToPx(R.dimen.padding_5);
            offset.y = -this.getHeight() + CommonUtil.dpToPx(R.dimen.padding_5);
        }

        int saveId = canvas.save();
        // posY is not used: every popup is drawn a quarter of the way down the chart, and
        // restoring to saveId removes the shift afterwards.
        canvas.translate(posX + offset.x, phoneHeight / 4);//水平，垂直
        draw(canvas);
        canvas.restoreToCount(saveId);
    }


}
