/*
 * Opens invoice.pdf from the app's files directory with PdfiumCore, renders each page to a bitmap
 * as wide as the screen, and stacks the bitmaps as ImageViews in the pdfPages layout. If an
 * exception occurs while opening or rendering, the loop stops and the exception's message is shown
 * in a toast; pages already added stay on screen. btnSendClick shares the same file through a
 * FileProvider URI in a chooser and grants the receiving app read access.
 */
package com.nordetix.invoicegenerator.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.click.ActionClickHandler;
import app.click.ClickHandler;
import app.click.DispatchClickListener;

import com.nordetix.invoicegenerator.R;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;

/**
 * Shows every page of invoice.pdf in the files directory, as written by OpenTemplateOne/Two, and
 * offers it to another app.
 */
public class PDFView extends AppCompatActivity {

    public LinearLayout pages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);
        pages = findViewById(R.id.pdfPages);

        findViewById(R.id.btnSend).setOnClickListener(new ActionClickHandler(this, 2));
        findViewById(R.id.btnBack).setOnClickListener(new DispatchClickListener(this, 5));
        pages.setOnClickListener(new ClickHandler(this, 4));

        showPages(new File(getFilesDir(), "invoice.pdf"));
    }

    // each page is drawn at the screen's width, keeping its proportions
    private void showPages(File file) {
        PdfiumCore pdfiumCore = new PdfiumCore(this);
        // try-with-resources closes the file descriptor after the document is closed, or when an
        // exception occurs.
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)) {
            PdfDocument pdfDocument = pdfiumCore.newDocument(fd);
            int width = getResources().getDisplayMetrics().widthPixels;
            for (int i = 0; i < pdfiumCore.getPageCount(pdfDocument); i++) {
                pdfiumCore.openPage(pdfDocument, i);
                // Integer arithmetic: a page of 612 by 792 points on a 1080-pixel-wide screen
                // gives 1080 * 792 / 612 = 1397 pixels, and the remainder is dropped.
                int height = width * pdfiumCore.getPageHeightPoint(pdfDocument, i) / pdfiumCore.getPageWidthPoint(pdfDocument, i);
                Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                pdfiumCore.renderPageBitmap(pdfDocument, bmp, i, 0, 0, width, height);
                ImageView page = new ImageView(this);
                // With MATCH_PARENT width, adjusting the view bounds keeps the bitmap's
                // proportions if the container is narrower than the screen.
                page.setAdjustViewBounds(true);
                page.setImageBitmap(bmp);
                pages.addView(page, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            pdfiumCore.closeDocument(pdfDocument);
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public void btnSendClick(View v) {
        // The authority must match the app's FileProvider declaration, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, "com.nordetix.invoicegenerator.fileprovider", new File(getFilesDir(), "invoice.pdf"));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this flag, the app chosen in the chooser could not read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.pdf_send_with)));
    }

    public void btnBackClick(View v) {
        finish();
    }
}
