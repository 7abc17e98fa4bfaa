package entries;

import java.nio.ByteOrder;

/**
 * One TIFF directory entry: how many values it holds, their byte order and their raw bytes.
 */
public class TiffEntry {
    public final int count;
    public final ByteOrder byteOrder;
    private final byte[] valueBytes;

    public TiffEntry(int count, ByteOrder byteOrder, byte[] valueBytes) {
        this.count = count;
        this.byteOrder = byteOrder;
        this.valueBytes = valueBytes;
    }

    public byte[] getValueBytes() {
        return valueBytes;
    }
}
