/*
 * Decodes a TIFF entry's value bytes as bytes: the first byte alone when the count is 1, otherwise
 * the whole raw array.
 */
package evmelix;

import entries.TiffEntry;

import java.io.Serializable;

public final class ByteType extends TiffType {
    @Override
    public final Serializable decode(TiffEntry entry) {
        byte[] _vals = entry.getValueBytes();
        if (entry.count == 1) {
            return _vals[0];
        } else {
            return _vals;
        }
    }

    public ByteType(int id, String name, int fieldLengthMax) {
        super(id, name, fieldLengthMax);
    }
}
