/*
 * Decodes a TIFF entry's value bytes as 16-bit shorts in the entry's byte order. It returns one
 * short when the count is 1 and a short array otherwise.
 */
package evmelix;

import bytes.ByteConversion;

import entries.TiffEntry;

import java.io.Serializable;

public final class ShortType extends TiffType {
    @Override
    public final Serializable decode(TiffEntry entry) {
        byte[] _vals = entry.getValueBytes();
        if (entry.count == 1) {
            // The cast keeps only the low 16 bits of the value readShort returns.
            return (short) ByteConversion.readShort(_vals, 0, entry.byteOrder);
        } else {
            // Two bytes make each value, so an odd trailing byte is dropped: 5 bytes give 2
            // shorts.
            short[] vals = new short[_vals.length / 2];
            for (int i = 0; i < vals.length; i++) {
                vals[i] = (short) ByteConversion.readShort(_vals, i * 2, entry.byteOrder);
            }
            return vals;
        }
    }

    public ShortType(int id, String name, int fieldLengthMax) {
        super(id, name, fieldLengthMax);
    }
}
