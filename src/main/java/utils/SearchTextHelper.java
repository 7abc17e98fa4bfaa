package utils;

import android.content.Context;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Text helpers shared by the lists, the invoice screen and the PDF templates.
 */
public final class SearchTextHelper {

    /**
     * Red, green and blue parts of the 30 template colours; index i is the swatch i of
     * R.array.template_images.
     */
    public static final int[] primaryColors = {
            244, 233, 156, 103, 63, 33, 3, 0, 0, 76,
            139, 205, 255, 255, 255, 255, 121, 96, 158, 55,
            183, 136, 74, 26, 13, 0, 27, 230, 62, 0};
    public static final int[] secondaryColors = {
            67, 30, 39, 58, 81, 150, 169, 188, 150, 175,
            195, 220, 235, 193, 152, 87, 85, 125, 158, 71,
            28, 14, 20, 35, 71, 96, 94, 81, 39, 0};
    public static final int[] accentColors = {
            54, 99, 176, 183, 181, 243, 244, 212, 136, 80,
            74, 57, 59, 7, 0, 34, 72, 139, 158, 79,
            28, 79, 140, 126, 161, 100, 32, 0, 35, 0};

    /**
     * The search text as a LIKE pattern for the DAO's search queries.
     */
    public static String normalize(String s) {
        return "%" + s.trim() + "%";
    }

    /**
     * At most max characters of s.
     */
    public static String truncate(int max, String s) {
        if (s == null || s.length() <= max) return s;
        return s.substring(0, max);
    }

    /**
     * A stored d-M-yyyy date (zero-padded or not) in the device's medium date style; text that
     * does not parse is returned as it is, null as "".
     */
    public static String toDisplayDate(Context context, String date) {
        if (date == null) return "";
        try {
            return android.text.format.DateFormat.getMediumDateFormat(context)
                    .format(new SimpleDateFormat("d-M-yyyy", Locale.US).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * The inverse of toDisplayDate: a displayed date back in dd-MM-yyyy.
     */
    public static String fromDisplayDate(Context context, String date) {
        if (date == null) return "";
        try {
            DateFormat display = android.text.format.DateFormat.getMediumDateFormat(context);
            return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(display.parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * A money amount with two decimals and a dot, e.g. 189.00, whatever the locale.
     */
    public static String formatAmount(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }
}
