// Stands in for MPAndroidChart's com.github.mikephil.charting.components.XAxis (not served here): whether the
// chart draws the x axis' grid lines and line, and on which side its labels go.
package com.github.mikephil.charting.components;

public class XAxis {

    public enum XAxisPosition { TOP, BOTTOM }

    public boolean drawGridLines = true;
    public boolean drawAxisLine = true;
    public XAxisPosition position = XAxisPosition.TOP;
}
