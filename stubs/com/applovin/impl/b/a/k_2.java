// Stands in for app code that R8 placed under the AppLovin class name com.applovin.impl.b.a.k_2: the PDF
// templates' cell helper d, and the permission requester's rationale callback k_2(4).
package com.applovin.impl.b.a;

import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.zipoapps.permissions.MultiplePermissionsRequester;

import java.awt.Color;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class k_2 implements Function1<MultiplePermissionsRequester, Unit> {
    public final int kind;

    public k_2(int kind) {
        this.kind = kind;
    }

    /** Adds the cell to the table and hands back the background colour for the next cell. */
    public static Color d(PdfPTable table, PdfPCell cell, int r, int g, int b) {
        table.addCell(cell);
        return new Color(r, g, b);
    }

    @Override
    public Unit invoke(MultiplePermissionsRequester requester) {
        // kind 4: after an earlier denial, ask again.
        if (kind == 4) requester.d();
        return Unit.INSTANCE;
    }
}
