// Stands in for the app helper that R8 placed in AppLovin's com.applovin.impl.mediation.j_2: e(width, columns)
// makes an OpenPDF table of that many columns at that width percentage (TemplateOne/TemplateTwo call it).
package com.applovin.impl.mediation;

import com.lowagie.text.pdf.PdfPTable;

public class j_2 {

    public static PdfPTable e(float widthPercentage, int columns) {
        PdfPTable table = new PdfPTable(columns);
        table.setWidthPercentage(widthPercentage);
        return table;
    }
}
