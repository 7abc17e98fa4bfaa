package work.receiver;

import android.content.Context;

import androidx.annotation.NonNull;

import executor.WorkExecutor;

// A tracker of one device state that starts and stops watching it.
public abstract class StateTracker<T> {
  public final Context appContext;
  public final WorkExecutor taskExecutor;

  public StateTracker(@NonNull Context context, @NonNull WorkExecutor taskExecutor) {
    this.appContext = context.getApplicationContext();
    this.taskExecutor = taskExecutor;
  }

  public abstract void register();

  public abstract void unregister();
}
