/*
 * Robolectric tests of deleting invoices from MainActivity, using the two invoices that
 * MainScreenData.store writes. start seeds the database and creates each invoice's image files. It
 * then builds the activity, waits for the static InvoiceStore lists to fill and taps delete to
 * enter selection mode. Each test then marks rows, opens the confirm dialog and confirms or
 * cancels it, and assertNormalMode checks that selection mode has ended.
 */
package com.nordetix.invoicegenerator.start;

import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.core.view.GravityCompat;

import com.nordetix.invoicegenerator.R;
import com.nordetix.invoicegenerator.activity.MainActivity;
import com.nordetix.invoicegenerator.database.InvoiceRoomDatabase;
import com.nordetix.invoicegenerator.database.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import invoices.InvoiceStoreFirst;
import invoices.InvoiceStoreThird;

import static com.nordetix.invoicegenerator.start.MainScreenData.page;
import static com.nordetix.invoicegenerator.start.MainScreenData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

// Deleting invoices: selection mode, the confirm dialog, and what a delete removes
@RunWith(RobolectricTestRunner.class)
public class DeleteInvoicesTest {

    /**
     * The files are created empty and before the activity is built, since a delete is only judged
     * by whether they still exist. The wait needs both invoices in InvoiceStoreFirst and B alone
     * in InvoiceStoreThird before any row is tapped.
     */
    private MainActivity start() throws Exception {
        MainScreenData.store();
        for (String name : new String[]{"LOGO_A", "SIGN_A", "THUMBNAIL_A", "LOGO_B", "SIGN_B", "THUMBNAIL_B"}) {
            new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".png").createNewFile();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("invoices listed", () -> InvoiceStoreFirst.invoices.size() == 2 && InvoiceStoreThird.invoices.size() == 1);
        // Selection mode shows the confirm button and locks the left drawer closed, so it cannot
        // be swiped open while rows are being picked.
        click(MainActivity.deleteRipple);
        assertEquals(View.VISIBLE, MainActivity.confirmRipple.getVisibility());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, MainActivity.drawerLayout.getDrawerLockMode(GravityCompat.START));
        return main;
    }

    // A MaterialRippleLayout hands its click listener to its child
    private static void click(View ripple) {
        ((ViewGroup) ripple).getChildAt(0).performClick();
    }

    /**
     * Every check reverses selection mode: nothing is marked, confirm is INVISIBLE rather than
     * GONE, and the title is back to the app name.
     */
    private static void assertNormalMode(MainActivity main) {
        assertTrue(MainActivity.removeFromList.isEmpty());
        assertEquals(View.INVISIBLE, MainActivity.confirmRipple.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.deleteRipple.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.tabLayout.getVisibility());
        assertEquals(main.getString(R.string.app_name), MainActivity.titleText.getText().toString());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, MainActivity.drawerLayout.getDrawerLockMode(GravityCompat.START));
    }

    @Test
    public void confirmingDeletesTheSelectedInvoiceWithItsPurchasesAndFiles() throws Exception {
        MainActivity main = start();
        // B is the only unpaid invoice, so the unpaid tab's page has one row, and tapping it
        // records the entry "0" in removeFromList.
        main.findViewById(R.id.tabUnpaid).performClick();
        page(InvoiceStoreThird.adapter, 1).getChildAt(0).performClick();
        assertEquals(List.of("0"), MainActivity.removeFromList);
        click(MainActivity.confirmRipple);
        assertTrue(main.dialog.isShowing());
        // With one invoice marked, the title is remove_product; the cancel test marks two and gets
        // remove_all_products.
        assertEquals(main.getString(R.string.remove_product), main.dialogTitleView.getText().toString());

        // OK closes the dialog and restores normal mode at once, but the removal reaches the lists
        // only later, hence the wait.
        main.dialog.findViewById(R.id.deleteDialogOk).performClick();
        assertFalse(main.dialog.isShowing());
        assertNormalMode(main);
        waitFor("B deleted", () -> InvoiceStoreFirst.invoices.size() == 1 && InvoiceStoreThird.invoices.isEmpty());
        assertEquals("A", InvoiceStoreFirst.invoices.get(0).getId());
        // Only B's logo, signature and snap files go; A's stay.
        for (String name : new String[]{"LOGO_", "SIGN_", "THUMBNAIL_"}) {
            assertFalse(name + "B stays", new File(main.getFilesDir(), name + "B.png").exists());
            assertTrue(name + "A is gone", new File(main.getFilesDir(), name + "A.png").exists());
        }
        List<Purchase> purchases = new ArrayList<>();
        // Reading the purchase LiveData back leaves only pA, which belongs to A, so deleting B
        // also removed its purchase pB.
        main.invoiceViewModel.getAllPurchase().observe(main, list -> purchases.addAll(list));
        waitFor("purchases read", () -> !purchases.isEmpty());
        assertEquals(1, purchases.size());
        assertEquals("A", purchases.get(0).getInvoiceId());
    }

    @Test
    public void cancellingKeepsEveryInvoiceAndLeavesSelectionMode() throws Exception {
        MainActivity main = start();
        page(InvoiceStoreFirst.adapter, 2).getChildAt(0).performClick();
        page(InvoiceStoreFirst.adapter, 2).getChildAt(1).performClick();
        assertTrue(InvoiceStoreFirst.invoices.get(0).isSelected && InvoiceStoreFirst.invoices.get(1).isSelected);
        click(MainActivity.confirmRipple);
        assertEquals(main.getString(R.string.remove_all_products), main.dialogTitleView.getText().toString());
        // Cancel only closes the dialog: both marks stay and the screen remains in selection mode
        // until cancelRipple is tapped.
        main.dialog.findViewById(R.id.deleteDialogCancel).performClick();
        assertFalse(main.dialog.isShowing());
        assertEquals(2, MainActivity.removeFromList.size());

        click(MainActivity.cancelRipple);
        assertNormalMode(main);
        assertFalse(InvoiceStoreFirst.invoices.get(0).isSelected || InvoiceStoreFirst.invoices.get(1).isSelected);
        // Idling lets any posted work run before checking that nothing was removed.
        ShadowLooper.idleMainLooper();
        assertEquals(2, InvoiceStoreFirst.invoices.size());
        assertTrue(new File(main.getFilesDir(), "LOGO_A.png").exists());
    }
}
