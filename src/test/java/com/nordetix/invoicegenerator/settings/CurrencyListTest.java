package com.nordetix.invoicegenerator.settings;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordetix.invoicegenerator.R;
import com.nordetix.invoicegenerator.activity.CurrencyList;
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

    @Test
    public void pickingACurrencyAfterASearchStoresItsSymbol() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        settings.findViewById(R.id.change_currency_button).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        CurrencyList list = Robolectric.buildActivity(CurrencyList.class, open).setup().get();

        list.editText.setText("pound");
        RecyclerView rows = list.findViewById(R.id.currencyRecyclerView);
        rows.measure(0, 0);
        rows.layout(0, 0, 400, 1000);
        ShadowLooper.idleMainLooper();
        assertEquals(1, rows.getChildCount());
        assertEquals("British Pound", ((TextView) rows.getChildAt(0).findViewById(R.id.currencyTextView)).getText().toString());

        rows.getChildAt(0).performClick();
        assertEquals("£", RuntimeEnvironment.getApplication().getSharedPreferences(
                "com.nordetix.invoicegenerator.invoicesharedprefs", Context.MODE_PRIVATE).getString("CURRENCY", "$"));
        assertTrue(list.isFinishing());
    }
}
