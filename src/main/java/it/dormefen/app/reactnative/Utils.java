/*
 * Static helpers used by the bridge modules. They check whether the app process is in the
 * foreground, emit events to JavaScript, test whether fingerprint login is possible and measure
 * the system navigation bar. When a system service is missing, the helpers answer false or 0. The
 * last two helpers also answer false or 0 when any exception is thrown.
 */
package it.dormefen.app.reactnative;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.List;

public class Utils {

    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if(activityManager==null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if(appProcesses==null) {
            return false;
        }
        final String packageName = context.getPackageName();
        for(ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Process names must equal the package name exactly, so only the main process counts
            // and a process named with a ':' suffix does not.
            if(appProcess.importance==ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    public static void sendEvent(final ReactContext reactContext, final String eventName, Object params) {
        // With a null context the call does nothing, so events sent before the bridge exists are
        // dropped.
        if (reactContext != null) {
            reactContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);
        }
    }

    public static Boolean canUseTouchID(Context context){
        try {
            // FingerprintManager exists only from API 23 (M), so older devices report false. If
            // the service is absent, the exception is caught and also reported as false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
                if (fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints()) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }catch(Exception e){
            return false;
        }
    }

    public static int getSoftbarHeight(Activity activity){
        try{
            WindowManager windowManager = activity.getWindowManager();
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);
            DisplayMetrics dmRealMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getRealMetrics(dmRealMetrics);

            int w = dm.widthPixels;
            int h = dm.heightPixels;
            int wr = dmRealMetrics.widthPixels;
            int hr = dmRealMetrics.heightPixels;

            // Portrait when the real height exceeds the real width, and then the missing height is
            // the bar: a real height of 2340 and a usable height of 2214 give 126. In landscape
            // the width difference is used instead.
            if(hr > wr) return hr - h;
            else        return wr - w;
        }catch(Exception ex){
            return 0;
        }
    }
}
