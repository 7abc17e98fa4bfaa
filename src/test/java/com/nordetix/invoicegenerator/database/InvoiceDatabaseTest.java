/*
 * Checks InvoiceViewModel's writes and queries on a Room database in Robolectric, with one fresh
 * view model per test. Writes run in the background, so tests flush before reading and before
 * teardown closes the database. Reads are LiveData that first observes until Room fills them.
 * Three of the five tests start from seed and compare id lists rather than whole rows.
 */
package com.nordetix.invoicegenerator.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The database as the screens use it: writes and reads through InvoiceViewModel. Invoice A (client
 * Anna, paid, company Zeta) holds two purchases, of both products; invoice B (client Carl, unpaid,
 * company Acme, a later date) holds one.
 */
@RunWith(RobolectricTestRunner.class)
public class InvoiceDatabaseTest {

    private InvoiceViewModel vm;

    @Before
    public void setUp() {
        InvoiceRoomDatabase.INSTANCE = null;
        // Built after INSTANCE is cleared, so it cannot pick up the previous test's database.
        vm = new InvoiceViewModel(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        // Flushed first, so no queued write runs after the database is closed.
        flush();
        InvoiceRoomDatabase.INSTANCE.close();
        InvoiceRoomDatabase.INSTANCE = null;
    }

    @Test
    public void databaseOpensAndValidatesOnCreateAndReopen() {
        // Room validates the tables against the entities only on an open that finds no identity row
        InvoiceRoomDatabase.getDatabase(RuntimeEnvironment.getApplication()).getOpenHelper().getWritableDatabase()
                .execSQL("DROP TABLE room_master_table");
        InvoiceRoomDatabase.INSTANCE.close();
        InvoiceRoomDatabase.INSTANCE = null;
        // getWritableDatabase forces the open, and the validation with it.
        assertNotNull(InvoiceRoomDatabase.getDatabase(RuntimeEnvironment.getApplication()).getOpenHelper().getWritableDatabase());
    }

    @Test
    public void mainListSearchFindsInvoiceWithItsClientColumns() throws Exception {
        seed();
        // "%Anna%" appears only in client C1's columns, so the match comes through the client
        // fields joined onto each invoice.
        Invoice a = first(vm.getAllInvoiceByDate("%Anna%")).get(0);
        assertEquals("INV_A", a.getId());
        assertEquals("Anna", a.client_name);
        assertEquals("1 Main St", a.client_address);
        assertEquals("anna@mail.com", a.client_email);
        assertEquals("555-0100", a.client_phone);
        // The two purchases of INV_A still yield a single row for it.
        assertEquals(1, first(vm.getAllInvoiceByDate("%Anna%")).size());
        // A purchase's quantity
        assertEquals(ids("INV_A"), ids(first(vm.getAllInvoiceByDate("%9%"))));
        // Paid flag, in both orders
        assertEquals(ids("INV_A"), ids(first(vm.getAllInvoiceByDate("%%", 1))));
        assertEquals(ids("INV_B"), ids(first(vm.getAllInvoiceByOrder("%%", 0))));
        // Date order puts INV_A, the earlier invoice, first; the other order reverses the pair.
        assertEquals(ids("INV_A", "INV_B"), ids(first(vm.getAllInvoiceByDate("%%"))));
        assertEquals(ids("INV_B", "INV_A"), ids(first(vm.getAllInvoiceByOrder("%%"))));
        assertEquals("Carl", first(vm.getAllInvoiceByOrder("%carl%")).get(0).client_name);
        assertEquals("Anna", first(vm.getInvoiceById("INV_A")).get(0).client_name);
    }

    @Test
    public void saveThenBackKeepsSavedPurchasesAndDropsUnsavedOnes() throws Exception {
        // New invoice: items added before the save are marked new.
        vm.insertClient(new Client("C1", "Anna", "1 Main St", "20240101000000", "anna@mail.com", "555-0100"));
        // The last argument, 1, is the temp flag these purchases carry until they are saved.
        vm.insertPurchase(purchase("P1", "INV_N", "I1", 2, 1));
        vm.insertPurchase(purchase("P2", "INV_N", "I2", 3, 1));
        // Save, as NewInvoice does
        vm.insertInvoice(invoice("INV_N", "20240103000000", "Acme", "C1", 0));
        // The same two calls as the save, in the same order; afterwards P1 and P2 count as saved.
        vm.updateUnsavedPurchase();
        vm.deletePurchase();
        // Reopened, one more item added, then back
        vm.insertPurchase(purchase("P3", "INV_N", "I1", 4, 1));
        // Back: P3, added after the save, has to go while P1 and P2 stay.
        vm.deleteUnsavedPurchase();
        vm.resetPurchase();
        flush();
        assertEquals(ids("P1", "P2"), purchaseIds(first(vm.getPurchaseByInvoiceId("INV_N"))));
    }

    @Test
    public void selectedClientsAndProductsFindTheirInvoicesAndDeleteThem() throws Exception {
        seed();
        vm.insertDeleteList(new DeleteList("C1"));
        vm.insertDeleteList(new DeleteList("C2"));
        // Unstaging C2 leaves only C1, whose one invoice is INV_A.
        vm.removeDeleteList("C2");
        flush();
        assertEquals(ids("INV_A"), ids(first(vm.getInvoicesToDeleteFromClient())));
        // The staged clients are cleared before product I2 is staged.
        vm.deleteDeleteList();
        vm.insertDeleteList(new DeleteList("I2"));
        flush();
        // I2 is used only by PA2, which lies in INV_A.
        assertEquals(ids("INV_A"), ids(first(vm.getInvoicesToDeleteFromItem())));
        // No client is staged any more, so nothing is found through clients.
        assertEquals(0, first(vm.getInvoicesToDeleteFromClient()).size());
        // Products deleted, as the products list does it
        vm.deleteInvoice("INV_A");
        // The product delete order: its invoices, the purchases of the item, the item itself, then
        // the staging rows.
        vm.deletePurchaseFromItem();
        vm.deleteItem("I2");
        vm.deleteDeleteList();
        flush();
        // Only PB1 is left: PA2 used I2, and PA1 belonged to the deleted INV_A.
        assertEquals(ids("PB1"), purchaseIds(first(vm.getAllPurchase())));
        assertEquals(0, first(vm.getInvoicesToDeleteFromItem()).size());
    }

    @Test
    public void deletingByInvoiceIdRemovesThatInvoicesPurchases() throws Exception {
        seed();
        // As the main list and the client list delete an invoice
        vm.deleteInvoice("INV_A");
        vm.deletePurchaseFromClient("INV_A");
        flush();
        assertEquals(0, first(vm.getPurchaseByInvoiceId("INV_A")).size());
        assertEquals(ids("PB1"), purchaseIds(first(vm.getAllPurchase())));
        assertEquals(ids("INV_B"), ids(first(vm.getAllInvoiceByDate("%%"))));
    }

    private void seed() throws Exception {
        vm.insertClient(new Client("C1", "Anna", "1 Main St", "20240101000000", "anna@mail.com", "555-0100"));
        vm.insertClient(new Client("C2", "Carl", "2 Side Rd", "20240101000001", "carl@mail.com", "555-0200"));
        vm.insertItem(new Item("I1", "Widget", 2.5, "small", "20240101000000"));
        vm.insertItem(new Item("I2", "Gadget", 4.0, "large", "20240101000001"));
        // INV_A is dated before INV_B; the last argument is the paid flag, 1 for INV_A.
        vm.insertInvoice(invoice("INV_A", "20240101100000", "Zeta", "C1", 1));
        vm.insertInvoice(invoice("INV_B", "20240102100000", "Acme", "C2", 0));
        // Quantity 9 occurs in no other seeded value, so the %9% search can match only through
        // PA1.
        vm.insertPurchase(purchase("PA1", "INV_A", "I1", 9, 0));
        vm.insertPurchase(purchase("PA2", "INV_A", "I2", 3, 0));
        vm.insertPurchase(purchase("PB1", "INV_B", "I1", 4, 0));
        flush();
    }

    private static Invoice invoice(String id, String date, String company, String clientId, int paid) {
        Invoice invoice = new Invoice(id, date, company, "N-" + id, clientId);
        invoice.setIsPaid(paid);
        invoice.setLogo("");
        invoice.setSignature("");
        return invoice;
    }

    private static Purchase purchase(String id, String invoiceId, String itemId, int quantity, int isNew) {
        Purchase purchase = new Purchase(id, itemId, quantity, 2.5, "20240101120000");
        purchase.setInvoiceId(invoiceId);
        purchase.setItemId(itemId);
        // isNew goes to the temp flag: 1 for an unsaved purchase, 0 for the seeded, saved ones.
        purchase.setTemp(isNew);
        return purchase;
    }

    private static List<String> ids(String... ids) {
        return java.util.Arrays.asList(ids);
    }

    private static List<String> ids(List<Invoice> invoices) {
        List<String> ids = new ArrayList<>();
        for (Invoice invoice : invoices) ids.add(invoice.getId());
        return ids;
    }

    private static List<String> purchaseIds(List<Purchase> purchases) {
        List<String> ids = new ArrayList<>();
        for (Purchase purchase : purchases) ids.add(purchase.getId());
        return ids;
    }

    /** Waits until the repository's writes, queued on AsyncTask's serial executor, have run. */
    private static void flush() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // The serial executor runs tasks one at a time in order, so this latch opens only after
        // every write queued before it; ten seconds bounds the wait.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    /** The first value of a fresh query, which Room computes on its query executor. */
    private static <T> T first(LiveData<T> data) throws Exception {
        // A no-op observer makes the LiveData active, which is what sets Room's query running.
        Observer<T> observer = value -> { };
        data.observeForever(observer);
        try {
            // Up to 1000 rounds of 5 ms; idling lets the value posted from Room's executor reach
            // the main thread.
            for (int i = 0; i < 1000 && data.getValue() == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(5);
            }
            assertNotNull(data.getValue());
            return data.getValue();
        } finally {
            // Removed in finally, so the query is no longer observed even when the assert fails.
            data.removeObserver(observer);
        }
    }
}
