// Stands in for MPAndroidChart's com.github.mikephil.charting.data.LineData (not served here): the series a chart
// shows and their common bounds.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineData {

    public float yMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, xMin = Float.MAX_VALUE;
    public float leftAxisMax = -Float.MAX_VALUE, leftAxisMin = Float.MAX_VALUE;
    public float rightAxisMax = -Float.MAX_VALUE, rightAxisMin = Float.MAX_VALUE;
    public List<DataSet> dataSets = new ArrayList<>();

    /** Widens the bounds, as they stand, to every series' own bounds. */
    public void recalculateBounds() {
        for (DataSet set : dataSets) {
            yMax = Math.max(yMax, set.yMax);
            yMin = Math.min(yMin, set.yMin);
            xMax = Math.max(xMax, set.xMax);
            xMin = Math.min(xMin, set.xMin);
        }
        // Every series is drawn against the left axis.
        leftAxisMax = yMax;
        leftAxisMin = yMin;
    }
}
