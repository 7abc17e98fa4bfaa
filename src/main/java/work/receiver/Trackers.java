/*
 * Holds one log tag built by WorkManager's Logger.tagWithPrefix.
 */
package work.receiver;

import androidx.work.Logger;

public final class Trackers {
  public static final String TAG = Logger.tagWithPrefix("BrdcstRcvrCnstrntTrckr");
}
