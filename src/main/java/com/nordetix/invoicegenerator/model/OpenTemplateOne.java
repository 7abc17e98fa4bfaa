/*
 * Turns the values held in a TemplateObj into an invoice PDF by driving a TemplateOne through a
 * fixed run of layer calls between openDocument and closeDocument. The constructor only stores the
 * context, template data, show flag and thumbnail name. createTemplate copies the rates and flags
 * into fields and does all the work, so a later call picks up changes to the TemplateObj. Money is
 * totalled here as the line sum, minus the discount, plus tax on the discounted amount. The
 * finished document is then either shown in PDFView or rendered to a PNG thumbnail.
 */
package com.nordetix.invoicegenerator.model;

import ui.toast.ToastUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.nordetix.invoicegenerator.R;
import com.nordetix.invoicegenerator.activity.NewInvoice;
import com.nordetix.invoicegenerator.activity.PDFView;
import com.nordetix.invoicegenerator.database.Purchase;
import com.shockwave.pdfium.PdfiumCore;

import utils.SearchTextHelper;

import java.io.File;
import java.util.List;

// called after values have been obtained to generate the pdf and show it to the user or save its thumbnail
public class OpenTemplateOne {

    private TemplateObj mTemplateObj;
    private boolean ac_number;
    private boolean ac_name;
    private boolean bk_name;
    private boolean bln_terms;
    private Context mContext;
    private List<Purchase> mPurchaseList;
    private double mDiscount;
    private double mTax;
    private String mCurrency;
    private String mThumbNailName;
    /**
     * True sends the result to the viewer; false writes a thumbnail under mThumbNailName instead.
     */
    private boolean mShow;

    public OpenTemplateOne(Context context, TemplateObj templateObj, boolean show, String name) {
        mContext = context;
        mTemplateObj = templateObj;
        mShow = show;
        mThumbNailName = name;
    }

    public void createTemplate(){
        // values are obtained
        mDiscount = mTemplateObj.getDiscount();
        mTax = mTemplateObj.getTax();
        ac_name = mTemplateObj.getACName();
        ac_number = mTemplateObj.getACNumber();
        bk_name = mTemplateObj.getBKName();
        bln_terms = mTemplateObj.getBLNTerms();
        // Both percentages must lie in 0 to 100 inclusive, or a toast is shown and no document is
        // opened. Discount is checked first, so when both are out of range only its message
        // appears.
        if(mDiscount > 100.0 || mDiscount < 0.0) ToastUtils.makeInfoToast(mContext, mContext.getResources().getString(R.string.invalid_discount)).show();
        else if(mTax > 100.0 || mTax < 0.0) ToastUtils.makeInfoToast(mContext, mContext.getResources().getString(R.string.invalid_tax)).show();
        else {    // build the pdf document
            // The colour index picks the same slot in three parallel palette arrays, so it must be
            // valid for all three.
            TemplateOne templateOne = new TemplateOne(mContext, SearchTextHelper.primaryColors[mTemplateObj.getColor()], SearchTextHelper.secondaryColors[mTemplateObj.getColor()], SearchTextHelper.accentColors[mTemplateObj.getColor()]);
            templateOne.openDocument();
            templateOne.addLayerOne();
            templateOne.addLayerTwo(mTemplateObj.getHasLogo(), mTemplateObj.getCompanyName());
            templateOne.addLayerThree(mTemplateObj.getClientName(), mTemplateObj.getInvoiceNumber());
            templateOne.addLayerFour(mTemplateObj.getClientAddress(), mTemplateObj.getDate());
            templateOne.addLayerFive();
            templateOne.addLayerSix();
            mPurchaseList = mTemplateObj.getPurchaseList();
            mCurrency = mTemplateObj.getCurrency();
            double subtotal = 0.0;  // each purchase is added to the invoice table
            if(mPurchaseList != null && mPurchaseList.size() > 0) {
                // The last purchase always goes through addLayerEight and every other row through
                // addLayerSeven. The first row is added here only when there are at least two, so
                // a single purchase is drawn once. With three purchases, index 0 is added here,
                // index 1 in the loop and index 2 below.
                if (mPurchaseList.size() > 1) {
                    // Quantity is an int and price a Double that is unboxed for the product, so
                    // each purchase needs a non-null price.
                    subtotal += mPurchaseList.get(0).getQuantity() * mPurchaseList.get(0).getPrice();
                    // The unit price is formatted with String.format to two decimals, while the
                    // line total goes through SearchTextHelper.formatAmount; both get the currency
                    // string as a prefix.
                    templateOne.addLayerSeven("" + mPurchaseList.get(0).getQuantity(), mPurchaseList.get(0).getName(), mCurrency + String.format("%.2f", mPurchaseList.get(0).getPrice()), mCurrency + SearchTextHelper.formatAmount(mPurchaseList.get(0).getQuantity() * mPurchaseList.get(0).getPrice()));
                }
                // Covers indices 1 to size-2, so it runs zero times for one or two purchases.
                for (int i = 1; i < mPurchaseList.size() - 1; i++) {
                    subtotal += mPurchaseList.get(i).getQuantity() * mPurchaseList.get(i).getPrice();
                    templateOne.addLayerSeven("" + mPurchaseList.get(i).getQuantity(), mPurchaseList.get(i).getName(), mCurrency + String.format("%.2f", mPurchaseList.get(i).getPrice()), mCurrency + SearchTextHelper.formatAmount(mPurchaseList.get(i).getQuantity() * mPurchaseList.get(i).getPrice()));
                }
                subtotal += mPurchaseList.get(mPurchaseList.size() - 1).getQuantity() * mPurchaseList.get(mPurchaseList.size() - 1).getPrice();
                templateOne.addLayerEight("" + mPurchaseList.get(mPurchaseList.size() - 1).getQuantity(), mPurchaseList.get(mPurchaseList.size() - 1).getName(), mCurrency + String.format("%.2f", mPurchaseList.get(mPurchaseList.size() - 1).getPrice()), mCurrency + SearchTextHelper.formatAmount(mPurchaseList.get(mPurchaseList.size() - 1).getQuantity() * mPurchaseList.get(mPurchaseList.size() - 1).getPrice()));
            }
            // With a null or empty purchase list no rows are added and subtotal stays 0, so every
            // amount below is computed from 0.
            templateOne.addLayerNine();
            templateOne.addLayerTen(mCurrency + SearchTextHelper.formatAmount(subtotal));
            // Example: a subtotal of 200 at 10% gives a discount of 20, leaving 180. Tax at 5% is
            // then 9, and the total is 189.
            double discountValue = mDiscount / 100 * subtotal;
            // The last argument is true when any of the account-name, account-number or bank-name
            // flags is set.
            templateOne.addLayerEleven(mContext.getResources().getString(R.string.discount) + "(" + SearchTextHelper.formatAmount(mDiscount) + "%):", mCurrency + SearchTextHelper.formatAmount(discountValue), ac_name || ac_number || bk_name);
            subtotal = subtotal - discountValue;
            // Tax is taken on the already-discounted amount, not the raw subtotal.
            double taxValue = mTax / 100 * subtotal;
            templateOne.addLayerTwelve(mTemplateObj.getAccountNumber(), mContext.getResources().getString(R.string.tax) + "(" + SearchTextHelper.formatAmount(mTax) + "%):", mCurrency + SearchTextHelper.formatAmount(taxValue), ac_number);
            subtotal += taxValue;
            // At this point subtotal holds the grand total: discounted amount plus tax.
            templateOne.addLayerThirteen(mTemplateObj.getAccountName(), mCurrency + SearchTextHelper.formatAmount(subtotal), ac_name);
            templateOne.addLayerFourteen(mTemplateObj.getBankName(), bk_name);
            templateOne.addLayerFifteen();
            templateOne.addLayerSixteen(bln_terms);
            // addLayerSeventeen and addLayerEighteen run in both branches; only the flag and the
            // label differ, with an empty label when there is no signature.
            if(mTemplateObj.getHasSignature()) {
                templateOne.addLayerSeventeen(mTemplateObj.getTerms(), true);
                templateOne.addLayerEighteen(mContext.getResources().getString(R.string.signature));
            } else {
                templateOne.addLayerSeventeen(mTemplateObj.getTerms(), false);
                templateOne.addLayerEighteen("");
            }
            templateOne.addLayerEnd();
            templateOne.closeDocument();
            // The viewer intent carries no extras. The thumbnail path instead reads invoice.pdf
            // from the app's files directory.
            if(mShow){
                Intent intent = new Intent(mContext, PDFView.class);
                mContext.startActivity(intent);
            } else generateThumbNailFromPDF(Uri.fromFile(new File(mContext.getFilesDir() + File.separator + "invoice.pdf")), mThumbNailName);
        }
    }

    // the first page of the pdf is rendered and saved as a thumbnail in the files directory
    public void generateThumbNailFromPDF(Uri filePath, String name) {
        PdfiumCore pdfiumcore = new PdfiumCore(mContext);
        com.shockwave.pdfium.PdfDocument pdfDocument = null;
        // Try-with-resources closes the descriptor. The Pdfium document is closed separately in
        // finally, and only if newDocument returned one. Any exception, such as a missing file or
        // a failed save, is caught and ignored, so the caller gets no signal and no thumbnail may
        // be written.
        try (ParcelFileDescriptor fd = mContext.getContentResolver().openFileDescriptor(filePath, "r")) {
            pdfDocument = pdfiumcore.newDocument(fd);
            pdfiumcore.openPage(pdfDocument, 0);
            // Page 0 is drawn at origin 0,0 into a fixed 1600 by 2000 ARGB_8888 bitmap whatever
            // the page's own size.
            int width = 1600;
            int height = 2000;
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            pdfiumcore.renderPageBitmap(pdfDocument, bmp, 0, 0, 0, width, height);
            // The PNG goes into the files directory under the name given by the caller.
            File file = new File(mContext.getFilesDir(), name);
            NewInvoice.saveBitmapAsPng(bmp, file);
        } catch (Exception ignored) {
        } finally {
            if (pdfDocument != null) pdfiumcore.closeDocument(pdfDocument);
        }
    }
}
