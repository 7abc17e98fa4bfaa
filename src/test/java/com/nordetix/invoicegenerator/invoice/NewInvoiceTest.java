/*
 * Drives the invoice editor through Robolectric. Each test builds NewInvoice, feeds it client and
 * item picks as activity results, taps through its dialogs and popup menu, and then reads the Room
 * tables with raw SQL to see what was stored. Writes go through db on a background thread. Loading
 * and saving finish asynchronously, so await polls a condition while idling the main looper.
 * freshDatabase seeds one client before each test and closeDatabase drops the shared instance
 * afterwards, so each test starts from its own database instance.
 */
package com.nordetix.invoicegenerator.invoice;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nordetix.invoicegenerator.R;
import com.nordetix.invoicegenerator.activity.ClientList;
import com.nordetix.invoicegenerator.activity.ItemList;
import com.nordetix.invoicegenerator.activity.MainActivity;
import com.nordetix.invoicegenerator.activity.NewInvoice;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import utils.SearchTextHelper;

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

/** New and edited invoices: their dialogs, the save checks and toasts, the thumbnail on save, and back. */
@RunWith(RobolectricTestRunner.class)
public class NewInvoiceTest {

    /**
     * These clients are fed back through pickClient. Only the first is stored before each test;
     * the second is inserted partway through the first test so the stored clients are delivered
     * again.
     */
    private static final Client ACME = new Client("CL_1", "Acme", "3 Main St", "20240101", "a@acme.com", "555");
    private static final Client BETA = new Client("CL_2", "Beta", "", "20240102", "b@beta.com", "556");

    /**
     * Clearing the singleton makes getDatabase build a new instance for this test. The first
     * client is then stored so that a reopened invoice can show it by name.
     */
    @Before
    public void freshDatabase() throws Exception {
        InvoiceRoomDatabase.INSTANCE = null;
        db(dao -> dao.insertClient(ACME));
    }

    /**
     * Closes and drops the instance so the next test cannot reuse this one.
     */
    @After
    public void closeDatabase() {
        if (InvoiceRoomDatabase.INSTANCE != null) InvoiceRoomDatabase.INSTANCE.close();
        InvoiceRoomDatabase.INSTANCE = null;
    }

    /**
     * Follows one invoice from creation through save to reopening and editing. The saved row must
     * carry the company name, the client id, discount 10 and an invoice number equal to the
     * assigned id. Its purchases must come back with is_new 0, and a non-empty thumbnail named
     * THUMBNAIL_ plus fourteen digits must exist. A save after recreation must update that same
     * row to the second client rather than add another.
     */
    @Test
    public void invoiceSavesWithItsPurchasesAndThumbnailAndOpensAgain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.newInvoiceLayout).performClick();
        // The intent MainActivity started is reused, so the screen receives whatever extras
        // MainActivity sends for a new invoice.
        NewInvoice screen = Robolectric.buildActivity(NewInvoice.class, shadowOf(main).getNextStartedActivity()).setup().get();
        String id = screen.getInvoiceId();

        // invoiceAddImage opens the company dialog, and the name typed into its field is kept when
        // companyDoneTextView closes it.
        screen.findViewById(R.id.invoiceAddImage).performClick();
        assertTrue(screen.companyDialog.isShowing());
        screen.companyNameField.setText("Nordic Tools");
        screen.companyDialog.findViewById(R.id.companyDoneTextView).performClick();
        assertFalse(screen.companyDialog.isShowing());
        pickClient(screen, ACME);
        addItem(screen, "Pen", 2, 1.5);
        Thread.sleep(1000); // purchase ids are stamped to the second
        addItem(screen, "Ink", 1, 4.0);
        // Picks are applied asynchronously, so the test waits until both rows reach the adapter
        // before saving.
        await("two rows shown", () -> screen.itemsRecycler.getAdapter().getItemCount() == 2);
        screen.discountField.setText("10");

        save(screen);
        await("saved and closed", () -> screen.isFinishing());
        assertEquals("Invoice saved", toastText());
        Cursor row = query("SELECT company_name, client_id, invoice_number, discount, snap FROM invoice_table WHERE id='" + id + "'");
        assertTrue(row.moveToFirst());
        assertEquals("Nordic Tools", row.getString(0));
        assertEquals("CL_1", row.getString(1));
        assertEquals(id, row.getString(2));
        assertEquals(10.0, row.getDouble(3), 0);
        String snap = row.getString(4);
        assertTrue(snap, snap.matches("THUMBNAIL_\\d{14}\\.png"));
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), snap).length() > 0);
        // Sorted by name, both purchases show is_new as 0 once saved.
        assertEquals(Arrays.asList("Ink 0", "Pen 0"), purchases(id));

        // The controller is kept so that this same activity can be recreated later in the test.
        ActivityController<NewInvoice> editing = Robolectric.buildActivity(NewInvoice.class,
                new Intent(main, NewInvoice.class).putExtra("INVOICE_ID", id)).setup();
        NewInvoice reopened = editing.get();
        await("invoice shown again", () -> reopened.companyNameField.getText().toString().equals("Nordic Tools")
                && reopened.itemsRecycler.getAdapter().getItemCount() == 2 && "Acme".equals(reopened.getSelectedClientName()));
        assertEquals(id, reopened.invoiceNumberField.getText().toString());
        assertEquals("Edit Invoice", reopened.titleText.getText().toString());

        // A client added in the picker and picked, with its own email and phone, stays chosen once the stored
        // client is delivered again.
        pickClient(reopened, BETA);
        assertEquals("b@beta.com 556", reopened.getSelectedClientEmail() + " " + reopened.getSelectedClientPhone());
        db(dao -> dao.insertClient(BETA));
        // No observable condition marks the redelivery, so the loop idles the main looper fifty
        // times over roughly half a second.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Recreated (turned, or the process restarted while picking), it still updates the stored invoice.
        NewInvoice recreated = editing.recreate().get();
        await("stored invoice loaded", () -> recreated.getInvoice() != null);
        save(recreated);
        await("saved again", () -> recreated.isFinishing());
        assertEquals("Invoice updated", toastText());
        Cursor edited = query("SELECT client_id FROM invoice_table");
        assertTrue(edited.moveToFirst());
        assertEquals("CL_2", edited.getString(0));
        // A count of one shows the second save updated the existing row instead of inserting
        // another invoice.
        assertEquals(1, edited.getCount());
    }

    /**
     * Checks that the date, signature and template chosen through their dialogs reach the stored
     * row. The date set as 5-3-2024 must be stored as the display form of 05-03-2024. The
     * signature column must name an existing file. The template column must hold 0, the first
     * template, rather than the 1 set beforehand.
     */
    @Test
    public void dateSignatureAndTemplateFromTheirDialogsAreSaved() throws Exception {
        NewInvoice.selectedTemplate = 1; // the template is static: another test may have left 0
        NewInvoice screen = newInvoice();
        screen.companyNameField.setText("Nordic Tools");
        pickClient(screen, ACME);
        addItem(screen, "Pen", 1, 2.0);
        Thread.sleep(110);
        screen.findViewById(R.id.calendarButtonImage).performClick();
        assertTrue(screen.dateDialog.isShowing());
        screen.setTempDate("5-3-2024"); // as the calendar's day tap sets it
        screen.dateView.findViewById(R.id.calendar_done).performClick();
        assertFalse(screen.dateDialog.isShowing());
        Thread.sleep(110);
        screen.findViewById(R.id.calendarCancel).performClick();
        assertTrue(screen.signatureDialog.isShowing());
        ShadowLooper.idleMainLooper(); // lays the pad out
        screen.signatureUndoButton.getChildAt(0).performClick(); // a ripple layout hands its listener to its child
        assertFalse(screen.signatureDialog.isShowing());
        Thread.sleep(110);
        // The save button only opens a popup menu; its theme item is then handed straight to
        // onMenuItemClick.
        screen.findViewById(R.id.invoiceButtonSave).performClick();
        screen.onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.menuTheme));
        assertTrue(screen.templateDialog.isShowing());
        // With no window in the test, the recycler is measured and laid out by hand so that the
        // first template's view holder exists to be tapped.
        screen.templateRecycler.measure(0, 0);
        screen.templateRecycler.layout(0, 0, 800, 400);
        screen.templateRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();

        save(screen);
        await("saved", () -> screen.isFinishing());
        Cursor row = query("SELECT dateVisible, signature, template FROM invoice_table");
        assertTrue(row.moveToFirst());
        assertEquals(SearchTextHelper.toDisplayDate(screen, "05-03-2024"), row.getString(0));
        assertTrue(new File(screen.getFilesDir(), row.getString(1)).isFile());
        assertEquals(0, row.getInt(2));
    }

    /**
     * Saves with one more field filled each time, so each refusal toast names the first check
     * still failing: company name, client, items, invoice number, discount, then tax. Discount
     * 100.5 is refused but 100 passes, and tax 101 is then refused.
     */
    @Test
    public void eachSaveCheckRefusesWithItsToast() throws Exception {
        NewInvoice screen = newInvoice();
        await("purchases loaded", () -> screen.getPurchases() != null);
        refused(screen, "Please enter your company name");
        screen.companyNameField.setText("Nordic Tools");
        refused(screen, "Please select a client");
        pickClient(screen, ACME);
        refused(screen, "Please add at least one item");
        addItem(screen, "Pen", 1, 2.0);
        await("item shown", () -> screen.itemsRecycler.getAdapter().getItemCount() == 1);
        // The first test shows a new invoice starts with its number filled in, so the field is
        // cleared here to reach that check.
        screen.invoiceNumberField.setText("");
        refused(screen, "Please enter an invoice number");
        screen.invoiceNumberField.setText("7");
        screen.discountField.setText("100.5");
        refused(screen, "Discount cannot exceed 100%");
        screen.discountField.setText("100");
        screen.taxField.setText("101");
        refused(screen, "Tax cannot exceed 100%");
    }

    /**
     * Opens a stored invoice with two saved purchases, adds a third and leaves with back. The
     * added purchase must be deleted, while the two saved ones remain with is_new 0.
     */
    @Test
    public void backDiscardsItemsAddedSinceTheLastSaveAndKeepsSavedOnes() throws Exception {
        db(dao -> {
            Invoice invoice = new Invoice("INV_1", "20240101000000", "Nordic Tools", "1", "CL_1");
            invoice.setLogo("");
            invoice.setSignature("");
            dao.insertInvoice(invoice);
            for (String name : new String[]{"Pen", "Ink"}) {
                Purchase saved = new Purchase("P_" + name, name, 1, 2.0, "20240101000000");
                saved.setInvoiceId("INV_1");
                dao.insertPurchase(saved);
            }
        });
        NewInvoice screen = Robolectric.buildActivity(NewInvoice.class,
                new Intent(RuntimeEnvironment.getApplication(), NewInvoice.class).putExtra("INVOICE_ID", "INV_1")).setup().get();
        await("saved items shown", () -> screen.itemsRecycler.getAdapter().getItemCount() == 2);
        addItem(screen, "Cap", 3, 1.0);
        await("new item shown beside them", () -> screen.itemsRecycler.getAdapter().getItemCount() == 3);

        screen.findViewById(R.id.invoiceBackButton).performClick();
        assertTrue(screen.isFinishing());
        await("new item discarded", () -> purchases("INV_1").equals(Arrays.asList("Ink 0", "Pen 0")));
    }

    /**
     * Taps the logo action twice. The first permission answer is a denial, which must show a
     * toast. The second is a grant, after which an ACTION_GET_CONTENT picker must have been
     * started with request code 1213. An 80 by 80 PNG is then returned as the pick, and the logo
     * view must end up 40 pixels wide.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the picked PNG as the app does
    public void logoPickAsksForThePermissionAndOpensThePickerOnceGranted() throws Exception {
        NewInvoice screen = newInvoice();
        ShadowActivity shadow = shadowOf(screen);
        for (int answer : new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            Thread.sleep(110);
            screen.companyView.findViewById(R.id.companyDone).performClick();
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            // The request recorded by the shadow is answered by hand through
            // onRequestPermissionsResult, using this round's answer.
            screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{answer});
            ShadowLooper.idleMainLooper();
            if (answer == PackageManager.PERMISSION_DENIED) assertEquals("Allow access to your images to add a logo", toastText());
        }
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals(1213, pick.requestCode);

        File png = new File(screen.getFilesDir(), "picked.png");
        NewInvoice.saveBitmapAsPng(Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888), png);
        // The picked file's Uri is delivered as the result data, as a picker would return it.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertEquals(40, screen.companyLogo.getWidth());
    }

    /**
     * "*" is the id these tests pass when they want a new invoice rather than a stored one.
     */
    private static NewInvoice newInvoice() {
        return Robolectric.buildActivity(NewInvoice.class,
                new Intent(RuntimeEnvironment.getApplication(), NewInvoice.class).putExtra("INVOICE_ID", "*")).setup().get();
    }

    /** Picks the client in ClientList, which returns it as ClientAdapter does. */
    private static void pickClient(NewInvoice screen, Client client) throws InterruptedException {
        Thread.sleep(110); // taps within 100 ms of the last one are ignored
        screen.findViewById(R.id.invoiceUndoTextView).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(ClientList.class.getName(), pick.getComponent().getClassName());
        assertTrue(pick.getBooleanExtra("FETCH_CLIENT", false));
        // Every client field travels in the result. The first test relies on this when it picks a
        // client that is not yet stored.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putExtra("FETCH_CLIENT_ID", client.getId()).putExtra("FETCH_CLIENT_NAME", client.getName())
                .putExtra("FETCH_CLIENT_ADDRESS", client.getAddress()).putExtra("FETCH_CLIENT_EMAIL", client.getEmail())
                .putExtra("FETCH_CLIENT_PHONE", client.getPhone()));
    }

    /**
     * Taps invoiceCalendar, which must start ItemList. It then returns a pick as that list's
     * result: the quantity, IT_ plus the name as id, the name and the price.
     */
    private static void addItem(NewInvoice screen, String name, int quantity, double price) throws InterruptedException {
        Thread.sleep(110);
        screen.findViewById(R.id.invoiceCalendar).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(ItemList.class.getName(), pick.getComponent().getClassName());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("SELECTED_QUANTITY", quantity)
                .putExtra("SELECTED_ID", "IT_" + name).putExtra("SELECTED_NAME", name).putExtra("SELECTED_PRICE", price));
    }

    /**
     * Saving takes two taps: the save button opens a popup menu, and its save item is passed to
     * onMenuItemClick. The second sleep keeps the menu tap outside the 100 ms guard.
     */
    private static void save(NewInvoice screen) throws InterruptedException {
        Thread.sleep(110);
        screen.findViewById(R.id.invoiceButtonSave).performClick();
        Thread.sleep(110);
        screen.onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.menuSave));
    }

    /**
     * A refused save must show the given toast, leave the progress overlay hidden and keep the
     * screen open.
     */
    private static void refused(NewInvoice screen, String toast) throws InterruptedException {
        save(screen);
        assertEquals(toast, toastText());
        assertEquals(View.GONE, screen.progressOverlay.getVisibility());
        assertFalse(screen.isFinishing());
    }

    /**
     * Reads the last toast's message from the toast_msg view in its custom layout.
     */
    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return ((TextView) toast.getView().findViewById(R.id.toast_msg)).getText().toString();
    }

    /** Purchases of the invoice as "name is_new", by name. */
    private static List<String> purchases(String invoiceId) {
        List<String> rows = new ArrayList<>();
        // Concatenating in SQL gives one comparable string per purchase, and ordering by name
        // makes the list independent of insertion order.
        try (Cursor c = query("SELECT name || ' ' || is_new FROM purchase_table WHERE invoice_id='" + invoiceId + "' ORDER BY name")) {
            while (c.moveToNext()) rows.add(c.getString(0));
        }
        return rows;
    }

    /**
     * Reads on the calling thread and returns the cursor still open for the caller to walk.
     */
    private static Cursor query(String sql) {
        return InvoiceRoomDatabase.getDatabase(RuntimeEnvironment.getApplication()).getOpenHelper().getReadableDatabase().query(sql);
    }

    /** Room refuses writes on the main thread, which runs the test. */
    private static void db(Consumer<InvoiceDao> work) throws Exception {
        Executors.newSingleThreadExecutor().submit(() ->
                work.accept(InvoiceRoomDatabase.getDatabase(RuntimeEnvironment.getApplication()).invoiceDao())).get();
    }

    /** Room, the repository and the save task work on background threads and post to the main looper. */
    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(what, condition.getAsBoolean());
    }
}
