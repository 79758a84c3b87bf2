package it.evroza.xpay.Utils;

import android.util.Log;

public class XPayLogger {
    private static final String TAG = "XPay";
    /** Info lines are written only while DEBUG is on; errors always. */
    public static boolean DEBUG = false;

    public static void logError(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void logInfo(String message) {
        if (DEBUG) {
            Log.i(TAG, message);
        }
    }
}
