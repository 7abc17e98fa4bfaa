// Stands in for pdfium-android's com.shockwave.pdfium.PdfDocument (its native library cannot load here): an open
// document, held as a PDFBox PDDocument.
package com.shockwave.pdfium;

import org.apache.pdfbox.pdmodel.PDDocument;

public class PdfDocument {

    PDDocument document;

    PdfDocument(PDDocument document) {
        this.document = document;
    }
}
