/*
 * Runs a hotspot client on the device, with one engine per application context. The engine holds
 * the listeners, a Timer that runs a WiFiManagerTask every five seconds from start until stop, the
 * signed-in account, and a credential kept as JSON in shared preferences. The receiver registered
 * by init listens for the package-scoped NEW_STATE action, turns each broadcast into a
 * CaligooWiFiStatusDescriptor and passes it to every listener, so init must run before any state
 * reaches them. Account, network and connectivity calls answer through listener objects. Some
 * answer on the calling thread, updateUserAccount answers on a new thread and
 * isConnectivityAvailable on the main thread.
 */
package com.dradalor.airbi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.dradalor.airbi.descriptors.CaligooWiFiStatusDescriptor;
import com.dradalor.airbi.descriptors.UserAccount;
import com.dradalor.airbi.util.Logger;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The hotspot engine: runs WiFiManagerTask on a timer, passes its NEW_STATE broadcasts to the
 * listeners, keeps the account and its saved credential, and talks to the account service and
 * the internet probe. Settings (system properties): airbi.accounts.url (the account service),
 * airbi.probe.url (answers 204 when the internet is reachable), airbi.supported.ssids (the
 * operator's networks, comma separated).
 */
public class ABEngine {
    /**
     * Shared by the saved credential and the QoS level; private mode keeps the file to this app.
     */
    public static final String PREFS_NAME = "com.dradalor.airbi.prefs";
    private static final String TAG = "ab-engine";
    private static final String kSavedUserCredential = "saved_user_credential";
    private static final String kQosLevel = "qos_level";
    /**
     * The task runs at once (delay 0) and then every 5000 ms.
     */
    private static final long TASK_PERIOD_MS = 5000;
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * Replaced only under the class lock, in getInstance.
     */
    private static ABEngine instance;

    private final Context context;
    private final Gson gson = new Gson();
    private final OkHttpClient httpClient = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write: the receiver and the start and stop methods iterate it while listeners are
     * added and removed without a lock, and each iteration sees a snapshot.
     */
    private final List<WiFiServiceStatusListener> listeners = new CopyOnWriteArrayList<>();
    private BroadcastReceiver stateReceiver;
    private Timer timer;
    private WiFiManagerTask task;
    private UserAccount userAccount;
    /**
     * Code and info given to the latest startABWiFiService call or to the setters.
     */
    private String pendingUniqueCode;
    private HashMap<String, String> pendingAdditionalInfo;

    private ABEngine(Context context) {
        this.context = context;
    }

    /** One engine for the application. */
    public static synchronized ABEngine getInstance(Context context) {
        // Compared by identity: a different application context object gets a new engine, which
        // starts with no listeners, timer or account.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ABEngine(context.getApplicationContext());
        }
        return instance;
    }

    /** Listens for the task's state broadcasts; 0 means ready. */
    public synchronized int init() {
        // The receiver is registered only once, so repeated init calls have no further effect; the
        // result is always 0.
        if (stateReceiver == null) {
            stateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    CaligooWiFiStatusDescriptor status = new CaligooWiFiStatusDescriptor(
                            intent.getStringExtra(WiFiManagerTask.CURRENT_WIFI_STATUS_EXTRA));
                    for (WiFiServiceStatusListener listener : listeners) {
                        listener.onWiFiStatusChanged(status);
                    }
                }
            };
            // The action is the package name followed by NEW_STATE in angle brackets, e.g.
            // com.example<X> for package com.example and NEW_STATE X; RECEIVER_NOT_EXPORTED keeps
            // other apps' broadcasts out.
            context.registerReceiver(stateReceiver,
                    new IntentFilter(context.getPackageName() + "<" + WiFiManagerTask.NEW_STATE + ">"),
                    Context.RECEIVER_NOT_EXPORTED);
        }
        return 0;
    }

    public void addWiFiServiceStatusListener(WiFiServiceStatusListener listener) {
        // A listener already present is not added again, so it hears each event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeWiFiServiceStatusListener(WiFiServiceStatusListener listener) {
        listeners.remove(listener);
    }

    public synchronized boolean isEngineRunning() {
        return timer != null;
    }

    /** Keeps the user's code and info for the account, then runs the task on a timer. */
    public synchronized void startABWiFiService(String uniqueCode, HashMap<String, String> additionalInfo) {
        // Starting again cancels the running timer first, so only one task runs; listeners hear
        // onServiceStarted on every call.
        if (timer != null) {
            timer.cancel();
        }
        pendingUniqueCode = uniqueCode;
        pendingAdditionalInfo = additionalInfo;
        // A TimerTask can be scheduled only once, so each start needs a new task.
        task = new WiFiManagerTask();
        task.setContext(context);
        timer = new Timer("ab-engine");
        timer.schedule(task, 0, TASK_PERIOD_MS);
        for (WiFiServiceStatusListener listener : listeners) {
            listener.onServiceStarted();
        }
    }

    public void stopABConnectivityService() {
        stopABConnectivityService(false);
    }

    /** Stops the task and logs out of the hotspot; deleteCredentials also forgets the account. */
    public synchronized void stopABConnectivityService(boolean deleteCredentials) {
        // Stopping when not running does nothing, and listeners hear no onServiceStopped.
        if (timer == null) {
            return;
        }
        timer.cancel();
        timer = null;
        try {
            task.logoutProcedure();
        } catch (NullPointerException notRunYet) {
            Logger.w(TAG, "stop before the task's first run: nothing to log out of", Logger.GENERAL_LOG);
        }
        task.resetMobileOverWiFiForStatusDisabled();
        if (deleteCredentials) {
            // Only with deleteCredentials are the saved credential and the in-memory account
            // removed.
            deleteSavedUserCredential();
        }
        for (WiFiServiceStatusListener listener : listeners) {
            listener.onServiceStopped();
        }
    }

    public synchronized void requestStatusUpdate() {
        if (task != null) {
            task.requestStatusUpdate();
        }
    }

    public void requestQosChange(String level) {
        // Only stores the level under qos_level; nothing in this class reads it back.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(kQosLevel, level).apply();
    }

    public synchronized UserAccount getUserAccount() {
        return userAccount;
    }

    public synchronized void setUserAccount(UserAccount userAccount) {
        this.userAccount = userAccount;
    }

    public synchronized String getPendingUniqueCode() {
        return pendingUniqueCode;
    }

    public synchronized void setPendingUniqueCode(String pendingUniqueCode) {
        this.pendingUniqueCode = pendingUniqueCode;
    }

    public synchronized HashMap<String, String> getPendingAdditionalInfo() {
        return pendingAdditionalInfo;
    }

    public synchronized void setPendingAdditionalInfo(HashMap<String, String> pendingAdditionalInfo) {
        this.pendingAdditionalInfo = pendingAdditionalInfo;
    }

    public void saveUserCredential(String username, String password, String uniqueCode, Long createdAt,
                                   HashMap<String, String> additionalInfo) {
        // These keys are what retrieveSavedUserCredential hands to Gson to fill a UserAccount.
        HashMap<String, Object> credential = new HashMap<>();
        credential.put("username", username);
        credential.put("password", password);
        credential.put("unique_code", uniqueCode);
        credential.put("createdAt", createdAt);
        credential.put("additional_info", additionalInfo);
        // apply writes to disk in the background, while reads in this process see the new value at
        // once.
        prefs().edit().putString(kSavedUserCredential, gson.toJson(credential)).apply();
    }

    public UserAccount retrieveSavedUserCredential() {
        // With nothing saved, getString gives null and Gson returns null, so callers get no
        // account.
        return gson.fromJson(prefs().getString(kSavedUserCredential, null), UserAccount.class);
    }

    public synchronized void deleteSavedUserCredential() {
        // The in-memory account is cleared together with the stored credential.
        userAccount = null;
        prefs().edit().remove(kSavedUserCredential).apply();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Asks the account service for the account of this code, which it creates when there is none. */
    public void checkAndCreateNewUserAccount(String uniqueCode, HashMap<String, String> additionalInfo,
                                             AccountManagementListener listener) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("unique_code", uniqueCode);
        body.put("additional_info", additionalInfo);
        // The POST blocks the calling thread until the service answers or the call fails.
        try (Response response = httpClient.newCall(new Request.Builder().url(System.getProperty("airbi.accounts.url"))
                .post(RequestBody.create(JSON, gson.toJson(body))).build()).execute()) {
            // 201 means the service created the account, and any other 2xx returns the existing
            // one; other codes go to onAccountError with the response body.
            if (response.code() == 201) {
                listener.onAccountCreated(gson.fromJson(response.body().string(), UserAccount.class));
            } else if (response.isSuccessful()) {
                listener.onAccountRetrieved(gson.fromJson(response.body().string(), UserAccount.class));
            } else {
                listener.onAccountError(response.code(), response.body().string());
            }
        } catch (IOException | RuntimeException e) {
            // Network failures and runtime errors alike report code -1; a null message becomes the
            // text "null".
            listener.onAccountError(-1, String.valueOf(e.getMessage()));
        }
    }

    /** Sends the account's additional info to the account service, off the calling thread. */
    public void updateUserAccount(UserAccount account, AccountManagementListener listener) {
        new Thread(() -> {
            try (Response response = httpClient.newCall(new Request.Builder()
                    .url(System.getProperty("airbi.accounts.url") + "/" + account.getUnique_code())
                    .put(RequestBody.create(JSON, gson.toJson(account))).build()).execute()) {
                // The listener is called on this background thread, not the main thread.
                if (response.isSuccessful()) {
                    listener.onAccountUpdated(gson.fromJson(response.body().string(), UserAccount.class));
                } else {
                    listener.onAccountError(response.code(), response.body().string());
                }
            } catch (IOException | RuntimeException e) {
                listener.onAccountError(-1, String.valueOf(e.getMessage()));
            }
        }).start();
    }

    /** A supported network is one of the operator's SSIDs; any other network is private. */
    public void isConnectedToSupportedNetwork(CaligooNetworkTypeListener listener) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Android reports SSIDs wrapped in double quotes; they are removed before comparing, so
        // the quoted name Cafe becomes Cafe.
        String ssid = wifiManager.getConnectionInfo().getSSID().replace("\"", "");
        // Entries are not trimmed: "A, B" lists " B", which does not match B. With the property
        // unset, the list holds only the empty string.
        List<String> supported = Arrays.asList(System.getProperty("airbi.supported.ssids", "").split(","));
        if (supported.contains(ssid)) {
            listener.onSupportedNetwork();
        } else {
            listener.onPrivateNetwork();
        }
    }

    /** One call to the internet probe, answered on the calling thread. */
    public void privateConnectivityCheck(CaligooConnectivityCheckListener listener) {
        try (Response response = httpClient.newCall(new Request.Builder()
                .url(System.getProperty("airbi.probe.url")).build()).execute()) {
            // Only 204 counts as connected; any other code, 200 included, is reported as not
            // available, with the code as text.
            if (response.code() == 204) {
                listener.onConnectivityAvailable(String.valueOf(response.code()));
            } else {
                listener.onConnectivityNotAvailable(String.valueOf(response.code()));
            }
        } catch (IOException | RuntimeException e) {
            listener.onConnectivityCheckError(String.valueOf(e.getMessage()));
        }
    }

    /** Up to `attempts` probes, `delayMs` apart while they fail; answered on the main thread. */
    public void isConnectivityAvailable(int attempts, int delayMs, CaligooConnectivityCheckListener listener) {
        new Thread(() -> {
            // Holds the kind and text of the latest check; each check overwrites it.
            final String[] outcome = new String[2];
            // Stops at the first available answer: with attempts 3 and delayMs 1000, a failing
            // probe runs at about 0, 1 and 2 seconds, plus each request's own time.
            for (int attempt = 0; attempt < attempts && !"available".equals(outcome[0]); attempt++) {
                if (attempt > 0) {
                    try {
                        Thread.sleep(delayMs);
                    } catch (InterruptedException e) {
                        // An interrupt ends the retries, and the last outcome is reported.
                        break;
                    }
                }
                privateConnectivityCheck(new CaligooConnectivityCheckListener() {
                    @Override
                    public void onConnectivityAvailable(String response) {
                        outcome[0] = "available";
                        outcome[1] = response;
                    }

                    @Override
                    public void onConnectivityNotAvailable(String errorDescription) {
                        outcome[0] = "not available";
                        outcome[1] = errorDescription;
                    }

                    @Override
                    public void onConnectivityCheckError(String errorDescription) {
                        outcome[0] = "error";
                        outcome[1] = errorDescription;
                    }
                });
            }
            // Only the last outcome is posted to the main thread; if no check ran, as with
            // attempts 0, it arrives as onConnectivityCheckError with null.
            mainHandler.post(() -> {
                if ("available".equals(outcome[0])) {
                    listener.onConnectivityAvailable(outcome[1]);
                } else if ("not available".equals(outcome[0])) {
                    listener.onConnectivityNotAvailable(outcome[1]);
                } else {
                    listener.onConnectivityCheckError(outcome[1]);
                }
            });
        }).start();
    }
}
