package chart.format;

import java.text.DecimalFormat;

/**
 * Formatter that formats a value to a specified number of decimal digits.
 */
public final class DecimalValueFormatter extends ValueFormatter {

    /** decimalformat for formatting */
    public DecimalFormat formatter;

    public DecimalValueFormatter(int digits) {
        setDecimals(digits);
    }

    @Override
    public final String format(float value) {
        return formatter.format(value);
    }

    /**
     * Sets up the formatter with a given number of decimal places.
     *
     * @param digits number of decimal places
     */
    public final void setDecimals(int digits) {

        StringBuffer b = new StringBuffer();
        for (int i = 0; i < digits; i++) {

            // The point is added only once, before the first zero.
            if (i == 0) b.append(".");

            b.append("0");
        }

        // For example, 2 digits give "###,###,###,##0.00", so 1234.5 prints as "1,234.50" in an
        // English locale; 0 or fewer digits round to whole numbers.
        String reformatted = "###,###,###,##0" + b.toString();

        formatter = new DecimalFormat(reformatted);
    }
}
