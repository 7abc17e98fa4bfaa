/*
 * Checks where the app's launcher activity sends a run. launch builds the activity that the
 * manifest names as launcher and returns the intent it starts. On the first launch that intent
 * opens onboarding, whose start button finishes it and opens MainActivity. A second launch in the
 * same test then goes straight to MainActivity.
 */
package com.nordetix.invoicegenerator.start;

import android.app.Activity;
import android.content.Intent;

import com.nordetix.invoicegenerator.R;
import com.nordetix.invoicegenerator.activity.MainActivity;
import com.nordetix.invoicegenerator.activity.OnBoardingActivity;
import com.nordetix.invoicegenerator.database.InvoiceRoomDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.nordetix.invoicegenerator.start.MainScreenData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The launcher sends a first run through onboarding, later runs straight to the main screen
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunOnboardsThenLaterRunsOpenTheMainScreen() throws Exception {
        InvoiceRoomDatabase.INSTANCE = null;
        assertEquals(OnBoardingActivity.class.getName(), launch().getComponent().getClassName());
        OnBoardingActivity onBoarding = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        onBoarding.findViewById(R.id.btnStart).performClick();
        assertTrue(onBoarding.isFinishing());
        Intent next = shadowOf(onBoarding).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, next).setup();
        assertEquals(onBoarding.getString(R.string.app_name), MainActivity.titleText.getText().toString());

        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    // Starts the manifest's launcher; returns what it opens
    private static Intent launch() throws Exception {
        // The launcher class comes from the package manager's launch intent and is built by
        // reflection.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // peek leaves the intent queued for the getNextStartedActivity call below. The wait idles
        // the main looper, so a screen started from posted work is still seen.
        waitFor("the launcher opens a screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }
}
