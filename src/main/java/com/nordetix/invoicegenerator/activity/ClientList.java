/*
 * Builds a ClientAdapter, a delete-confirmation dialog and the click listeners in onCreate, then
 * lists clients from the view model's LiveData. Typing in the search field or changing the sort
 * order re-runs filterClients. It stops observing the previous LiveData and observes a new query
 * picked by the SORTCLIENTSBY preference. Selection and fetch mode are static, shared with the
 * adapter and listeners, so onCreate clears any old selection. btnBackClick either closes the
 * screen or resets the selection across the client flags, the static list, the delete-list rows
 * and the toolbar.
 */
package com.nordetix.invoicegenerator.activity;

import adapters.ClientAdapter;
import app.click.ActivityClickHandler;
import app.click.ClickHandler;
import app.click.ClientListClickListener;
import app.click.DispatchClickListener;
import app.listener.ActivityClickListener;
import app.listener.PremiumClickListener;
import utils.SearchTextHelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.nordetix.invoicegenerator.R;
import com.nordetix.invoicegenerator.database.Client;
import com.nordetix.invoicegenerator.database.Invoice;
import com.nordetix.invoicegenerator.database.InvoiceViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Client list: search, two sort orders, long press to select clients for deletion. Started with
 * FETCH_CLIENT = true it picks a client for NewInvoice instead (ClientAdapter returns it).
 */
public class ClientList extends AppCompatActivity {

    /**
     * Positions (as strings) of the selected rows in clients; the adapter knows it as selectedItems.
     */
    public static List<String> selectedPositions = new ArrayList<>();
    /**
     * Both names refer to the same list object, so changes through either are seen by both.
     * Assigning a new list to one name would not move the other, which is why the selection is
     * emptied with clear().
     */
    public static List<String> selectedItems = selectedPositions;
    /**
     * Set again from the intent on each onCreate, and false when the extra is absent.
     */
    public static boolean fetchMode;
    // The app's one preferences file; the sort listeners know it under both names.
    public static SharedPreferences preferences, prefs;
    /**
     * Both names hold the same key string.
     */
    public static final String orderKey = "SORTCLIENTSBY", SORTCLIENTSBY = orderKey;
    // Date order (getAllClientsByDate) is the default; name order (getAllClientsByOrder) the alternate.
    public static final String DEFAULTSORTING = "date", alternateOrder = "name";

    public long lastClickTime = 0;
    public EditText searchEditText, searchInput;
    public AlertDialog deleteDialog, dialog;
    /**
     * While false, btnDeleteClientClick does not open the confirmation dialog.
     */
    public boolean deleteEnabled = true;
    /**
     * Replaced on each emission from the observer set in onCreate, so it holds the latest list
     * when the delete is confirmed.
     */
    public List<Invoice> invoicesToDelete = new ArrayList<>();
    public InvoiceViewModel viewModel;
    public List<Client> clients = new ArrayList<>();
    public TextView titleText, sortDateButton, sortNameButton;
    public RelativeLayout defaultActions;
    // The delete button is the whole selection bar, so the adapter's deleteButton is this view.
    public MaterialRippleLayout selectionActions, addButton;
    public ClientAdapter adapter;
    public LiveData<List<Client>> clientsData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_list);

        fetchMode = getIntent().getBooleanExtra("FETCH_CLIENT", false);
        // Both static names point to one SharedPreferences instance.
        prefs = preferences = getSharedPreferences("com.nordetix.invoicegenerator.invoicesharedprefs", Context.MODE_PRIVATE);
        viewModel = new ViewModelProvider(this).get(InvoiceViewModel.class);
        // A selection left by an earlier visit is dropped, with its delete list rows.
        selectedPositions.clear();
        // The delete-list rows are cleared together with the positions, so the selection and the
        // delete list start out matching.
        viewModel.deleteDeleteList();

        titleText = findViewById(R.id.clientsTitle);
        defaultActions = findViewById(R.id.clientsDefaultActions);
        selectionActions = findViewById(R.id.btnDeleteClient);
        addButton = findViewById(R.id.clientsAddButton);
        sortDateButton = findViewById(R.id.clientsSortDate);
        sortNameButton = findViewById(R.id.clientsSortName);
        searchInput = searchEditText = findViewById(R.id.clientsSearch);

        adapter = new ClientAdapter();
        adapter.activity = this;
        adapter.clients = clients;
        adapter.highlightPosition = 1;
        adapter.viewModel = viewModel;
        adapter.titleText = titleText;
        adapter.addButton = addButton;
        adapter.deleteButton = selectionActions;
        adapter.toolbarDefaultLayout = defaultActions;
        RecyclerView recyclerView = findViewById(R.id.clientsRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        View dialogView = getLayoutInflater().inflate(R.layout.clients_delete_dialog, null);
        // With setCancelable(false), the back key and taps outside do not close the dialog; only
        // its cancel and confirm buttons do.
        dialog = deleteDialog = new AlertDialog.Builder(this).setView(dialogView).setCancelable(false).create();
        dialogView.findViewById(R.id.clientsDeleteCancel).setOnClickListener(new ClickHandler(this, 0));
        dialogView.findViewById(R.id.clientsDeleteConfirm).setOnClickListener(new DispatchClickListener(this, 0));
        viewModel.getInvoicesToDeleteFromClient().observe(this, list -> invoicesToDelete = list);

        selectionActions.setOnClickListener(new ActivityClickHandler(this, 0));
        addButton.setOnClickListener(new ClientListClickListener(this, 0));
        sortNameButton.setOnClickListener(new ClientListClickListener(this, 1));
        sortDateButton.setOnClickListener(new ActivityClickListener(this, 1));
        findViewById(R.id.btnBack).setOnClickListener(new PremiumClickListener(this, 3));
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-queries with the normalized text, which filterClients uses as a
                // LIKE pattern.
                filterClients(SearchTextHelper.normalize(s.toString()));
            }
        });

        // The first listing uses the stored sort order and the field's current text, which is
        // normally empty on a fresh start.
        loadClients();
    }

    /**
     * Shows the stored sort order on the buttons and lists the clients for the current search.
     */
    public void loadClients() {
        updateSortButtons();
        filterClients(SearchTextHelper.normalize(searchEditText.getText().toString()));
    }

    public void updateSortButtons() {
        // byName is true only when the stored value is exactly "name"; a missing key gives "date",
        // and any other value also counts as date order.
        boolean byName = alternateOrder.equals(preferences.getString(orderKey, DEFAULTSORTING));
        sortNameButton.setBackgroundResource(byName ? R.drawable.clients_sort_on : R.drawable.clients_sort_off);
        sortDateButton.setBackgroundResource(byName ? R.drawable.clients_sort_off : R.drawable.clients_sort_on);
    }

    /**
     * Lists the clients matching the LIKE pattern, in the stored sort order.
     */
    public void filterClients(String pattern) {
        // Removing the old observers stops results from an earlier search or sort from overwriting
        // the list after a new query is observed.
        if (clientsData != null) clientsData.removeObservers(this);
        if (alternateOrder.equals(preferences.getString(orderKey, DEFAULTSORTING))) {
            clientsData = viewModel.getAllClientsByOrder(pattern);
        } else {
            clientsData = viewModel.getAllClientsByDate(pattern);
        }
        // clients and adapter.clients are pointed at the same new list, so the delete and back
        // handlers work on what is shown.
        clientsData.observe(this, list -> {
            clients = list;
            adapter.clients = list;
            adapter.notifyDataSetChanged();
        });
    }

    public void btnDeleteClientClick(View v) {
        if (deleteEnabled) deleteDialog.show();
    }

    /**
     * Leaves selection mode when something is selected, else closes the screen.
     */
    public void btnBackClick(View v) {
        if (selectedPositions.isEmpty()) {
            finish();
            return;
        }
        // Clearing the flag on every client in the current list makes each row bind unselected
        // again.
        for (Client client : clients) client.isSelected = false;
        selectedPositions.clear();
        viewModel.deleteDeleteList();
        titleText.setText(R.string.clients);
        defaultActions.setVisibility(View.VISIBLE);
        selectionActions.setVisibility(View.INVISIBLE);
        addButton.setVisibility(View.VISIBLE);
        // All rows are rebound because any of them may have been selected.
        adapter.notifyDataSetChanged();
    }
}
