/*
 * Robolectric tests of MainActivity's main screen, using the data from MainScreenData. The first
 * test fills the three tabs, checks a row with a thumbnail and a row without one, filters with the
 * search field and opens a row. The second taps each drawer entry and each new-record button, then
 * checks which activity starts and with which extra. Results are read from the static InvoiceStore
 * lists and MainActivity views, and started activities from Robolectric's shadow of the activity.
 */
package com.nordetix.invoicegenerator.start;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.nordetix.invoicegenerator.R;
import com.nordetix.invoicegenerator.activity.ClientList;
import com.nordetix.invoicegenerator.activity.ItemList;
import com.nordetix.invoicegenerator.activity.MainActivity;
import com.nordetix.invoicegenerator.activity.NewClient;
import com.nordetix.invoicegenerator.activity.NewInvoice;
import com.nordetix.invoicegenerator.activity.NewItem;
import com.nordetix.invoicegenerator.activity.Report;
import com.nordetix.invoicegenerator.activity.Settings;
import com.nordetix.invoicegenerator.database.InvoiceRoomDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import invoices.InvoiceStoreFirst;
import invoices.InvoiceStoreSecond;
import invoices.InvoiceStoreThird;

import static com.nordetix.invoicegenerator.start.MainScreenData.text;
import static com.nordetix.invoicegenerator.start.MainScreenData.page;
import static com.nordetix.invoicegenerator.start.MainScreenData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

// The main screen's tabs, search, row tap, drawer and buttons
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes B's real thumbnail as the app does
    public void tabsShowStoredInvoicesAndSearchFiltersThem() throws Exception {
        MainScreenData.store();
        // B gets a real 8 x 8 PNG as its thumbnail, while A has no image file on disk.
        NewInvoice.saveBitmapAsPng(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888),
                new File(RuntimeEnvironment.getApplication().getFilesDir(), "THUMBNAIL_B.png"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // InvoiceStoreFirst holds every invoice, Second holds the paid invoice A and Third holds
        // the unpaid invoice B.
        waitFor("tabs filled", () -> InvoiceStoreFirst.invoices.size() == 2
                && InvoiceStoreSecond.invoices.size() == 1 && InvoiceStoreThird.invoices.size() == 1);
        assertEquals("A", InvoiceStoreSecond.invoices.get(0).getId());
        assertEquals("B", InvoiceStoreThird.invoices.get(0).getId());

        // A's row: client, number, date and total (2 x 50, less 10 %, plus 5 %); B's shows its thumbnail
        RecyclerView all = page(InvoiceStoreFirst.adapter, 2);
        View rowA = all.getChildAt(0);
        // The total is waited for rather than read at once, since the row can be shown before its
        // total text is set.
        waitFor("A's total", () -> text(rowA, R.id.invoiceRowTotal).equals("$94.50"));
        assertEquals("Alice INV-A 2024-01-03", text(rowA, R.id.invoiceRowClient) + " "
                + text(rowA, R.id.invoiceRowNumber) + " " + text(rowA, R.id.invoiceRowDate));
        assertEquals(View.VISIBLE, all.getChildAt(1).findViewById(R.id.invoiceRowThumbnail).getVisibility());
        assertEquals(View.GONE, all.getChildAt(1).findViewById(R.id.invoiceRowTotal).getVisibility());

        // The lowercase query matches client Bob and filters all three lists: the first keeps B,
        // the paid list empties and the unpaid list keeps B.
        MainActivity.searchEditText.setText("bob");
        waitFor("search applied", () -> InvoiceStoreFirst.invoices.size() == 1
                && InvoiceStoreSecond.invoices.isEmpty() && InvoiceStoreThird.invoices.size() == 1);
        assertEquals("B", InvoiceStoreFirst.invoices.get(0).getId());

        page(InvoiceStoreFirst.adapter, 1).getChildAt(0).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(NewInvoice.class.getName(), open.getComponent().getClassName());
        assertEquals("B", open.getStringExtra("INVOICE_ID"));
    }

    @Test
    public void drawerAndButtonsOpenTheirScreens() {
        // The database is reset and left empty, since only navigation is checked here.
        InvoiceRoomDatabase.INSTANCE = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The two arrays run in parallel, pairing four drawer entries and then three new-record
        // buttons with the screen each must start.
        int[] views = {R.id.drawerClients, R.id.drawerProducts, R.id.drawerReport, R.id.drawerSettings,
                R.id.newInvoiceLayout, R.id.newPurchaseLayout, R.id.newClientLayout};
        Class<?>[] screens = {ClientList.class, ItemList.class, Report.class, Settings.class,
                NewInvoice.class, NewItem.class, NewClient.class};
        for (int i = 0; i < views.length; i++) {
            // Zeroing lastClickTime before every tap keeps the previous tap's recorded time from
            // carrying into this one.
            main.lastClickTime = 0;
            main.findViewById(views[i]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Indexes 4 to 6 are the new-record buttons, and each passes "*" under its own key:
            // NewInvoice under INVOICE_ID, NewItem under ITEM_ID and NewClient under CLIENT_ID.
            if (i >= 4) {
                assertEquals("*", started.getExtras().getString(new String[]{"INVOICE_ID", "ITEM_ID", "CLIENT_ID"}[i - 4]));
            }
        }
    }
}
