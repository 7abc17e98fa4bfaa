/*
 * End-to-end Robolectric tests of the invoice preview. preview() saves two purchases to a fresh
 * Room database, opens NewInvoice, fills the company, client, discount and tax fields, and clicks
 * the preview image, which should write invoice.pdf in the files directory and start PDFView. The
 * PDF text is read back with PDFBox, and PDFView's first rendered page is sampled for pixels,
 * which needs native graphics mode to hold real bitmap data. Other tests check that a discount
 * over 100 writes nothing, and that PDFView's send button shares the file through a FileProvider.
 */
package com.nordetix.invoicegenerator.pdf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordetix.invoicegenerator.R;
import com.nordetix.invoicegenerator.activity.NewInvoice;
import com.nordetix.invoicegenerator.activity.PDFView;
import com.nordetix.invoicegenerator.database.InvoiceRoomDatabase;
import com.nordetix.invoicegenerator.database.Purchase;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewInvoiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The path is fixed, and preview deletes it before clicking, so a file found afterwards was
     * written by that preview.
     */
    private final File pdf = new File(app.getFilesDir(), "invoice.pdf");

    /** Opens a new invoice with two saved items (200 in all) and previews it with the given template. */
    private NewInvoice preview(int template, String discount) throws Exception {
        // Dropping the singleton makes getDatabase build one for the current test's application
        // instead of reusing one from an earlier test.
        InvoiceRoomDatabase.INSTANCE = null;
        NewInvoice screen = Robolectric.buildActivity(NewInvoice.class,
                new Intent(app, NewInvoice.class).putExtra("INVOICE_ID", "*")).setup().get();
        // Hammer is 4 × 25 = 100 and Saw is 2 × 50 = 100, so the subtotal is 200.
        Purchase hammer = new Purchase("p1", "Hammer", 4, 25.0, "2024030513"), saw = new Purchase("p2", "Saw", 2, 50.0, "2024030513");
        hammer.setInvoiceId(screen.getInvoiceId());
        saw.setInvoiceId(screen.getInvoiceId());
        InvoiceRoomDatabase db = InvoiceRoomDatabase.getDatabase(app);
        // Room refuses main-thread queries, so the inserts run on a worker, and join makes sure
        // both rows are stored before the screen is polled.
        Thread t = new Thread(() -> { db.clearAllTables(); db.invoiceDao().insertPurchase(hammer); db.invoiceDao().insertPurchase(saw); });
        t.start();
        t.join();
        // Polls up to 100 times, about two seconds, idling the main looper so the screen's
        // observer can deliver both purchases; on timeout it goes on, and the later assertions
        // fail.
        for (int i = 0; i < 100 && (screen.getPurchases() == null || screen.getPurchases().size() < 2); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        screen.companyNameField.setText("Acme Tools");
        screen.setSelectedClientName("Bob Builder");
        screen.discountField.setText(discount);
        screen.taxField.setText("5");
        // selectedTemplate is static, so it stays set after the test; each test sets it before
        // previewing.
        NewInvoice.selectedTemplate = template;
        pdf.delete();
        screen.findViewById(R.id.invoiceAddPhotoImage).performClick();
        return screen;
    }

    private void previewShowsThePdf(int template) throws Exception {
        NewInvoice screen = preview(template, "10");
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            String text = new PDFTextStripper().getText(doc);
            // With a 10% discount and 5% tax: 200.00 subtotal, 20.00 off, 5% of 180 is 9.00, and
            // 180 + 9 gives 189.00.
            for (String s : new String[]{"Acme Tools", "Bob Builder", "Hammer", "Saw", "200.00", "20.00", "9.00", "189.00"})
                assertTrue(template + " lacks " + s + " in:\n" + text, text.contains(s));
        }
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(PDFView.class.getName(), started.getComponent().getClassName());

        PDFView view = Robolectric.buildActivity(PDFView.class, started).setup().get();
        LinearLayout pages = view.findViewById(R.id.pdfPages);
        // One child view per page, and the two-item invoice fits on one.
        assertEquals(1, pages.getChildCount());
        Bitmap page = ((BitmapDrawable) ((ImageView) pages.getChildAt(0)).getDrawable()).getBitmap();
        // Page one is drawn: a white page with dark text on it.
        assertEquals(Color.WHITE, page.getPixel(page.getWidth() / 2, page.getHeight() / 2));
        boolean dark = false;
        // Checks every second pixel in both directions and stops at the first with red below 100;
        // white has red 255, so any dark text is found.
        for (int y = 0; y < page.getHeight() && !dark; y += 2)
            for (int x = 0; x < page.getWidth() && !dark; x += 2)
                dark = Color.red(page.getPixel(x, y)) < 100;
        assertTrue(dark);
    }

    @Test
    public void templateOnePreviewWritesAndShowsTheInvoice() throws Exception {
        previewShowsThePdf(0);
    }

    @Test
    public void templateTwoPreviewWritesAndShowsTheInvoice() throws Exception {
        previewShowsThePdf(1);
    }

    @Test
    public void discountOverHundredWritesNothing() throws Exception {
        // A discount of 120 is rejected before anything is written: a toast appears, no file
        // exists, and no activity starts.
        NewInvoice screen = preview(0, "120");
        // The toast uses a custom layout, so its text is read from the toast_msg view inside it.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_msg);
        assertEquals(app.getString(R.string.invalid_discount), toast.getText().toString());
        assertFalse(pdf.exists());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void sendOffersThePdfToAnotherApp() throws Exception {
        preview(1, "10");
        // PDFView is built with no intent, yet it shares a file the same length as invoice.pdf, so
        // it finds that file without being given a path.
        PDFView view = Robolectric.buildActivity(PDFView.class).setup().get();
        view.findViewById(R.id.btnSend).performClick();
        Intent chooser = shadowOf(view).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        // Without the read grant, the app that receives the chooser could not open the content
        // URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.nordetix.invoicegenerator.fileprovider", uri.getAuthority());
        // Reads through this app's own resolver via the FileProvider authority and compares the
        // byte count with the file on disk.
        byte[] shared = app.getContentResolver().openInputStream(uri).readAllBytes();
        assertEquals(pdf.length(), shared.length);

        // The back button finishes the activity.
        view.findViewById(R.id.btnBack).performClick();
        assertTrue(view.isFinishing());
    }
}
