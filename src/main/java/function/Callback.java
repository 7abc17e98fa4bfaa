package function;

/**
 * A function of one parameter, called back with a result.
 */
public interface Callback<P, R> {
    R invoke(P p);
}
