/*
 * A checked exception carrying a message about a gateway response.
 */
package it.evroza.xpay.Utils.Exceptions;

public class ResponseException extends Exception {
    public ResponseException(String message) {
        super(message);
    }
}
