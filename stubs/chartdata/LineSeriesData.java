// Stands in for MPAndroidChart's LineData under the renamed chartdata.LineSeriesData that Report uses: the series a
// chart shows and their common bounds.
package chartdata;

import chartseries.DataSeries;

import java.util.ArrayList;
import java.util.List;

public class LineSeriesData {

    public float yMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, xMin = Float.MAX_VALUE;
    public float leftAxisMax = -Float.MAX_VALUE, leftAxisMin = Float.MAX_VALUE;
    public float rightAxisMax = -Float.MAX_VALUE, rightAxisMin = Float.MAX_VALUE;
    public List<DataSeries> dataSets = new ArrayList<>();

    /** The int is the argument of the library's synthetic constructor; it carries nothing. */
    public LineSeriesData(int unused) {
    }

    /** Widens the bounds, as they stand, to every series' own bounds. */
    public void recalculateBounds() {
        for (DataSeries set : dataSets) {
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
