/*
 * Callbacks for one connectivity check: reachable with the response text, not reachable, or the
 * check itself failed.
 */
package com.dradalor.airbi;

public interface CaligooConnectivityCheckListener {
    void onConnectivityAvailable(String response);

    void onConnectivityNotAvailable(String errorDescription);

    void onConnectivityCheckError(String errorDescription);
}
