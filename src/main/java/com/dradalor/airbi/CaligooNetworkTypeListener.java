/*
 * Callbacks that say whether the current network is supported or private.
 */
package com.dradalor.airbi;

public interface CaligooNetworkTypeListener {
    void onSupportedNetwork();

    void onPrivateNetwork();
}
