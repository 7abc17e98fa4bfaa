package utils;

import android.util.Log;

/**
 * Records app events ("invoice_added", "pdf_exported") in the log.
 */
public final class EventLogger {

    public static void logEvent(String event) {
        Log.i("EventLogger", event);
    }
}
