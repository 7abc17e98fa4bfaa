/*
 * Decodes a TIFF entry's value bytes as doubles in the entry's byte order. It returns one double
 * when the count is 1 and a double array otherwise.
 */
package evmelix;

import bytes.ByteConversion;

import entries.TiffEntry;

import java.io.Serializable;

public final class DoubleType extends TiffType {
    @Override
    public final Serializable decode(TiffEntry entry) {
        byte[] _vals = entry.getValueBytes();
        if (entry.count == 1) {
            return ByteConversion.readDouble(_vals, 0, entry.byteOrder);
        } else {
            // Eight bytes make each value, and integer division drops any partial tail, so 20
            // bytes give 2 doubles.
            double[] vals = new double[_vals.length / 8];
            for (int i = 0; i < vals.length; i++) {
                vals[i] = ByteConversion.readDouble(_vals, i * 8, entry.byteOrder);
            }
            return vals;
        }
    }

    public DoubleType(int id, String name, int fieldLengthMax) {
        super(id, name, fieldLengthMax);
    }
}
