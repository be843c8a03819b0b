package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's Description: the text in a chart's corner (the app only turns it off). */
public class Description extends ComponentBase {
}
