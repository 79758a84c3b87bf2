/*
 * Bridges a WiFi connectivity engine to React Native JavaScript, reaching the engine singleton
 * through ABEngine.getInstance(mContext) on every call. JavaScript must call init first: its
 * success sets mInitialized, which gates start, forced status updates, QoS changes, the
 * connectivity check and all event emission. The module registers itself as the engine's status
 * listener, and onWiFiStatusChanged forwards each new status string to JavaScript as a
 * "wifiStatus" event, skipping repeats through mStatus. Host lifecycle callbacks refresh the saved
 * account's last-seen time on each resume, and on destroy they stop the service and unregister.
 */
package it.dormefen.app.reactnative.dradalor;

import android.provider.Settings;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.dradalor.airbi.ABEngine;
import com.dradalor.airbi.AccountManagementListener;
import com.dradalor.airbi.CaligooConnectivityCheckListener;
import com.dradalor.airbi.WiFiServiceStatusListener;
import com.dradalor.airbi.descriptors.CaligooWiFiStatusDescriptor;
import com.dradalor.airbi.descriptors.UserAccount;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class RCTWifi extends ReactContextBaseJavaModule implements LifecycleEventListener, WiFiServiceStatusListener {
    private static final String CLASS = "RCTWifi";
    /**
     * Becomes true only when the engine's init returns 0, and a later failed init sets it back to
     * false; stop and stopAndDeleteCredentials leave it unchanged.
     */
    private boolean mInitialized = false;

    private ReactContext mContext;
    /**
     * Last status sent to JavaScript, used to drop repeats; while null, the next non-null status
     * is always emitted.
     */
    private String mStatus;
    private boolean mIsPrivate;

    public RCTWifi(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
        // Registration lets onHostResume and onHostDestroy run, and onHostDestroy removes it
        // again.
        reactContext.addLifecycleEventListener(this);
    }

    @Override
    @Nullable
    public Map<String, Object> getConstants() {
        // The QoS values are the exact strings setQoSLevel accepts, and EVENT_WIFI_STATUS matches
        // the event name emitted in onWiFiStatusChanged.
        Map<String, Object> constants = new HashMap<>();

        constants.put("QOS_LEVEL_LOW", "low");
        constants.put("QOS_LEVEL_MEDIUM", "medium");
        constants.put("QOS_LEVEL_HIGH", "high");

        constants.put("EVENT_WIFI_STATUS", "wifiStatus");
        constants.put("WIFI_DISABLED", "wifi_disabled");
        constants.put("WIFI_UNKNOWN", "wifi_unknown");
        constants.put("WIFI_ASSOCIATED", "wifi_associated");
        constants.put("WIFI_AUTHENTICATING", "wifi_enabled_authenticating");
        constants.put("WIFI_AUTHENTICATED", "wifi_enabled_authenticated");
        constants.put("WIFI_UNAUTHORIZED", "wifi_unauthorized");
        constants.put("WIFI_PRIVATE_CONNECTED", "wifi_private_connected");
        constants.put("WIFI_PRIVATE_DISCONNECTED", "wifi_private_disconnected");

        return constants;
    }

    @ReactMethod
    public void init(Promise promise) {
        // Only a return value of 0 counts as success, and any other code rejects the promise.
        int status = ABEngine.getInstance(mContext).init();
        if (status == 0) {
            mInitialized = true;
            
            // The listener is added only on success, so status callbacks arrive only once emit
            // would forward them.
            ABEngine.getInstance(mContext).addWiFiServiceStatusListener(this);
            promise.resolve(true);
        }
        else {
            mInitialized = false;

            promise.reject("INIT_FAILED", "INIT_FAILED");
        }
    }

    @ReactMethod
    public void forceStatusUpdate() {
        // Check if the SDK is running and initialized, then request an explicit status update
        if (ABEngine.getInstance(mContext).isEngineRunning() && mInitialized) {
            ABEngine.getInstance(mContext).requestStatusUpdate();
        }
    }

    @ReactMethod
    public void start() {
        // Without a successful init this call does nothing and reports nothing back to JavaScript.
        if (mInitialized) {
            // Use the device's Android ID as user id
            final String userId = Settings.Secure.getString(mContext.getContentResolver(),
                                    Settings.Secure.ANDROID_ID);
            // A null userInfo means the engine receives a null map, and the account refresh runs
            // only after the service start has been requested.
            startWithId(userId, null);
            updateUserAccount();
        }
    }

    @ReactMethod
    public void startWithId(String userId, @Nullable ReadableMap userInfo) {
        // Only String-typed entries are copied and other types are dropped, so {name:"a", age:3}
        // becomes {name=a}; with no userInfo the map stays null.
        HashMap<String, String> map = null;

        if (userInfo != null) {
            map = new HashMap<String, String>();

            ReadableMapKeySetIterator iterator = userInfo.keySetIterator();
            while (iterator.hasNextKey()) {
                String key = iterator.nextKey();

                if (userInfo.getType(key) == ReadableType.String) {
                    map.put(key, userInfo.getString(key));
                }
            }
        }

        // A stop removed the status listener: a start after a successful init brings it back.
        if (mInitialized) {
            ABEngine.getInstance(mContext).addWiFiServiceStatusListener(this);
        }
        // The engine start is requested even when init has not succeeded, but in that case no
        // listener is added and emit forwards nothing.
        ABEngine.getInstance(mContext).startABWiFiService(userId, map);
    }

    @ReactMethod
    public void stop() {
        // Check if the service is running and stop it and remove listeners
        if (ABEngine.getInstance(mContext).isEngineRunning()) {
            // Neither mInitialized nor mStatus is cleared, so after a restart a status equal to
            // the last one emitted stays silent until resetStatus is called.
            ABEngine.getInstance(mContext).stopABConnectivityService();
        }
        ABEngine.getInstance(mContext).removeWiFiServiceStatusListener(this);
    }

    @ReactMethod
    public void stopAndDeleteCredentials() {
        // Check if the service is running and stop it, remove listeners and delete
        // credentials associated with engine instance
        if (ABEngine.getInstance(mContext).isEngineRunning()) {
            // The boolean overload is used here, and the saved credential is deleted below even if
            // the engine was not running.
            ABEngine.getInstance(mContext).stopABConnectivityService(true);
        }
        ABEngine.getInstance(mContext).removeWiFiServiceStatusListener(this);
        ABEngine.getInstance(mContext).deleteSavedUserCredential();
    }

    @ReactMethod
    public void setQoSLevel(String level) {
        if (mInitialized && ABEngine.getInstance(mContext).isEngineRunning()) {
            // Matching is exact and case-sensitive, so "High" or any unknown level is silently
            // ignored.
            if (level.equals("low") ||
                level.equals("medium") ||
                level.equals("high")) {

                ABEngine.getInstance(mContext).requestQosChange(level);
            }
        }
    }

    @ReactMethod
    public void resetStatus() {
        // Afterwards the next status is emitted even if it equals the one sent before.
        mStatus = null;
    }

    @ReactMethod
    public void isConnectivityAvailable(final Promise promise) {
        // Make sure the wifi service has been initialized
        if (!mInitialized) {
            promise.reject("WIFI_SERVICE_NOT_RUNNING", "WIFI_SERVICE_NOT_RUNNING");
            return;
        }

        // Each callback settles the promise: available resolves true, not available resolves
        // false, and an error rejects with the engine's message, so the promise stays pending
        // until the engine answers.
        ABEngine.getInstance(mContext).isConnectivityAvailable(2, 500, new CaligooConnectivityCheckListener(){
        
            @Override
            public void onConnectivityAvailable(String s) {
                promise.resolve(true);
            }
        
            @Override
            public void onConnectivityNotAvailable(String s) {
                promise.resolve(false);
            }
        
            @Override
            public void onConnectivityCheckError(String s) {
                promise.reject("FAILED", s);
            }
        
        });
    }

    @Override
    public void onHostResume() {
        // This runs on every resume, so the last-seen timestamp is refreshed each time the host
        // returns to the foreground.
        updateUserAccount();
    }

    @Override
    public void onHostPause() {
    }

    @Override
    public void onHostDestroy() {
        // Check if the service is running and stop it and remove listeners
        if (ABEngine.getInstance(mContext).isEngineRunning()) {
            ABEngine.getInstance(mContext).stopABConnectivityService();
        }
        ABEngine.getInstance(mContext).removeWiFiServiceStatusListener(this);

        // Unregistering last means no further lifecycle callbacks reach this module once teardown
        // is done.
        mContext.removeLifecycleEventListener(this);
    }

    @Override
    public String getName() {
        // JavaScript looks the module up under this name.
        return CLASS;
    }

    @Override
    public void onWiFiStatusChanged(CaligooWiFiStatusDescriptor caligooWiFiStatusDescriptor) {
        // WiFi Status enum is a string
        final String status = caligooWiFiStatusDescriptor.getCurrentWiFiStatus();
        // A null status is ignored and mStatus keeps its previous value.
        if (status == null)
            return;

        // For the incoming statuses A, A, B, events are sent for A and then B only.
        if (mStatus == null || !mStatus.equals(status)) {
            mStatus = status;

            WritableMap map = Arguments.createMap();
            map.putString("status", status);

            emit("wifiStatus", map);
        }
    }

    @Override
    public void onServiceStarted() {

    }

    @Override
    public void onServiceStopped() {

    }

    private void emit(String name, @Nullable WritableMap args) {
        // Events are dropped until init has succeeded.
        if (mInitialized) {
            mContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(name, args);
        }
    }

    private void updateUserAccount() {
        ReactContext context = mContext;
        if (context == null) return;

        ABEngine engine = ABEngine.getInstance(context);

        // With no saved credential, nothing is sent to the engine.
        UserAccount currentUserAccount = engine.retrieveSavedUserCredential();
        if (currentUserAccount != null) {
            final HashMap<String, String> additionalInfo = new HashMap<>();
            final long lastSeenAt = System.currentTimeMillis();
            // The timestamp is stored as milliseconds in decimal, so a reading of 1234 becomes
            // "1234".
            additionalInfo.put("SDK_LAST_SEEN", String.valueOf(lastSeenAt));

            // The account's additional info is set to a map that holds only this one key.
            currentUserAccount.setAdditional_info(additionalInfo);

            engine.updateUserAccount(currentUserAccount, new AccountManagementListener() {

            @Override
            public void onAccountRetrieved(UserAccount userAccount) { }

            @Override
            public void onAccountCreated(UserAccount userAccount) { }
            
            @Override
            public void onAccountSmsPendingCreated() { }

            @Override
            public void onAccountUpdated(UserAccount userAccount) {
                // The logged value is the timestamp captured before the request, not the time of
                // the reply.
                Log.i(CLASS, "Successfully updated last_seen property (" + String.valueOf(lastSeenAt) + ")");
            }
            
            @Override
            public void onAccountError(int errorCode, String errorMessage) {
                Log.w(CLASS, "Could not update last_seen property (code=" + errorCode + " error=" + errorMessage + ")");
            }

            });

        }

    }
}
