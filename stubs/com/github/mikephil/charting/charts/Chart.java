/*
 * Unlike MPAndroidChart's Chart, onDraw draws only text and the marker: x labels on the bottom
 * edge and each value on the vertical middle at its x position, with no y scaling and no bars,
 * lines or grid; the legend, description, Y axes and extra offsets are kept but never drawn.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Stand-in for MPAndroidChart's Chart: a view that keeps the data, axes, legend, description and marker the app hands it.
 * Drawing is plain: the x labels (through the app's axis formatter), each entry's value text
 * (through the app's value formatter) and the marker of the selected entry. highlightValue selects
 * an entry as a tap would: the app's listener and marker are told of it.
 */
public abstract class Chart<T extends ChartData<?>> extends ViewGroup {
    protected T mData;
    private final XAxis xAxis = new XAxis();
    private final Legend legend = new Legend();
    private Description description = new Description();
    private MarkerView marker;
    private String noDataText = "No chart data available.";
    private OnChartValueSelectedListener selectionListener;
    private Highlight highlighted;
    private Entry highlightedEntry;
    private final float[] extraOffsets = new float[4];
    private int animationMillis;
    private Easing.EasingOption animationEasing;
    protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setData(T data) {
        mData = data;
        highlighted = null;
        highlightedEntry = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    /** No frames are drawn here: the animation's length and curve are kept and the chart is drawn at once. */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        animationMillis = durationMillis;
        animationEasing = easing;
        invalidate();
    }

    /** Selects the entry at x in the given data set (or clears the selection when there is none). */
    public void highlightValue(float x, int dataSetIndex) {
        Entry entry = null;
        if (mData != null && dataSetIndex >= 0 && dataSetIndex < mData.getDataSetCount()) {
            Object set = mData.getDataSets().get(dataSetIndex);
            if (set instanceof DataSet && ((DataSet<?>) set).isHighlightEnabled()) {
                entry = ((DataSet<?>) set).getEntryForXValue(x);
            }
        }
        if (entry == null) {
            highlighted = null;
            highlightedEntry = null;
            if (selectionListener != null) selectionListener.onNothingSelected();
        } else {
            highlighted = new Highlight(entry.getX(), entry.getY(), dataSetIndex);
            highlightedEntry = entry;
            if (selectionListener != null) selectionListener.onValueSelected(entry, highlighted);
            if (marker != null) {
                marker.refreshContent(entry, highlighted);
                marker.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                marker.layout(0, 0, marker.getMeasuredWidth(), marker.getMeasuredHeight());
            }
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        viewPortHandler.setChartDimens(r - l, b - t);
    }

    private float[] xRange() {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (Object set : mData.getDataSets()) {
            if (!(set instanceof DataSet)) continue;
            DataSet<?> dataSet = (DataSet<?>) set;
            for (int i = 0; i < dataSet.getEntryCount(); i++) {
                min = Math.min(min, dataSet.getEntryForIndex(i).getX());
                max = Math.max(max, dataSet.getEntryForIndex(i).getX());
            }
        }
        if (min > max) {
            min = 0;
            max = 0;
        }
        return new float[]{xAxis.getAxisMinimum(min), xAxis.getAxisMaximum(max)};
    }

    private float xToPixel(float x, float[] range) {
        float span = range[1] - range[0];
        return span == 0 ? getWidth() / 2f : (x - range[0]) / span * getWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setTextSize(xAxis.getTextSize());
        if (mData == null) {
            canvas.drawText(noDataText, 0, getHeight() / 2f, paint);
            return;
        }
        float[] range = xRange();
        IAxisValueFormatter formatter = xAxis.getValueFormatter();
        float step = xAxis.getGranularity() > 0 ? xAxis.getGranularity() : 1f;
        if (xAxis.isEnabled()) {
            paint.setColor(xAxis.getTextColor());
            // A label is drawn every granularity step (1 if granularity is 0 or less) from axis
            // minimum to maximum, with no label-count limit, whereas the library thins labels to
            // fit; axis bounds 0 and 30 give 31 labels.
            for (float x = range[0]; x <= range[1]; x += step) {
                String label = formatter != null ? formatter.getFormattedValue(x, xAxis) : String.valueOf(x);
                canvas.drawText(label, xToPixel(x, range), getHeight(), paint);
            }
        }
        int index = 0;
        for (Object set : mData.getDataSets()) {
            if (set instanceof DataSet && ((DataSet<?>) set).isDrawValuesEnabled()) {
                DataSet<?> dataSet = (DataSet<?>) set;
                IValueFormatter valueFormatter = dataSet.getValueFormatter();
                for (int i = 0; i < dataSet.getEntryCount(); i++) {
                    Entry entry = dataSet.getEntryForIndex(i);
                    String text = valueFormatter != null
                            ? valueFormatter.getFormattedValue(entry.getY(), entry, index, viewPortHandler)
                            : String.valueOf(entry.getY());
                    canvas.drawText(text, xToPixel(entry.getX(), range), getHeight() / 2f, paint);
                }
            }
            index++;
        }
        if (marker != null && highlightedEntry != null) {
            // The marker goes at the entry's x and the view's vertical middle, not at the entry's
            // y pixel as in the library.
            marker.draw(canvas, xToPixel(highlightedEntry.getX(), range), getHeight() / 2f);
        }
    }
}
