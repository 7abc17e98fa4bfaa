/*
 * Holds the context and start id for one command, and builds a constraints processor from the
 * trackers of the dispatcher's manager, passing null as its second argument.
 */
package constraints;

import android.content.Context;

import androidx.work.Logger;

import trackers.ConstraintTrackers;

import tracking.ConstraintsProcessor;

public final class ConstraintsCmdHandler {

    public static final String TAG = Logger.tagWithPrefix("ConstraintsCmdHandler");

    public final Context context;

    public final int startId;

    public final ConstraintsProcessor processor;

    public ConstraintsCmdHandler(Context context, int startId, CommandDispatcher cmd) {
        this.context = context;
        this.startId = startId;
        // The trackers are taken from the dispatcher's manager instead of being created here.
        ConstraintTrackers tracker = cmd.manager.trackers;
        processor = new ConstraintsProcessor(tracker, null);
    }
}
