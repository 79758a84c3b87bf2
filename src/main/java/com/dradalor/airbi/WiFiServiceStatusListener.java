/*
 * Callbacks from a Wi‑Fi service: each status change arrives wrapped in a descriptor, and separate
 * calls report start and stop.
 */
package com.dradalor.airbi;

import com.dradalor.airbi.descriptors.CaligooWiFiStatusDescriptor;

public interface WiFiServiceStatusListener {
    void onWiFiStatusChanged(CaligooWiFiStatusDescriptor caligooWiFiStatusDescriptor);

    void onServiceStarted();

    void onServiceStopped();
}
