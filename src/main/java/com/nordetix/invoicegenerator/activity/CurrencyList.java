/*
 * Builds the full currency list once from three parallel string arrays, sorts it, and gives the
 * adapter a copy to show in the RecyclerView. Each change to the search box trims and lowercases
 * the text and calls filter, which builds a new list for the adapter from allCurrencies.
 * allCurrencies therefore stays the sorted master list, and the adapter only ever holds a copy or
 * a subset of it. The adapter gets the shared preferences, this activity and the flag TypedArray
 * before it is attached to the RecyclerView.
 */
package com.nordetix.invoicegenerator.activity;

import adapters.CurrencyAdapter;
import app.click.ClickHandler;
import app.click.DispatchClickListener;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nordetix.invoicegenerator.R;
import com.nordetix.invoicegenerator.model.CurrencyObj;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Currency picker. The list is sorted by name and filtered by the search text (name or ISO code);
 * tapping a row stores its symbol under CURRENCY and closes the screen.
 */
public class CurrencyList extends AppCompatActivity {
    public EditText editText;
    public CurrencyAdapter adapter;
    /**
     * Sorted master list built once in onCreate; filter only reads it, so clearing the search
     * brings every currency back.
     */
    public ArrayList<CurrencyObj> allCurrencies = new ArrayList<>();

    public void btnBackClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currency_list);

        // The three arrays are read in parallel: index i of names, symbols and isos describes one
        // currency. The loop is bounded by names.length, so symbols and isos need at least as many
        // entries.
        String[] names = getResources().getStringArray(R.array.currency_names);
        String[] symbols = getResources().getStringArray(R.array.currency_symbols);
        String[] isos = getResources().getStringArray(R.array.currency_isos);
        // position ties each currency to its flag in currency_flags.
        for (int i = 0; i < names.length; i++)
            allCurrencies.add(new CurrencyObj(i, names[i], symbols[i], isos[i]));
        // The index stored at construction keeps the flag link even though sorting moves the
        // currencies to new list positions.
        Collections.sort(allCurrencies);

        CurrencyAdapter.preferences = getSharedPreferences("com.nordetix.invoicegenerator.invoicesharedprefs", Context.MODE_PRIVATE);
        adapter = new CurrencyAdapter();
        adapter.activity = this;
        adapter.flagIds = getResources().obtainTypedArray(R.array.currency_flags);
        // A copy, so filter can replace the adapter's list without touching allCurrencies.
        adapter.currencies = new ArrayList<>(allCurrencies);
        RecyclerView recyclerView = findViewById(R.id.currencyRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        editText = findViewById(R.id.searchCurrency);
        editText.setOnClickListener(new ClickHandler(this, 1));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both this call and filter lowercase with Locale.ROOT, so matching ignores case
                // the same way on any device language. Text that is empty after trimming matches
                // every currency, because contains("") is true.
                filter(s.toString().trim().toLowerCase(Locale.ROOT));
            }
        });
        findViewById(R.id.btnBack).setOnClickListener(new DispatchClickListener(this, 1));
    }

    public void filter(String text) {
        ArrayList<CurrencyObj> filtered = new ArrayList<>();
        // Results keep the sorted order of allCurrencies; for example, "us" matches a currency
        // whose ISO code is USD as well as any name containing "us".
        for (CurrencyObj c : allCurrencies)
            if (c.getCurrencyName().toLowerCase(Locale.ROOT).contains(text) || c.getCurrencyIso().toLowerCase(Locale.ROOT).contains(text))
                filtered.add(c);
        // The whole list is swapped, so the adapter is told that all of its data changed.
        adapter.currencies = filtered;
        adapter.notifyDataSetChanged();
    }
}
