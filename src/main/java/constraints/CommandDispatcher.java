package constraints;

import trackers.ConstraintTrackers;

/**
 * Dispatches the commands of one work manager, whose constraint trackers the handlers use.
 */
public final class CommandDispatcher {
    public final Manager manager;

    public CommandDispatcher(Manager manager) {
        this.manager = manager;
    }

    public static final class Manager {
        public final ConstraintTrackers trackers;

        public Manager(ConstraintTrackers trackers) {
            this.trackers = trackers;
        }
    }
}
