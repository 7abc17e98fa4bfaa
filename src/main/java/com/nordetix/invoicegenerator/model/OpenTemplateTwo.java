/*
 * Builds the second invoice layout from a TemplateObj. It checks the discount and tax rates,
 * drives a TemplateTwo through a fixed run of layer calls between openDocument and closeDocument,
 * then opens PDFView or saves a thumbnail. Besides names and addresses it writes the company email
 * and phone and the client email and phone, with sections separated by addLayerWhiteLine calls. It
 * logs an analytics event before opening the viewer. The constructor only stores its arguments,
 * and createTemplate re-reads every rate and flag from the TemplateObj each time it runs.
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

import utils.EventLogger;
import utils.SearchTextHelper;

import java.io.File;
import java.util.List;

public class OpenTemplateTwo {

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
     * Chooses the output: true opens the viewer, false renders a thumbnail named mThumbNailName.
     */
    private boolean mShow;

    public OpenTemplateTwo(Context context, TemplateObj templateObj, boolean show, String name) {
        mContext = context;
        mTemplateObj = templateObj;
        mShow = show;
        mThumbNailName = name;
    }

    /**
     * Validation, layout, totals and output all happen in this one call. The fields set at the top
     * are overwritten on every call, so nothing carries over between runs.
     */
    public void createTemplate(){
        mDiscount = mTemplateObj.getDiscount();
        mTax = mTemplateObj.getTax();
        ac_name = mTemplateObj.getACName();
        ac_number = mTemplateObj.getACNumber();
        bk_name = mTemplateObj.getBKName();
        bln_terms = mTemplateObj.getBLNTerms();
        // The accepted range is 0 to 100 inclusive for both rates. A failing discount shows its
        // toast and skips the tax check, and no document is opened in either case.
        if(mDiscount > 100.0 || mDiscount < 0.0) ToastUtils.makeInfoToast(mContext, mContext.getResources().getString(R.string.invalid_discount)).show();
        else if(mTax > 100.0 || mTax < 0.0) ToastUtils.makeInfoToast(mContext, mContext.getResources().getString(R.string.invalid_tax)).show();
        else {
            // One colour index selects matching entries from three parallel palette arrays, so it
            // must be in bounds for all of them.
            TemplateTwo templateTwo = new TemplateTwo(mContext, SearchTextHelper.primaryColors[mTemplateObj.getColor()], SearchTextHelper.secondaryColors[mTemplateObj.getColor()], SearchTextHelper.accentColors[mTemplateObj.getColor()]);
            templateTwo.openDocument();
            // addLayerWhiteLine separates the sections and is repeated two or three times between
            // them, so removing or adding calls changes the vertical spacing.
            templateTwo.addLayerWhiteLine();
            templateTwo.addLayerOne(mTemplateObj.getCompanyAddress());
            templateTwo.addLayerTwo(mTemplateObj.getHasLogo(), mTemplateObj.getCompanyName(), mTemplateObj.getCompanyEmail());
            templateTwo.addLayerThree(mTemplateObj.getCompanyPhone());
            templateTwo.addLayerWhiteLine();
            templateTwo.addLayerWhiteLine();
            templateTwo.addLayerFive(mTemplateObj.getClientName());
            templateTwo.addLayerSix(mTemplateObj.getClientAddress());
            templateTwo.addLayerSeven(mTemplateObj.getClientEmail());
            templateTwo.addLayerEight(mTemplateObj.getClientPhone());
            templateTwo.addLayerWhiteLine();
            templateTwo.addLayerWhiteLine();
            templateTwo.addLayerWhiteLine();
            templateTwo.addLayerTen();
            mPurchaseList = mTemplateObj.getPurchaseList();
            mCurrency = mTemplateObj.getCurrency();
            double subtotal = 0.0;
            if(mPurchaseList != null && mPurchaseList.size() > 0) {
                // The final purchase always uses addLayerTwelve and the rest use addLayerEleven.
                // The first row is emitted here only for two or more purchases, so a single
                // purchase is not drawn twice. With two purchases, index 0 is added here, the loop
                // is skipped and index 1 is added below.
                if (mPurchaseList.size() > 1) {
                    // The int quantity multiplies an unboxed Double price, so a purchase with a
                    // null price cannot be totalled.
                    subtotal += mPurchaseList.get(0).getQuantity() * mPurchaseList.get(0).getPrice();
                    templateTwo.addLayerEleven("" + mPurchaseList.get(0).getQuantity(), mPurchaseList.get(0).getName(), mCurrency + String.format("%.2f", mPurchaseList.get(0).getPrice()), mCurrency + SearchTextHelper.formatAmount(mPurchaseList.get(0).getQuantity() * mPurchaseList.get(0).getPrice()));
                }
                // Visits indices 1 through size-2 only; for lists of one or two purchases it does
                // not run.
                for (int i = 1; i < mPurchaseList.size() - 1; i++) {
                    subtotal += mPurchaseList.get(i).getQuantity() * mPurchaseList.get(i).getPrice();
                    templateTwo.addLayerEleven("" + mPurchaseList.get(i).getQuantity(), mPurchaseList.get(i).getName(), mCurrency + String.format("%.2f", mPurchaseList.get(i).getPrice()), mCurrency + SearchTextHelper.formatAmount(mPurchaseList.get(i).getQuantity() * mPurchaseList.get(i).getPrice()));
                }
                subtotal += mPurchaseList.get(mPurchaseList.size() - 1).getQuantity() * mPurchaseList.get(mPurchaseList.size() - 1).getPrice();
                templateTwo.addLayerTwelve("" + mPurchaseList.get(mPurchaseList.size() - 1).getQuantity(), mPurchaseList.get(mPurchaseList.size() - 1).getName(), mCurrency + String.format("%.2f", mPurchaseList.get(mPurchaseList.size() - 1).getPrice()), mCurrency + SearchTextHelper.formatAmount(mPurchaseList.get(mPurchaseList.size() - 1).getQuantity() * mPurchaseList.get(mPurchaseList.size() - 1).getPrice()));
            }
            // A null or empty list leaves subtotal at 0 and adds no rows, and every amount that
            // follows is computed from that 0.
            templateTwo.addLayerThirteen();
            templateTwo.addLayerFourteen(mCurrency + SearchTextHelper.formatAmount(subtotal));
            // Example: subtotal 50 at 20% gives a discount of 10, leaving 40. Tax at 25% then adds
            // 10, for a total of 50.
            double discountValue = mDiscount / 100 * subtotal;
            // The final flag is true if any of the account-number, account-name or bank-name flags
            // is on.
            templateTwo.addLayerFifteen(mContext.getResources().getString(R.string.discount) + "("+ SearchTextHelper.formatAmount(mDiscount) +"%):", mCurrency + SearchTextHelper.formatAmount(discountValue), ac_name || ac_number || bk_name);
            subtotal = subtotal - discountValue;
            // Tax applies after the discount has been subtracted.
            double taxValue = mTax / 100 * subtotal;
            templateTwo.addLayerSixteen(mTemplateObj.getAccountNumber(), mContext.getResources().getString(R.string.tax) + "("+ SearchTextHelper.formatAmount(mTax) +"%):", mCurrency + SearchTextHelper.formatAmount(taxValue), ac_number);
            subtotal += taxValue;
            // subtotal now holds the grand total that is printed.
            templateTwo.addLayerSeventeen(mTemplateObj.getAccountName(), mCurrency + SearchTextHelper.formatAmount(subtotal), ac_name);
            templateTwo.addLayerEighteen(mTemplateObj.getBankName(), bk_name);
            templateTwo.addLayerNineteen();
            templateTwo.addLayerTwenty(bln_terms);
            // Both branches still call addLayerTwentyOne and addLayerTwentyTwo. Without a
            // signature the flag is false and the label is empty.
            if(mTemplateObj.getHasSignature()){
                templateTwo.addLayerTwentyOne(mTemplateObj.getTerms(), true);
                templateTwo.addLayerTwentyTwo(mContext.getResources().getString(R.string.signature));
            } else {
                templateTwo.addLayerTwentyOne(mTemplateObj.getTerms(), false);
                templateTwo.addLayerTwentyTwo("");
            }
            templateTwo.addLayerEnd();
            templateTwo.closeDocument();
            if(mShow){
                // The export event is logged only on the viewer path, never when a thumbnail is
                // generated.
                EventLogger.logEvent("pdf_exported");
                Intent intent = new Intent(mContext, PDFView.class);
                mContext.startActivity(intent);
            } else generateThumbNailFromPDF(Uri.fromFile(new File(mContext.getFilesDir() + File.separator + "invoice.pdf")), mThumbNailName);
        }
    }

    public void generateThumbNailFromPDF(Uri filePath, String name) {
        PdfiumCore pdfiumcore = new PdfiumCore(mContext);
        com.shockwave.pdfium.PdfDocument pdfDocument = null;
        // The descriptor is closed by try-with-resources, and the Pdfium document in finally only
        // when it was created. Any exception is caught and dropped, so the caller learns nothing
        // and the thumbnail may be missing.
        try (ParcelFileDescriptor fd = mContext.getContentResolver().openFileDescriptor(filePath, "r")) {
            pdfDocument = pdfiumcore.newDocument(fd);
            pdfiumcore.openPage(pdfDocument, 0);
            // Page 0 is rendered at origin 0,0 into a fixed 1600 by 2000 ARGB_8888 bitmap,
            // independent of the page's real size.
            int width = 1600;
            int height = 2000;
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            pdfiumcore.renderPageBitmap(pdfDocument, bmp, 0, 0, 0, width, height);
            // The PNG is saved in the files directory under the caller-supplied name.
            File file = new File(mContext.getFilesDir(), name);
            NewInvoice.saveBitmapAsPng(bmp, file);
        } catch (Exception ignored) {
        } finally {
            if (pdfDocument != null) pdfiumcore.closeDocument(pdfDocument);
        }
    }
}
