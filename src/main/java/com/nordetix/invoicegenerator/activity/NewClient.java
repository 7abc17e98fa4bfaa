/*
 * Lets the user create a client or edit one, chosen by the CLIENT_ID extra. In edit mode the
 * client is loaded once through InvoiceViewModel's LiveData and fills the form; clientDate keeps
 * the stored date so that an update writes it back unchanged. btnSaveClick reads the trimmed
 * fields, rejects an empty name, then inserts or updates the client and closes the screen.
 */
package com.nordetix.invoicegenerator.activity;

import app.click.ActionClickHandler;
import app.click.ActivityClickHandler;
import app.click.DispatchClickListener;
import app.listener.ActivityClickListener;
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
import com.nordetix.invoicegenerator.database.Client;
import com.nordetix.invoicegenerator.database.InvoiceViewModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * New or edit client. CLIENT_ID "*" makes a new client; any other value is the id of the client
 * to edit.
 */
public class NewClient extends AppCompatActivity {

    // nameField is the name; editText is the address, the field its two focus listeners open.
    public EditText nameField, editText, emailField, phoneField;
    public InputMethodManager inputMethodManager;
    public InvoiceViewModel viewModel;
    /**
     * clientId is the extra as given. clientDate stays null for a new client and is set from the
     * first loaded row when editing.
     */
    public String clientId, clientDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_client);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        viewModel = new ViewModelProvider(this).get(InvoiceViewModel.class);
        nameField = findViewById(R.id.clientName);
        editText = findViewById(R.id.clientAddress);
        emailField = findViewById(R.id.clientEmail);
        phoneField = findViewById(R.id.clientPhone);

        clientId = getIntent().getStringExtra("CLIENT_ID");
        // A missing extra also leads to edit mode, because "*".equals(null) is false.
        if (!"*".equals(clientId)) {
            ((TextView) findViewById(R.id.newClientTitle)).setText(R.string.clients_edit_client);
            viewModel.getClientById(clientId).observe(this, list -> {
                // clientDate also marks the form as loaded: later emissions, such as one after
                // updateClient, do not overwrite what the user has typed.
                if (list.isEmpty() || clientDate != null) return;
                clientDate = list.get(0).getDate();
                nameField.setText(list.get(0).getName());
                editText.setText(list.get(0).getAddress());
                emailField.setText(list.get(0).getEmail());
                phoneField.setText(list.get(0).getPhone());
            });
        }

        findViewById(R.id.clientNameRow).setOnClickListener(new DispatchClickListener(this, 3));
        findViewById(R.id.clientAddressRow).setOnClickListener(new ActionClickHandler(this, 1));
        findViewById(R.id.clientAddressLabel).setOnClickListener(new ActivityClickListener(this, 3));
        findViewById(R.id.btnSave).setOnClickListener(new ActivityClickHandler(this, 2));
        findViewById(R.id.btnBack).setOnClickListener(new PremiumClickListener(this, 5));
    }

    /**
     * A name is required. Saves the client and closes the screen.
     */
    public void btnSaveClick(View v) {
        // Trimming means a name made only of spaces counts as empty; the other fields may be
        // empty.
        String name = nameField.getText().toString().trim();
        if (name.isEmpty()) {
            ToastUtils.makeInfoToast(this, getString(R.string.clients_name_empty)).show();
            return;
        }
        String address = editText.getText().toString().trim();
        String email = emailField.getText().toString().trim();
        String phone = phoneField.getText().toString().trim();
        if ("*".equals(clientId)) {
            // The stamp is both the id suffix and the date the list sorts by.
            String stamp = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(Calendar.getInstance().getTime());
            viewModel.insertClient(new Client("CLIENT_" + stamp, name, address, stamp, email, phone));
        } else {
            // Keeps the id and the original date, so the client keeps its place in the date-sorted
            // list.
            viewModel.updateClient(new Client(clientId, name, address, clientDate, email, phone));
        }
        finish();
    }

    public void btnBackClick(View v) {
        finish();
    }
}
