package it.dormefen.app.reactnative.device;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import it.dormefen.app.reactnative.Utils;

/**
 * Gives JS what the device tells: the soft bar's height, whether touch ID can be used and
 * whether the app is in the foreground.
 */
public class RCTDevice extends ReactContextBaseJavaModule {

    public RCTDevice(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RCTDevice";
    }

    /** Resolves 0 when there is no current activity. */
    @ReactMethod
    public void getSoftbarHeight(Promise promise) {
        promise.resolve(Utils.getSoftbarHeight(getCurrentActivity()));
    }

    @ReactMethod
    public void canUseTouchID(Promise promise) {
        promise.resolve(Utils.canUseTouchID(getReactApplicationContext()));
    }

    @ReactMethod
    public void isAppInForeground(Promise promise) {
        promise.resolve(Utils.isAppInForeground(getReactApplicationContext()));
    }
}
