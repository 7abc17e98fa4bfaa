/*
 * A checked exception whose only content is its message.
 */
package errors;

public class LoadException extends Exception {
    public LoadException(String message) {
        super(message);
    }
}
