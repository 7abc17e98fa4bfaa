/*
 * A BroadcastReceiver that forwards each received intent to the one BroadcastTracker given at
 * construction; the Context argument is not passed on.
 */
package work.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Hands each broadcast to its tracker.
public final class TrackerReceiver extends BroadcastReceiver {
  public final BroadcastTracker<?> tracker;

  public TrackerReceiver(BroadcastTracker<?> tracker) {
    this.tracker = tracker;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    tracker.onReceive(intent);
  }
}
