/*
 * Builds an A4 invoice PDF in the app's internal storage using the com.lowagie PDF classes. The
 * caller runs openDocument first, which creates the file, the Document and the PdfWriter. It then
 * calls the addLayer methods in page order and finishes with closeDocument. Each addLayer method
 * appends one full-width table row of spacer cells and content cells. addLayerEnd instead draws a
 * strip at a fixed position at the bottom of the page. The methods share the open document, the
 * fonts and the accent color passed to the constructor. Calling any addLayer method before
 * openDocument dereferences a null document.
 */
package com.nordetix.invoicegenerator.model;

import android.content.Context;
import android.widget.Toast;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.nordetix.invoicegenerator.R;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressWarnings("SpellCheckingInspection")
public class TemplateTwo {

    /**
     * Padding values in points used by several rows. RIGHT is 0 and is also passed as top, bottom
     * or left padding wherever no padding is wanted, so changing it changes more than right
     * paddings.
     */
    private static final int TOP = 3;
    private static final int RIGHT = 0;
    private static final int LEFT = 10;

    /**
     * A 1 pt white font for the "*" placeholder in spacer cells. On a white background the glyph
     * does not show, but the cell still has content.
     */
    private Font mFontEmptyText = new Font(Font.HELVETICA, 1, Font.NORMAL, Color.WHITE);
    /**
     * Same 1 pt placeholder font, colored to match the (245, 245, 245) background used by the
     * item-table rows.
     */
    private Font mFontEmptyTextItem = new Font(Font.HELVETICA, 1, Font.NORMAL, new Color(245, 245, 245));
    /**
     * Dark slate text color (55, 71, 79) shared by the visible fonts. mFontInvoice is the 24 pt
     * "invoice" heading in addLayerFive.
     */
    private Font mFontInvoice = new Font(Font.HELVETICA, 24, Font.NORMAL, new Color(55, 71, 79));
    private Font mFontCompName = new Font(Font.HELVETICA, 16, Font.BOLD, new Color(55, 71, 79));
    private Font mFontTitleBold = new Font(Font.HELVETICA, 12, Font.BOLD, new Color(55, 71, 79));
    private Font mFontTitleBoldWhite = new Font(Font.HELVETICA, 12, Font.BOLD, Color.WHITE);
    private Font mFontAddress = new Font(Font.HELVETICA, 10, Font.NORMAL, new Color(55, 71, 79));
    /**
     * Bold 12 pt font in the caller's accent color. It is built in the constructor rather than
     * here because the color components are known only there.
     */
    private Font mFontAddressColor;

    private Context mContext;
    private File mFile;
    private Document mDocument;
    private Paragraph mParagraph;
    /**
     * Set by openDocument. addLayerEnd needs it for the direct content it draws on outside the
     * normal document flow.
     */
    PdfWriter mPdfWriter;
    /**
     * Red, green and blue components of the accent color. They feed mFontAddressColor, the band in
     * addLayerFour and the strip in addLayerEnd, each of which builds a new Color from them.
     */
    private int mR;
    private int mG;
    private int mB;

    /**
     * Stores the context and accent color only; no file or document exists until openDocument
     * runs.
     */
    public TemplateTwo(Context context, int r, int g, int b) {
        mContext = context;
        mR = r;
        mG = g;
        mB = b;
        mFontAddressColor = new Font(Font.HELVETICA, 12, Font.BOLD,
                new Color(mR, mG, mB));
    }

    /**
     * Uses a fixed name in the app's internal files directory. Each openDocument writes to the
     * same invoice.pdf, and opening a FileOutputStream on it truncates the previous invoice.
     */
    private void createFile() {
        mFile = new File(mContext.getFilesDir(), "invoice.pdf");
    }

    /**
     * Builds a text cell whose four borders and background all share one color, so the borders
     * disappear into the fill. Variable borders must be on for the per-side colors to apply. The
     * int paddings are widened to float points.
     */
    public PdfPCell addLayerCell(Color color, int paddingTop, int paddingBottom, int paddingLeft, int paddingRight, Font font, int horizontalAlignment, String title) {
        Phrase phrase = new Phrase(title, font);
        PdfPCell pdfPCell = new PdfPCell(phrase);
        pdfPCell.setUseVariableBorders(true);
        pdfPCell.setPaddingTop(paddingTop);
        pdfPCell.setPaddingLeft(paddingLeft);
        pdfPCell.setPaddingRight(paddingRight);
        pdfPCell.setPaddingBottom(paddingBottom);
        pdfPCell.setHorizontalAlignment(horizontalAlignment);
        pdfPCell.setBorderColorLeft(color);
        pdfPCell.setBorderColorTop(color);
        pdfPCell.setBorderColorRight(color);
        pdfPCell.setBorderColorBottom(color);
        pdfPCell.setBackgroundColor(color);
        return pdfPCell;
    }

    /**
     * Same as addLayerCell except the bottom border is gray (174, 174, 174), which draws a thin
     * separator line under the cell on the item rows.
     */
    public PdfPCell addLayerCellUnderLine(Color color, int paddingTop, int paddingBottom, int paddingLeft, int paddingRight, Font font, int horizontalAlignment, String title) {
        Phrase phrase = new Phrase(title, font);
        PdfPCell pdfPCell = new PdfPCell(phrase);
        pdfPCell.setUseVariableBorders(true);
        pdfPCell.setPaddingTop(paddingTop);
        pdfPCell.setPaddingLeft(paddingLeft);
        pdfPCell.setPaddingRight(paddingRight);
        pdfPCell.setPaddingBottom(paddingBottom);
        pdfPCell.setHorizontalAlignment(horizontalAlignment);
        pdfPCell.setBorderColorLeft(color);
        pdfPCell.setBorderColorTop(color);
        pdfPCell.setBorderColorRight(color);
        pdfPCell.setBorderColorBottom(new Color(174, 174, 174));
        pdfPCell.setBackgroundColor(color);
        return pdfPCell;
    }

    /**
     * Header row: logo or spacer, company name, right-aligned address, spacer. The widths 2:5:5:1
     * sum to 13, so on the 595 pt wide A4 page (zero margins) the columns are about 91.5, 228.8,
     * 228.8 and 45.8 pt.
     */
    public void addLayerTwo(boolean image, String companyName, String address) {
        PdfPTable pdfPTable = new PdfPTable(4);
        pdfPTable.setWidthPercentage(100);
        try {
            // setWidths throws DocumentException when the array length differs from the column
            // count, so this array must keep four entries to match PdfPTable(4). The same pairing
            // holds in every row method below.
            pdfPTable.setWidths(new float[]{2, 5, 5, 1});
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        if (image) {
            // The logo is read from the same internal files directory the invoice is written to.
            String path = mContext.getFilesDir() + File.separator + "logo.jpg";
            Image logo = null;
            try {
                logo = Image.getInstance(path);
            } catch (BadElementException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Offsets the logo 50 pt right and 4 pt down inside its cell. A logo that could not be
            // read leaves the cell empty.
            Chunk c = logo == null ? null : new Chunk(logo, 50, -4);
            PdfPCell pdfPCell = new PdfPCell();
            pdfPCell.setUseVariableBorders(true);
            pdfPCell.addElement(c);
            // White borders on a white page, so the logo cell shows no frame.
            pdfPCell.setBorderColorRight(Color.WHITE);
            pdfPCell.setBorderColorLeft(Color.WHITE);
            pdfPCell.setBorderColorTop(Color.WHITE);
            pdfPCell.setBorderColorBottom(Color.WHITE);
            pdfPTable.addCell(pdfPCell);
        } else {
            // Without a logo, a spacer with 42 pt left padding keeps the first column filled so
            // the remaining three cells stay in their columns.
            pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 0, 42, 0, mFontEmptyText, Element.ALIGN_LEFT, "*"));
        }
        pdfPTable.addCell(addLayerCell(Color.WHITE, 2, 8, 10, RIGHT, mFontCompName, Element.ALIGN_LEFT, companyName));
        // Right alignment pushes the address against the narrow right spacer, mirroring the
        // left-aligned company name.
        pdfPTable.addCell(addLayerCell(Color.WHITE, 2, 8, 12, RIGHT, mFontAddress, Element.ALIGN_RIGHT, address));
        pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 5, 42, 0, mFontEmptyText, Element.ALIGN_LEFT, "*"));
        try {
            // A failure to add the table is only shown in a Toast. The row is dropped and the
            // method returns normally.
            mDocument.add(pdfPTable);
        } catch (DocumentException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A single right-aligned title in the fifth column (5/13 of the width, about 229 pt). The
     * empty-string cells only keep the six-column structure. Paddings of 15/12 make addLayerOne
     * the same layout with more vertical space.
     */
    public void addLayerThree(String title) {
        PdfPTable pdfPTable = new PdfPTable(6);
        pdfPTable.setWidthPercentage(100);
        try {
            pdfPTable.setWidths(new float[]{1, 2, 2, 2, 5, 1});
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 2, 0, 0, mFontEmptyText, Element.ALIGN_CENTER, "*"));
        pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 2, 0, 6, mFontTitleBold, Element.ALIGN_LEFT, ""));
        pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 2, 6, 0, mFontTitleBold, Element.ALIGN_LEFT, ""));
        pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 2, 0, 12, mFontTitleBold, Element.ALIGN_RIGHT, ""));
        pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 2, 12, 0, mFontAddress, Element.ALIGN_RIGHT, title));
        pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 2, 0, 0, mFontEmptyText, Element.ALIGN_CENTER, "*"));
        try {
            mDocument.add(pdfPTable);
        } catch (DocumentException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Two equal halves of about 297.5 pt. The left half is a white spacer and the right half is
     * filled with the accent color and holds no text, so the row draws as a thin colored band
     * across the right half of the page.
     */
    public void addLayerFour() {
        PdfPTable pdfPTable = new PdfPTable(2);
        pdfPTable.setWidthPercentage(100);
        try {
            pdfPTable.setWidths(new float[]{1, 1});
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        pdfPTable.addCell(addLayerCell(Color.WHITE, 1, RIGHT, LEFT, RIGHT, mFontEmptyText, Element.ALIGN_LEFT, "*"));
        pdfPTable.addCell(addLayerCell(new Color(mR, mG, mB), RIGHT, RIGHT, RIGHT, RIGHT, mFontAddress, Element.ALIGN_CENTER, ""));
        try {
            mDocument.add(pdfPTable);
        } catch (DocumentException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Recipient row over columns 1:2:6:4:1 (total 14). The "invoice to" label is in the accent
     * font, the vendor in bold and the large invoice heading on the right. The row height follows
     * its tallest cell.
     */
    public void addLayerFive(String vendor) {
        PdfPTable pdfPTable = new PdfPTable(5);
        pdfPTable.setWidthPercentage(100);
        try {
            pdfPTable.setWidths(new float[]{1, 2, 6, 4, 1});
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        pdfPTable.addCell(addLayerCell(Color.WHITE, 22, 0, LEFT, RIGHT, mFontEmptyText, Element.ALIGN_LEFT, "*"));
        pdfPTable.addCell(addLayerCell(Color.WHITE, 22, 0, LEFT, RIGHT, mFontAddressColor, Element.ALIGN_LEFT, mContext.getResources().getString(R.string.invoice_to)));
        pdfPTable.addCell(addLayerCell(Color.WHITE, 22, 0, LEFT, RIGHT, mFontTitleBold, Element.ALIGN_LEFT, vendor));
        // The heading cell uses 10/2 padding instead of the 22/0 of its neighbours, because its
        // text is 24 pt instead of 12 pt.
        pdfPTable.addCell(addLayerCell(Color.WHITE, 10, 2, RIGHT, RIGHT, mFontInvoice, Element.ALIGN_RIGHT, mContext.getResources().getString(R.string.invoice)));
        pdfPTable.addCell(addLayerCell(Color.WHITE, 22, 0, LEFT, RIGHT, mFontEmptyText, Element.ALIGN_LEFT, "*"));
        try {
            mDocument.add(pdfPTable);
        } catch (DocumentException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * One line of text in the third column. With widths 1:2:6:4:1 that column starts at 3/14 of
     * 595 ≈ 127.5 pt and is about 255 pt wide, plus 10 pt left padding. addLayerSeven and
     * addLayerEight build the identical row and only differ in the text passed.
     */
    public void addLayerSix(String title) {
        PdfPTable pdfPTable = new PdfPTable(5);
        pdfPTable.setWidthPercentage(100);
        try {
            pdfPTable.setWidths(new float[]{1, 2, 6, 4, 1});
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        pdfPTable.addCell(addLayerCell(Color.WHITE, TOP, TOP, LEFT, RIGHT, mFontEmptyText, Element.ALIGN_LEFT, "*"));
        pdfPTable.addCell(addLayerCell(Color.WHITE, TOP, TOP, LEFT, RIGHT, mFontEmptyText, Element.ALIGN_LEFT, "*"));
        pdfPTable.addCell(addLayerCell(Color.WHITE, TOP, TOP, LEFT, RIGHT, mFontAddress, Element.ALIGN_LEFT, title));
        pdfPTable.addCell(addLayerCell(Color.WHITE, TOP, TOP, LEFT, RIGHT, mFontEmptyText, Element.ALIGN_LEFT, "*"));
        pdfPTable.addCell(addLayerCell(Color.WHITE, TOP, TOP, LEFT, RIGHT, mFontEmptyText, Element.ALIGN_LEFT, "*"));
        try {
            mDocument.add(pdfPTable);
        } catch (DocumentException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same layout as addLayerSix, so consecutive calls stack lines aligned in the same column with
     * 3 pt above and below each.
     */
    public void addLayerSeven(String title) {
        PdfPTable pdfPTable = new PdfPTable(5);
        pdfPTable.setWidthPercentage(100);
        try {
            pdfPTable.setWidths(new float[]{1, 2, 6, 4, 1});
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        pdfPTable.addCell(addLayerCell(Color.WHITE, TOP, TOP, LEFT, RIGHT, mFontEmptyText, Element.ALIGN_LEFT, "*"));
        pdfPTable.addCell(addLayerCell(Color.WHITE, TOP, TOP, LEFT, RIGHT, mFontEmptyText, Element.ALIGN_LEFT, "*"));
        pdfPTable.addCell(addLayerCell(Color.WHITE, TOP, TOP, LEFT, RIGHT, mFontAddress, Element.ALIGN_LEFT, title));
        pdfPTable.addCell(addLayerCell(Color.WHITE, TOP, TOP, LEFT, RIGHT, mFontEmptyText, Element.ALIGN_LEFT, "*"));
        pdfPTable.addCell(addLayerCell(Color.WHITE, TOP, TOP, LEFT, RIGHT, mFontEmptyText, Element.ALIGN_LEFT, "*"));
        try {
            mDocument.add(pdfPTable);
        } catch (DocumentException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same layout as addLayerSix and addLayerSeven.
     */
    public void addLayerEight(String title) {
        PdfPTable pdfPTable = new PdfPTable(5);
        pdfPTable.setWidthPercentage(100);
        try {
            pdfPTable.setWidths(new float[]{1, 2, 6, 4, 1});
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        pdfPTable.addCell(addLayerCell(Color.WHITE, TOP, TOP, LEFT, RIGHT, mFontEmptyText, Element.ALIGN_LEFT, "*"));
        pdfPTable.addCell(addLayerCell(Color.WHITE, TOP, TOP, LEFT, RIGHT, mFontEmptyText, Element.ALIGN_LEFT, "*"));
        pdfPTable.addCell(addLayerCell(Color.WHITE, TOP, TOP, LEFT, RIGHT, mFontAddress, Element.ALIGN_LEFT, title));
        pdfPTable.addCell(addLayerCell(Color.WHITE, TOP, TOP, LEFT, RIGHT, mFontEmptyText, Element.ALIGN_LEFT, "*"));
        pdfPTable.addCell(addLayerCell(Color.WHITE, TOP, TOP, LEFT, RIGHT, mFontEmptyText, Element.ALIGN_LEFT, "*"));
        try {
            mDocument.add(pdfPTable);
        } catch (DocumentException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Column headings of the item table on a light gray (245, 245, 245) band with 15 pt above and
     * below. Its widths 1:1:5:2:2:1 must stay equal to those in addLayerEleven and addLayerTwelve,
     * or the item cells will no longer sit under their headings.
     */
    public void addLayerTen() {
        PdfPTable pdfPTable = new PdfPTable(6);
        pdfPTable.setWidthPercentage(100);
        try {
            pdfPTable.setWidths(new float[]{1, 1, 5, 2, 2, 1});
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        pdfPTable.addCell(addLayerCell(new Color(245, 245, 245), 15, 15, 0, 0, mFontEmptyText, Element.ALIGN_CENTER, "*"));
        // The 0/6 and 6/0 paddings put a 12 pt gap between the second and third columns. The 0/12
        // and 12/0 pair on the next two cells give a 24 pt gap between the fourth and fifth.
        pdfPTable.addCell(addLayerCell(new Color(245, 245, 245), 15, 15, 0, 6, mFontTitleBold, Element.ALIGN_CENTER, mContext.getResources().getString(R.string.quantity)));
        pdfPTable.addCell(addLayerCell(new Color(245, 245, 245), 15, 15, 6, 0, mFontTitleBold, Element.ALIGN_LEFT, mContext.getResources().getString(R.string.item_description)));
        pdfPTable.addCell(addLayerCell(new Color(245, 245, 245), 15, 15, 0, 12, mFontTitleBold, Element.ALIGN_CENTER, mContext.getResources().getString(R.string.price_per_quantity)));
        pdfPTable.addCell(addLayerCell(new Color(245, 245, 245), 15, 15, 12, 0, mFontTitleBold, Element.ALIGN_CENTER, mContext.getResources().getString(R.string.total)));
        pdfPTable.addCell(addLayerCell(new Color(245, 245, 245), 15, 15, 0, 0, mFontEmptyText, Element.ALIGN_CENTER, "*"));
        try {
            mDocument.add(pdfPTable);
        } catch (DocumentException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * One item row on the same gray band and widths as addLayerTen. The four content cells use the
     * underline variant so the gray separator spans only the data columns, not the outer spacers.
     * Its 25 pt bottom padding gives more room than the 15 pt of the heading row.
     */
    public void addLayerEleven(String item, String qty, String price, String total) {
        PdfPTable pdfPTable = new PdfPTable(6);
        pdfPTable.setWidthPercentage(100);
        try {
            pdfPTable.setWidths(new float[]{1, 1, 5, 2, 2, 1});
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        pdfPTable.addCell(addLayerCell(new Color(245, 245, 245), 15, 25, 0, 0, mFontEmptyText, Element.ALIGN_CENTER, "*"));
        pdfPTable.addCell(addLayerCellUnderLine(new Color(245, 245, 245), 15, 25, 0, 6, mFontAddress, Element.ALIGN_CENTER, item));
        pdfPTable.addCell(addLayerCellUnderLine(new Color(245, 245, 245), 15, 25, 6, 0, mFontAddress, Element.ALIGN_LEFT, qty));
        pdfPTable.addCell(addLayerCellUnderLine(new Color(245, 245, 245), 15, 25, 0, 12, mFontAddress, Element.ALIGN_CENTER, price));
        pdfPTable.addCell(addLayerCellUnderLine(new Color(245, 245, 245), 15, 25, 12, 0, mFontAddress, Element.ALIGN_CENTER, total));
        pdfPTable.addCell(addLayerCell(new Color(245, 245, 245), 15, 25, 0, 0, mFontEmptyText, Element.ALIGN_CENTER, "*"));
        try {
            mDocument.add(pdfPTable);
        } catch (DocumentException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same row shape as addLayerEleven but every cell is built with addLayerCell, so no separator
     * line is drawn under it.
     */
    public void addLayerTwelve(String itemName, String withheldAmount, String qty, String priceItem) {
        PdfPTable pdfPTable = new PdfPTable(6);
        pdfPTable.setWidthPercentage(100);
        try {
            pdfPTable.setWidths(new float[]{1, 1, 5, 2, 2, 1});
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        pdfPTable.addCell(addLayerCell(new Color(245, 245, 245), 15, 25, 0, 0, mFontEmptyText, Element.ALIGN_CENTER, "*"));
        pdfPTable.addCell(addLayerCell(new Color(245, 245, 245), 15, 25, 0, 6, mFontAddress, Element.ALIGN_CENTER, itemName));
        pdfPTable.addCell(addLayerCell(new Color(245, 245, 245), 15, 25, 6, 0, mFontAddress, Element.ALIGN_LEFT, withheldAmount));
        pdfPTable.addCell(addLayerCell(new Color(245, 245, 245), 15, 25, 0, 12, mFontAddress, Element.ALIGN_CENTER, qty));
        pdfPTable.addCell(addLayerCell(new Color(245, 245, 245), 15, 25, 12, 0, mFontAddress, Element.ALIGN_CENTER, priceItem));
        pdfPTable.addCell(addLayerCell(new Color(245, 245, 245), 15, 25, 0, 0, mFontEmptyText, Element.ALIGN_CENTER, "*"));
        try {
            mDocument.add(pdfPTable);
        } catch (DocumentException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Blank white row used as vertical space. Each cell has 20 pt above and 20 pt below its 1 pt
     * glyph, so the gap is a little over 40 pt. addLayerNineteen builds the same row.
     */
    public void addLayerThirteen() {
        PdfPTable pdfPTable = new PdfPTable(6);
        pdfPTable.setWidthPercentage(100);
        try {
            pdfPTable.setWidths(new float[]{1, 2, 3, 4, 2, 1});
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        pdfPTable.addCell(addLayerCell(Color.WHITE, 20, 20, 0, 0, mFontEmptyText, Element.ALIGN_CENTER, "*"));
        pdfPTable.addCell(addLayerCell(Color.WHITE, 20, 20, 0, 6, mFontEmptyText, Element.ALIGN_LEFT, "*"));
        pdfPTable.addCell(addLayerCell(Color.WHITE, 20, 20, 6, 0, mFontEmptyText, Element.ALIGN_LEFT, "*"));
        pdfPTable.addCell(addLayerCell(Color.WHITE, 20, 20, 0, 12, mFontEmptyText, Element.ALIGN_RIGHT, "*"));
        pdfPTable.addCell(addLayerCell(Color.WHITE, 20, 20, 12, 0, mFontEmptyText, Element.ALIGN_LEFT, "*"));
        pdfPTable.addCell(addLayerCell(Color.WHITE, 20, 20, 0, 0, mFontEmptyText, Element.ALIGN_CENTER, "*"));
        try {
            mDocument.add(pdfPTable);
        } catch (DocumentException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Widths 1:4:2:2:3:1 (total 13) place the subtotal label in the fourth column and the value in
     * the fifth. The fifth column starts at 9/13 of the page (about 412 pt) and is about 137 pt
     * wide.
     */
    public void addLayerFourteen(String vat) {
        PdfPTable pdfPTable = new PdfPTable(6);
        pdfPTable.setWidthPercentage(100);
        try {
            pdfPTable.setWidths(new float[]{1, 4, 2, 2, 3, 1});
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 0, mFontEmptyText, Element.ALIGN_CENTER, "*"));
        pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 6, mFontTitleBold, Element.ALIGN_LEFT, mContext.getResources().getString(R.string.thank_you)));
        pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 5, 6, 0, mFontEmptyText, Element.ALIGN_LEFT, "*"));
        pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 12, mFontTitleBold, Element.ALIGN_RIGHT, mContext.getResources().getString(R.string.subtotal)));
        pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 5, 12, 0, mFontTitleBold, Element.ALIGN_RIGHT, vat));
        pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 0, mFontEmptyText, Element.ALIGN_CENTER, "*"));
        try {
            mDocument.add(pdfPTable);
        } catch (DocumentException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Widths 1:4:1:3:3:1 differ from addLayerFourteen, but the fifth column still starts at 9/13
     * (about 412 pt) with the same 3/13 width. The right-aligned price lines up under the subtotal
     * value, while the vat label column starts earlier at 6/13 (about 275 pt) instead of 7/13.
     */
    public void addLayerFifteen(String vat, String price, boolean withVAT) {
        PdfPTable pdfPTable = new PdfPTable(6);
        pdfPTable.setWidthPercentage(100);
        try {
            pdfPTable.setWidths(new float[]{1, 4, 1, 3, 3, 1});
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 0, mFontEmptyText, Element.ALIGN_CENTER, "*"));
        // When withVAT is false an empty cell takes the heading's place, so the vat and price
        // cells stay in the same columns.
        if (withVAT) {
            pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 6, mFontTitleBold, Element.ALIGN_LEFT, mContext.getResources().getString(R.string.payment_info)));
        } else {
            pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 6, mFontTitleBold, Element.ALIGN_LEFT, ""));
        }
        pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 5, 6, 0, mFontEmptyText, Element.ALIGN_LEFT, "*"));
        pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 12, mFontTitleBold, Element.ALIGN_RIGHT, vat));
        pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 5, 12, 0, mFontTitleBold, Element.ALIGN_RIGHT, price));
        pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 0, mFontEmptyText, Element.ALIGN_CENTER, "*"));
        try {
            mDocument.add(pdfPTable);
        } catch (DocumentException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Payment-detail row with widths 1:2:4:2:3:1. The fifth column again starts at 9/13 (about 412
     * pt), so withheld and payment align with the totals above. isPayment only chooses between the
     * account-number label and an empty cell.
     */
    public void addLayerSixteen(String description, String withheld, String payment, boolean isPayment) {
        PdfPTable pdfPTable = new PdfPTable(6);
        pdfPTable.setWidthPercentage(100);
        try {
            pdfPTable.setWidths(new float[]{1, 2, 4, 2, 3, 1});
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 0, mFontEmptyText, Element.ALIGN_CENTER, "*"));
        if (isPayment) {
            pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 6, mFontAddress, Element.ALIGN_LEFT, mContext.getResources().getString(R.string.account_number_label)));
        } else {
            pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 6, mFontAddress, Element.ALIGN_LEFT, ""));
        }
        pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 5, 6, 0, mFontAddress, Element.ALIGN_LEFT, description));
        pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 12, mFontTitleBold, Element.ALIGN_RIGHT, withheld));
        pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 5, 12, 0, mFontTitleBold, Element.ALIGN_RIGHT, payment));
        pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 0, mFontEmptyText, Element.ALIGN_CENTER, "*"));
        try {
            mDocument.add(pdfPTable);
        } catch (DocumentException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same widths as addLayerSixteen. The grand-total label and amount fill the right columns, and
     * the left side carries the account-name line when isPayment is true.
     */
    public void addLayerSeventeen(String description, String payment, boolean isPayment) {
        PdfPTable pdfPTable = new PdfPTable(6);
        pdfPTable.setWidthPercentage(100);
        try {
            pdfPTable.setWidths(new float[]{1, 2, 4, 2, 3, 1});
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 0, mFontEmptyText, Element.ALIGN_CENTER, "*"));
        if (isPayment) {
            pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 6, mFontAddress, Element.ALIGN_LEFT, mContext.getResources().getString(R.string.account_name_label)));
        } else {
            pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 6, mFontAddress, Element.ALIGN_LEFT, ""));
        }
        pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 5, 6, 0, mFontAddress, Element.ALIGN_LEFT, description));
        pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 12, mFontTitleBold, Element.ALIGN_RIGHT, mContext.getResources().getString(R.string.grand_total)));
        pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 5, 12, 0, mFontTitleBold, Element.ALIGN_RIGHT, payment));
        pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 0, mFontEmptyText, Element.ALIGN_CENTER, "*"));
        try {
            mDocument.add(pdfPTable);
        } catch (DocumentException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same widths as addLayerSixteen. Only the left side has content (bank-name label and
     * description); the two right columns hold invisible spacers.
     */
    public void addLayerEighteen(String description, boolean isPayment) {
        PdfPTable pdfPTable = new PdfPTable(6);
        pdfPTable.setWidthPercentage(100);
        try {
            pdfPTable.setWidths(new float[]{1, 2, 4, 2, 3, 1});
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 0, mFontEmptyText, Element.ALIGN_CENTER, "*"));
        if (isPayment) {
            pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 6, mFontAddress, Element.ALIGN_LEFT, mContext.getResources().getString(R.string.bank_name_label)));
        } else {
            pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 6, mFontAddress, Element.ALIGN_LEFT, ""));
        }
        pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 5, 6, 0, mFontAddress, Element.ALIGN_LEFT, description));
        pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 12, mFontEmptyText, Element.ALIGN_RIGHT, "*"));
        pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 5, 12, 0, mFontEmptyText, Element.ALIGN_RIGHT, "*"));
        pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 0, mFontEmptyText, Element.ALIGN_CENTER, "*"));
        try {
            mDocument.add(pdfPTable);
        } catch (DocumentException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Identical to addLayerThirteen: a blank white row of just over 40 pt.
     */
    public void addLayerNineteen() {
        PdfPTable pdfPTable = new PdfPTable(6);
        pdfPTable.setWidthPercentage(100);
        try {
            pdfPTable.setWidths(new float[]{1, 2, 3, 4, 2, 1});
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        pdfPTable.addCell(addLayerCell(Color.WHITE, 20, 20, 0, 0, mFontEmptyText, Element.ALIGN_CENTER, "*"));
        pdfPTable.addCell(addLayerCell(Color.WHITE, 20, 20, 0, 6, mFontEmptyText, Element.ALIGN_LEFT, "*"));
        pdfPTable.addCell(addLayerCell(Color.WHITE, 20, 20, 6, 0, mFontEmptyText, Element.ALIGN_LEFT, "*"));
        pdfPTable.addCell(addLayerCell(Color.WHITE, 20, 20, 0, 12, mFontEmptyText, Element.ALIGN_RIGHT, "*"));
        pdfPTable.addCell(addLayerCell(Color.WHITE, 20, 20, 12, 0, mFontEmptyText, Element.ALIGN_LEFT, "*"));
        pdfPTable.addCell(addLayerCell(Color.WHITE, 20, 20, 0, 0, mFontEmptyText, Element.ALIGN_CENTER, "*"));
        try {
            mDocument.add(pdfPTable);
        } catch (DocumentException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A "terms" heading in the second column when isPayment is true, otherwise an empty cell. The
     * rest of the row is invisible spacers.
     */
    public void addLayerTwenty(boolean isPayment) {
        PdfPTable pdfPTable = new PdfPTable(6);
        pdfPTable.setWidthPercentage(100);
        try {
            pdfPTable.setWidths(new float[]{1, 4, 2, 2, 3, 1});
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 0, mFontEmptyText, Element.ALIGN_CENTER, "*"));
        if (isPayment) {
            pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 6, mFontTitleBold, Element.ALIGN_LEFT, mContext.getResources().getString(R.string.terms)));
        } else {
            pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 6, mFontTitleBold, Element.ALIGN_LEFT, ""));
        }
        pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 5, 6, 0, mFontEmptyText, Element.ALIGN_LEFT, "*"));
        pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 12, mFontEmptyText, Element.ALIGN_RIGHT, "*"));
        pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 5, 12, 0, mFontEmptyText, Element.ALIGN_RIGHT, "*"));
        pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 0, mFontEmptyText, Element.ALIGN_CENTER, "*"));
        try {
            mDocument.add(pdfPTable);
        } catch (DocumentException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Widths 1:4:1:2:4:1 (total 13) give the fifth column 4/13 of the page, about 183 pt starting
     * at about 366 pt. addLayerTwentyTwo uses the same widths so its caption sits under this
     * column.
     */
    public void addLayerTwentyOne(String description, boolean isSignature) {
        PdfPTable pdfPTable = new PdfPTable(6);
        pdfPTable.setWidthPercentage(100);
        try {
            pdfPTable.setWidths(new float[]{1, 4, 1, 2, 4, 1});
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        // Created even when isSignature is false, but added to the table only in the signature
        // case.
        PdfPCell signature = new PdfPCell();
        if (isSignature) {
            // The signature image is read from the app's internal files directory, next to the
            // logo and the invoice.
            String path = mContext.getFilesDir() + File.separator + "signature.jpg";
            Image sign = null;
            try {
                sign = Image.getInstance(path);
            } catch (BadElementException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            signature.setHorizontalAlignment(Element.ALIGN_CENTER);
            signature.setUseVariableBorders(true);
            signature.addElement(sign);
            // Only left, right and top are set to white. The bottom border keeps its default
            // color, which draws a line under the signature for the caption in addLayerTwentyTwo.
            signature.setBorderColorRight(Color.WHITE);
            signature.setBorderColorLeft(Color.WHITE);
            signature.setBorderColorTop(Color.WHITE);
            // A 1 pt bottom padding keeps that line tight under the image.
            signature.setPaddingBottom(1f);
        }
        pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 0, mFontEmptyText, Element.ALIGN_CENTER, "*"));
        pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 6, mFontAddress, Element.ALIGN_LEFT, description));
        pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 5, 6, 0, mFontEmptyText, Element.ALIGN_LEFT, "*"));
        pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 12, mFontEmptyText, Element.ALIGN_RIGHT, "*"));
        // Both branches add exactly one cell, so the row always has six cells and the last spacer
        // stays in the sixth column.
        if (isSignature) {
            pdfPTable.addCell(signature);
        } else {
            pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 5, 12, 0, mFontEmptyText, Element.ALIGN_RIGHT, "*"));
        }
        pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 0, mFontEmptyText, Element.ALIGN_CENTER, "*"));
        try {
            mDocument.add(pdfPTable);
        } catch (DocumentException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A caption row whose fifth column matches the signature column of addLayerTwentyOne. The
     * description is centered in bold under the signature line.
     */
    public void addLayerTwentyTwo(String description) {
        PdfPTable pdfPTable = new PdfPTable(6);
        pdfPTable.setWidthPercentage(100);
        pdfPTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
        try {
            pdfPTable.setWidths(new float[]{1, 4, 1, 2, 4, 1});
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        PdfPCell underLine = new PdfPCell(new Phrase(description, mFontTitleBold));
        // No border at all, unlike the other cells, which hide their borders by coloring them
        // white.
        underLine.setBorder(Rectangle.NO_BORDER);
        underLine.setHorizontalAlignment(Element.ALIGN_CENTER);
        underLine.setPaddingTop(3f);
        pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 0, mFontEmptyText, Element.ALIGN_CENTER, "*"));
        pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 6, mFontEmptyText, Element.ALIGN_LEFT, "*"));
        pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 5, 6, 0, mFontEmptyText, Element.ALIGN_LEFT, "*"));
        pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 12, mFontEmptyText, Element.ALIGN_RIGHT, "*"));
        pdfPTable.addCell(underLine);
        pdfPTable.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 0, mFontEmptyText, Element.ALIGN_CENTER, "*"));
        try {
            mDocument.add(pdfPTable);
        } catch (DocumentException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Blank white spacer row with 5 pt above and below each cell, a smaller gap than the 20/20
     * rows of addLayerThirteen and addLayerNineteen.
     */
    public void addLayerWhiteLine() {
        PdfPTable pdfPTable = new PdfPTable(6);
        pdfPTable.setWidthPercentage(100);
        try {
            pdfPTable.setWidths(new float[]{1, 2, 3, 4, 2, 1});
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        pdfPTable.addCell(addLayerCell(Color.WHITE, 5, 5, 0, 0, mFontEmptyText, Element.ALIGN_CENTER, "*"));
        pdfPTable.addCell(addLayerCell(Color.WHITE, 5, 5, 0, 6, mFontEmptyText, Element.ALIGN_LEFT, "*"));
        pdfPTable.addCell(addLayerCell(Color.WHITE, 5, 5, 6, 0, mFontEmptyText, Element.ALIGN_LEFT, "*"));
        pdfPTable.addCell(addLayerCell(Color.WHITE, 5, 5, 0, 12, mFontEmptyText, Element.ALIGN_RIGHT, "*"));
        pdfPTable.addCell(addLayerCell(Color.WHITE, 5, 5, 12, 0, mFontEmptyText, Element.ALIGN_LEFT, "*"));
        pdfPTable.addCell(addLayerCell(Color.WHITE, 5, 5, 0, 0, mFontEmptyText, Element.ALIGN_CENTER, "*"));
        try {
            mDocument.add(pdfPTable);
        } catch (DocumentException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @SuppressWarnings("unused")
    public void addLayerEnd() {
        // Draws a one-row accent strip at an absolute position instead of adding it to the
        // document flow, so it lands at the bottom of the current page whatever content precedes
        // it.
        PdfPTable table = new PdfPTable(1);
        // A total width must be set before the table height can be measured or the rows written.
        // With zero margins this is right(0) - left(0) = 595 pt, the full page width.
        table.setTotalWidth(mDocument.right(mDocument.rightMargin()) - mDocument.left(mDocument.leftMargin()));
        table.addCell(addLayerCell(new Color(mR, mG, mB), 3, RIGHT, RIGHT, RIGHT, mFontEmptyText, Element.ALIGN_CENTER, "*"));
        float x = mDocument.left(mDocument.leftMargin());
        // writeSelectedRows takes the y of the table's top edge. Adding the table height to the
        // bottom position puts the strip's lower edge on the bottom margin, which is the page edge
        // here.
        float y = table.getTotalHeight() + mDocument.bottom(mDocument.bottomMargin());
        // Rows 0 to -1 writes every row.
        table.writeSelectedRows(0, -1, x, y, mPdfWriter.getDirectContent());
    }

    /**
     * Top row of the page: same columns as addLayerThree with 15 pt above and 12 pt below the
     * right-hand title.
     */
    public void addLayerOne(String title) {
        PdfPTable pdfPTable = new PdfPTable(6);
        pdfPTable.setWidthPercentage(100);
        try {
            pdfPTable.setWidths(new float[]{1, 2, 2, 2, 5, 1});
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        pdfPTable.addCell(addLayerCell(Color.WHITE, 15, 12, 0, 0, mFontEmptyText, Element.ALIGN_CENTER, "*"));
        pdfPTable.addCell(addLayerCell(Color.WHITE, 15, 12, 0, 6, mFontTitleBold, Element.ALIGN_LEFT, ""));
        pdfPTable.addCell(addLayerCell(Color.WHITE, 15, 12, 6, 0, mFontTitleBold, Element.ALIGN_LEFT, ""));
        pdfPTable.addCell(addLayerCell(Color.WHITE, 15, 12, 0, 12, mFontTitleBold, Element.ALIGN_RIGHT, ""));
        pdfPTable.addCell(addLayerCell(Color.WHITE, 15, 12, 12, 0, mFontAddress, Element.ALIGN_RIGHT, title));
        pdfPTable.addCell(addLayerCell(Color.WHITE, 15, 12, 0, 0, mFontEmptyText, Element.ALIGN_CENTER, "*"));
        try {
            mDocument.add(pdfPTable);
        } catch (DocumentException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Closing finishes the PDF and releases the output stream. Before this the file is not a
     * complete PDF, and no layer can be added afterwards.
     */
    public void closeDocument() {
        mDocument.close();
    }

    /**
     * Must run before any addLayer method, since they all use mDocument. Calling it again starts a
     * new document on the same file.
     */
    public void openDocument() {
        createFile();
        try {
            Rectangle rect = new Rectangle(PageSize.A4);
            // Zero margins on every side make 100% width tables span the whole 595 pt A4 width.
            // The narrow outer spacer columns in each row stand in for side margins.
            mDocument = new Document(rect, 0, 0, 0, 0);
            mPdfWriter = PdfWriter.getInstance(mDocument, new FileOutputStream(mFile));
            mDocument.open();
        } catch (Exception e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
