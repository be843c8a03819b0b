package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.CombinedData;

/** Stand-in for MPAndroidChart's CombinedChart: bars and lines in one chart. */
public class CombinedChart extends BarLineChartBase<CombinedData> {
    private boolean drawValueAboveBar = true;

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawValueAboveBar(boolean enabled) {
        // The flag is only stored and nothing in this stub reads it, unlike MPAndroidChart, which
        // draws bar values above or inside the bars by it.
        drawValueAboveBar = enabled;
    }
}
