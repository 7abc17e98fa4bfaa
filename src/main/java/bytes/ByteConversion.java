package bytes;

import numbers.Rational;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads and writes numbers in a byte array in the given byte order.
 */
public final class ByteConversion {
    private ByteConversion() {
    }

    public static void putInt(int value, ByteOrder order, byte[] buf, int offset) {
        ByteBuffer.wrap(buf, offset, 4).order(order).putInt(value);
    }

    public static byte[] toBytes(int[] values, ByteOrder order) {
        byte[] buf = new byte[values.length * 4];
        for (int i = 0; i < values.length; i++)
            putInt(values[i], order, buf, i * 4);
        return buf;
    }

    public static int readInt(byte[] bytes, int offset, ByteOrder order) {
        return ByteBuffer.wrap(bytes, offset, 4).order(order).getInt();
    }

    // Every whole 4-byte group; a remainder under 4 is ignored.
    public static int[] readInts(byte[] bytes, ByteOrder order) {
        int[] values = new int[bytes.length / 4];
        for (int i = 0; i < values.length; i++)
            values[i] = readInt(bytes, i * 4, order);
        return values;
    }

    // Returns the signed 16-bit value widened to an int.
    public static int readShort(byte[] bytes, int offset, ByteOrder order) {
        return ByteBuffer.wrap(bytes, offset, 2).order(order).getShort();
    }

    public static float readFloat(byte[] bytes, int offset, ByteOrder order) {
        return ByteBuffer.wrap(bytes, offset, 4).order(order).getFloat();
    }

    public static double readDouble(byte[] bytes, int offset, ByteOrder order) {
        return ByteBuffer.wrap(bytes, offset, 8).order(order).getDouble();
    }

    // Numerator then divisor, 4 bytes each.
    public static Rational readRational(byte[] bytes, int offset, ByteOrder order) {
        return new Rational(readInt(bytes, offset, order), readInt(bytes, offset + 4, order));
    }
}
