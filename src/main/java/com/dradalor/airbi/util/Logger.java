package com.dradalor.airbi.util;

import android.util.Log;

/** android.util.Log, with the kind of log line (general or debug) named at each call. */
public class Logger {
    public static final int GENERAL_LOG = 0;
    public static final int DEBUG_LOG = 1;

    public static void d(String tag, String message, int kind) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message, int kind) {
        Log.i(tag, message);
    }

    public static void w(String tag, String message, int kind) {
        Log.w(tag, message);
    }

    public static void e(String tag, String message, int kind) {
        Log.e(tag, message);
    }
}
