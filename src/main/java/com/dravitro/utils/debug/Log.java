/*
 * Wraps android.util.Log so that every level (d, v, i, w and e, each with or without a Throwable)
 * writes only while the static enabled flag is true. logLargeString splits long text into
 * 1000-character chunks and logs each chunk at verbose level through v, so it obeys the same flag.
 */
package com.dravitro.utils.debug;

public class Log {

    /**
     * Global switch that every method here checks on each call. Setting it to false silences all
     * of them, logLargeString included.
     */
    public static boolean enabled = true;
    
    public static void d(String tag, String message) {
        if(enabled) android.util.Log.d(tag, message);
    }

    public static void d(String tag, String message, Throwable throwable) {
        if(enabled) android.util.Log.d(tag, message, throwable);
    }

    public static void v(String tag, String message) {
        if(enabled) android.util.Log.v(tag, message);
    }

    public static void v(String tag, String message, Throwable throwable) {
        if(enabled) android.util.Log.v(tag, message, throwable);
    }

    public static void i(String tag, String message) {
        if(enabled) android.util.Log.i(tag, message);
    }

    public static void i(String tag, String message, Throwable throwable) {
        if(enabled) android.util.Log.i(tag, message, throwable);
    }

    public static void w(String tag, String message) {
        if(enabled) android.util.Log.w(tag, message);
    }

    public static void w(String tag, String message, Throwable throwable) {
        if(enabled) android.util.Log.w(tag, message, throwable);
    }

    public static void e(String tag, String message) {
        if(enabled) android.util.Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        if(enabled) android.util.Log.e(tag, message, throwable);
    }

    public static void logLargeString(String tag, String content) {
        // Runs content.length()/1000 + 1 times. For 2500 characters, i goes 0..2 and logs
        // [0,1000), [1000,2000) and [2000,2500). content must not be null.
        for(int i = 0; i <= content.length() / 1000; i++) {
            int start = i * 1000;
            int end = (i + 1) * 1000;
            end = end > content.length() ? content.length() : end;
            v(tag, content.substring(start, end));
        }
    }

}
