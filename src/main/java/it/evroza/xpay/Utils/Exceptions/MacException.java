/*
 * A checked exception carrying a message about a MAC.
 */
package it.evroza.xpay.Utils.Exceptions;

public class MacException extends Exception {
    public MacException(String message) {
        super(message);
    }
}
