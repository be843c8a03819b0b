package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's LegendEntry: one legend line (form, sizes, colour, label) the app builds itself. */
public class LegendEntry {
    public String label;
    public Legend.LegendForm form;
    public float formSize;
    public float formLineWidth;
    public int formColor;
}
