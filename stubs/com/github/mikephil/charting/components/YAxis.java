package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's YAxis: a vertical axis (left or right). */
public class YAxis extends AxisBase {
    private int zeroLineColor = 0xFF808080;

    public void setZeroLineColor(int color) {
        zeroLineColor = color;
    }
}
