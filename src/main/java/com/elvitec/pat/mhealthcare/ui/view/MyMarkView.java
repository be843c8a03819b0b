/*
 * Draws the chart marker for the highlighted entry, showing its y value as a whole number. The
 * given layout must contain mark_content_tv, since the text is set on that view.
 */
package com.elvitec.pat.mhealthcare.ui.view;

import android.content.Context;
import android.widget.TextView;

import com.elvitec.pat.mhealthcare.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Marker over the selected point of the reading chart: shows the reading.
 */
public class MyMarkView extends MarkerView {
    private TextView contentTv;

    public MyMarkView(Context context, int layoutResource) {
        super(context, layoutResource);
        contentTv = findViewById(R.id.mark_content_tv);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The cast drops the fraction toward zero, so 120.7 shows as 120 and -3.9 as -3; the text
        // is set before super so the base class handles the view with the new value.
        contentTv.setText(String.valueOf((int) e.getY()));
        super.refreshContent(e, highlight);
    }
}
