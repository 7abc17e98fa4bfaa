/*
 * Robolectric tests of the Report screen's totals and chart. openReport saves five purchases to a
 * fresh Room database, opens Report and polls until it holds all five. The tests then set the
 * year, month and day pickers and click the day, month or year tab, after which assertFigures
 * reads the total, average, maximum and minimum texts and the number of chart points. The pickers
 * are set before the tab clicks, so each tab computes from the picked period.
 */
package com.nordetix.invoicegenerator.report;

import android.view.View;

import com.nordetix.invoicegenerator.R;
import com.nordetix.invoicegenerator.activity.Report;
import com.nordetix.invoicegenerator.database.InvoiceRoomDatabase;
import com.nordetix.invoicegenerator.database.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    private Report report;

    private void save(Purchase... purchases) throws InterruptedException {
        // Dropping the singleton gives each test a database built for its own application.
        InvoiceRoomDatabase.INSTANCE = null;
        InvoiceRoomDatabase db = InvoiceRoomDatabase.getDatabase(RuntimeEnvironment.getApplication());
        // Room refuses queries on the main thread.
        Thread t = new Thread(() -> {
            db.clearAllTables();
            for (Purchase p : purchases) db.invoiceDao().insertPurchase(p);
        });
        t.start();
        t.join();
    }

    private Report openReport() throws InterruptedException {
        // The amounts are 4 × 2.5 = 10, 5, 20, 2 × 12 = 24 and 100.
        save(new Purchase("a", "Tape", 4, 2.5, "2024021013"),
                new Purchase("b", "Glue", 1, 5.0, "2024021009"),
                new Purchase("c", "Nails", 1, 20.0, "2024022916"),
                new Purchase("d", "Saw", 2, 12.0, "2024070111"),
                new Purchase("e", "Drill", 1, 100.0, "2023021013"));
        Report report = Robolectric.buildActivity(Report.class).setup().get();
        // Polls up to 100 times, idling the main looper, until the activity's list holds all five
        // rows; the assertion below fails if it never does.
        for (int i = 0; i < 100 && (report.purchases == null || report.purchases.size() < 5); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(5, report.purchases.size());
        return report;
    }

    /** Picks 2024 (index 24), February (1) and day 10 (9) on every tab's pickers. */
    private void pick(Report r, int year) {
        // Year values are offsets from 2000, so 2023 becomes 23; the month and day values stay the
        // same whatever year is passed.
        r.yearPickerDay.setValue(year - 2000);
        r.monthPickerDay.setValue(1);
        r.dayPicker.setValue(9);
        r.yearPickerMonth.setValue(year - 2000);
        r.monthPickerMonth.setValue(1);
        r.yearPickerYear.setValue(year - 2000);
    }

    private void assertFigures(Report r, String total, String average, String max, String min, int points) {
        assertEquals(total, r.totalText.getText().toString());
        assertEquals(average, r.averageText.getText().toString());
        assertEquals(max, r.maxText.getText().toString());
        assertEquals(min, r.minText.getText().toString());
        // Counts the entries in the first data set, which has one point for each hour, day or
        // month of the period.
        assertEquals(points, r.chart.getData().dataSets.get(0).values.size());
    }

    @Test
    public void dayMonthAndYearViewsSumThePurchases() throws Exception {
        Report r = openReport();
        pick(r, 2024);

        r.findViewById(R.id.day_tab).performClick();
        // 2.50 x 4 at 13:00 and 5.00 at 09:00, over 24 hours
        assertFigures(r, "15.00", "0.63", "10.00", "0.00", 24);
        // Entries are zero-based by hour, so index 13 holds the 2.50 × 4 = 10 purchase.
        assertEquals(10f, r.chart.getData().dataSets.get(0).values.get(13).getY(), 0f);

        r.findViewById(R.id.month_tab).performClick();
        // The month tab sets selectedTab to 2, shows the month pickers and hides the day pickers.
        assertEquals(2, r.selectedTab);
        assertEquals(View.VISIBLE, r.monthPickerLayout.getVisibility());
        assertEquals(View.INVISIBLE, r.dayPickerLayout.getVisibility());
        // day 10 holds 15, day 29 holds 20, over February 2024's 29 days
        assertFigures(r, "35.00", "1.21", "20.00", "0.00", 29);

        r.findViewById(R.id.year_tab).performClick();
        // February 35 and July 24; 2023's purchase stays out
        assertFigures(r, "59.00", "4.92", "35.00", "0.00", 12);
    }

    @Test
    public void februaryHasTwentyEightDaysIn2023() throws Exception {
        Report r = openReport();
        pick(r, 2023);
        r.findViewById(R.id.month_tab).performClick();
        // The month view for 2023 totals only the 100.00 purchase, spread over 28 days: 100 / 28 ≈
        // 3.571 shows as 3.57.
        assertEquals(28, r.daysInMonth);
        assertFigures(r, "100.00", "3.57", "100.00", "0.00", 28);
    }
}
