// Stands in for MPAndroidChart's LineDataSet under the renamed chartdata.LineSeries that Report uses (label first):
// the entries and how their line and circles are drawn.
package chartdata;

import chartseries.DataSeries;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

public class LineSeries extends DataSeries {

    public float lineWidth = 2.5f;
    public float circleRadius = 8f;
    public int circleHoleColor = 0xffffffff;
    public List<Integer> colors = new ArrayList<>();
    public List<Integer> circleColors = new ArrayList<>();

    public LineSeries(String label, List<Entry> values) {
        super(label, values);
        colors.add(0xff8cead0);
        circleColors.add(0xff8cead0);
    }
}
