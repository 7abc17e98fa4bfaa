package trackers;

/**
 * The set of constraint trackers one work manager shares among its handlers.
 */
public final class ConstraintTrackers {
}
