package async;

/**
 * A running subscription handed back by a loader.
 */
public interface Subscription {
}
