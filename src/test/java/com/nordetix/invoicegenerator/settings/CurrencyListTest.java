/*
 * Walks the app from its launch intent through the splash, onboarding, main, settings and currency
 * list screens, searches the currency list for "pound", and picks the single matching row. It then
 * checks that a new invoice and the report both use the chosen symbol. open() and tap() chain the
 * screens by taking the intent each screen started and building the expected activity from it, so
 * a step fails at once if a different screen was launched.
 */
package com.nordetix.invoicegenerator.settings;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordetix.invoicegenerator.R;
import com.nordetix.invoicegenerator.activity.CurrencyList;
import com.nordetix.invoicegenerator.activity.MainActivity;
import com.nordetix.invoicegenerator.activity.NewInvoice;
import com.nordetix.invoicegenerator.activity.OnBoardingActivity;
import com.nordetix.invoicegenerator.activity.Report;
import com.nordetix.invoicegenerator.activity.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CurrencyListTest {

    /**
     * The class check comes before the build; idling afterwards lets work posted during setup
     * finish.
     */
    private static <T extends Activity> T open(Intent intent, Class<T> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so repeated taps on the same activity
     * each see their own newly started screen.
     */
    private static <T extends Activity> T tap(Activity on, int id, Class<T> screen) {
        on.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return open(shadowOf(on).getNextStartedActivity(), screen);
    }

    @Test
    public void aCurrencyPickedAfterASearchIsUsedByNewInvoiceAndReport() {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher activity is built from the package's launch intent, just as the system
        // would start it.
        Activity splash = Robolectric.buildActivity(
                com.zipoapps.premiumhelper.ui.splash.PHSplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        OnBoardingActivity onBoarding = open(shadowOf(splash).getNextStartedActivity(), OnBoardingActivity.class);
        MainActivity main = tap(onBoarding, R.id.btnStart, MainActivity.class);
        Settings settings = tap(main, R.id.drawerSettings, Settings.class);
        CurrencyList list = tap(settings, R.id.change_currency_button, CurrencyList.class);

        list.editText.setText("pound");
        RecyclerView rows = list.findViewById(R.id.currencyRecyclerView);
        // RecyclerView creates its row views only during layout, so it is measured and laid out by
        // hand in a 400 × 1000 box before its children are counted.
        rows.measure(0, 0);
        rows.layout(0, 0, 400, 1000);
        assertEquals(1, rows.getChildCount());
        assertEquals("British Pound", ((TextView) rows.getChildAt(0).findViewById(R.id.currencyTextView)).getText().toString());
        rows.getChildAt(0).performClick();
        // Picking a row stores the choice and finishes the list screen.
        assertTrue(list.isFinishing());

        // The invoice is opened from a fresh intent rather than a tap, and it still shows "£", so
        // the choice is read from stored settings.
        NewInvoice invoice = open(new Intent(app, NewInvoice.class).putExtra("INVOICE_ID", "*"), NewInvoice.class);
        assertEquals("£", invoice.getCurrency());
        // main is still alive, so its drawer can start the report directly.
        Report report = tap(main, R.id.drawerReport, Report.class);
        assertEquals("£", ((TextView) report.findViewById(R.id.currency1)).getText().toString());
    }
}
