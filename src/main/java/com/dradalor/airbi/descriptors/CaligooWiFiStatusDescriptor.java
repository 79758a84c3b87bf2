/*
 * Immutable holder for one Wi‑Fi status string; it is set in the constructor and only read
 * afterwards.
 */
package com.dradalor.airbi.descriptors;

public class CaligooWiFiStatusDescriptor {
    private final String currentWiFiStatus;

    public CaligooWiFiStatusDescriptor(String currentWiFiStatus) {
        this.currentWiFiStatus = currentWiFiStatus;
    }

    public String getCurrentWiFiStatus() {
        return currentWiFiStatus;
    }
}
