/*
 * A checked exception carrying a message about a rooted device.
 */
package it.evroza.xpay.Utils.Exceptions;

public class DeviceRootedException extends Exception {
    public DeviceRootedException(String message) {
        super(message);
    }
}
