package evmelix;

import entries.TiffEntry;

import java.io.Serializable;

/**
 * A TIFF field type: its numeric id, its name and the longest field it fits in a directory entry.
 */
public abstract class TiffType {
    public final int id;
    public final String name;
    public final int fieldLengthMax;

    public TiffType(int id, String name, int fieldLengthMax) {
        this.id = id;
        this.name = name;
        this.fieldLengthMax = fieldLengthMax;
    }

    /**
     * Decodes the entry's value bytes into one value or an array of values.
     */
    public abstract Serializable decode(TiffEntry entry);
}
