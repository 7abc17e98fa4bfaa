// Stands in for MPAndroidChart's com.github.mikephil.charting.data.DataSet (not served here): a labelled list of
// entries with their bounds.
package com.github.mikephil.charting.data;

import java.util.List;

public abstract class DataSet {

    public String label;
    public List<Entry> values;
    public float yMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, xMin = Float.MAX_VALUE;

    /**
     * Null values make calcMinMax throw here, unlike MPAndroidChart, which treats null as an empty
     * list.
     */
    protected DataSet(List<Entry> values, String label) {
        this.label = label;
        this.values = values;
        calcMinMax();
    }

    public void calcMinMax() {
        yMax = -Float.MAX_VALUE;
        yMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        xMin = Float.MAX_VALUE;
        for (Entry e : values) {
            yMax = Math.max(yMax, e.getY());
            yMin = Math.min(yMin, e.getY());
            xMax = Math.max(xMax, e.getX());
            xMin = Math.min(xMin, e.getX());
        }
    }
}
