/*
 * Shows a two-line popup for the tapped day of a chart that has outpatient and inpatient series,
 * with each series' total for that day. Both lists are copied by the constructor and read at the
 * same position, which comes from the entry's x value. The chart calls refreshContent to fill the
 * text, and then draw places the popup beside the point at a quarter of the chart height, flipping
 * it to the left of the point near the chart's right edge.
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
 * 图表的标线显示（门诊/住院）
 * 自定义点击线上的点，线的周围出现弹框
 */
public class DualDayMarkerView extends MarkerView {

    public Context context;

    /**
     * regInfos and hospInfos are read at the same position, so both must cover every x value the
     * chart can highlight.
     */
    public ArrayList<MainDayInfos.DataObj> regInfos = new ArrayList<>();
    public ArrayList<MainDayInfos.DataObj> hospInfos = new ArrayList<>();

    public boolean enabled;

    private final TextView outpatientView;//门诊
    private final TextView inpatientView;//住院

    public DualDayMarkerView(Context context, int layoutResource, boolean enabled, ArrayList<MainDayInfos.DataObj> regInfos, ArrayList<MainDayInfos.DataObj> hospInfos) {
        super(context, layoutResource);
        outpatientView = findViewById(R.id.tv_des);//门诊
        inpatientView = findViewById(R.id.tv_des2);//住院

        this.context = context;
        this.enabled = enabled;

        this.regInfos.clear();
        this.regInfos.addAll(regInfos);

        this.hospInfos.clear();
        this.hospInfos.addAll(hospInfos);
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        try {
            float value = e.getX();
            MainDayInfos.DataObj regInfo = regInfos.get((int) value);
            // Both lookups run before either text is set. If only hospInfos is too short, the
            // catch block still runs, and neither line shows that day's figures.
            MainDayInfos.DataObj hospInfo = hospInfos.get((int) value);
            // totalAmount is shown as stored, with no scaling or formatting.
            outpatientView.setText("门诊:" + regInfo.totalAmount);
            inpatientView.setText("住院:" + hospInfo.totalAmount);

        } catch (Exception e1) {
            // Only the outpatient line shows the prompt; the inpatient line keeps its text from
            // the previous tap.
            outpatientView.setText("请点线上的点");
            Log.e("e", e.toString());
        }
        // Runs after the texts change so that the superclass measures and lays out the marker with
        // the new content before draw reads its width.
        super.refreshContent(e, highlight);
    }


    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        MPPointF offset = new MPPointF();
        Chart chart = getChartView();
        float width = this.getWidth();
        float phoneWidth = chart.getWidth();
        float phoneHeight = chart.getHeight();

        // The popup is moved to the left of the point only when placing it to the right would pass
        // the chart's right edge.
        if ((phoneWidth) < (posX + width)) {
            offset.x = CommonUtil.dpToPx(R.dimen.padding_5) - this.getWidth();
            offset.y = -this.getHeight() + CommonUtil.dpToPx(R.dimen.padding_5);
        } else {
            offset.x = -CommonUtil.dpToPx(R.dimen.padding_5);
            offset.y = -this.getHeight() + CommonUtil.dpToPx(R.dimen.padding_5);
        }

        int saveId = canvas.save();
        // The vertical position is always a quarter of the chart height, not posY; the save and
        // restore keep this shift out of the chart's other drawing.
        canvas.translate(posX + offset.x, phoneHeight / 4);//水平，垂直
        draw(canvas);
        canvas.restoreToCount(saveId);
    }


}
