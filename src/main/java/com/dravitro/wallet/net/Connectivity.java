/*
 * Reduces the active network's state to one of four status codes and, through the nested broadcast
 * receiver, starts ConnectionAvailableService when a usable connection appears. The receiver reads
 * the status fresh on each broadcast instead of taking it from the intent. It skips the start
 * while the service's static flag reports a run under way.
 */
package com.dravitro.wallet.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Connectivity {
    
    private final static String LOG_TAG = Connectivity.class.getSimpleName();
    
    public static final int STATUS_DISCONNECTED = 0;
    public static final int STATUS_CONNECTING = 1;
    public static final int STATUS_CONNECTED = 2;
    public static final int STATUS_CONNECTED_WITH_WIFI = 3;
    
    
    /**
     * A null active network counts as disconnected. A network that is connecting but not yet
     * connected gives STATUS_CONNECTING. A connected one gives STATUS_CONNECTED_WITH_WIFI when its
     * type is wifi, and STATUS_CONNECTED otherwise.
     */
    public static int getConnectivityStatus(final Context context) {
        int status = STATUS_DISCONNECTED;
    
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
    
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting())
            return STATUS_DISCONNECTED;
    
        if (activeNetworkInfo.isConnected()) {
            status = STATUS_CONNECTED;
            
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI)
                status = STATUS_CONNECTED_WITH_WIFI;
        }
        else
            status = STATUS_CONNECTING;
        
        return status;
    }
    
    public static class Receiver extends BroadcastReceiver {
        
        private static final String LOG_TAG = Receiver.class.getSimpleName();
        
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both connected codes count as available, while CONNECTING and any unknown code are
            // ignored.
            switch (getConnectivityStatus(context)) {
                case STATUS_DISCONNECTED:
                    notifyConnectivityAvailability(context, false);
                    break;
                case STATUS_CONNECTED:
                case STATUS_CONNECTED_WITH_WIFI:
                    notifyConnectivityAvailability(context, true);
                    break;
                case STATUS_CONNECTING:
                default:
                    // Do nothing
                    break;
            }
        }
    
        /**
         * Only an available network with no run in progress starts the service; a false value does
         * nothing.
         */
        private void notifyConnectivityAvailability(final Context context, final boolean available) {
            if (available && !ConnectionAvailableService.isInProgress()) {
                Intent serviceIntent = new Intent(context, ConnectionAvailableService.class);
                context.startService(serviceIntent);
            }
        }
        
    }
}
