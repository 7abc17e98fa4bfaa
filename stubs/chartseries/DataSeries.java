// Stands in for MPAndroidChart's DataSet under the renamed chartseries.DataSeries that Report uses: a labelled list
// of entries with their bounds.
package chartseries;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public abstract class DataSeries {

    public String label;
    public List<Entry> values;
    public float yMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, xMin = Float.MAX_VALUE;

    protected DataSeries(String label, List<Entry> values) {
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
