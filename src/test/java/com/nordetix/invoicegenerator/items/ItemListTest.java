/*
 * Exercises the product list and the product editor with Robolectric. The tests cover saving with
 * validation toasts, and listing, sorting, searching and editing products. They also cover
 * returning a picked product with a quantity to an invoice, and deleting products in selection
 * mode together with the invoices that use them. Each test starts from emptied tables, writes
 * through the DAO on a joined worker thread and reads back with raw SQL. It waits with await
 * because list updates arrive through the main looper.
 */
package com.nordetix.invoicegenerator.items;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordetix.invoicegenerator.R;
import com.nordetix.invoicegenerator.activity.ItemList;
import com.nordetix.invoicegenerator.activity.NewInvoice;
import com.nordetix.invoicegenerator.activity.NewItem;
import com.nordetix.invoicegenerator.database.Invoice;
import com.nordetix.invoicegenerator.database.InvoiceDao;
import com.nordetix.invoicegenerator.database.InvoiceRoomDatabase;
import com.nordetix.invoicegenerator.database.Item;
import com.nordetix.invoicegenerator.database.Purchase;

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
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ItemListTest {

    /**
     * The test application, which the helpers share to reach the database, strings and files
     * directory.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Dropping the singleton and clearing every table gives each test an empty database.
     * clearAllTables runs on a separate, joined thread because Room refuses it on the main thread.
     */
    @Before
    public void freshDatabase() throws Exception {
        InvoiceRoomDatabase.INSTANCE = null;
        Thread t = new Thread(() -> InvoiceRoomDatabase.getDatabase(app).clearAllTables());
        t.start();
        t.join();
    }

    /**
     * Saves two products through NewItem after checking the empty-name and unparsable-price
     * refusals. It then checks ItemList's order, price format, name and date sorting, and search.
     * Editing the one matching product sets its price to 4 in the open list while item_table still
     * holds two rows, so the edit updates in place.
     */
    @Test
    public void savedProductsAreListedSearchedSortedAndEdited() throws Exception {
        NewItem newItem = newItem("*");
        newItem.findViewById(R.id.btnSave).performClick();
        assertEquals(app.getString(R.string.item_name_empty), toastText());
        newItem.editText.setText("Widget");
        newItem.priceField.setText("abc");
        newItem.findViewById(R.id.btnSave).performClick();
        assertEquals(app.getString(R.string.item_price_empty), toastText());
        assertFalse(newItem.isFinishing());
        newItem.priceField.setText("2.5");
        newItem.findViewById(R.id.btnSave).performClick();
        assertTrue(newItem.isFinishing());
        await(() -> count("item_table") == 1);
        Thread.sleep(5);
        saveNew("Apple", "1");

        ItemList list = itemList(false);
        await(() -> names(list).equals(Arrays.asList("Widget", "Apple")));
        assertEquals("Widget", ((TextView) row(list, 0).findViewById(R.id.nameText)).getText().toString());
        // Only the ending is checked, so the price must show two decimals: 2.5 appears as 2.50.
        assertTrue(((TextView) row(list, 0).findViewById(R.id.priceText)).getText().toString().endsWith("2.50"));
        list.findViewById(R.id.btnSortName).performClick();
        await(() -> names(list).equals(Arrays.asList("Apple", "Widget")));
        list.findViewById(R.id.btnSortDate).performClick();
        await(() -> names(list).equals(Arrays.asList("Widget", "Apple")));
        // The lower-case query matches Apple, so search ignores case here.
        list.searchEditText.setText("app");
        await(() -> names(list).equals(Arrays.asList("Apple")));

        // A tap opens NewItem on that product; saving there updates it in place.
        row(list, 0).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        NewItem editor = Robolectric.buildActivity(NewItem.class, edit).setup().get();
        await(() -> editor.editText.getText().toString().equals("Apple"));
        editor.priceField.setText("4");
        editor.findViewById(R.id.btnSave).performClick();
        // The list stays open during the edit and must pick up the change on its own. A size of
        // one shows the search filter still applies.
        await(() -> list.items.size() == 1 && list.items.get(0).getPrice() == 4.0);
        assertEquals(2, count("item_table"));
    }

    /**
     * A product offered for picking from an invoice must refuse quantities 0 and abc with the
     * invalid-quantity toast, and accept 3, which finishes the list. Once its result is handed
     * back, the invoice must store a purchase P1, 3, Bolt, 2.5 without any invoice save.
     */
    @Test
    public void aProductPickedWithAQuantityIsAddedToTheInvoice() throws Exception {
        dao(d -> d.insertItem(new Item("P1", "Bolt", 2.5, "", "1")));
        NewInvoice invoice = Robolectric.buildActivity(NewInvoice.class,
                new Intent(app, NewInvoice.class).putExtra("INVOICE_ID", "*")).setup().get();
        invoice.findViewById(R.id.invoiceCalendar).performClick();
        Intent pick = shadowOf(invoice).getNextStartedActivityForResult().intent;
        // ItemList is built from the intent the invoice started, so it receives whatever extras
        // the invoice uses to ask for a pick.
        ItemList list = Robolectric.buildActivity(ItemList.class, pick).setup().get();
        await(() -> list.items.size() == 1);
        for (String quantity : new String[]{"0", "abc", "3"}) {
            row(list, 0).performClick();
            assertTrue(list.quantityDialog.isShowing());
            list.quantityField.setText(quantity);
            list.quantityDialog.findViewById(R.id.btnQuantityOk).performClick();
            if (!quantity.equals("3")) {
                assertEquals(app.getString(R.string.invalid_quantity), toastText());
                assertFalse(list.isFinishing());
            }
        }
        assertTrue(list.isFinishing());
        // The list's result code and intent are passed on to the invoice, as the system would do.
        shadowOf(invoice).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        await(() -> column("select item_id || ' ' || quantity || ' ' || name || ' ' || price from purchase_table where invoice_id='"
                + invoice.getInvoiceId() + "'").equals(Arrays.asList("P1 3 Bolt 2.5")));
    }

    /**
     * Deleting a product must delete every invoice holding it, with its purchases and its
     * signature, logo and thumbnail files. An invoice holding only the other product stays. I1
     * holds both products and I2 only the second, so the row counting two invoices is the second
     * product and the row counting one is the first.
     */
    @Test
    public void deletingProductsDeletesTheInvoicesHoldingThem() throws Exception {
        dao(d -> {
            d.insertItem(new Item("P1", "Bolt", 1.0, "", "1"));
            d.insertItem(new Item("P2", "Nut", 2.0, "", "2"));
            d.insertInvoice(invoice("I1", "SIG.png", "LOGO.png", "THUMB.png"));
            d.insertInvoice(invoice("I2", "", "", ""));
            d.insertPurchase(purchase("U1", "I1", "P1"));
            d.insertPurchase(purchase("U2", "I1", "P2"));
            d.insertPurchase(purchase("U3", "I2", "P2"));
        });
        // The three files named by I1 are created so their removal can be checked.
        for (String f : new String[]{"SIG.png", "LOGO.png", "THUMB.png"}) {
            assertTrue(new File(app.getFilesDir(), f).createNewFile());
        }
        ItemList list = itemList(false);
        await(() -> list.items.size() == 2);

        // Back in selection mode leaves it and empties the delete list.
        row(list, 1).performLongClick();
        // In selection mode the title shows the number of selected rows.
        assertEquals("1", list.titleText.getText().toString());
        await(() -> list.invoicesToDelete.size() == 2);
        list.findViewById(R.id.btnBack).performClick();
        assertFalse(list.isFinishing());
        assertTrue(ItemList.selectedPositions.isEmpty());
        await(() -> list.invoicesToDelete.isEmpty());
        // A selection left by the system back is not carried into the next visit's delete.
        row(list, 1).performLongClick();
        await(() -> list.invoicesToDelete.size() == 2);
        list.onBackPressed();
        assertTrue(list.isFinishing());

        ItemList again = itemList(false);
        await(() -> again.items.size() == 2);
        row(again, 0).performLongClick();
        await(() -> again.invoicesToDelete.size() == 1);
        again.findViewById(R.id.btnDeleteProduct).performClick();
        assertTrue(again.deleteDialog.isShowing());
        again.deleteDialog.findViewById(R.id.btnDeleteConfirm).performClick();
        // After confirming, only the second product remains and delete_table is empty. U2 goes
        // with I1 even though its product survives.
        await(() -> names(again).equals(Arrays.asList("Nut")) && count("delete_table") == 0);
        // Leaving selection mode restores the title and shows the add button again.
        assertEquals(app.getString(R.string.items), again.titleText.getText().toString());
        assertEquals(View.VISIBLE, again.addButton.getVisibility());
        assertEquals(Arrays.asList("I2"), column("select id from invoice_table"));
        assertEquals(Arrays.asList("U3"), column("select id from purchase_table"));
        for (String f : new String[]{"SIG.png", "LOGO.png", "THUMB.png"}) {
            assertFalse(new File(app.getFilesDir(), f).exists());
        }
    }

    private NewItem newItem(String id) {
        return Robolectric.buildActivity(NewItem.class, new Intent(app, NewItem.class).putExtra("ITEM_ID", id)).setup().get();
    }

    private void saveNew(String name, String price) throws Exception {
        int before = count("item_table");
        NewItem n = newItem("*");
        n.editText.setText(name);
        n.priceField.setText(price);
        n.findViewById(R.id.btnSave).performClick();
        await(() -> count("item_table") == before + 1);
    }

    private ItemList itemList(boolean fetch) {
        Intent i = new Intent(app, ItemList.class);
        if (fetch) i.putExtra("FETCH_ITEM", true);
        return Robolectric.buildActivity(ItemList.class, i).setup().get();
    }

    private static Invoice invoice(String id, String signature, String logo, String snap) {
        Invoice inv = new Invoice(id, "20260101", "Co", "N" + id, "C1");
        inv.setSignature(signature);
        inv.setLogo(logo);
        inv.setSnap(snap);
        return inv;
    }

    private static Purchase purchase(String id, String invoiceId, String itemId) {
        Purchase p = new Purchase(id, itemId, 1, 1.0, "20260101");
        p.setInvoiceId(invoiceId);
        p.setItemId(itemId);
        return p;
    }

    /**
     * With no window, the recycler is measured and laid out at 480 by 800 so that view holders
     * exist for the visible rows. findViewHolderForAdapterPosition returns null for a position
     * that has no bound holder.
     */
    static View row(ItemList list, int i) {
        RecyclerView r = list.findViewById(R.id.itemRecycler);
        r.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 480, 800);
        return r.findViewHolderForAdapterPosition(i).itemView;
    }

    static List<String> names(ItemList list) {
        List<String> names = new ArrayList<>();
        for (Item item : list.items) names.add(item.getName());
        return names;
    }

    /**
     * Idles the main looper first, so a toast posted by the last action is shown before its
     * toast_msg text is read.
     */
    static String toastText() {
        ShadowLooper.idleMainLooper();
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_msg)).getText().toString();
    }

    /**
     * Starts a worker thread and joins it, so the work has finished when this returns.
     */
    void dao(Consumer<InvoiceDao> work) throws Exception {
        Thread t = new Thread(() -> work.accept(InvoiceRoomDatabase.getDatabase(app).invoiceDao()));
        t.start();
        t.join();
    }

    /**
     * Returns the first column of every row as text, closing the cursor before returning.
     */
    List<String> column(String sql) {
        List<String> out = new ArrayList<>();
        try (Cursor c = InvoiceRoomDatabase.getDatabase(app).getOpenHelper().getReadableDatabase().query(sql)) {
            while (c.moveToNext()) out.add(c.getString(0));
        }
        return out;
    }

    /**
     * count(*) yields a single row, whose text is parsed as the number.
     */
    int count(String table) {
        return Integer.parseInt(column("select count(*) from " + table).get(0));
    }

    /**
     * Polls up to 200 times, idling the main looper and then sleeping 10 ms, about two seconds in
     * all. One last idle before the check lets a callback posted during the final sleep run.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(done.getAsBoolean());
    }
}
