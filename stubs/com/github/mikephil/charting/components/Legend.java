package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for MPAndroidChart's Legend: the chart's legend settings and the custom entries the app hands it. */
public class Legend extends ComponentBase {
    /**
     * These enums hold only some of MPAndroidChart's values.
     */
    public enum LegendForm {
        LINE
    }

    public enum LegendOrientation {
        HORIZONTAL
    }

    public enum LegendHorizontalAlignment {
        LEFT
    }

    public enum LegendVerticalAlignment {
        TOP, BOTTOM
    }

    /** The room the legend needs, as last laid out. */
    public float mNeededWidth;
    /**
     * Nothing in this stub lays the legend out, so both sizes stay 0; MPAndroidChart fills them in
     * when it calculates the legend's dimensions.
     */
    public float mNeededHeight;

    private LegendForm form;
    private float formSize = 8f;
    private float formLineWidth = 3f;
    private LegendOrientation orientation;
    private LegendHorizontalAlignment horizontalAlignment;
    private LegendVerticalAlignment verticalAlignment;
    private final List<LegendEntry> entries = new ArrayList<>();

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public void setFormSize(float size) {
        formSize = size;
    }

    public void setFormLineWidth(float width) {
        formLineWidth = width;
    }

    public void setOrientation(LegendOrientation orientation) {
        this.orientation = orientation;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
        horizontalAlignment = alignment;
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
        verticalAlignment = alignment;
    }

    public void setCustom(List<LegendEntry> entries) {
        this.entries.clear();
        this.entries.addAll(entries);
    }
}
