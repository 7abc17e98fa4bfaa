// Stands in for MPAndroidChart's com.github.mikephil.charting.charts.LineChart (not served here): a view that keeps
// the data it is given and draws its lines and points over a left axis and a bottom axis, with the legend underneath.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Utils;

public class LineChart extends View {

    public static class YAxis {
        public boolean enabled = true;
        public boolean drawGridLines = true;
        public boolean drawAxisLine = true;
    }

    public static class Description {
        public boolean enabled = true;
    }

    public static class Legend {
        public boolean enabled = true;
    }

    /** The data shown, null for none. */
    private LineData data;
    /** Whether the drawing area has been worked out for the present data. */
    private boolean offsetsCalculated;

    private final YAxis axisLeft = new YAxis();
    /**
     * onDraw never reads axisRight, so no right axis is drawn whatever its settings, unlike
     * MPAndroidChart, which draws one by default.
     */
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    /**
     * In this stub the description is never drawn, even when enabled, unlike MPAndroidChart, which
     * draws its description text in a corner of the chart.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float left, top, right, bottom;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(Utils.convertDpToPixel(10f));
    }

    public void setData(LineData data) {
        this.data = data;
        offsetsCalculated = false;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    /** Drops the data shown, so the chart is empty until the next setData. */
    public void clear() {
        data = null;
        offsetsCalculated = false;
        invalidate();
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * The drag and scale flags are stored but never read, because this view has no touch handling,
     * unlike MPAndroidChart, where they turn dragging and pinch zoom on and off.
     */
    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        offsetsCalculated = false;
    }

    private String label(float value) {
        return value == Math.round(value) ? String.valueOf(Math.round(value)) : String.format("%.1f", value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float text = paint.getTextSize();
        if (data == null || data.dataSets.isEmpty()) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float yMin = Math.min(0f, data.leftAxisMin), yMax = Math.max(data.leftAxisMax, yMin + 1f);
        float xMin = data.xMin, xMax = Math.max(data.xMax, data.xMin + 1f);
        if (!offsetsCalculated) {
            paint.setTextAlign(Paint.Align.LEFT);
            left = getPaddingLeft() + (axisLeft.enabled ? paint.measureText(label(yMax)) + text : text);
            top = getPaddingTop() + text;
            right = getWidth() - getPaddingRight() - text;
            bottom = getHeight() - getPaddingBottom() - text * (legend.enabled ? 4f : 2f);
            offsetsCalculated = true;
        }
        float sx = (right - left) / (xMax - xMin), sy = (bottom - top) / (yMax - yMin);
        paint.setStrokeWidth(Utils.convertDpToPixel(1f));

        // Left axis: five steps, labels, optional grid and axis line.
        if (axisLeft.enabled) {
            paint.setTextAlign(Paint.Align.RIGHT);
            for (int i = 0; i <= 5; i++) {
                float value = yMin + (yMax - yMin) * i / 5f, y = bottom - (value - yMin) * sy;
                paint.setColor(Color.DKGRAY);
                canvas.drawText(label(value), left - text / 2f, y + text / 3f, paint);
                if (axisLeft.drawGridLines) {
                    paint.setColor(Color.LTGRAY);
                    canvas.drawLine(left, y, right, y, paint);
                }
            }
            if (axisLeft.drawAxisLine) {
                paint.setColor(Color.GRAY);
                canvas.drawLine(left, top, left, bottom, paint);
            }
        }
        // X axis: about eight labels, at the bottom or the top.
        boolean atBottom = xAxis.position == XAxis.XAxisPosition.BOTTOM;
        float labelY = atBottom ? bottom + text * 1.4f : top - text / 3f;
        int step = (int) Math.ceil((xMax - xMin + 1) / 8f);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int x = (int) xMin; x <= xMax; x += step) {
            float px = left + (x - xMin) * sx;
            paint.setColor(Color.DKGRAY);
            canvas.drawText(String.valueOf(x), px, labelY, paint);
            if (xAxis.drawGridLines) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(px, top, px, bottom, paint);
            }
        }
        if (xAxis.drawAxisLine) {
            paint.setColor(Color.GRAY);
            canvas.drawLine(left, atBottom ? bottom : top, right, atBottom ? bottom : top, paint);
        }
        // The series: a line through the points, then a circle with its hole on each point.
        float legendX = getPaddingLeft() + text;
        for (DataSet set : data.dataSets) {
            LineDataSet series = (LineDataSet) set;
            int color = series.colors.isEmpty() ? Color.BLACK : series.colors.get(0);
            Path path = new Path();
            for (int i = 0; i < series.values.size(); i++) {
                Entry e = series.values.get(i);
                float px = left + (e.getX() - xMin) * sx, py = bottom - (e.getY() - yMin) * sy;
                if (i == 0) path.moveTo(px, py);
                else path.lineTo(px, py);
            }
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(series.lineWidth);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            for (Entry e : series.values) {
                float px = left + (e.getX() - xMin) * sx, py = bottom - (e.getY() - yMin) * sy;
                paint.setColor(series.circleColors.isEmpty() ? color : series.circleColors.get(0));
                canvas.drawCircle(px, py, series.circleRadius, paint);
                paint.setColor(series.circleHoleColor);
                canvas.drawCircle(px, py, series.circleRadius / 2f, paint);
            }
            if (legend.enabled) {
                float y = getHeight() - getPaddingBottom() - text;
                paint.setColor(color);
                canvas.drawRect(legendX, y - text * 0.8f, legendX + text * 0.8f, y, paint);
                paint.setColor(Color.DKGRAY);
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(series.label, legendX + text * 1.2f, y, paint);
                legendX += text * 2f + paint.measureText(series.label);
            }
        }
    }
}
