package tracking;

import trackers.ConstraintTrackers;

/**
 * Follows the constraints of work through the given trackers and tells the callback (may be null) of changes.
 */
public final class ConstraintsProcessor {
    public final ConstraintTrackers trackers;
    public final Object callback;

    public ConstraintsProcessor(ConstraintTrackers trackers, Object callback) {
        this.trackers = trackers;
        this.callback = callback;
    }
}
