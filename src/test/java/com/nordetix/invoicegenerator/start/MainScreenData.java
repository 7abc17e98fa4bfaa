/*
 * Seeds the Room database for the main-screen tests and provides helpers for waiting on them.
 * store nulls InvoiceRoomDatabase.INSTANCE and then, on a separate thread, writes two clients, one
 * item, invoices A and B and one purchase for each. That thread is joined, so every row exists
 * before a test builds MainActivity. waitFor and page block a test, idling the main looper, until
 * the lists that load asynchronously and the laid-out rows reach the expected state.
 */
package com.nordetix.invoicegenerator.start;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordetix.invoicegenerator.activity.MainActivity;
import com.nordetix.invoicegenerator.database.Client;
import com.nordetix.invoicegenerator.database.Invoice;
import com.nordetix.invoicegenerator.database.InvoiceDao;
import com.nordetix.invoicegenerator.database.InvoiceRoomDatabase;
import com.nordetix.invoicegenerator.database.Item;
import com.nordetix.invoicegenerator.database.Purchase;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

// Stored invoices for the main-screen tests: A (paid, Alice) and B (unpaid, Bob), one purchase each
final class MainScreenData {

    static void store() throws Exception {
        InvoiceRoomDatabase.INSTANCE = null;
        Thread writer = new Thread(() -> {
            InvoiceDao dao = InvoiceRoomDatabase.getDatabase(RuntimeEnvironment.getApplication()).invoiceDao();
            dao.insertClient(new Client("c1", "Alice", "1 Main St", "2024-01-01", "alice@example.com", "111"));
            dao.insertClient(new Client("c2", "Bob", "2 Side St", "2024-01-02", "bob@example.com", "222"));
            dao.insertItem(new Item("it1", "Chair", 50.0, "wood", "2024-01-01"));
            dao.insertInvoice(invoice("A", "c1", 1, "2024-01-03"));
            // A is stored as paid (1) and B as unpaid (0), which splits them between the paid and
            // unpaid tabs.
            dao.insertInvoice(invoice("B", "c2", 0, "2024-01-04"));
            dao.insertPurchase(purchase("pA", "A", 2));
            dao.insertPurchase(purchase("pB", "B", 1));
        });
        writer.start();
        writer.join();
    }

    /**
     * Each invoice gets a discount of 10 and a tax of 5, which give A's total in MainScreenTest.
     * Its image names are built from its id, for example LOGO_A.png, matching the files
     * DeleteInvoicesTest creates.
     */
    private static Invoice invoice(String id, String client, int paid, String date) {
        Invoice invoice = new Invoice(id, date, "Acme", "INV-" + id, client);
        invoice.setIsPaid(paid);
        invoice.setDateVisible(date);
        invoice.setDiscount(10.0);
        invoice.setTax(5.0);
        invoice.setLogo("LOGO_" + id + ".png");
        invoice.setSignature("SIGN_" + id + ".png");
        invoice.setSnap("THUMBNAIL_" + id + ".png");
        return invoice;
    }

    private static Purchase purchase(String id, String invoiceId, int quantity) {
        // The price is 50 per unit of item it1; A's purchase has quantity 2 and B's has quantity
        // 1.
        Purchase purchase = new Purchase(id, "Chair", quantity, 50.0, "2024-01-03");
        purchase.setInvoiceId(invoiceId);
        purchase.setItemId("it1");
        return purchase;
    }

    // Idles the main looper until done holds (Room answers on its own threads)
    static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // The loop runs at most 250 rounds of idling plus a 20 ms sleep, so about five seconds of
        // sleep, before the final assert fails with what as its message.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(what, done.getAsBoolean());
    }

    // The tab page (a RecyclerView in MainActivity's view pager) that shows adapter's rows, once laid out
    static RecyclerView page(RecyclerView.Adapter<?> adapter, int rows) throws InterruptedException {
        // A one-element array is used because the lambda can only capture effectively final
        // locals.
        RecyclerView[] page = new RecyclerView[1];
        waitFor(rows + " rows shown", () -> {
            // Every pager child is cast to RecyclerView. A page only matches once it has exactly
            // rows children, so a page that is still filling keeps the wait going.
            for (int i = 0; i < MainActivity.viewPager.getChildCount(); i++) {
                RecyclerView list = (RecyclerView) MainActivity.viewPager.getChildAt(i);
                if (list.getAdapter() == adapter && list.getChildCount() == rows) {
                    page[0] = list;
                }
            }
            return page[0] != null;
        });
        return page[0];
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private MainScreenData() {
    }
}
