/*
 * A checked exception that carries only a message.
 */
package errors;

public class EncodingException extends Exception {
    public EncodingException(String message) {
        super(message);
    }
}
