/*
 * Decodes a TIFF entry's value bytes into Rational values in the entry's byte order, one when the
 * count is 1 and an array otherwise.
 */
package evmelix;

import bytes.ByteConversion;

import entries.TiffEntry;

import numbers.Rational;

import java.io.Serializable;

public final class RationalType extends TiffType {
    public RationalType(int id, String name) {
        // The field length is fixed at 8, matching the eight bytes decode consumes per rational.
        super(id, name, 8);
    }

    @Override
    public final Serializable decode(TiffEntry entry) {
        byte[] _vals = entry.getValueBytes();
        if (entry.count == 1) {
            return ByteConversion.readRational(_vals, 0, entry.byteOrder);
        } else {
            // A partial tail is dropped, so 16 bytes give 2 rationals and 20 bytes also give 2.
            Rational[] vals = new Rational[_vals.length / 8];
            for (int i = 0; i < vals.length; i++) {
                vals[i] = ByteConversion.readRational(_vals, i * 8, entry.byteOrder);
            }
            return vals;
        }
    }
}
