package it.dormefen.app.console;

import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;

/**
 * The console's (and the tests') device: as Android does, a network callback registered while the
 * device is joined to a Wi-Fi network is told at once that the network is available.
 */
@Implements(ConnectivityManager.class)
public class DeviceConnectivityManager extends ShadowConnectivityManager {
    @Override
    @Implementation
    protected void registerNetworkCallback(NetworkRequest request, ConnectivityManager.NetworkCallback callback) {
        WifiManager wifi = Console.wifiManager();
        boolean joined;
        synchronized (DeviceConnectivityManager.class) { // with Console.connect: each callback is told once
            super.registerNetworkCallback(request, callback);
            joined = wifi.isWifiEnabled() && !WifiManager.UNKNOWN_SSID.equals(wifi.getConnectionInfo().getSSID());
        }
        if (joined) callback.onAvailable(ShadowNetwork.newInstance(1));
    }
}
