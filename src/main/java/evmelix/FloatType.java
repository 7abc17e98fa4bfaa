/*
 * Decodes a TIFF entry's value bytes as floats in the entry's byte order. It returns one float
 * when the count is 1 and a float array otherwise.
 */
package evmelix;

import bytes.ByteConversion;

import entries.TiffEntry;

import java.io.Serializable;

public final class FloatType extends TiffType {
    @Override
    public final Serializable decode(TiffEntry entry) {
        byte[] _vals = entry.getValueBytes();
        if (entry.count == 1) {
            return ByteConversion.readFloat(_vals, 0, entry.byteOrder);
        } else {
            // Four bytes make each value, and integer division drops any partial tail, so 10 bytes
            // give 2 floats.
            float[] vals = new float[_vals.length / 4];
            for (int i = 0; i < vals.length; i++) {
                vals[i] = ByteConversion.readFloat(_vals, i * 4, entry.byteOrder);
            }
            return vals;
        }
    }

    public FloatType(int id, String name, int fieldLengthMax) {
        super(id, name, fieldLengthMax);
    }
}
