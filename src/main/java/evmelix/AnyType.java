/*
 * Encodes integer values into bytes in a chosen byte order, and decodes TIFF entry bytes back into
 * integers as a TiffType whose id, name and maximum field length are passed to the superclass. The
 * static encode accepts an Integer, an int[] or an Integer[]. A boxed array is first copied into a
 * primitive array. Any other input raises an EncodingException that describes what was given.
 * decode picks a single value or an array from the entry's count.
 */
package evmelix;

import bytes.ByteConversion;

import entries.TiffEntry;

import errors.EncodingException;

import java.io.Serializable;
import java.nio.ByteOrder;

public final class AnyType extends TiffType {
    /**
     * @param ob    to encode
     * @param order endiness
     */
    public static byte[] encode(Object ob, ByteOrder order) throws EncodingException {
        // A single Integer fills a fresh four-byte buffer starting at offset 0.
        if (ob instanceof Integer) {
            byte[] buf = new byte[4];
            ByteConversion.putInt((int) ob, order, buf, 0);
            return buf;
        } else if (ob instanceof int[])
            return ByteConversion.toBytes((int[]) ob, order);
        else if (ob instanceof Integer[]) {
            // Each element is unboxed into the primitive copy, so a null element throws a
            // NullPointerException before any bytes are written.
            Integer[] a = (Integer[]) ob;
            int[] b = new int[a.length];
            for (int i = 0; i < b.length; i++)
                b[i] = a[i];
            return ByteConversion.toBytes(b, order);
        } else {
            // For example, a double[] of length 3 produces a message ending in "([double[]: 3])",
            // after the array's own toString text.
            StringBuilder builder = new StringBuilder("Invalid data: ").append(ob).append(" (");
            // describe arrays by element type and length, anything else by class name
            String description;
            // null is tested first, so getClass is never called on a null reference.
            if (ob == null)
                description = "null";
            else if (ob instanceof Object[])
                description = "[Object[]: " + ((Object[]) ob).length + "]";
            else if (ob instanceof char[])
                description = "[char[]: " + ((char[]) ob).length + "]";
            else if (ob instanceof byte[])
                description = "[byte[]: " + ((byte[]) ob).length + "]";
            else if (ob instanceof short[])
                description = "[short[]: " + ((short[]) ob).length + "]";
            else if (ob instanceof int[])
                description = "[int[]: " + ((int[]) ob).length + "]";
            else if (ob instanceof long[])
                description = "[long[]: " + ((long[]) ob).length + "]";
            else if (ob instanceof float[])
                description = "[float[]: " + ((float[]) ob).length + "]";
            else if (ob instanceof double[])
                description = "[double[]: " + ((double[]) ob).length + "]";
            else if (ob instanceof boolean[])
                description = "[boolean[]: " + ((boolean[]) ob).length + "]";
            else
                description = ob.getClass().getName();
            throw new EncodingException(builder.append(description).append(")").toString());
        }
    }

    @Override
    public final Serializable decode(TiffEntry entry) {
        byte[] _vals = entry.getValueBytes();
        // A count of exactly one gives a single int read from offset 0. Every other count, zero
        // included, goes through readInts over all the value bytes.
        if (entry.count == 1) {
            return ByteConversion.readInt(_vals, 0, entry.byteOrder);
        } else {
            return ByteConversion.readInts(_vals, entry.byteOrder);
        }
    }

    public AnyType(int id, String name, int fieldLengthMax) {
        super(id, name, fieldLengthMax);
    }
}
