package com.github.mikephil.charting.data;

/** Stand-in for MPAndroidChart's CombinedData: one line data and one bar data drawn together. */
public class CombinedData extends ChartData<Object> {
    private LineData lineData;
    private BarData barData;

    public void setData(LineData data) {
        lineData = data;
        rebuild();
    }

    public void setData(BarData data) {
        barData = data;
        rebuild();
    }

    private void rebuild() {
        dataSets.clear();
        if (barData != null) dataSets.addAll(barData.getDataSets());
        if (lineData != null) dataSets.addAll(lineData.getDataSets());
    }
}
