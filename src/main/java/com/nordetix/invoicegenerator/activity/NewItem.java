/*
 * Lets the user create a product or edit one, chosen by the ITEM_ID extra. In edit mode, each
 * emission of the product's LiveData fills the name, price and description fields and records
 * itemDate. btnSaveClick requires a name and a price that parses as a double, builds an Item with
 * a timestamp id for new products, inserts or updates it through InvoiceViewModel, and closes the
 * screen.
 */
package com.nordetix.invoicegenerator.activity;

import app.click.ActivityClickHandler;
import app.click.ClickHandler;
import app.click.DispatchClickListener;
import app.listener.PremiumClickListener;
import ui.toast.ToastUtils;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.nordetix.invoicegenerator.R;
import com.nordetix.invoicegenerator.database.InvoiceViewModel;
import com.nordetix.invoicegenerator.database.Item;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * New or edit product. ITEM_ID "*" makes a new product; any other value is the id of the product
 * to edit.
 */
public class NewItem extends AppCompatActivity {

    // The name field; the focus listeners name it editText.
    public EditText editText;
    public EditText priceField, descriptionField;
    public InputMethodManager inputMethodManager;
    public InvoiceViewModel viewModel;
    public String itemId;
    // Creation date of the edited product, kept so the date order does not change on edit.
    public String itemDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_item);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        viewModel = new ViewModelProvider(this).get(InvoiceViewModel.class);
        editText = findViewById(R.id.itemNameField);
        priceField = findViewById(R.id.itemPriceField);
        descriptionField = findViewById(R.id.itemDescriptionField);

        findViewById(R.id.itemNameLayout).setOnClickListener(new ActivityClickHandler(this, 3));
        findViewById(R.id.itemNameLabel).setOnClickListener(new PremiumClickListener(this, 6));
        findViewById(R.id.btnBack).setOnClickListener(new ClickHandler(this, 3));
        findViewById(R.id.btnSave).setOnClickListener(new DispatchClickListener(this, 4));

        itemId = getIntent().getStringExtra("ITEM_ID");
        if (!"*".equals(itemId)) {
            ((TextView) findViewById(R.id.titleText)).setText(R.string.item_edit_title);
            // Each emission that contains a row refills all three fields and itemDate; an empty
            // result leaves the form unchanged.
            viewModel.getItemById(itemId).observe(this, list -> {
                if (!list.isEmpty()) {
                    editText.setText(list.get(0).getName());
                    // String.valueOf prints the double in Java's form, for example 5.0 for a price
                    // of 5, and that text parses back to the same value on save.
                    priceField.setText(String.valueOf(list.get(0).getPrice()));
                    descriptionField.setText(list.get(0).getDescription());
                    itemDate = list.get(0).getDate();
                }
            });
        }
    }

    /**
     * A name and a price are required; the product is inserted or updated and the screen closes.
     */
    public void btnSaveClick(View v) {
        String name = editText.getText().toString().trim();
        if (name.isEmpty()) {
            ToastUtils.makeInfoToast(this, getString(R.string.item_name_empty)).show();
            return;
        }
        double price;
        // Empty, blank or non-numeric text makes parseDouble throw NumberFormatException, which
        // stops the save with the price message.
        try {
            price = Double.parseDouble(priceField.getText().toString().trim());
        } catch (NumberFormatException e) {
            ToastUtils.makeInfoToast(this, getString(R.string.item_price_empty)).show();
            return;
        }
        // For a new product the same timestamp is both the id suffix and the date. Its 17 digits
        // put string order in time order.
        String now = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(Calendar.getInstance().getTime());
        String description = descriptionField.getText().toString().trim();
        if ("*".equals(itemId)) {
            viewModel.insertItem(new Item("ITEM_" + now, name, price, description, now));
        } else {
            // itemDate keeps the original creation date; if the product never loaded, the current
            // time is used instead.
            viewModel.updateItem(new Item(itemId, name, price, description, itemDate != null ? itemDate : now));
        }
        finish();
    }

    public void btnBackClick(View v) {
        finish();
    }
}
