/*
 * Shows the stored products from InvoiceViewModel in a RecyclerView, filtered by a normalized
 * search pattern and ordered by date or by name according to the preference under orderKey.
 * filterItems replaces the LiveData it observes on every call, removing the old observers first,
 * and each list it emits becomes items for the adapter. The public static state is reset in
 * onCreate, because statics outlive any one activity instance. btnBackClick leaves selection mode
 * by clearing selectedPositions, the items' isSelected flags and the delete list. The delete and
 * quantity dialogs are built once here and shown later.
 */
package com.nordetix.invoicegenerator.activity;

import app.click.ActionClickHandler;
import app.click.ClickHandler;
import app.click.DispatchClickListener;
import app.click.ItemListAddClickListener;
import app.click.ItemListDeleteClickListener;
import app.click.ItemListSearchClickListener;
import app.click.ItemListSearchFocusClickListener;
import adapters.ItemAdapter;
import utils.SearchTextHelper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nordetix.invoicegenerator.R;
import com.nordetix.invoicegenerator.database.Invoice;
import com.nordetix.invoicegenerator.database.Item;
import com.nordetix.invoicegenerator.database.InvoiceViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Product list. Started with FETCH_ITEM = true (NewInvoice) a tap asks for a quantity and returns
 * the product; otherwise a tap edits the product and a long press starts selecting for deletion.
 */
public class ItemList extends AppCompatActivity {

    /**
     * Set in onCreate before loadItems and filterItems read it; those methods would fail with a
     * NullPointerException if they ran first.
     */
    public static SharedPreferences preferences;
    /**
     * Any stored value other than alternateOrder, including no value at all, means date order, so
     * date is the default.
     */
    public static String orderKey = "SORTITEMSBY";
    public static String primaryOrder = "DATE";
    public static String alternateOrder = "NAME";
    // Positions in items, as strings, of the rows selected for deletion.
    public static List<String> selectedPositions = new ArrayList<>();
    // Position in items of the row picked in fetch mode.
    public static int selectedIndex;
    /**
     * Read from the FETCH_ITEM extra on each onCreate; it is false when the extra is absent.
     */
    public static boolean fetchMode;

    public EditText searchEditText;
    public Dialog deleteDialog;
    public boolean deleteEnabled = true;
    /**
     * Replaced as a whole by the observer in onCreate, never appended to.
     */
    public List<Invoice> invoicesToDelete = new ArrayList<>();
    public InvoiceViewModel viewModel;
    /**
     * Replaced by each list the current itemsData emits; it starts empty so it is never null
     * before the first emission.
     */
    public List<Item> items = new ArrayList<>();
    public TextView titleText;
    public View defaultActions, selectionActions, addButton;
    // The quantity dialog and its field; the quantity listeners name them either way.
    public Dialog quantityDialog, dialog;
    public EditText quantityField, editText;
    public InputMethodManager inputMethodManager;
    public ItemAdapter adapter;
    public LiveData<List<Item>> itemsData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_list);

        preferences = getSharedPreferences("com.nordetix.invoicegenerator.invoicesharedprefs", Context.MODE_PRIVATE);
        fetchMode = getIntent().getBooleanExtra("FETCH_ITEM", false);
        // A fresh list for each visit, since the static field survives from one activity instance
        // to the next.
        selectedPositions = new ArrayList<>();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        viewModel = new ViewModelProvider(this).get(InvoiceViewModel.class);
        // A selection left by an earlier visit is dropped with its delete list rows, so they
        // do not add their invoices to the next delete.
        viewModel.deleteDeleteList();

        titleText = findViewById(R.id.titleText);
        titleText.setText(R.string.items);
        defaultActions = findViewById(R.id.defaultActions);
        selectionActions = findViewById(R.id.selectionActions);
        addButton = findViewById(R.id.btnAddProduct);
        searchEditText = findViewById(R.id.searchEditText);

        adapter = new ItemAdapter();
        adapter.activity = this;
        RecyclerView recycler = findViewById(R.id.itemRecycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);

        findViewById(R.id.btnSortDate).setOnClickListener(new ItemListAddClickListener(this, 0));
        addButton.setOnClickListener(new ItemListAddClickListener(this, 1));
        findViewById(R.id.btnSortName).setOnClickListener(new ItemListSearchClickListener(this, 0));
        findViewById(R.id.btnDeleteProduct).setOnClickListener(new ItemListSearchClickListener(this, 1));
        findViewById(R.id.btnBack).setOnClickListener(new ItemListDeleteClickListener(this, 1));
        findViewById(R.id.searchIcon).setOnClickListener(new ItemListSearchFocusClickListener(this, 1));
        searchEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                filterItems(SearchTextHelper.normalize(s.toString()));
            }
        });

        deleteDialog = new Dialog(this);
        deleteDialog.setContentView(R.layout.item_delete_dialog);
        deleteDialog.findViewById(R.id.btnDeleteConfirm).setOnClickListener(new ItemListDeleteClickListener(this, 0));
        deleteDialog.findViewById(R.id.btnDeleteCancel).setOnClickListener(new ItemListSearchFocusClickListener(this, 0));

        dialog = quantityDialog = new Dialog(this);
        quantityDialog.setContentView(R.layout.item_quantity_dialog);
        editText = quantityField = quantityDialog.findViewById(R.id.quantityField);
        quantityDialog.findViewById(R.id.quantityLayout).setOnClickListener(new ActionClickHandler(this, 0));
        quantityDialog.findViewById(R.id.btnQuantityOk).setOnClickListener(new DispatchClickListener(this, 2));
        quantityDialog.findViewById(R.id.btnQuantityCancel).setOnClickListener(new ClickHandler(this, 2));

        // The invoices holding the products in the delete list, kept current for the delete confirm.
        viewModel.getInvoicesToDeleteFromItem().observe(this, list -> invoicesToDelete = list);

        // The first query uses the search field's current text rather than a fixed empty pattern.
        loadItems();
        filterItems(SearchTextHelper.normalize(searchEditText.getText().toString()));
    }

    /**
     * Marks the stored order on the two sort buttons; filterItems then lists by it.
     */
    public void loadItems() {
        // The same test as in filterItems, so the highlighted button always matches the order the
        // list uses; the two buttons are always in opposite states.
        boolean byName = alternateOrder.equals(preferences.getString(orderKey, primaryOrder));
        findViewById(R.id.btnSortName).setSelected(byName);
        findViewById(R.id.btnSortDate).setSelected(!byName);
    }

    /**
     * Lists the products matching the LIKE pattern, in the stored order.
     */
    public void filterItems(String pattern) {
        // Without this, each earlier query would stay observed and keep overwriting items.
        // itemsData is null only before the first call.
        if (itemsData != null) {
            itemsData.removeObservers(this);
        }
        if (alternateOrder.equals(preferences.getString(orderKey, primaryOrder))) {
            itemsData = viewModel.getAllItemsByOrder(pattern);
        } else {
            itemsData = viewModel.getAllItemsByDate(pattern);
        }
        // The observer is tied to this activity's lifecycle. Each emission replaces items and
        // redraws every row.
        itemsData.observe(this, list -> {
            items = list;
            adapter.notifyDataSetChanged();
        });
    }

    public void btnAddProductClick(View v) {
        Intent intent = new Intent(this, NewItem.class);
        // "*" makes NewItem create a new product instead of editing one.
        intent.putExtra("ITEM_ID", "*");
        startActivity(intent);
    }

    public void btnDeleteProductClick(View v) {
        ((TextView) deleteDialog.findViewById(R.id.deleteTitle)).setText(getString(R.string.item_delete_title, selectedPositions.size()));
        deleteDialog.show();
    }

    /**
     * With products selected it leaves selection mode and empties the delete list; otherwise it
     * closes the screen.
     */
    public void btnBackClick(View v) {
        // With nothing selected, Back simply closes the screen.
        if (selectedPositions.isEmpty()) {
            finish();
            return;
        }
        // Both the position list and each item's isSelected flag are cleared, so the rows redraw
        // unselected. The delete list rows are also removed in the database, as in onCreate.
        selectedPositions.clear();
        for (Item item : items) {
            item.isSelected = false;
        }
        viewModel.deleteDeleteList();
        titleText.setText(R.string.items);
        // Restores the normal toolbar: the default actions and add button come back, and the
        // selection actions are hidden.
        defaultActions.setVisibility(View.VISIBLE);
        selectionActions.setVisibility(View.INVISIBLE);
        addButton.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }
}
