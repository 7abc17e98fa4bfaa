/*
 * A mutable holder for a single string field that is read and written directly.
 */
package splash;

public final class TextHolder {
    public String text;
}
