/*
 * Charts spending from the purchase list that InvoiceViewModel delivers as LiveData, summing price
 * × quantity into buckets for the hours of one day, the days of one month or the months of one
 * year, and showing the total, average, maximum and minimum bucket beside the line chart.
 * selectedTab decides which of the three picker groups updateChart reads. selectedYear and
 * daysInMonth are shared state written by updateDaysInMonth and read by the day picker's range and
 * by the month view, so they must be refreshed before updateChart runs. Picker scroll listeners
 * redraw when a scroll comes to rest, and onSaveInstanceState/onCreate carry tab and picker
 * positions across recreation.
 */
package com.nordetix.invoicegenerator.activity;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.click.ActivityClickHandler;
import app.listener.ActivityClickListener;
import app.listener.PremiumClickListener;
import navigation.NavigationClickListener;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.nordetix.invoicegenerator.R;
import com.nordetix.invoicegenerator.database.InvoiceViewModel;
import com.nordetix.invoicegenerator.database.Purchase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Report extends AppCompatActivity {

    /**
     * Static, so every instance shares it; onCreate reassigns it to the same preferences file that
     * Settings opens.
     */
    public static SharedPreferences prefs;

    /**
     * selectedTab is 1 for the day view, 2 for the month view and anything else for the year view;
     * selectedYear and daysInMonth start with placeholders that onCreate replaces before the first
     * draw.
     */
    public int selectedTab = 1, selectedYear = 2000, daysInMonth = 31;
    /**
     * Stays null until the LiveData observer first fires, and updateChart does nothing until then.
     */
    public List<Purchase> purchases;
    public TextView totalText, averageText, maxText, minText, dayTabLabel, monthTabLabel, yearTabLabel;
    public NumberPicker dayPicker, monthPickerDay, yearPickerDay, monthPickerMonth, yearPickerMonth, yearPickerYear;
    /**
     * Label arrays indexed directly by the 0-based picker values, so years[i] is the year the year
     * pickers show at position i.
     */
    public String[] days, months, years;
    public String currency;
    public LineChart chart;
    public RelativeLayout dayTab, monthTab, yearTab, dayPickerLayout, monthPickerLayout, yearPickerLayout;

    public void btnBackClick(View v) {
        finish();
    }

    /**
     * Returns all three tabs to the unselected look and hides every picker group; selectTab then
     * highlights and shows only the active one.
     */
    public final void resetTabs() {
        dayTab.setBackgroundResource(R.drawable.report_tab);
        dayTabLabel.setTextColor(getResources().getColor(R.color.report_tab_text));
        monthTab.setBackgroundResource(R.drawable.report_tab);
        monthTabLabel.setTextColor(getResources().getColor(R.color.report_tab_text));
        yearTab.setBackgroundResource(R.drawable.report_tab);
        yearTabLabel.setTextColor(getResources().getColor(R.color.report_tab_text));
        dayPickerLayout.setVisibility(View.INVISIBLE);
        monthPickerLayout.setVisibility(View.INVISIBLE);
        yearPickerLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Rebuilds the chart and the four summary figures from purchases for the period the active
     * tab's pickers select, reading selectedTab, the picker values and, for the month view,
     * daysInMonth.
     */
    public final void updateChart() {
        if (purchases == null) return;

        // Drop whatever the chart showed before
        chart.clear();
        List<Entry> values = new ArrayList<>();
        double[] price;
        LineDataSet lineDataSet;
        List<DataSet> dataSets;
        LineData data;
        String dataLabel = "";

        // Purchase dates start with yyyyMMddHH
        if (selectedTab == 1) {
            price = new double[24];
            // Picker values are 0-based, so each one is shifted and zero-padded to match the date
            // prefix; month picker value 2 becomes "03" and day picker value 4 becomes "05".
            String year = years[yearPickerDay.getValue()];
            String month = "" + (1 + monthPickerDay.getValue());
            if (month.length() == 1) {
                month = "0" + month;
            }
            String day = "" + (1 + dayPicker.getValue());
            if (day.length() == 1) {
                day = "0" + day;
            }

            for (int i = 0; i < purchases.size(); i++) {
                String d = purchases.get(i).getDate();
                if (d.substring(0, 4).equals(year) && d.substring(4, 6).equals(month) && d.substring(6, 8).equals(day)) {
                    // Characters 8–10 hold the hour, 00–23, which indexes the 24 buckets directly;
                    // a purchase at hour 14 adds its price × quantity to price[14].
                    int h = Integer.parseInt(d.substring(8, 10));
                    price[h] += purchases.get(i).getPrice() * purchases.get(i).getQuantity();
                }
            }

            for (int i = 0; i < 24; i++) {
                // Hour entries run on x = 0..23, whereas the day and month views below start their
                // x values at 1.
                Entry entry = new Entry(i, (float) price[i]);
                values.add(entry);
            }

            dataLabel = getResources().getString(R.string.hours);
        } else if (selectedTab == 2) {
            // Sized from daysInMonth, which holds whatever updateDaysInMonth computed most
            // recently; selectTab and the month-view picker listeners set it from the month view's
            // own pickers.
            price = new double[daysInMonth];
            String year = years[yearPickerMonth.getValue()];
            String month = "" + (1 + monthPickerMonth.getValue());
            if (month.length() == 1) {
                month = "0" + month;
            }

            for (int i = 0; i < purchases.size(); i++) {
                String d = purchases.get(i).getDate();
                if (d.substring(0, 4).equals(year) && d.substring(4, 6).equals(month)) {
                    int day = Integer.parseInt(d.substring(6, 8));
                    // Days in the date string are 1-based, so day "01" lands in price[0].
                    price[day - 1] += purchases.get(i).getPrice() * purchases.get(i).getQuantity();
                }
            }

            for (int i = 1; i <= daysInMonth; i++) {
                Entry entry = new Entry(i, (float) price[i - 1]);
                values.add(entry);
            }

            dataLabel = getResources().getString(R.string.days);
        } else {
            price = new double[12];
            String year = years[yearPickerYear.getValue()];

            for (int i = 0; i < purchases.size(); i++) {
                String d = purchases.get(i).getDate();
                if (d.substring(0, 4).equals(year)) {
                    int m = Integer.parseInt(d.substring(4, 6));
                    // Month "01" goes to price[0] and "12" to price[11].
                    price[m - 1] += purchases.get(i).getPrice() * purchases.get(i).getQuantity();
                }
            }

            for (int i = 1; i <= 12; i++) {
                Entry entry = new Entry(i, (float) price[i - 1]);
                values.add(entry);
            }

            dataLabel = getResources().getString(R.string.months);
        }

        // A single data set; the line, the circles and the circle holes all take
        // R.color.report_chart, with the colour lists created first in case the new data set
        // leaves them null.
        lineDataSet = new LineDataSet(values, dataLabel);
        lineDataSet.lineWidth = Utils.convertDpToPixel(1f);
        lineDataSet.circleRadius = Utils.convertDpToPixel(2f);
        lineDataSet.circleHoleColor = ContextCompat.getColor(this, R.color.report_chart);
        int color = ContextCompat.getColor(this, R.color.report_chart);
        if (lineDataSet.colors == null) {
            lineDataSet.colors = new ArrayList<>();
        }
        lineDataSet.colors.clear();
        lineDataSet.colors.add(color);
        int circleColor = ContextCompat.getColor(this, R.color.report_chart);
        if (lineDataSet.circleColors == null) {
            lineDataSet.circleColors = new ArrayList<>();
        }
        lineDataSet.circleColors.clear();
        lineDataSet.circleColors.add(circleColor);

        dataSets = new ArrayList<>();
        dataSets.add(lineDataSet);
        // Bounds start inverted so the first values replace them
        data = new LineData();
        data.yMax = -Float.MAX_VALUE;
        data.yMin = Float.MAX_VALUE;
        data.xMax = -Float.MAX_VALUE;
        data.xMin = Float.MAX_VALUE;
        data.leftAxisMax = -Float.MAX_VALUE;
        data.leftAxisMin = Float.MAX_VALUE;
        data.rightAxisMax = -Float.MAX_VALUE;
        data.rightAxisMin = Float.MAX_VALUE;
        data.dataSets = dataSets;
        data.recalculateBounds();

        for (DataSet dataSet : dataSets) {
            // Each data set's own min and max are computed after the container's bounds, ahead of
            // handing the data to the chart.
            dataSet.calcMinMax();
        }

        chart.setData(data);
        // Only the left axis is drawn, without grid or axis lines, and the x labels sit under the
        // plot.
        chart.getAxisRight().enabled = false;
        chart.getAxisLeft().drawGridLines = false;
        chart.getAxisLeft().drawAxisLine = false;
        chart.getXAxis().drawGridLines = false;
        chart.getXAxis().drawAxisLine = false;
        chart.getXAxis().position = XAxis.XAxisPosition.BOTTOM;
        chart.getDescription().enabled = false;
        chart.getLegend().enabled = true;

        // Statistics run over every bucket, empty ones included as zero; a 30-day month with a
        // total of 300 shows an average of 10.00, and any empty bucket makes the minimum 0.00.
        double total = 0, max = Double.MIN_VALUE, min = Double.MAX_VALUE;
        for (int i = 0; i < price.length; i++) {
            total += price[i];
            max = Math.max(max, price[i]);
            min = Math.min(min, price[i]);
        }
        // "%.2f" formats with the default locale, so the decimal separator follows the device
        // setting.
        totalText.setText(String.format("%.2f", total));
        averageText.setText(String.format("%.2f", total / price.length));
        maxText.setText(String.format("%.2f", max));
        minText.setText(String.format("%.2f", min));
    }

    /**
     * Highlights the tab given by selectedTab and shows its picker group, then refreshes
     * selectedYear and daysInMonth from that group's pickers before redrawing; the year view needs
     * neither value.
     */
    public final void selectTab() {
        if (selectedTab == 1) {
            dayTab.setBackgroundResource(R.drawable.report_tab_selected);
            dayTabLabel.setTextColor(getResources().getColor(R.color.report_tab_text_selected));
            dayPickerLayout.setVisibility(View.VISIBLE);
            selectedYear = Integer.parseInt(years[yearPickerDay.getValue()]);
            updateDaysInMonth(months[monthPickerDay.getValue()]);
            // The day picker's top value follows the month length, so a leap-year February caps it
            // at 28 (day 29) and a later day is pulled back into range.
            dayPicker.setMaxValue(daysInMonth - 1);
        } else if (selectedTab == 2) {
            monthTab.setBackgroundResource(R.drawable.report_tab_selected);
            monthTabLabel.setTextColor(getResources().getColor(R.color.report_tab_text_selected));
            monthPickerLayout.setVisibility(View.VISIBLE);
            selectedYear = Integer.parseInt(years[yearPickerMonth.getValue()]);
            updateDaysInMonth(months[monthPickerMonth.getValue()]);
        } else {
            yearTab.setBackgroundResource(R.drawable.report_tab_selected);
            yearTabLabel.setTextColor(getResources().getColor(R.color.report_tab_text_selected));
            yearPickerLayout.setVisibility(View.VISIBLE);
        }
        updateChart();
    }

    /**
     * Matches the name against the same localised strings used to fill months, so it works with
     * whatever the picker displays; December and any unmatched name fall to the final 31. February
     * depends on selectedYear, which callers must set first: a year divisible by 100 but not by
     * 400 gets 28, 2000 gets 29, and other years get 29 only when divisible by 4.
     */
    public final void updateDaysInMonth(String month) {
        if (month.equals(getResources().getString(R.string.january)))
            daysInMonth = 31;
        else if (month.equals(getResources().getString(R.string.february)))
            if (selectedYear % 100 == 0)
                if (selectedYear % 400 == 0)
                    daysInMonth = 29;
                else
                    daysInMonth = 28;
            else if (selectedYear % 4 == 0)
                daysInMonth = 29;
            else
                daysInMonth = 28;
        else if (month.equals(getResources().getString(R.string.march)))
            daysInMonth = 31;
        else if (month.equals(getResources().getString(R.string.april)))
            daysInMonth = 30;
        else if (month.equals(getResources().getString(R.string.may)))
            daysInMonth = 31;
        else if (month.equals(getResources().getString(R.string.june)))
            daysInMonth = 30;
        else if (month.equals(getResources().getString(R.string.july)))
            daysInMonth = 31;
        else if (month.equals(getResources().getString(R.string.august)))
            daysInMonth = 31;
        else if (month.equals(getResources().getString(R.string.september)))
            daysInMonth = 30;
        else if (month.equals(getResources().getString(R.string.october)))
            daysInMonth = 31;
        else if (month.equals(getResources().getString(R.string.november)))
            daysInMonth = 30;
        else
            daysInMonth = 31;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_report);

        // LiveData only delivers to an observer whose owner is at least started, so by the time
        // onChanged runs onCreate has already bound the chart and text views that updateChart
        // uses.
        new ViewModelProvider(this).get(InvoiceViewModel.class).getAllPurchase().observe(this, new Observer<List<Purchase>>() {
            @Override
            public void onChanged(List<Purchase> allPurchases) {
                purchases = allPurchases;
                updateChart();
            }
        });

        prefs = getSharedPreferences("com.nordetix.invoicegenerator.invoicesharedprefs", Context.MODE_PRIVATE);
        currency = prefs.getString("CURRENCY", "");
        // NAVBAR true gives a white navigation bar and false a black one; on versions below M the
        // colour is left alone.
        boolean nav = prefs.getBoolean("NAVBAR", false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (nav)
                getWindow().setNavigationBarColor(Color.WHITE);
            else
                getWindow().setNavigationBarColor(Color.BLACK);
        }

        totalText = (TextView) findViewById(R.id.total_report);
        ((TextView) findViewById(R.id.currency1)).setText(currency);
        averageText = (TextView) findViewById(R.id.average_report);
        ((TextView) findViewById(R.id.currency2)).setText(currency);
        maxText = (TextView) findViewById(R.id.max_report);
        ((TextView) findViewById(R.id.currency3)).setText(currency);
        minText = (TextView) findViewById(R.id.min_report);
        ((TextView) findViewById(R.id.currency4)).setText(currency);

        // dateSplit holds day, month and year, and only the day and month parts are used below to
        // preselect today.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        Date currentDate = Calendar.getInstance().getTime();
        String strCurrentDate = sdf.format(currentDate);
        String[] dateSplit = strCurrentDate.split("-");

        sdf = new SimpleDateFormat("yyyy");
        strCurrentDate = sdf.format(currentDate);
        int currentYear = Integer.parseInt(strCurrentDate);

        // One entry per year from 2000 through the current year, so a current year Y gives Y −
        // 1999 entries, the last of which is Y.
        years = new String[currentYear - (2000 - 1)];
        for (int i = 2000; i <= currentYear; i++) {
            years[i - 2000] = "" + i;
        }

        months = new String[12];
        months[0] = getString(R.string.january);
        months[1] = getString(R.string.february);
        months[2] = getString(R.string.march);
        months[3] = getString(R.string.april);
        months[4] = getString(R.string.may);
        months[5] = getString(R.string.june);
        months[6] = getString(R.string.july);
        months[7] = getString(R.string.august);
        months[8] = getString(R.string.september);
        months[9] = getString(R.string.october);
        months[10] = getString(R.string.november);
        months[11] = getString(R.string.december);

        // Always 31 labels, so the list is long enough for any month's picker range, which
        // NumberPicker requires of displayed values.
        days = new String[31];
        for (int i = 1; i <= 31; i++) {
            days[i - 1] = "" + i;
        }

        yearPickerYear = (NumberPicker) findViewById(R.id.year_only_year);
        yearPickerYear.setMinValue(0);
        yearPickerYear.setMaxValue(years.length - 1);
        yearPickerYear.setDisplayedValues(years);
        // Each year picker starts on the last entry, the current year.
        yearPickerYear.setValue(years.length - 1);
        yearPickerYear.setOnScrollListener(new NumberPicker.OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker picker, int scrollState) {
                if (scrollState == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE) {
                    yearPickerYear.setEnabled(false);
                    updateChart();
                    yearPickerYear.setEnabled(true);
                }
            }
        });

        yearPickerMonth = (NumberPicker) findViewById(R.id.month_year_year);
        yearPickerMonth.setMinValue(0);
        yearPickerMonth.setMaxValue(years.length - 1);
        yearPickerMonth.setDisplayedValues(years);
        yearPickerMonth.setValue(years.length - 1);

        monthPickerMonth = (NumberPicker) findViewById(R.id.month_year_month);
        monthPickerMonth.setMinValue(0);
        monthPickerMonth.setMaxValue(months.length - 1);
        monthPickerMonth.setDisplayedValues(months);
        monthPickerMonth.setValue(Integer.parseInt(dateSplit[1]) - 1);

        yearPickerMonth.setOnScrollListener(new NumberPicker.OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker picker, int scrollState) {
                if (scrollState == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Guards the months lookup below against an out-of-range picker value.
                    if (monthPickerMonth.getValue() < 0 || monthPickerMonth.getValue() >= months.length) return;
                    yearPickerMonth.setEnabled(false);
                    // A new year can change February's length, so selectedYear is refreshed before
                    // daysInMonth is recomputed.
                    selectedYear = Integer.parseInt(years[yearPickerMonth.getValue()]);
                    updateDaysInMonth(months[monthPickerMonth.getValue()]);
                    updateChart();
                    yearPickerMonth.setEnabled(true);
                }
            }
        });

        monthPickerMonth.setOnScrollListener(new NumberPicker.OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker picker, int scrollState) {
                if (scrollState == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (monthPickerMonth.getValue() < 0 || monthPickerMonth.getValue() >= months.length) return;
                    monthPickerMonth.setEnabled(false);
                    updateDaysInMonth(months[monthPickerMonth.getValue()]);
                    updateChart();
                    monthPickerMonth.setEnabled(true);
                }
            }
        });

        yearPickerDay = (NumberPicker) findViewById(R.id.day_month_year_year);
        yearPickerDay.setMinValue(0);
        yearPickerDay.setMaxValue(years.length - 1);
        yearPickerDay.setDisplayedValues(years);
        yearPickerDay.setValue(years.length - 1);
        // Set before updateDaysInMonth on the next lines so February gets the correct length for
        // the current year.
        selectedYear = Integer.parseInt(years[yearPickerDay.getValue()]);

        monthPickerDay = (NumberPicker) findViewById(R.id.day_month_year_month);
        monthPickerDay.setMinValue(0);
        monthPickerDay.setMaxValue(months.length - 1);
        monthPickerDay.setDisplayedValues(months);
        monthPickerDay.setValue(Integer.parseInt(dateSplit[1]) - 1);
        updateDaysInMonth(months[monthPickerDay.getValue()]);

        dayPicker = (NumberPicker) findViewById(R.id.day_month_year_day);
        dayPicker.setMinValue(0);
        // The maximum is set before setValue so today's day falls inside the range when it is
        // selected.
        dayPicker.setMaxValue(daysInMonth - 1);
        dayPicker.setDisplayedValues(days);
        dayPicker.setValue(Integer.parseInt(dateSplit[0]) - 1);

        yearPickerDay.setOnScrollListener(new NumberPicker.OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker picker, int scrollState) {
                if (scrollState == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (monthPickerDay.getValue() < 0 || monthPickerDay.getValue() >= months.length) return;
                    yearPickerDay.setEnabled(false);
                    selectedYear = Integer.parseInt(years[yearPickerDay.getValue()]);
                    updateDaysInMonth(months[monthPickerDay.getValue()]);
                    // Narrows or widens the day picker to the new month length before redrawing,
                    // so the day value read in updateChart exists in that month.
                    dayPicker.setMaxValue(daysInMonth - 1);
                    updateChart();
                    yearPickerDay.setEnabled(true);
                }
            }
        });

        monthPickerDay.setOnScrollListener(new NumberPicker.OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker picker, int scrollState) {
                if (scrollState == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (monthPickerDay.getValue() < 0 || monthPickerDay.getValue() >= months.length) return;
                    monthPickerDay.setEnabled(false);
                    updateDaysInMonth(months[monthPickerDay.getValue()]);
                    dayPicker.setMaxValue(daysInMonth - 1);
                    updateChart();
                    monthPickerDay.setEnabled(true);
                }
            }
        });

        // A day change alters neither the year nor the month length, so this listener only
        // redraws.
        dayPicker.setOnScrollListener(new NumberPicker.OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker picker, int scrollState) {
                if (scrollState == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE) {
                    monthPickerDay.setEnabled(false);
                    updateChart();
                    monthPickerDay.setEnabled(true);
                }
            }
        });

        dayTab = (RelativeLayout) findViewById(R.id.day_tab);
        dayTabLabel = (TextView) findViewById(R.id.day_tab_label);
        monthTab = (RelativeLayout) findViewById(R.id.month_tab);
        monthTabLabel = (TextView) findViewById(R.id.month_tab_label);
        yearTab = (RelativeLayout) findViewById(R.id.year_tab);
        yearTabLabel = (TextView) findViewById(R.id.year_tab_label);
        dayPickerLayout = (RelativeLayout) findViewById(R.id.day_month_year);
        monthPickerLayout = (RelativeLayout) findViewById(R.id.month_year);
        yearPickerLayout = (RelativeLayout) findViewById(R.id.year_only);

        // Restores the tab and picker positions after recreation, then recomputes the year and
        // month length from the day view, which bound the day set last; selectTab below redoes
        // this for the active tab.
        if (savedInstanceState != null) {
            // The month and year for the day view are restored before the day itself, so the day
            // picker's maximum matches the saved month before its saved value is applied.
            selectedTab = savedInstanceState.getInt("SELECTED_TAB");
            yearPickerYear.setValue(savedInstanceState.getInt("YEAR_ONLY_YEAR"));
            yearPickerMonth.setValue(savedInstanceState.getInt("MONTH_YEAR_YEAR"));
            monthPickerMonth.setValue(savedInstanceState.getInt("MONTH_YEAR_MONTH"));
            monthPickerDay.setValue(savedInstanceState.getInt("DAY_MONTH_YEAR_MONTH"));
            yearPickerDay.setValue(savedInstanceState.getInt("DAY_MONTH_YEAR_YEAR"));

            selectedYear = Integer.parseInt(years[yearPickerDay.getValue()]);
            updateDaysInMonth(months[monthPickerDay.getValue()]);
            dayPicker.setMaxValue(daysInMonth - 1);
            dayPicker.setValue(savedInstanceState.getInt("DAY_MONTH_YEAR_DAY"));

            // Emptying the bundle once it has been read means these values are applied only in
            // this pass.
            savedInstanceState.clear();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.WHITE);
        }

        chart = (LineChart) findViewById(R.id.chart_line);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);

        // All tabs are reset first so that only the selected one ends up highlighted; if no
        // purchases have arrived yet, the chart redraw inside selectTab returns early.
        resetTabs();
        selectTab();

        findViewById(R.id.btn_back).setOnClickListener(new ActivityClickHandler(this, 4));
        findViewById(R.id.day_tab).setOnClickListener(new PremiumClickListener(this, 7));
        findViewById(R.id.month_tab).setOnClickListener(new NavigationClickListener(this, 5));
        findViewById(R.id.year_tab).setOnClickListener(new ActivityClickListener(this, 5));
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after the superclass call leaves only the tab and picker ints written below in
        // the bundle.
        outState.clear();

        outState.putInt("SELECTED_TAB", selectedTab);
        outState.putInt("YEAR_ONLY_YEAR", yearPickerYear.getValue());
        outState.putInt("MONTH_YEAR_YEAR", yearPickerMonth.getValue());
        outState.putInt("MONTH_YEAR_MONTH", monthPickerMonth.getValue());
        outState.putInt("DAY_MONTH_YEAR_DAY", dayPicker.getValue());
        outState.putInt("DAY_MONTH_YEAR_MONTH", monthPickerDay.getValue());
        outState.putInt("DAY_MONTH_YEAR_YEAR", yearPickerDay.getValue());
    }
}
