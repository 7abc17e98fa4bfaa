/*
 * A boolean test over a pair of objects, a target and an intent.
 */
package state;

public interface PairPredicate<R> {
    public boolean test(Object target, Object intent);
}
