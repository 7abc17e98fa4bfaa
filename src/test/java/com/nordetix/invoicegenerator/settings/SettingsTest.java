/*
 * Robolectric tests of the Settings screen: the navigation-bar row, which stores a NAVBAR
 * preference and changes the bar colour and icon; the support mail intent; the version line; the
 * premium rows when unpaid and when paid; and the link rows, including a rate dialog. settings()
 * builds a fresh screen, and tap() clicks a row and then idles the main looper so work posted by
 * the listener runs before any assertion. The @After method clears the paid flag that one test
 * sets.
 */
package com.nordetix.invoicegenerator.settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.config.ConfigParams;

import com.balysv.materialripple.MaterialRippleLayout;
import com.nordetix.invoicegenerator.R;
import com.nordetix.invoicegenerator.activity.Settings;
import com.zipoapps.premiumhelper.d_2;
import com.zipoapps.premiumhelper.e_2;
import com.zipoapps.premiumhelper.ui.startlikepro.StartLikeProActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Runs the full create-start-resume setup, so each call gives a new screen that reads the
     * stored preferences again.
     */
    private Settings settings() {
        return Robolectric.buildActivity(Settings.class).setup().get();
    }

    private static void tap(Settings s, int id) {
        View row = s.findViewById(id);
        (row instanceof MaterialRippleLayout ? ((MaterialRippleLayout) row).getChildView() : row).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static int iconRes(Settings s) {
        // Reports which drawable resource the icon's background was created from.
        return shadowOf(s.navBarIcon.getBackground()).getCreatedFromResId();
    }

    @After
    public void unpaid() {
        // Runs after every test, so the paid state set by oncePaidThePremiumRowsHide does not
        // carry into later tests.
        e_2.a_2.a().d.paid = false;
    }

    @Test
    public void navBarRowTogglesThePreferenceTheBarColourAndTheIcon() {
        Settings s = settings();
        // With nothing stored, the bar is black and the icon is ic_navbar_off.
        assertEquals(Color.BLACK, s.getWindow().getNavigationBarColor());
        assertEquals(R.drawable.ic_navbar_off, iconRes(s));

        // The first tap stores NAVBAR as true, turns the bar white and sets the arrow icon.
        tap(s, R.id.change_navbar_button);
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences(
                "com.nordetix.invoicegenerator.invoicesharedprefs", Context.MODE_PRIVATE).getBoolean("NAVBAR", false));
        assertEquals(Color.WHITE, s.getWindow().getNavigationBarColor());
        assertEquals(R.drawable.baseline_keyboard_arrow_down_24, iconRes(s));

        tap(s, R.id.change_navbar_button);
        // The default of true makes a missing key fail, so this proves false was stored; the icon
        // after a toggle off is baseline_cancel_24, not the ic_navbar_off shown at start.
        assertFalse(Settings.prefs.getBoolean("NAVBAR", true));
        assertEquals(Color.BLACK, s.getWindow().getNavigationBarColor());
        assertEquals(R.drawable.baseline_cancel_24, iconRes(s));

        // A later visit starts from the stored choice.
        tap(s, R.id.change_navbar_button);
        // The third tap stores true again, and a new screen starts white with ic_navbar_on.
        Settings again = settings();
        assertEquals(Color.WHITE, again.getWindow().getNavigationBarColor());
        assertEquals(R.drawable.ic_navbar_on, iconRes(again));
    }

    @Test
    public void supportRowStartsAMailWithTheSupportTexts() {
        Settings s = settings();
        // The support mail row is reached through the id currency.
        tap(s, R.id.currency);
        // The mail is a SENDTO intent with a mailto URI, and its subject and body come from string
        // resources.
        Intent mail = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(s.getString(R.string.support_email_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(s.getString(R.string.support_message), mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void versionLineReadsTheReleaseVersion() {
        // Exact text, so it changes with each release version.
        assertEquals("Version 2.1.2", ((TextView) settings().findViewById(R.id.version)).getText().toString());
    }

    @Test
    public void whileUnpaidThePremiumRowShowsAndAPurchaseAttemptLeavesItUnpaid() {
        Settings s = settings();
        assertEquals(s.getString(R.string.premium_off_text), s.premiumText.getText().toString());
        assertEquals(View.VISIBLE, s.premiumButton.getVisibility());
        assertEquals(View.VISIBLE, s.adsButton.getVisibility());

        // The themes row opens StartLikeProActivity.
        tap(s, R.id.themes);
        assertEquals(StartLikeProActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());

        tap(s, R.id.remove_ads);
        // The purchase attempt ends in this toast, d_2.b() still returns false, and both premium
        // rows stay visible.
        assertEquals("Purchases are not available", ShadowToast.getTextOfLatestToast());
        assertFalse(d_2.b());
        assertEquals(View.VISIBLE, s.adsButton.getVisibility());
        assertEquals(View.VISIBLE, s.premiumButton.getVisibility());
    }

    @Test
    public void oncePaidThePremiumRowsHide() {
        // Set before the screen is built, so its setup already sees the paid state.
        e_2.a_2.a().d.paid = true;
        Settings s = settings();
        assertEquals(s.getString(R.string.premium_on_text), s.premiumText.getText().toString());
        assertEquals(View.GONE, s.premiumButton.getVisibility());
        assertEquals(View.GONE, s.adsButton.getVisibility());
    }

    @Test
    public void linkRowsOpenThePrivacyPolicyTheSubscriptionsAndTheRatePage() {
        Settings s = settings();
        tap(s, R.id.privacy);
        // The privacy and premium rows open the default URLs of ConfigParams.PRIVACY_URL and
        // SETTINGS_URL.
        assertEquals(ConfigParams.PRIVACY_URL.getDefault(), shadowOf(s).getNextStartedActivity().getDataString());
        tap(s, R.id.premium);
        assertEquals(ConfigParams.SETTINGS_URL.getDefault(), shadowOf(s).getNextStartedActivity().getDataString());

        tap(s, R.id.more_apps);
        // The more_apps row shows a DialogFragment tagged RATE_DIALOG, and clicking the second
        // child of its root view opens a VIEW intent for this package's details page and removes
        // the dialog.
        DialogFragment rate = (DialogFragment) s.getSupportFragmentManager().findFragmentByTag("RATE_DIALOG");
        ((ViewGroup) rate.requireView()).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        Intent store = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("details?id=" + s.getPackageName()));
        assertNull(s.getSupportFragmentManager().findFragmentByTag("RATE_DIALOG"));
    }
}
