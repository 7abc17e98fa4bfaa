/*
 * Formats a float through the public DecimalFormat field, which callers must assign before calling
 * format.
 */
package chart.format;

import java.text.DecimalFormat;

public final class DefaultValueFormatter extends ValueFormatter {

    public int decimals;
    public DecimalFormat formatter;

    @Override
    public final String format(float value) {
        return formatter.format(value);
    }
}
