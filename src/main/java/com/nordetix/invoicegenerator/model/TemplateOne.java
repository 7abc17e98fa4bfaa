/*
 * Lays out an A4 invoice as a PDF with the com.lowagie (iText/OpenPDF) library and writes it to
 * invoice.pdf in the app's private files directory. openDocument must run first, because it
 * creates the file, the Document and the PdfWriter that every other method uses. Each numbered
 * addLayer method then builds one full-width table row with its own column proportions and appends
 * it to mDocument, so the order of the calls fixes the top-to-bottom order on the page.
 * addLayerEnd draws a thin accent bar at the bottom of the page, and closeDocument finishes the
 * file. The r, g, b values passed to the constructor set the accent colour that several rows
 * share.
 */
package com.nordetix.invoicegenerator.model;

import android.content.Context;
import android.widget.Toast;

import com.nordetix.invoicegenerator.R;
import com.lowagie.text.BadElementException;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TemplateOne {

    /**
     * Target of the FileOutputStream opened in openDocument. It is only assigned by createFile.
     */
    private File mFile;
    private Context mContext;

    /**
     * Null until openDocument runs. Every addLayer method and closeDocument dereference it, so
     * calling them before openDocument throws a NullPointerException.
     */
    private Document mDocument;
    private Paragraph mParagraph;
    private Font mFont;
    private Font mFontItemHeader;
    private Font mFontItem;
    private Font mFontCompanyName;

    private Font mFontEmptyLine;
    /**
     * A 1pt white font used for the "*" placeholder text. The text gives the spacer cells content,
     * but it is too small to see on a white or very light background.
     */
    private Font mFontEmptyText;
    private Font mFontEmptyTextItem;
    private Font mFontInvoice;
    private Font mFontCompName;
    private Font mFontTitleBold;
    private Font mFontAddress;
    private Font mFontCompanyAdress;
    /**
     * Accent colour components. The constructor stores them without checking them, so a value
     * outside 0–255 only fails later, when new Color(mR, mG, mB) throws an
     * IllegalArgumentException inside addLayerOne, addLayerTwo or addLayerEnd.
     */
    private int mR;
    private int mG;
    private int mB;
    /**
     * Package-private and set by openDocument. addLayerEnd needs it to reach the page's direct
     * content, because that bar is drawn outside the normal flow of mDocument.
     */
    PdfWriter mPdfWriter;

    /**
     * Builds the shared fonts and keeps the context and accent colour; it opens no file. Each Font
     * receives family, size, style and colour in that order. The first slot is given Font.BOLD or
     * Font.NORMAL, which the library reads as a family code, and the third slot sets the weight.
     */
    public TemplateOne(Context context, int r, int g, int b) {

        mFont = new Font(Font.BOLD, 14f, Font.NORMAL, new Color(0, 184, 212));
        mFontItemHeader = new Font(Font.NORMAL, 14f, Font.NORMAL, Color.WHITE);
        mFontItem = new Font(Font.NORMAL, 10f, Font.NORMAL, new Color(66, 66, 66));

        mFontCompanyName = new Font(Font.NORMAL, 16f, Font.BOLD, Color.BLACK);
        mFontEmptyLine = new Font(Font.BOLD, 10f, Font.NORMAL, Color.WHITE);
        mFontCompanyAdress = new Font(Font.NORMAL, 14f, Font.NORMAL, Color.BLACK);
        mFontEmptyText = new Font(Font.BOLD, 1f, Font.NORMAL, Color.WHITE);
        mFontEmptyTextItem = new Font(Font.BOLD, 1f, Font.NORMAL, new Color(245, 245, 245));
        mFontInvoice = new Font(Font.BOLD, 24f, Font.BOLD, Color.WHITE);
        mFontCompName = new Font(Font.BOLD, 16f, Font.BOLD, new Color(55, 71, 79));
        mFontTitleBold = new Font(Font.BOLD, 12f, Font.BOLD, new Color(55, 71, 79));
        mFontAddress = new Font(Font.BOLD, 10f, Font.NORMAL, new Color(55, 71, 79));
        mContext = context;
        mR = r;
        mG = g;
        mB = b;
    }

    /**
     * The file name is fixed, and FileOutputStream truncates an existing file. Each openDocument
     * therefore replaces the previous invoice in getFilesDir().
     */
    private void createFile() {
        mFile = new File(mContext.getFilesDir(), "invoice.pdf");
    }


    /**
     * Builds a text cell whose four borders and background all take the same colour, so the
     * borders merge into the fill. Note that the parameter order is top, bottom, left, right. For
     * example, (Color.WHITE, 20, 5, 0, 6, …) gives 20pt of padding above, 5pt below, none on the
     * left and 6pt on the right. The ints are widened to float points.
     */
    public PdfPCell addLayerCell(Color colour, int top, int bottom, int left, int right, Font font, int align, String text) {
        PdfPCell cell = new PdfPCell(new Phrase(text, font));
        cell.setUseVariableBorders(true);
        cell.setPaddingTop(top);
        cell.setPaddingLeft(left);
        cell.setPaddingRight(right);
        cell.setPaddingBottom(bottom);
        cell.setHorizontalAlignment(align);
        cell.setBorderColorLeft(colour);
        cell.setBorderColorTop(colour);
        cell.setBorderColorRight(colour);
        cell.setBorderColorBottom(colour);
        cell.setBackgroundColor(colour);

        return cell;
    }

    /**
     * Same as addLayerCell, except the bottom border is a mid-grey (174,174,174). On the
     * light-grey item rows this shows as a thin rule under the text.
     */
    public PdfPCell addLayerCellUnderLine(Color colour, int top, int bottom, int left, int right, Font font, int align, String text) {
        PdfPCell cell = new PdfPCell(new Phrase(text, font));
        cell.setUseVariableBorders(true);
        cell.setPaddingTop(top);
        cell.setPaddingLeft(left);
        cell.setPaddingRight(right);
        cell.setPaddingBottom(bottom);
        cell.setHorizontalAlignment(align);
        cell.setBorderColorLeft(colour);
        cell.setBorderColorTop(colour);
        cell.setBorderColorRight(colour);
        cell.setBorderColorBottom(new Color(174, 174, 174));
        cell.setBackgroundColor(colour);

        return cell;
    }

    /**
     * Coloured strip at the very top of the page. Widths 1:3:3 over the 595pt A4 width give
     * roughly 85pt, 255pt and 255pt. The first two cells are light grey and the third uses the
     * accent colour. Their 15pt top padding sets the strip's height.
     */
    public void addLayerOne() {
        //LAYER ONE START
        PdfPTable tableLayerOne = new PdfPTable(3);
        tableLayerOne.setWidthPercentage(100f);
        try {
            // setWidths throws a DocumentException only when the array length differs from the
            // column count. The three entries here match the table's three columns, so the catch
            // only prints.
            tableLayerOne.setWidths(new float[]{1f, 3f, 3f});
        } catch (DocumentException e) {
            e.printStackTrace();

        }
        // Every row must receive as many cells as it has columns: PdfPTable renders only complete
        // rows, and an incomplete last row would be dropped.
        tableLayerOne.addCell(addLayerCell(new Color(245, 245, 245), 15, 0, 0, 0, mFontEmptyText, Paragraph.ALIGN_CENTER, "*"));
        tableLayerOne.addCell(addLayerCell(new Color(245, 245, 245), 15, 0, 0, 0, mFontEmptyText, Paragraph.ALIGN_CENTER, "*"));
        tableLayerOne.addCell(addLayerCell(new Color(mR, mG, mB), 15, 0, 0, 0, mFontEmptyText, Paragraph.ALIGN_CENTER, "*"));

        try {
            mDocument.add(tableLayerOne);
        } catch (DocumentException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Header row that reuses the 1:3:3 grid of addLayerOne. Because the widths match, the accent
     * cell here sits directly under the accent cell of the top strip, and the two form one
     * continuous coloured block. The columns hold the logo, the business name and the localized
     * "invoice" title.
     */
    public void addLayerTwo(boolean hasLogo, String name) {
        PdfPTable tableLayerTwo = new PdfPTable(3);
        tableLayerTwo.setWidthPercentage(100f);
        try {
            tableLayerTwo.setWidths(new float[]{1f, 3f, 3f});
        } catch (DocumentException e) {
            e.printStackTrace();

        }

        if (hasLogo) {
            // When hasLogo is true, the logo is read from logo.jpg in the same private directory
            // as the output. Any BadElementException or IOException is only printed, and image
            // stays null.
            String path = mContext.getFilesDir() + File.separator + "logo.jpg";
            Image image = null;
            try {
                image = Image.getInstance(path);
            } catch (BadElementException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Offsets the image 40pt right and 40pt down from the text baseline, which pushes it
            // lower in the cell. A logo that could not be read leaves the cell empty.
            Chunk chunk = image == null ? null : new Chunk(image, 40, -40);
            PdfPCell pdfPCell = new PdfPCell();
            pdfPCell.setUseVariableBorders(true);
            pdfPCell.addElement(chunk);
            pdfPCell.setBorderColorRight(Color.WHITE);
            pdfPCell.setBorderColorLeft(Color.WHITE);
            pdfPCell.setBorderColorTop(Color.WHITE);
            pdfPCell.setBorderColorBottom(Color.WHITE);
            tableLayerTwo.addCell(pdfPCell);
        } else {
            // When there is no logo, a blank white cell still fills the first column so the row
            // keeps its three cells.
            tableLayerTwo.addCell(addLayerCell(Color.WHITE, 0, 0, 42, 0, mFontEmptyText, Paragraph.ALIGN_LEFT, "*"));
        }
        // 30pt above and 25pt below give this row most of its height. The other cells in the row
        // stretch to match it.
        tableLayerTwo.addCell(addLayerCell(Color.WHITE, 30, 25, 10, 0, mFontCompName, Paragraph.ALIGN_LEFT, name));
        // White 24pt bold text on the accent fill. The 20pt top and 35pt bottom padding centre the
        // title vertically in the coloured block.
        tableLayerTwo.addCell(addLayerCell(new Color(mR, mG, mB), 20, 35, 0, 0, mFontInvoice, Paragraph.ALIGN_CENTER, mContext.getResources().getString(R.string.invoice)));

        try {
            mDocument.add(tableLayerTwo);
        } catch (DocumentException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Row with the date and invoice number. The six-column grid 1:2:3:4:2:1 (13 parts over 595pt,
     * about 46, 92, 137, 183, 92 and 46pt) puts narrow blank margins in columns 1 and 6.
     * addLayerFour, addLayerFive, addLayerNine and addLayerFifteen reuse the same grid, so their
     * columns line up with this one.
     */
    public void addLayerThree(String date, String num) {
        PdfPTable tableLayerThree = new PdfPTable(6);
        tableLayerThree.setWidthPercentage(100f);
        try {
            tableLayerThree.setWidths(new float[]{1f, 2f, 3f, 4f, 2f, 1f});
        } catch (DocumentException e) {
            e.printStackTrace();

        }

        tableLayerThree.addCell(addLayerCell(Color.WHITE, 20, 5, 0, 0, mFontEmptyText, Paragraph.ALIGN_CENTER, "*"));
        // Each label has right padding and its value has matching left padding: 6pt for the date
        // pair and 12pt for the number pair. This keeps a gap between the two. The invoice-number
        // label is right-aligned so it sits against its value.
        tableLayerThree.addCell(addLayerCell(Color.WHITE, 20, 5, 0, 6, mFontTitleBold, Paragraph.ALIGN_LEFT, mContext.getResources().getString(R.string.date)));
        tableLayerThree.addCell(addLayerCell(Color.WHITE, 20, 5, 6, 0, mFontTitleBold, Paragraph.ALIGN_LEFT, date));
        tableLayerThree.addCell(addLayerCell(Color.WHITE, 20, 5, 0, 12, mFontTitleBold, Paragraph.ALIGN_RIGHT, mContext.getResources().getString(R.string.invoice_number)));
        tableLayerThree.addCell(addLayerCell(Color.WHITE, 20, 5, 12, 0, mFontTitleBold, Paragraph.ALIGN_LEFT, num));
        tableLayerThree.addCell(addLayerCell(Color.WHITE, 20, 5, 0, 0, mFontEmptyText, Paragraph.ALIGN_CENTER, "*"));

        try {
            mDocument.add(tableLayerThree);
        } catch (DocumentException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Placed under addLayerThree on the same grid. senderName lands under the date value in column
     * 3. The bill_to label in column 4 and senderAddress in column 5 sit under the invoice-number
     * label and its value.
     */
    public void addLayerFour(String senderName, String senderAddress) {
        PdfPTable tableLayerFour = new PdfPTable(6);
        tableLayerFour.setWidthPercentage(100f);
        try {
            tableLayerFour.setWidths(new float[]{1f, 2f, 3f, 4f, 2f, 1f});
        } catch (DocumentException e) {
            e.printStackTrace();

        }

        tableLayerFour.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 0, mFontEmptyText, Paragraph.ALIGN_CENTER, "*"));
        tableLayerFour.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 6, mFontEmptyText, Paragraph.ALIGN_LEFT, "*"));
        tableLayerFour.addCell(addLayerCell(Color.WHITE, 0, 5, 6, 0, mFontAddress, Paragraph.ALIGN_LEFT, senderName));
        tableLayerFour.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 12, mFontTitleBold, Paragraph.ALIGN_RIGHT, mContext.getResources().getString(R.string.bill_to)));
        tableLayerFour.addCell(addLayerCell(Color.WHITE, 0, 5, 12, 0, mFontTitleBold, Paragraph.ALIGN_LEFT, senderAddress));
        tableLayerFour.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 0, mFontEmptyText, Paragraph.ALIGN_CENTER, "*"));

        try {
            mDocument.add(tableLayerFour);
        } catch (DocumentException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Blank separator row. Each cell has 20pt of top and bottom padding around a 1pt placeholder,
     * which gives a gap of roughly 40pt. addLayerNine and addLayerFifteen are identical.
     */
    public void addLayerFive() {
        PdfPTable tableLayerFive = new PdfPTable(6);
        tableLayerFive.setWidthPercentage(100f);
        try {
            tableLayerFive.setWidths(new float[]{1f, 2f, 3f, 4f, 2f, 1f});
        } catch (DocumentException e) {
            e.printStackTrace();

        }

        tableLayerFive.addCell(addLayerCell(Color.WHITE, 20, 20, 0, 0, mFontEmptyText, Paragraph.ALIGN_CENTER, "*"));
        tableLayerFive.addCell(addLayerCell(Color.WHITE, 20, 20, 0, 6, mFontEmptyText, Paragraph.ALIGN_LEFT, "*"));
        tableLayerFive.addCell(addLayerCell(Color.WHITE, 20, 20, 6, 0, mFontEmptyText, Paragraph.ALIGN_LEFT, "*"));
        tableLayerFive.addCell(addLayerCell(Color.WHITE, 20, 20, 0, 12, mFontEmptyText, Paragraph.ALIGN_RIGHT, "*"));
        tableLayerFive.addCell(addLayerCell(Color.WHITE, 20, 20, 12, 0, mFontEmptyText, Paragraph.ALIGN_LEFT, "*"));
        tableLayerFive.addCell(addLayerCell(Color.WHITE, 20, 20, 0, 0, mFontEmptyText, Paragraph.ALIGN_CENTER, "*"));

        try {
            mDocument.add(tableLayerFive);
        } catch (DocumentException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Column headings for the item list on a light-grey band. The grid 1:1:5:2:2:1 (12 parts,
     * about 50, 50, 248, 99, 99 and 50pt) leaves the widest column for the description.
     * addLayerSeven and addLayerEight use the same grid so item values fall under these headings.
     */
    public void addLayerSix() {
        PdfPTable tableLayerSix = new PdfPTable(6);
        tableLayerSix.setWidthPercentage(100f);
        try {
            tableLayerSix.setWidths(new float[]{1f, 1f, 5f, 2f, 2f, 1f});
        } catch (DocumentException e) {
            e.printStackTrace();

        }

        // The outer spacer cells share the grey background, so the band runs the full page width
        // even though only the inner four columns hold text.
        tableLayerSix.addCell(addLayerCell(new Color(245, 245, 245), 15, 15, 0, 0, mFontEmptyText, Paragraph.ALIGN_CENTER, "*"));
        tableLayerSix.addCell(addLayerCell(new Color(245, 245, 245), 15, 15, 0, 6, mFontTitleBold, Paragraph.ALIGN_CENTER, mContext.getResources().getString(R.string.quantity)));
        tableLayerSix.addCell(addLayerCell(new Color(245, 245, 245), 15, 15, 6, 0, mFontTitleBold, Paragraph.ALIGN_LEFT, mContext.getResources().getString(R.string.description)));
        tableLayerSix.addCell(addLayerCell(new Color(245, 245, 245), 15, 15, 0, 12, mFontTitleBold, Paragraph.ALIGN_CENTER, mContext.getResources().getString(R.string.price_per_quantity)));
        tableLayerSix.addCell(addLayerCell(new Color(245, 245, 245), 15, 15, 12, 0, mFontTitleBold, Paragraph.ALIGN_CENTER, mContext.getResources().getString(R.string.total)));
        tableLayerSix.addCell(addLayerCell(new Color(245, 245, 245), 15, 15, 0, 0, mFontEmptyText, Paragraph.ALIGN_CENTER, "*"));

        try {
            mDocument.add(tableLayerSix);
        } catch (DocumentException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * One line item on the header's grid and grey band. The four value cells use
     * addLayerCellUnderLine, so the grey rule runs only beneath the data columns and not under the
     * outer spacers. addLayerEight produces the same row without the rule.
     */
    public void addLayerSeven(String quantity, String itemName, String quantityPrice, String fullPrice) {
        PdfPTable LayerSeven = new PdfPTable(6);
        LayerSeven.setWidthPercentage(100f);
        try {
            LayerSeven.setWidths(new float[]{1f, 1f, 5f, 2f, 2f, 1f});
        } catch (DocumentException e) {
            e.printStackTrace();

        }

        LayerSeven.addCell(addLayerCell(new Color(245, 245, 245), 15, 25, 0, 0, mFontEmptyText, Paragraph.ALIGN_CENTER, "*"));
        LayerSeven.addCell(addLayerCellUnderLine(new Color(245, 245, 245), 15, 25, 0, 6, mFontAddress, Paragraph.ALIGN_CENTER, quantity));
        LayerSeven.addCell(addLayerCellUnderLine(new Color(245, 245, 245), 15, 25, 6, 0, mFontAddress, Paragraph.ALIGN_LEFT, itemName));
        LayerSeven.addCell(addLayerCellUnderLine(new Color(245, 245, 245), 15, 25, 0, 12, mFontAddress, Paragraph.ALIGN_CENTER, quantityPrice));
        LayerSeven.addCell(addLayerCellUnderLine(new Color(245, 245, 245), 15, 25, 12, 0, mFontAddress, Paragraph.ALIGN_CENTER, fullPrice));
        LayerSeven.addCell(addLayerCell(new Color(245, 245, 245), 15, 25, 0, 0, mFontEmptyText, Paragraph.ALIGN_CENTER, "*"));

        try {
            mDocument.add(LayerSeven);
        } catch (DocumentException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Identical to addLayerSeven except that every cell comes from addLayerCell, so no rule is
     * drawn under the values.
     */
    public void addLayerEight(String quantity, String itemName, String quantityPrice, String fullPrice) {
        PdfPTable LayerEight = new PdfPTable(6);
        LayerEight.setWidthPercentage(100f);
        try {
            LayerEight.setWidths(new float[]{1f, 1f, 5f, 2f, 2f, 1f});
        } catch (DocumentException e) {
            e.printStackTrace();

        }

        LayerEight.addCell(addLayerCell(new Color(245, 245, 245), 15, 25, 0, 0, mFontEmptyText, Paragraph.ALIGN_CENTER, "*"));
        LayerEight.addCell(addLayerCell(new Color(245, 245, 245), 15, 25, 0, 6, mFontAddress, Paragraph.ALIGN_CENTER, quantity));
        LayerEight.addCell(addLayerCell(new Color(245, 245, 245), 15, 25, 6, 0, mFontAddress, Paragraph.ALIGN_LEFT, itemName));
        LayerEight.addCell(addLayerCell(new Color(245, 245, 245), 15, 25, 0, 12, mFontAddress, Paragraph.ALIGN_CENTER, quantityPrice));
        LayerEight.addCell(addLayerCell(new Color(245, 245, 245), 15, 25, 12, 0, mFontAddress, Paragraph.ALIGN_CENTER, fullPrice));
        LayerEight.addCell(addLayerCell(new Color(245, 245, 245), 15, 25, 0, 0, mFontEmptyText, Paragraph.ALIGN_CENTER, "*"));

        try {
            mDocument.add(LayerEight);
        } catch (DocumentException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Separator row identical to addLayerFive.
     */
    public void addLayerNine() {
        PdfPTable tableLayerNine = new PdfPTable(6);
        tableLayerNine.setWidthPercentage(100f);
        try {
            tableLayerNine.setWidths(new float[]{1f, 2f, 3f, 4f, 2f, 1f});
        } catch (DocumentException e) {
            e.printStackTrace();

        }

        tableLayerNine.addCell(addLayerCell(Color.WHITE, 20, 20, 0, 0, mFontEmptyText, Paragraph.ALIGN_CENTER, "*"));
        tableLayerNine.addCell(addLayerCell(Color.WHITE, 20, 20, 0, 6, mFontEmptyText, Paragraph.ALIGN_LEFT, "*"));
        tableLayerNine.addCell(addLayerCell(Color.WHITE, 20, 20, 6, 0, mFontEmptyText, Paragraph.ALIGN_LEFT, "*"));
        tableLayerNine.addCell(addLayerCell(Color.WHITE, 20, 20, 0, 12, mFontEmptyText, Paragraph.ALIGN_RIGHT, "*"));
        tableLayerNine.addCell(addLayerCell(Color.WHITE, 20, 20, 12, 0, mFontEmptyText, Paragraph.ALIGN_LEFT, "*"));
        tableLayerNine.addCell(addLayerCell(Color.WHITE, 20, 20, 0, 0, mFontEmptyText, Paragraph.ALIGN_CENTER, "*"));

        try {
            mDocument.add(tableLayerNine);
        } catch (DocumentException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Subtotal row on the grid 1:4:2:2:3:1. The subtotal label sits left-aligned in column 2, the
     * count label right-aligned in column 4 and quantityPrice right-aligned in column 5. Column 3
     * is left blank. addLayerSixteen uses the same grid.
     */
    public void addLayerTen(String quantityPrice) {
        PdfPTable tableLayerTen = new PdfPTable(6);
        tableLayerTen.setWidthPercentage(100f);
        try {
            tableLayerTen.setWidths(new float[]{1f, 4f, 2f, 2f, 3f, 1f});
        } catch (DocumentException e) {
            e.printStackTrace();

        }

        tableLayerTen.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 0, mFontEmptyText, Paragraph.ALIGN_CENTER, "*"));
        tableLayerTen.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 6, mFontTitleBold, Paragraph.ALIGN_LEFT, mContext.getResources().getString(R.string.subtotal)));
        tableLayerTen.addCell(addLayerCell(Color.WHITE, 0, 5, 6, 0, mFontEmptyText, Paragraph.ALIGN_LEFT, "*"));
        tableLayerTen.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 12, mFontTitleBold, Paragraph.ALIGN_RIGHT, mContext.getResources().getString(R.string.count)));
        tableLayerTen.addCell(addLayerCell(Color.WHITE, 0, 5, 12, 0, mFontTitleBold, Paragraph.ALIGN_RIGHT, quantityPrice));
        tableLayerTen.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 0, mFontEmptyText, Paragraph.ALIGN_CENTER, "*"));

        try {
            mDocument.add(tableLayerTen);
        } catch (DocumentException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * The tax row uses the grid 1:4:1:3:3:1. cost and totalCost are right-aligned in columns 4 and
     * 5 whatever the value of both.
     */
    public void addLayerEleven(String cost, String totalCost, boolean both) {
        PdfPTable tableLayerEleven = new PdfPTable(6);
        tableLayerEleven.setWidthPercentage(100f);
        try {
            tableLayerEleven.setWidths(new float[]{1f, 4f, 1f, 3f, 3f, 1f});
        } catch (DocumentException e) {
            e.printStackTrace();

        }

        tableLayerEleven.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 0, mFontEmptyText, Paragraph.ALIGN_CENTER, "*"));
        // When both is false the label cell still gets added with empty text. Dropping it would
        // leave the six-column row one cell short.
        if (both) {
            tableLayerEleven.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 6, mFontTitleBold, Paragraph.ALIGN_LEFT, mContext.getResources().getString(R.string.tax)));

        } else {
            tableLayerEleven.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 6, mFontTitleBold, Paragraph.ALIGN_LEFT, ""));

        }
        tableLayerEleven.addCell(addLayerCell(Color.WHITE, 0, 5, 6, 0, mFontEmptyText, Paragraph.ALIGN_LEFT, "*"));
        tableLayerEleven.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 12, mFontTitleBold, Paragraph.ALIGN_RIGHT, cost));
        tableLayerEleven.addCell(addLayerCell(Color.WHITE, 0, 5, 12, 0, mFontTitleBold, Paragraph.ALIGN_RIGHT, totalCost));
        tableLayerEleven.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 0, mFontEmptyText, Paragraph.ALIGN_CENTER, "*"));

        try {
            mDocument.add(tableLayerEleven);
        } catch (DocumentException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Labour row on the grid 1:2:4:2:3:1, shared with addLayerThirteen and addLayerFourteen so
     * their label and amount columns align. The label appears only when both is true. tPrice goes
     * in column 3, and exWork and exMat are right-aligned in columns 4 and 5.
     */
    public void addLayerTwelve(String tPrice, String exWork, String exMat, boolean both) {
        PdfPTable tableLayerTwelve = new PdfPTable(6);
        tableLayerTwelve.setWidthPercentage(100f);
        try {
            tableLayerTwelve.setWidths(new float[]{1f, 2f, 4f, 2f, 3f, 1f});
        } catch (DocumentException e) {
            e.printStackTrace();

        }

        tableLayerTwelve.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 0, mFontEmptyText, Paragraph.ALIGN_CENTER, "*"));
        if (both) {
            tableLayerTwelve.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 6, mFontAddress, Paragraph.ALIGN_LEFT, mContext.getResources().getString(R.string.labour)));
        } else {
            tableLayerTwelve.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 6, mFontAddress, Paragraph.ALIGN_LEFT, ""));
        }
        tableLayerTwelve.addCell(addLayerCell(Color.WHITE, 0, 5, 6, 0, mFontAddress, Paragraph.ALIGN_LEFT, tPrice));
        tableLayerTwelve.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 12, mFontTitleBold, Paragraph.ALIGN_RIGHT, exWork));
        tableLayerTwelve.addCell(addLayerCell(Color.WHITE, 0, 5, 12, 0, mFontTitleBold, Paragraph.ALIGN_RIGHT, exMat));
        tableLayerTwelve.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 0, mFontEmptyText, Paragraph.ALIGN_CENTER, "*"));

        try {
            mDocument.add(tableLayerTwelve);
        } catch (DocumentException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Materials row. It is laid out like addLayerTwelve, but column 4 always shows the localized
     * amount_due label with exMat beside it. Only the materials label in column 2 depends on both.
     */
    public void addLayerThirteen(String tPrice, String exMat, boolean both) {
        PdfPTable tableLayerThirteen = new PdfPTable(6);
        tableLayerThirteen.setWidthPercentage(100f);
        try {
            tableLayerThirteen.setWidths(new float[]{1f, 2f, 4f, 2f, 3f, 1f});
        } catch (DocumentException e) {
            e.printStackTrace();

        }

        tableLayerThirteen.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 0, mFontEmptyText, Paragraph.ALIGN_CENTER, "*"));
        if (both) {
            tableLayerThirteen.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 6, mFontAddress, Paragraph.ALIGN_LEFT, mContext.getResources().getString(R.string.materials)));

        } else {
            tableLayerThirteen.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 6, mFontAddress, Paragraph.ALIGN_LEFT, ""));
        }
        tableLayerThirteen.addCell(addLayerCell(Color.WHITE, 0, 5, 6, 0, mFontAddress, Paragraph.ALIGN_LEFT, tPrice));
        tableLayerThirteen.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 12, mFontTitleBold, Paragraph.ALIGN_RIGHT, mContext.getResources().getString(R.string.amount_due)));
        tableLayerThirteen.addCell(addLayerCell(Color.WHITE, 0, 5, 12, 0, mFontTitleBold, Paragraph.ALIGN_RIGHT, exMat));
        tableLayerThirteen.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 0, mFontEmptyText, Paragraph.ALIGN_CENTER, "*"));

        try {
            mDocument.add(tableLayerThirteen);
        } catch (DocumentException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Total-cost row on the same grid as addLayerTwelve. It shows the optional total_cost label
     * and totalCost in columns 2 and 3, and leaves the right-hand columns blank.
     */
    public void addLayerFourteen(String totalCost, boolean both) {
        PdfPTable tableLayerFourteen = new PdfPTable(6);
        tableLayerFourteen.setWidthPercentage(100f);
        try {
            tableLayerFourteen.setWidths(new float[]{1f, 2f, 4f, 2f, 3f, 1f});
        } catch (DocumentException e) {
            e.printStackTrace();

        }

        tableLayerFourteen.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 0, mFontEmptyText, Paragraph.ALIGN_CENTER, "*"));
        if (both) {
            tableLayerFourteen.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 6, mFontAddress, Paragraph.ALIGN_LEFT, mContext.getResources().getString(R.string.total_cost)));
        } else {
            tableLayerFourteen.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 6, mFontAddress, Paragraph.ALIGN_LEFT, ""));
        }
        tableLayerFourteen.addCell(addLayerCell(Color.WHITE, 0, 5, 6, 0, mFontAddress, Paragraph.ALIGN_LEFT, totalCost));
        tableLayerFourteen.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 12, mFontEmptyText, Paragraph.ALIGN_RIGHT, "*"));
        tableLayerFourteen.addCell(addLayerCell(Color.WHITE, 0, 5, 12, 0, mFontEmptyText, Paragraph.ALIGN_RIGHT, "*"));
        tableLayerFourteen.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 0, mFontEmptyText, Paragraph.ALIGN_CENTER, "*"));

        try {
            mDocument.add(tableLayerFourteen);
        } catch (DocumentException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Separator row identical to addLayerFive.
     */
    public void addLayerFifteen() {
        PdfPTable LayerFifteen = new PdfPTable(6);
        LayerFifteen.setWidthPercentage(100f);
        try {
            LayerFifteen.setWidths(new float[]{1f, 2f, 3f, 4f, 2f, 1f});
        } catch (DocumentException e) {
            e.printStackTrace();

        }

        LayerFifteen.addCell(addLayerCell(Color.WHITE, 20, 20, 0, 0, mFontEmptyText, Paragraph.ALIGN_CENTER, "*"));
        LayerFifteen.addCell(addLayerCell(Color.WHITE, 20, 20, 0, 6, mFontEmptyText, Paragraph.ALIGN_LEFT, "*"));
        LayerFifteen.addCell(addLayerCell(Color.WHITE, 20, 20, 6, 0, mFontEmptyText, Paragraph.ALIGN_LEFT, "*"));
        LayerFifteen.addCell(addLayerCell(Color.WHITE, 20, 20, 0, 12, mFontEmptyText, Paragraph.ALIGN_RIGHT, "*"));
        LayerFifteen.addCell(addLayerCell(Color.WHITE, 20, 20, 12, 0, mFontEmptyText, Paragraph.ALIGN_LEFT, "*"));
        LayerFifteen.addCell(addLayerCell(Color.WHITE, 20, 20, 0, 0, mFontEmptyText, Paragraph.ALIGN_CENTER, "*"));

        try {
            mDocument.add(LayerFifteen);
        } catch (DocumentException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Heading row that shows the item_totals label in column 2 only when both is true. Every other
     * cell is a blank spacer, and the grid matches addLayerTen.
     */
    public void addLayerSixteen(boolean both) {
        PdfPTable LayerSixteen = new PdfPTable(6);
        LayerSixteen.setWidthPercentage(100f);
        try {
            LayerSixteen.setWidths(new float[]{1f, 4f, 2f, 2f, 3f, 1f});
        } catch (DocumentException e) {
            e.printStackTrace();

        }

        LayerSixteen.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 0, mFontEmptyText, Paragraph.ALIGN_CENTER, "*"));
        if (both) {
            LayerSixteen.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 6, mFontTitleBold, Paragraph.ALIGN_LEFT, mContext.getResources().getString(R.string.item_totals)));

        } else {
            LayerSixteen.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 6, mFontTitleBold, Paragraph.ALIGN_LEFT, ""));

        }
        LayerSixteen.addCell(addLayerCell(Color.WHITE, 0, 5, 6, 0, mFontEmptyText, Paragraph.ALIGN_LEFT, "*"));
        LayerSixteen.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 12, mFontEmptyText, Paragraph.ALIGN_RIGHT, "*"));
        LayerSixteen.addCell(addLayerCell(Color.WHITE, 0, 5, 12, 0, mFontEmptyText, Paragraph.ALIGN_RIGHT, "*"));
        LayerSixteen.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 0, mFontEmptyText, Paragraph.ALIGN_CENTER, "*"));

        try {
            mDocument.add(LayerSixteen);
        } catch (DocumentException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Name and signature row on the grid 1:4:1:2:4:1. iName sits in column 2. Column 5 holds
     * either the signature image or a blank spacer, depending on signMode.
     */
    public void addLayerSeventeen(String iName, boolean signMode) {
        PdfPTable tableLayerSeventeen = new PdfPTable(6);
        tableLayerSeventeen.setWidthPercentage(100f);
        try {
            tableLayerSeventeen.setWidths(new float[]{1f, 4f, 1f, 2f, 4f, 1f});
        } catch (DocumentException e) {
            e.printStackTrace();
        }


        // Created unconditionally but configured and added only when signMode is true. In the
        // other case it is discarded.
        PdfPCell pdfPCell = new PdfPCell();

        if (signMode) {
            // The signature is read from signature.jpg in the private files directory. A load
            // failure is only printed and leaves image null.
            String path = mContext.getFilesDir() + File.separator + "signature.jpg";
            Image image = null;
            try {
                image = Image.getInstance(path);
            } catch (BadElementException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            pdfPCell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
            pdfPCell.setUseVariableBorders(true);
            pdfPCell.addElement(image);


            // Only the top, left and right borders are whitened. The bottom border keeps its
            // default colour, and with 1pt of bottom padding it sits just under the image.
            pdfPCell.setBorderColorRight(Color.WHITE);
            pdfPCell.setBorderColorLeft(Color.WHITE);
            pdfPCell.setBorderColorTop(Color.WHITE);
            pdfPCell.setPaddingBottom(1);
        }

        tableLayerSeventeen.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 0, mFontEmptyText, Paragraph.ALIGN_CENTER, "*"));
        tableLayerSeventeen.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 6, mFontAddress, Paragraph.ALIGN_LEFT, iName));
        tableLayerSeventeen.addCell(addLayerCell(Color.WHITE, 0, 5, 6, 0, mFontEmptyText, Paragraph.ALIGN_LEFT, "*"));

        tableLayerSeventeen.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 12, mFontEmptyText, Paragraph.ALIGN_RIGHT, "*"));

        if (signMode) {
            tableLayerSeventeen.addCell(pdfPCell);

        } else {
            tableLayerSeventeen.addCell(addLayerCell(Color.WHITE, 0, 5, 12, 0, mFontEmptyText, Paragraph.ALIGN_RIGHT, "*"));

        }

        tableLayerSeventeen.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 0, mFontEmptyText, Paragraph.ALIGN_CENTER, "*"));

        try {
            mDocument.add(tableLayerSeventeen);
        } catch (DocumentException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Notes row on the same grid as addLayerSeventeen. noteData appears in column 5, so it sits
     * under the signature column. The rest of the row is blank spacers.
     */
    public void addLayerEighteen(String noteData) {
        PdfPTable LayerEighteen = new PdfPTable(6);
        LayerEighteen.setWidthPercentage(100f);
        LayerEighteen.getDefaultCell().setBorder(Rectangle.NO_BORDER);
        try {
            LayerEighteen.setWidths(new float[]{1f, 4f, 1f, 2f, 4f, 1f});
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        // Built directly rather than through addLayerCell, so it has no border, no background fill
        // and only 3pt of top padding.
        PdfPCell cellNotes = new PdfPCell(new Phrase(noteData, mFontTitleBold));
        cellNotes.setBorder(Rectangle.NO_BORDER);
        cellNotes.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
        cellNotes.setPaddingTop(3f);

        LayerEighteen.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 0, mFontEmptyText, Paragraph.ALIGN_CENTER, "*"));
        LayerEighteen.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 6, mFontEmptyText, Paragraph.ALIGN_LEFT, "*"));
        LayerEighteen.addCell(addLayerCell(Color.WHITE, 0, 5, 6, 0, mFontEmptyText, Paragraph.ALIGN_LEFT, "*"));
        LayerEighteen.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 12, mFontEmptyText, Paragraph.ALIGN_RIGHT, "*"));
        LayerEighteen.addCell(cellNotes);
        LayerEighteen.addCell(addLayerCell(Color.WHITE, 0, 5, 0, 0, mFontEmptyText, Paragraph.ALIGN_CENTER, "*"));

        try {
            mDocument.add(LayerEighteen);
        } catch (DocumentException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Accent bar pinned to the bottom of the current page. writeSelectedRows places it at absolute
     * coordinates instead of appending it to the flow, so it does not move with the rows above. It
     * must run after openDocument, because mPdfWriter is needed, and before closeDocument.
     */
    public void addLayerEnd() {

        PdfPTable table1 = new PdfPTable(1);
        // Content width from the document's edges. With the zero margins set in openDocument this
        // comes to the full 595pt A4 width. setTotalWidth must be given a width before
        // getTotalHeight and writeSelectedRows can lay the table out.
        float totalPageWidth = mDocument.right(mDocument.rightMargin()) - mDocument.left(mDocument.leftMargin());
        table1.setTotalWidth(totalPageWidth);
        // The only cell has 3pt of top padding around a 1pt placeholder, which gives a bar only a
        // few points high.
        table1.addCell(addLayerCell(new Color(mR, mG, mB), 3, 0, 0, 0, mFontEmptyText, Paragraph.ALIGN_CENTER, "*"));

        //Write the table
        table1.writeSelectedRows(0, -1, mDocument.left(mDocument.leftMargin()), mDocument.bottom(mDocument.bottomMargin()) + table1.getTotalHeight(), mPdfWriter.getDirectContent());


    }

    /**
     * Must be the last call. Closing the Document also closes its PdfWriter and the output stream,
     * which completes invoice.pdf; adding rows after this fails.
     */
    public void closeDocument() {
        // close the document
        mDocument.close();
    }


    /**
     * Starts a new PDF. A4 with all four margins at 0 lets the 100%-width tables span the whole
     * page. The writer is bound to the document before open(), and open() must run before any row
     * is added. Any exception, such as a missing directory, is shown only as a Toast and is not
     * rethrown, so later calls still run.
     */
    public void openDocument() {
        createFile();
        try {
            Rectangle pageSize = new Rectangle(PageSize.A4);
            mDocument = new Document(pageSize, 0, 0, 0, 0);
            mPdfWriter = PdfWriter.getInstance(mDocument, new FileOutputStream(mFile));
            mDocument.open();
        } catch (Exception e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
