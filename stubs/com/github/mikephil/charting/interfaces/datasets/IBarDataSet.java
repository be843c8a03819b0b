package com.github.mikephil.charting.interfaces.datasets;

/** Stand-in for MPAndroidChart's IBarDataSet: a data set a bar chart can draw. */
public interface IBarDataSet {
}
