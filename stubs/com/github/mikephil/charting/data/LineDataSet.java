// Stands in for MPAndroidChart's com.github.mikephil.charting.data.LineDataSet (not served here): the entries and how
// their line and circles are drawn.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet extends DataSet {

    public float lineWidth = 2.5f;
    public float circleRadius = 8f;
    public int circleHoleColor = 0xffffffff;
    public List<Integer> colors = new ArrayList<>();
    public List<Integer> circleColors = new ArrayList<>();

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
        colors.add(0xff8cead0);
        circleColors.add(0xff8cead0);
    }
}
