/*
 * Exercises the client list and client editor activities against a real Room database that each
 * test empties first and closes afterwards. Tests type into fields and click views directly, then
 * poll until the list's clients data and its bound rows match. db seeds rows off the main thread,
 * and ids reads tables raw to see what a delete left behind.
 */
package com.nordetix.invoicegenerator.clients;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordetix.invoicegenerator.R;
import com.nordetix.invoicegenerator.activity.ClientList;
import com.nordetix.invoicegenerator.activity.NewClient;
import com.nordetix.invoicegenerator.database.Client;
import com.nordetix.invoicegenerator.database.Invoice;
import com.nordetix.invoicegenerator.database.InvoiceDao;
import com.nordetix.invoicegenerator.database.InvoiceRoomDatabase;
import com.nordetix.invoicegenerator.database.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Clients listed, searched, sorted, made and edited, deleted, and picked for an invoice. */
@RunWith(RobolectricTestRunner.class)
public class ClientsTest {

    @Before
    public void freshDatabase() throws Exception {
        // Cleared so the getDatabase call below builds a new database object instead of reusing
        // the one the last test closed.
        InvoiceRoomDatabase.INSTANCE = null;
        // Opened on a new thread: a Room or AsyncTask pool thread left by an earlier test would open
        // that test's database file, rows and all. Room refuses this on the main thread.
        Thread t = new Thread(() -> InvoiceRoomDatabase.getDatabase(RuntimeEnvironment.getApplication()).clearAllTables());
        t.start();
        // join makes setup wait until the tables are empty before the test body runs.
        t.join();
    }

    @After
    public void closeDatabase() {
        if (InvoiceRoomDatabase.INSTANCE != null) InvoiceRoomDatabase.INSTANCE.close();
        InvoiceRoomDatabase.INSTANCE = null;
    }

    @Test
    public void savedClientIsListedSearchedSortedAndEdited() throws Exception {
        ClientList list = Robolectric.buildActivity(ClientList.class).setup().get();

        tap(list.addButton);
        Intent newClient = shadowOf(list).getNextStartedActivity();
        // "*" is the id the add button sends; the edit intent below carries the client's own id
        // instead.
        assertEquals("*", newClient.getStringExtra("CLIENT_ID"));
        NewClient refused = Robolectric.buildActivity(NewClient.class, newClient).setup().get();
        // A name of only spaces must be refused: the toast text comes from the custom layout's
        // toast_msg view, and the editor stays open.
        refused.nameField.setText("   ");
        refused.findViewById(R.id.btnSave).performClick();
        assertEquals("Please enter the client's name",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_msg)).getText().toString());
        assertFalse(refused.isFinishing());

        saveNew(newClient, "Zeta", "1 Zeta Road");
        // The pause keeps the two saves from sharing a timestamp, so the date order is fixed:
        // Zeta, saved first, is listed first.
        Thread.sleep(5);
        saveNew(newClient, "Alpha", "2 Alpha Street");
        await("both clients listed by date", () -> names(list).equals(Arrays.asList("Zeta", "Alpha")));

        // Name order puts Alpha first; switching back to date must restore the saved order.
        list.findViewById(R.id.clientsSortName).performClick();
        await("sorted by name", () -> names(list).equals(Arrays.asList("Alpha", "Zeta")));
        list.findViewById(R.id.clientsSortDate).performClick();
        await("sorted by date", () -> names(list).equals(Arrays.asList("Zeta", "Alpha")));

        // Surrounding spaces and lower case must not stop " alp " from finding Alpha.
        list.searchEditText.setText(" alp ");
        await("search keeps Alpha", () -> names(list).equals(Arrays.asList("Alpha")));
        list.searchEditText.setText("");
        await("search cleared", () -> names(list).size() == 2);

        // Row 0 is Zeta in date order, so tapping it must open the editor with Zeta's id.
        row(list, 0).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(list.clients.get(0).getId(), edit.getStringExtra("CLIENT_ID"));
        NewClient editor = Robolectric.buildActivity(NewClient.class, edit).setup().get();
        // The editor fills its fields once the client has loaded, so the name is awaited before
        // the address is read.
        await("client loaded", () -> editor.nameField.getText().toString().equals("Zeta"));
        assertEquals("1 Zeta Road", editor.editText.getText().toString());
        editor.nameField.setText("Zed");
        editor.findViewById(R.id.btnSave).performClick();
        // A valid save finishes the editor at once; the list's update is awaited separately below.
        assertTrue(editor.isFinishing());
        await("edit listed", () -> names(list).equals(Arrays.asList("Zed", "Alpha")));
        // The edited client keeps its address and its place at the top of the date order.
        assertEquals("1 Zeta Road", list.clients.get(0).getAddress());
        // rowText joins nameText and restText, so an exact "Zed" also needs restText to be empty
        // for this client.
        await("row shows the new name", () -> rowText(list, 0).equals("Zed"));
    }

    @Test
    public void longPressedClientsAreDeletedWithTheirInvoicesPurchasesAndFiles() throws Exception {
        // The invoices' image files go in the app's files directory, and deleting a client must
        // remove its invoices' files from there.
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        List<File> files = new ArrayList<>();
        db(dao -> {
            for (String c : new String[]{"A", "B", "C"}) {
                // The fourth field gets 20240100, 20240101 and 20240102 from c - 'A' = 0, 1, 2,
                // and the list shows the clients in that order: A, B, C.
                dao.insertClient(new Client("CL_" + c, "Client " + c, "", "2024010" + (c.charAt(0) - 'A'), "", ""));
                Invoice invoice = new Invoice("INV_" + c, "01-01-2024", "Co", "1", "CL_" + c);
                invoice.setSignature("sig_" + c + ".png");
                invoice.setLogo("logo_" + c + ".png");
                invoice.setSnap("snap_" + c + ".png");
                dao.insertInvoice(invoice);
                Purchase purchase = new Purchase("P_" + c, "Pen", 1, 2.0, "01-01-2024");
                purchase.setInvoiceId("INV_" + c);
                purchase.setItemId("IT");
                dao.insertPurchase(purchase);
            }
        });
        // One empty file for each name the invoices refer to; createNewFile returning true shows
        // that no earlier test left one behind.
        for (String name : new String[]{"sig_A", "logo_A", "snap_A", "sig_B", "logo_B", "snap_B", "sig_C", "logo_C", "snap_C"}) {
            File f = new File(dir, name + ".png");
            assertTrue(f.createNewFile());
            files.add(f);
        }
        ClientList list = Robolectric.buildActivity(ClientList.class).setup().get();
        // Waits for the third row to be bound, not just loaded, so row() can reach all three
        // holders later.
        await("three rows", () -> names(list).size() == 3 && rowText(list, 2).equals("Client C"));

        // Back with a selection leaves selection mode and keeps the screen.
        row(list, 0).performLongClick();
        assertEquals("1", list.titleText.getText().toString());
        assertEquals(View.VISIBLE, list.selectionActions.getVisibility());
        list.findViewById(R.id.btnBack).performClick();
        assertFalse(list.isFinishing());
        // selectedPositions is static, so back must empty it, or the selection would outlive the
        // screen.
        assertTrue(ClientList.selectedPositions.isEmpty());
        assertEquals("Clients", list.titleText.getText().toString());
        assertEquals(View.INVISIBLE, list.selectionActions.getVisibility());

        row(list, 0).performLongClick();
        // Selects A and B; their invoices are looked up in the background, hence the wait for two.
        row(list, 1).performLongClick();
        assertEquals("2", list.titleText.getText().toString());
        await("their invoices found", () -> list.invoicesToDelete.size() == 2);
        // Deletion goes through a confirmation dialog, which the confirm click closes.
        tap(list.findViewById(R.id.btnDeleteClient));
        assertTrue(list.deleteDialog.isShowing());
        list.deleteDialog.findViewById(R.id.clientsDeleteConfirm).performClick();
        assertFalse(list.deleteDialog.isShowing());
        assertEquals("Clients", list.titleText.getText().toString());
        assertEquals(View.VISIBLE, list.addButton.getVisibility());

        // Only C's client, invoice and purchase may remain, and delete_table must be left empty.
        await("rows deleted", () -> ids("client_table").equals(Arrays.asList("CL_C"))
                && ids("invoice_table").equals(Arrays.asList("INV_C"))
                && ids("purchase_table").equals(Arrays.asList("P_C"))
                && ids("delete_table").isEmpty());
        await("list updated", () -> names(list).equals(Arrays.asList("Client C")));
        // Each file must exist exactly when its name ends in _C.png; the name doubles as the
        // assert message.
        for (File f : files) assertEquals(f.getName(), f.getName().endsWith("_C.png"), f.exists());

        // With nothing selected, back finishes the screen.
        list.findViewById(R.id.btnBack).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void fetchModeReturnsTheTappedClient() throws Exception {
        db(dao -> dao.insertClient(new Client("CL_1", "Acme", "3 Main St", "20240101", "a@b.c", "555")));
        // FETCH_CLIENT opens the list as a picker that hands the tapped client back to its caller.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClientList.class).putExtra("FETCH_CLIENT", true);
        ClientList list = Robolectric.buildActivity(ClientList.class, intent).setup().get();
        await("row shown", () -> rowText(list, 0).equals("Acme"));

        row(list, 0).performLongClick();
        // In picker mode a long press must not select anything.
        assertTrue(ClientList.selectedPositions.isEmpty());
        row(list, 0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Intent result = shadowOf(list).getResultIntent();
        assertEquals("CL_1", result.getStringExtra("FETCH_CLIENT_ID"));
        assertEquals("Acme", result.getStringExtra("FETCH_CLIENT_NAME"));
        assertEquals("3 Main St", result.getStringExtra("FETCH_CLIENT_ADDRESS"));
        assertEquals("a@b.c 555", result.getStringExtra("FETCH_CLIENT_EMAIL") + " " + result.getStringExtra("FETCH_CLIENT_PHONE"));
        assertTrue(list.isFinishing());
    }

    /**
     * Fills name and address in a fresh editor and saves; the editor must finish, which the
     * blank-name case above shows it does not do on a refused save.
     */
    private static void saveNew(Intent intent, String name, String address) {
        NewClient screen = Robolectric.buildActivity(NewClient.class, intent).setup().get();
        screen.nameField.setText(name);
        screen.editText.setText(address);
        screen.findViewById(R.id.btnSave).performClick();
        assertTrue(screen.isFinishing());
    }

    /** A MaterialRippleLayout hands its click listener to its child. */
    private static void tap(View rippleLayout) {
        ((ViewGroup) rippleLayout).getChildAt(0).performClick();
    }

    /**
     * The names in the order of the list's clients data, which the sort and search checks compare.
     */
    private static List<String> names(ClientList list) {
        List<String> names = new ArrayList<>();
        for (Client c : list.clients) names.add(c.getName());
        return names;
    }

    private static View row(ClientList list, int position) {
        // Idling first applies pending adapter updates and layout; the result is null when no
        // holder is bound at that position.
        ShadowLooper.idleMainLooper();
        RecyclerView.ViewHolder holder = ((RecyclerView) list.findViewById(R.id.clientsRecyclerView))
                .findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String rowText(ClientList list, int position) {
        View row = row(list, position);
        // An unbound row gives "", so await keeps polling instead of failing on a null row.
        return row == null ? "" : ((TextView) row.findViewById(R.id.nameText)).getText().toString()
                + ((TextView) row.findViewById(R.id.restText)).getText();
    }

    private static InvoiceRoomDatabase database() {
        return InvoiceRoomDatabase.getDatabase(RuntimeEnvironment.getApplication());
    }

    /** Room refuses writes on the main thread, which runs the test. */
    private static void db(Consumer<InvoiceDao> work) throws Exception {
        // get() blocks until the work is done and rethrows any failure, wrapped in an
        // ExecutionException.
        Executors.newSingleThreadExecutor().submit(() -> work.accept(database().invoiceDao())).get();
    }

    private static List<String> ids(String table) {
        List<String> ids = new ArrayList<>();
        // delete_table is read through its dtype column and the other tables through id; ORDER BY
        // 1 sorts on that one column, so the lists compare in a fixed order.
        String column = table.equals("delete_table") ? "dtype" : "id";
        try (Cursor c = database().getOpenHelper().getReadableDatabase().query("SELECT " + column + " FROM " + table + " ORDER BY 1")) {
            while (c.moveToNext()) ids.add(c.getString(0));
        }
        return ids;
    }

    /** Room and the repository work on background threads and post their results to the main looper. */
    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds of a 10 ms sleep and a looper idle, about three seconds, before the
        // final assert reports what.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(what, condition.getAsBoolean());
    }
}
