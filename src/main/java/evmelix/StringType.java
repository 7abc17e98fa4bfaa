/*
 * Splits a TIFF entry's value bytes at zero bytes into UTF-8 strings. It returns a single String
 * when there is one piece and a String array when there are several.
 */
package evmelix;

import entries.TiffEntry;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public final class StringType extends TiffType {
    @Override
    public final Serializable decode(TiffEntry entry) {
        byte[] _vals = entry.getValueBytes();

        // add one for each 0-byte
        int count = 1;
        // The last byte is not counted, so a trailing terminator adds no empty string: "a\0b\0"
        // gives a count of 2.
        for (int i = 0; i < _vals.length - 1; i++) {
            if (_vals[i] == 0) {
                count += 1;
            }
        }

        String[] strings = new String[count];
        // Slot 0 is seeded so that an empty value returns "" rather than null.
        strings[0] = "";
        int string_start = 0;
        int next_string = 0;
        for (int i = 0; i < _vals.length; i++) {
            // Each zero ends a piece, so consecutive zeros produce empty strings between them.
            if (_vals[i] == 0) {
                try {
                    strings[next_string++] = new String(_vals, string_start, i - string_start, "UTF-8");
                } catch (UnsupportedEncodingException ignored) {

                }
                string_start = i + 1;
            }
        }
        // Bytes after the last zero form a final unterminated piece: "a\0b" yields ["a", "b"].
        if (string_start < _vals.length) {
            try {
                strings[next_string++] = new String(_vals, string_start, _vals.length - string_start, "UTF-8");
            } catch (UnsupportedEncodingException ignored) {

            }
        }

        if (count == 1)
            return strings[0];
        else
            return strings;
    }

    public StringType(int id, String name, int fieldLengthMax) {
        super(id, name, fieldLengthMax);
    }
}
