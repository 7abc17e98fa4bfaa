/*
 * Ties a StateTracker to an Android broadcast receiver. register listens on the app context with
 * the filter from createIntentFilter, unregister removes that same receiver, and subclasses handle
 * each intent in onReceive. Calling unregister without a prior register makes Android throw
 * IllegalArgumentException.
 */
package work.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import executor.WorkExecutor;

// A tracker that registers and unregisters a broadcast receiver.
public abstract class BroadcastTracker<T> extends StateTracker<T> {
  /**
   * One receiver per tracker, built with a reference to it, so register and unregister act on the
   * same object.
   */
  public final TrackerReceiver receiver = new TrackerReceiver(this);

  public BroadcastTracker(@NonNull Context context, @NonNull WorkExecutor taskExecutor) {
    super(context, taskExecutor);
  }

  public abstract void onReceive(@Nullable Intent intent);

  @Override
  public final void register() {
    androidx.work.Logger.get().debug(Trackers.TAG, getClass().getSimpleName() + ": registering receiver");
    // The filter is built anew on each register call.
    IntentFilter intentFilter = createIntentFilter();
    appContext.registerReceiver(receiver, intentFilter);
  }

  @Override
  public final void unregister() {
    androidx.work.Logger.get().debug(Trackers.TAG, getClass().getSimpleName() + ": unregistering receiver");
    appContext.unregisterReceiver(receiver);
  }

  public abstract IntentFilter createIntentFilter();
}
