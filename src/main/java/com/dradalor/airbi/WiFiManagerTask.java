/*
 * Checks Wi-Fi connectivity for the signed-in account on each timer tick and runs a hotspot login
 * when the network needs one, then broadcasts the resulting Wi-Fi state to the app. Each run
 * builds a Retrofit client and fetches the system services. On Android M and later, a run first
 * registers a callback that binds the process to Wi-Fi and starts the check when a Wi-Fi network
 * becomes available; on older versions it checks directly. Without an account, a run tries to
 * create or retrieve one from a pending unique code; with an account, checks are spaced out by a
 * timestamp kept in shared preferences. Login is asynchronous: a background GET must answer with a
 * 302, the Location query string becomes the login request, and the service's answer code picks
 * the broadcast state and the next check interval. The last state, last username and last check
 * time are persisted so later runs and status queries can use them.
 */
package com.dradalor.airbi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.dradalor.airbi.descriptors.CaligooWiFiStatusDescriptor;
import com.dradalor.airbi.descriptors.UserAccount;
import com.dradalor.airbi.login.DradalorLoginRequestDescriptor;
import com.dradalor.airbi.login.DradalorLoginResponseDescriptor;
import com.dradalor.airbi.login.LoginResultDescriptor;
import com.dradalor.airbi.rest.RESTRequest;
import com.dradalor.airbi.rest.RESTRequestExecutor;
import com.dradalor.airbi.rest.RESTResponse;
import com.dradalor.airbi.util.Logger;

import java.math.BigInteger;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * A TimerTask whose context must be set through setContext before the first run, since run and
 * nearly every helper read mContext.
 */
public class WiFiManagerTask extends TimerTask {

    private static final String TAG                     ="WiFiManagerTask";
    /**
     * Minimum number of seconds between connectivity checks. It is static and is rewritten after
     * each result: 15 after success or denial, 10 after failure or an unknown code. Every instance
     * therefore shares whichever value was set last.
     */
    private static long TIME_ELAPSED_SECONDS_THRESHOLD  = 10;
    /**
     * Logout endpoint, read from a system property with a fallback default; within this class it
     * is used only by logoutProcedure.
     */
    private static final String DEFAULT_LOGOUT_URL      = System.getProperty("airbi.logout.url", "http://logout.hotspot.example");
    /**
     * Login endpoint passed to the Retrofit login call on every attempt; it can also be set
     * through a system property.
     */
    private static final String DRADALOR_LOGIN_REQUEST = System.getProperty("airbi.login.url", "https://service.hotspot.example/SmartLoginService/");
    /**
     * Service fetched by getGlServiceRedirectInfo; only a 302 answer from it lets the login go on.
     */
    private static final String DRADALOR_SERVICE_URL   = System.getProperty("airbi.redirect.url", "http://fog.hotspot.example/redirect.php");

    /**
     * State names sent as the broadcast extra, persisted as the last known state, and mapped to
     * readable labels by getWiFiStatusDescription.
     */
    public static final String WIFI_ASSOCIATED              = "wifi_associated";
    public static final String WIFI_DISABLED                = "wifi_disabled";
    public static final String WIFI_PRIVATE_DISCONNECTED    = "wifi_private_disconnected";
    public static final String WIFI_PRIVATE_CONNECTED       = "wifi_private_connected";
    public static final String WIFI_AUTHENTICATING          = "wifi_enabled_authenticating";
    public static final String WIFI_AUTHENTICATED           = "wifi_enabled_authenticated";
    public static final String WIFI_UNAUTHORIZED            = "wifi_unauthorized";
    public static final String WIFI_UNKNOWN                 = "wifi_unknown";

    /**
     * Extra key under which the state name is put in the broadcast bundle.
     */
    static String CURRENT_WIFI_STATUS_EXTRA = "wifi_status";
    /**
     * Inner part of the broadcast action, which is built as the package name followed by this
     * value in angle brackets.
     */
    static final String NEW_STATE = "com.dradalor.airbi.NEW_STATE";

    /**
     * Set through setContext; preferences, system services and broadcasts all go through it, so it
     * must be non-null before run.
     */
    private Context mContext                    = null;
    /**
     * Fetched again at the start of each run; performTask skips all work while it is null.
     */
    private WifiManager wifiManager             = null;
    /**
     * Keeps performTask from overlapping itself. It is set under the instance lock and cleared
     * when performTask returns, which can be before the asynchronous checks and login callbacks
     * report.
     */
    private boolean isRunning = false;
    private ConnectivityManager connectivityManager                 = null;
    /**
     * Last broadcast state, kept so requestStatusUpdate can send it again and
     * getWiFiStatusDescription can label it; null until the first broadcast.
     */
    private CaligooWiFiStatusDescriptor caligooWiFiStatusDescriptor = null;
    /**
     * Set once the process is bound to a Wi-Fi network. It makes later runs check directly instead
     * of registering again, and tells resetMobileOverWiFiForStatusDisabled that an unbinding is
     * due.
     */
    private boolean hasSetWiFiPriority  = false;
    /** The task's one callback that binds the process to each Wi-Fi network that becomes available. */
    private ConnectivityManager.NetworkCallback wifiPriorityCallback;

    /**
     * Success codes returned by the Authentication Service
     */
    private static final short ALREADY_CONNECTED = 70;
    /**
     * Matched against the parsed login answer in performLoginProcedure; startLoginProcedure maps
     * this code to the associated state with a 10-second interval.
     */
    private static final short LOGIN_FAILURE = 60;
    private static final short AUT_LOGIN_SUCCESS = 50;
    private static final short LOGIN_SUCCESS = 100;

    private static final short CONTACTING_WEB_SERVICE = 5211;

    /**
     * Error codes
     */
    private static final short ILLEGAL_CREDENTIALS = 5210;
    private static final short GW_AUTHENTICATION_TIMED_OUT = 511;
    private static final short GW_AUTHENTICATION_FAILED = 512;

    /**
     * Each 300-range code has its own case in performLoginProcedure and is passed on unchanged;
     * startLoginProcedure treats all of them except LOCATION_DENIED as still authenticating.
     */
    private static final short UNKNOWN_ERROR = 300;
    private static final short INVALID_QUERYSTRING = 301;
    private static final short EMPTY_CREDENTIALS = 302;
    private static final short ALREADY_LOGGED_OUT = 303;
    private static final short PROCEDURE_ERROR = 304;
    private static final short LOCATION_DENIED = 305;
    private static final short ACCESS_FAILURE = 306;
    private static final short ACCOUNT_NOT_ACTIVE = 307;
    private static final short ZERO_TIME = 308;
    private static final short UNAUTHORIZED = 309;

    private static final short INTERFACE_NOT_FOUND = 519;
    private static final short ERROR_SETTING_PROFILE = 520;
    private static final short WRONG_WIFI_NETWORK_NO_CONNECTION = 524;

    private static final short INTERFACE_CONNECTION_ERROR = 521;
    private static final short NO_CONNECTION = 522;
    private static final short WRONG_WIFI_NETWORK = 523;

    private static final short UNABLE_TO_REDIRECT = 525;
    private static final short HTTP_CONNECTION_FAILED = 526;

    private static final short LOCATION_NOT_FOUND = 527;
    private static final short LOCATION_CORRUPTED = 528;
    /**
     * Reported for every failure that has no server code: a missing account, no 302, a probe
     * error, an unreadable redirect, a transport failure or an unparseable answer.
     * startLoginProcedure maps it to authenticating.
     */
    private static final short GENERIC_OR_TIMED_OUT = 529;

    /**
     * Private constants & variables
     */
    private static String kLastLoginTimestamp = "last_login_timestamp";
    private static String klastLoginSSID = "last_login_ssid";
    /**
     * Username recorded after the last login result; isUsernameChanged compares against it to
     * force a fresh login when the account changes.
     */
    private static String kLastLoggedUsernameKey = "last_logged_username";

    /**
     * Last broadcast state and the time it was stored, written and read back as a pair.
     */
    private static String kWiFiStateKey = "kCaligooWiFiStateStringKey";
    private static String kWiFiStateTimestampKey = "kCaligooWiFiStateTimestampKey";

    /**
     * Retrofit proxy for the login and logout calls, rebuilt on every run, so logoutProcedure
     * relies on at least one run having happened.
     */
    private WiFiProceduresInterface wifiProceduresInterface;


    /**
     * Rebuilds the client and looks up the services on every tick. It then takes the
     * network-binding path on Android M (API 23) and later, where bindProcessToNetwork exists, and
     * checks directly on older versions.
     */
    @Override
    public void run() {
        Retrofit retrofit = new Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl("http://connectivity.hotspot.example").build();
        wifiProceduresInterface = retrofit.create(WiFiProceduresInterface.class);

        wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        connectivityManager = (ConnectivityManager) mContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
            setWiFiOverMobileAndPerformTask();
        } else {
            performTask();
        }


    }

    /**
     * Single entry point into the check: it creates an account when none is loaded, otherwise it
     * runs the rate-limited connectivity check.
     */
    private void performTask() {
        // The timer and a network callback may both get here: only one run goes on.
        synchronized (this) {
            if (isRunning) {
                return;
            }
            isRunning = true;
        }
        Logger.d(TAG, "WiFiManagerTask --> run()", Logger.DEBUG_LOG);

        // If the Wi-Fi service is unavailable, the run does nothing except clear the running flag.
        if (wifiManager != null) {
            // A run that has to create an account does nothing else; the connectivity check waits
            // for a later run that finds the account loaded.
            if (ABEngine.getInstance(mContext).getUserAccount() == null) {
                checkForAccountCreation();
            } else {
                connectivityManagerCheck();
            }
        }

        // Cleared right after dispatch and outside the lock; the work started above reports later
        // on its own callbacks.
        isRunning = false;
    }

    Context getContext(){
        return  this.mContext;
    }

    /**
     * Must be called before the task is scheduled, because run dereferences the context
     * immediately.
     */
    void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * Asks the engine to create or retrieve the account for the pending unique code and its extra
     * info. Results arrive on the listener, so the account is used only from a later run.
     */
    private void checkForAccountCreation() {
        try {
            if (ABEngine.getInstance(mContext).getUserAccount() == null) {
                Logger.w("ab-engine", "WiFiManagerTask ---> Account NOT YET AVAILABLE !", Logger.GENERAL_LOG);
                // With no pending code there is nothing to submit, so the run only logs and ends.
                if (ABEngine.getInstance(mContext).getPendingUniqueCode() != null) {
                    Logger.d("ab-engine", "WiFiManagerTask ---> Checking account for pending Unique Code: " + ABEngine.getInstance(mContext).getPendingUniqueCode(), Logger.GENERAL_LOG);
                    String uniqueCode = ABEngine.getInstance(mContext).getPendingUniqueCode();
                    HashMap<String, String> mAdditionalInfo = ABEngine.getInstance(mContext).getPendingAdditionalInfo();
                    ABEngine.getInstance(mContext).checkAndCreateNewUserAccount(uniqueCode, mAdditionalInfo, new AccountManagementListener() {
                        @Override
                        public void onAccountRetrieved(UserAccount userAccount) {
                            saveCreatedOrRetrievedUserData(userAccount);
                        }

                        @Override
                        public void onAccountCreated(UserAccount userAccount) {
                            saveCreatedOrRetrievedUserData(userAccount);
                        }

                        // SMS-pending and update callbacks leave the state unchanged; only
                        // retrieval or creation stores an account.
                        @Override
                        public void onAccountSmsPendingCreated() {}

                        @Override
                        public void onAccountUpdated(UserAccount userAccount) {}

                        @Override
                        public void onAccountError(int errorCode, String errorDescription) {
                            Logger.e(TAG, "Account retrieve / create method error with code: " + errorCode + " message: " + errorDescription, Logger.GENERAL_LOG);
                        }
                    });
                } else {
                    Logger.e("ab-engine", "WiFiManagerTask ---> Pending Unique Code NOT AVAILABLE !", Logger.GENERAL_LOG);
                }
            }
        } catch (Exception e) {
            // Exceptions from the engine are logged and swallowed so they do not escape run, where
            // an uncaught exception would end the Timer's thread.
            Logger.w("ab-engine", "WiFiManagerTask -> checkForAccountCreation: " + e.getLocalizedMessage(), Logger.GENERAL_LOG);
        }
    }

    /**
     * Stores the account in the engine, clears the pending code and info so later runs stop
     * resubmitting them, and saves the credentials. A null account is ignored.
     */
    private void saveCreatedOrRetrievedUserData(UserAccount userAccount) {
        if (userAccount != null) {
            ABEngine.getInstance(mContext).setUserAccount(userAccount);
            ABEngine.getInstance(mContext).setPendingUniqueCode(null);
            ABEngine.getInstance(mContext).setPendingAdditionalInfo(null);
            ABEngine.getInstance(mContext).saveUserCredential(userAccount.getUsername(), userAccount.getPassword(), userAccount.getUnique_code(), userAccount.getCreatedAt(), userAccount.getAdditional_info());
            Logger.d("ab-engine", "WiFiManagerTask ---> Account Correctly Created/Retrieved and Saved !", Logger.GENERAL_LOG);
        }
    }

    /**
     * Runs the check on the first pass, when no timestamp is stored. After that it runs only when
     * more than TIME_ELAPSED_SECONDS_THRESHOLD seconds have passed since the stored time.
     */
    private void connectivityManagerCheck() {
        //initialize the wifi state for the first time
        if (retrieveLastLoginTimestamp() != -1) {
            if (isConnectivityRefreshNeeded()) {
                // Stamped before the check starts, so runs that fire while the asynchronous check
                // is still going are held back too.
                storeLastConnectivityCheckTimestamp(System.currentTimeMillis());
                checkConnectivityAndLoginIfRequired();
            }
        } else {
            // No timestamp is written on this path; only a login result stores one here.
            checkConnectivityAndLoginIfRequired();
        }
    }

    /**
     * With Wi-Fi off, it broadcasts the disabled state and stops. Otherwise the engine classifies
     * the network and calls back on either the supported branch or the private branch.
     */
    private void checkConnectivityAndLoginIfRequired() {
    // on wifi: check for login here
        if (!wifiManager.isWifiEnabled()) {
            // A disabled radio is reported without any probe or login.
            broadcastConnectivityStateIntent(new CaligooWiFiStatusDescriptor(WIFI_DISABLED));
            return;
        }

        ABEngine.getInstance(mContext).isConnectedToSupportedNetwork(new CaligooNetworkTypeListener() {
            @Override
            public void onSupportedNetwork() {
                // A changed or unknown username skips the probe and goes straight to login.
                if (isUsernameChanged()) {
                    Logger.i("ab-engine", "WiFiManagerTask connectivityManagerCheck user change -> force start login", Logger.GENERAL_LOG);
                    startLoginProcedure();
                } else {
                    //private connectivity check
                    Logger.d("ab-engine", "WiFiManagerTask checkConnectivityAndLoginIfRequired user doesn't change -> connectivity check", Logger.DEBUG_LOG);
                    // For the same user, connectivity is probed first, and login runs only if the
                    // probe finds no access.
                    ABEngine.getInstance(mContext).privateConnectivityCheck(new CaligooConnectivityCheckListener() {
                        @Override
                        public void onConnectivityAvailable(String response) {
                            // Reached only on a supported network with the same user who last
                            // logged in.
                            Logger.i("ab-engine", "WiFiManagerTask Already Online with uniqueCode " + ABEngine.getInstance(mContext).getUserAccount().getUnique_code(), Logger.GENERAL_LOG);
                            broadcastConnectivityStateIntent(new CaligooWiFiStatusDescriptor(WIFI_AUTHENTICATED));
                            // Being online lets the next check wait 15 seconds.
                            TIME_ELAPSED_SECONDS_THRESHOLD = 5 * 3; //15
                        }

                        @Override
                        public void onConnectivityNotAvailable(String errorDescription) {
                            startLoginProcedure();
                        }

                        // A probe error broadcasts nothing, so the previous state stays current.
                        @Override
                        public void onConnectivityCheckError(String errorDescription) {
                            //not Interested in
                        }
                    });
                }

            }

            @Override
            public void onPrivateNetwork() {
                // A private network never triggers a login; the probe only chooses between the
                // private connected and private disconnected states.
                Log.d(TAG, "onPrivateNetwork");
                ABEngine.getInstance(mContext).privateConnectivityCheck(new CaligooConnectivityCheckListener() {
                    @Override
                    public void onConnectivityAvailable(String response) {
                        broadcastConnectivityStateIntent(new CaligooWiFiStatusDescriptor(WIFI_PRIVATE_CONNECTED));
                    }

                    @Override
                    public void onConnectivityNotAvailable(String errorDescription) {
                        broadcastConnectivityStateIntent(new CaligooWiFiStatusDescriptor(WIFI_PRIVATE_DISCONNECTED));
                    }

                    @Override
                    public void onConnectivityCheckError(String errorDescription) {
                        //not Interested in
                    }
                });
            }
        });
    }

    private String getLocalWifiIpAddress() {
        String ip = null;
        final WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        final WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        int ipAddress = connectionInfo.getIpAddress();

        // the address is stored in host byte order; convert it to network byte order
        if (ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN)) {
            ipAddress = Integer.reverseBytes(ipAddress);
        }

        byte[] ipByteArray = BigInteger.valueOf(ipAddress).toByteArray();

        try {
            ip = InetAddress.getByAddress(ipByteArray).getHostAddress();
        } catch (UnknownHostException ex) { }

        return ip;
    }

    private void connectToUDPSocket() {
        try {
            DatagramSocket socket = new DatagramSocket();
            try {
                socket.connect(InetAddress.getByName("portal.hotspot.example"), 443);
                Log.d(TAG, socket.getLocalAddress().getHostAddress());
            } catch (UnknownHostException unknownHostException) {
                Log.d(TAG, "UnknownHostException: " + unknownHostException.getLocalizedMessage());
            }
        } catch (SocketException socketException) {
            Log.d(TAG, "SocketException: " + socketException.getLocalizedMessage());
        }
    }

    /**
     * Broadcasts authenticating and runs the asynchronous login. On the result, it records the
     * username and check time, then maps the code to a state and the next interval. For example,
     * LOGIN_FAILURE broadcasts associated with 10 seconds, and LOCATION_DENIED broadcasts
     * unauthorized with 15.
     */
    private void startLoginProcedure() {
        broadcastConnectivityStateIntent(new CaligooWiFiStatusDescriptor(WIFI_AUTHENTICATING));
        // Dereferences the account directly, so this must only be reached once an account is
        // loaded.
        Logger.i("ab-engine", "WiFiManagerTask Loqin Required -> start login with uniqueCode " + ABEngine.getInstance(mContext).getUserAccount().getUnique_code(), Logger.GENERAL_LOG);
        loginProcedure(loginResult -> {
            Log.d(TAG, "onLoginResult");
            // Written for every result, success or not, so isUsernameChanged stops forcing logins
            // for this user after the first attempt.
            storeLastLoggedUsername(ABEngine.getInstance(mContext).getUserAccount().getUsername());
            storeLastConnectivityCheckTimestamp(System.currentTimeMillis());

            switch (loginResult.getCode()) {
                case AUT_LOGIN_SUCCESS:
                case LOGIN_SUCCESS:
                case ALREADY_CONNECTED:
                    broadcastConnectivityStateIntent(new CaligooWiFiStatusDescriptor(WIFI_AUTHENTICATED));
                    TIME_ELAPSED_SECONDS_THRESHOLD = 5 * 3; //15
                    break;
                case LOGIN_FAILURE:
                    broadcastConnectivityStateIntent(new CaligooWiFiStatusDescriptor(WIFI_ASSOCIATED));
                    TIME_ELAPSED_SECONDS_THRESHOLD = 5 * 2; //10
                    break;
                case LOCATION_DENIED:
                    broadcastConnectivityStateIntent(new CaligooWiFiStatusDescriptor(WIFI_UNAUTHORIZED));
                    TIME_ELAPSED_SECONDS_THRESHOLD = 5 * 3; //15
                    break;
                // Every other code, including GENERIC_OR_TIMED_OUT, the 300-range errors and
                // offset server codes, keeps the authenticating state with a 10-second interval.
                default:
                    broadcastConnectivityStateIntent(new CaligooWiFiStatusDescriptor(WIFI_AUTHENTICATING));
                    TIME_ELAPSED_SECONDS_THRESHOLD = 5 * 2; //10
                    break;
            }
        });
    }

    /**
     * Records the state as current and sends it as a broadcast. It persists the state with a
     * timestamp only when it differs from the stored one.
     */
    private void broadcastConnectivityStateIntent(CaligooWiFiStatusDescriptor wifiState) {
        Logger.d("ab-engine", "WiFiManagerTask broadcastConnectivityStateIntent wifiState: " + wifiState.getCurrentWiFiStatus(), Logger.DEBUG_LOG);
        caligooWiFiStatusDescriptor = wifiState;

        // Broadcast the current Wi-Fi connectivity change
        String activeAppPackageName = mContext.getApplicationContext().getPackageName();
        // For a package named a.b, the action is a.b<X>, where X is NEW_STATE's value, so
        // receivers must register for that exact string.
        Intent dataUpdatedIntent = new Intent(activeAppPackageName + "<" + NEW_STATE + ">");
        // Create a data bundle that be passed to the Caligoo UI
        Bundle extras = new Bundle();
        extras.putString(CURRENT_WIFI_STATUS_EXTRA, wifiState.getCurrentWiFiStatus());
        dataUpdatedIntent.putExtras(extras);
        // Sent on every call, even when the state has not changed.
        mContext.sendBroadcast(dataUpdatedIntent);

        HashMap<String, Object> wifiStateHashMap = retrieveLastWiFiState();
        if (wifiStateHashMap != null) {
            String oldWifiState = (String) wifiStateHashMap.get("wifiState");
            // Writing only on a change keeps the stored timestamp at the moment the current state
            // began.
            if (!oldWifiState.equals(wifiState.getCurrentWiFiStatus())) {  // If state has changed

                storeWiFiState(wifiState.getCurrentWiFiStatus());  // Update stored state
            }
        } else {
            storeWiFiState(wifiState.getCurrentWiFiStatus());
        }
    }

    /**
     * Returns true when the saved credential or the last logged username is missing, or when the
     * two differ. The comparison uses the saved credential, not the in-memory account.
     */
    private boolean isUsernameChanged() {
        String lastLoggedUsername = mContext.getSharedPreferences(ABEngine.PREFS_NAME, Context.MODE_PRIVATE).getString(kLastLoggedUsernameKey, null);
        UserAccount userAccount = ABEngine.getInstance(mContext).retrieveSavedUserCredential();
        if (userAccount == null || lastLoggedUsername == null )
            return true;

        // The comparison is case-sensitive: Bob and bob count as a change.
        return userAccount.getUsername().equals(lastLoggedUsername) != true;
    }

    /**
     * apply writes to disk in the background, but reads through the same preferences see the value
     * at once.
     */
    private void storeLastLoggedUsername(String username) {
        Logger.d("ab-engine", "WiFiManagerTask storeLastLoggedUsername()", Logger.DEBUG_LOG);
        SharedPreferences prefs = mContext.getSharedPreferences(ABEngine.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(kLastLoggedUsernameKey, username);
        editor.apply();
    }

    /**
     * Stores the epoch-millisecond time that isConnectivityRefreshNeeded measures against, under
     * the login-timestamp key.
     */
    private void storeLastConnectivityCheckTimestamp(Long lastLoginTimestamp) {
        Logger.d("ab-engine", "WiFiManagerTask storeLastConnectivityCheckTimestamp()", Logger.DEBUG_LOG);
        SharedPreferences prefs = mContext.getSharedPreferences(ABEngine.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(kLastLoginTimestamp, lastLoginTimestamp);
        editor.apply();
    }

    /**
     * Returns the stored time, or -1 when none is stored; connectivityManagerCheck treats -1 as
     * the first run.
     */
    private Long retrieveLastLoginTimestamp() {
        SharedPreferences settings = mContext.getSharedPreferences(ABEngine.PREFS_NAME, Context.MODE_PRIVATE);
        Long lastLoginTimestamp = settings.getLong(kLastLoginTimestamp, -1);
        if (lastLoginTimestamp != -1) {
            return lastLoginTimestamp;
        }
        return -1L;
    }

    /**
     * Writes the state and the current time together, so retrieveLastWiFiState always finds them
     * as a pair.
     */
    private void storeWiFiState(String wifiState) {
        SharedPreferences prefs = mContext.getSharedPreferences(ABEngine.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(kWiFiStateKey, wifiState);
        editor.putLong(kWiFiStateTimestampKey, System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Returns null when either part is missing, which makes the next broadcast store its state
     * unconditionally; otherwise it returns a map holding the state and its timestamp.
     */
    private HashMap<String, Object> retrieveLastWiFiState() {
        SharedPreferences prefs = mContext.getSharedPreferences(ABEngine.PREFS_NAME, Context.MODE_PRIVATE);
        String wifiState = prefs.getString(kWiFiStateKey, "");
        Long wifiStateTimestamp = prefs.getLong(kWiFiStateTimestampKey, -1);

        if (wifiState.equals("") || wifiStateTimestamp == -1)
            return null;
        else {
            HashMap<String, Object> wifiStateHashMap = new HashMap<>();
            wifiStateHashMap.put("wifiState", wifiState);
            wifiStateHashMap.put("wifiStateTimestamp", wifiStateTimestamp);
            return wifiStateHashMap;
        }
    }

    /**
     * Integer division truncates. With the last check at 1,000,000 ms, a time of 1,015,999 ms
     * gives 15 s, which is not above a 15-second threshold. A time of 1,016,000 ms gives 16 s and
     * triggers a check.
     */
    private boolean isConnectivityRefreshNeeded() {
        Long timeElapsed = (System.currentTimeMillis() - retrieveLastLoginTimestamp()) / 1000;
        return timeElapsed > TIME_ELAPSED_SECONDS_THRESHOLD;
    }

    /**
     * Sends the last state again, which also repeats the change check against preferences; it does
     * nothing before the first broadcast.
     */
    void requestStatusUpdate() {
        if (caligooWiFiStatusDescriptor != null)
            broadcastConnectivityStateIntent(caligooWiFiStatusDescriptor);
    }

    /**
     * Maps the last state to a label. WIFI_UNKNOWN and any unlisted value give Unknown, and having
     * no state yet gives lowercase unknown.
     */
    String getWiFiStatusDescription() {
        if (caligooWiFiStatusDescriptor != null) {
            switch (caligooWiFiStatusDescriptor.getCurrentWiFiStatus()) {
                case WiFiManagerTask.WIFI_ASSOCIATED:
                    return "Associated";
                case WiFiManagerTask.WIFI_PRIVATE_CONNECTED:
                    return "Private network";
                case WiFiManagerTask.WIFI_PRIVATE_DISCONNECTED:
                    return "Disconnected";
                case WiFiManagerTask.WIFI_AUTHENTICATED:
                    return "Online / Authenticated";
                case WiFiManagerTask.WIFI_UNAUTHORIZED:
                    return "Unauthorized";
                case WiFiManagerTask.WIFI_DISABLED:
                    return "Disabled / Disconnected";
                case WiFiManagerTask.WIFI_AUTHENTICATING:
                    return "Authenticating";
                default:
                    return "Unknown";
            }
        } else
            return "unknown";
    }

    /**
     * Fetches the redirect info on a new thread, then probes connectivity. If online, it reports
     * AUT_LOGIN_SUCCESS without logging in; if offline, it hands the redirect to startWiFiLogin. A
     * probe error or a missing redirect reports GENERIC_OR_TIMED_OUT.
     */
    private void loginProcedure(LoginProcedureResultListener loginProcedureResult) {
        try {
            Logger.d("ab-engine", "WiFiManagerTask ---> loginProcedure()", Logger.GENERAL_LOG);
            if (ABEngine.getInstance(mContext).getUserAccount() == null) {
                Logger.w("ab-engine", "WiFiManagerTask ---> Account NOT YET AVAILABLE !", Logger.GENERAL_LOG);
                LoginResultDescriptor result = new LoginResultDescriptor(GENERIC_OR_TIMED_OUT, "ACCOUNT_NOT_AVAILABLE");
                loginProcedureResult.onLoginResult(result);
            }

            getGlServiceRedirectInfo(new RedirectResultListener() {
                @Override
                public void onResult(RESTResponse response) {
                    // The probe runs only after the redirect succeeds, so even a device that is
                    // already online needs the 302 before AUT_LOGIN_SUCCESS is reported.
                    ABEngine.getInstance(mContext).privateConnectivityCheck(new CaligooConnectivityCheckListener() {
                        @Override
                        public void onConnectivityAvailable(String response) {
                            Logger.i("ab-engine", "WiFiManagerTask ---> Connectivity Available ! Login not required !", Logger.GENERAL_LOG);
                            LoginResultDescriptor result = new LoginResultDescriptor(AUT_LOGIN_SUCCESS, "DradalorWifiLoginThread LOGIN SUCCESS !");
                            loginProcedureResult.onLoginResult(result);
                        }

                        @Override
                        public void onConnectivityNotAvailable(String errorDescription) {
                            Logger.i("ab-engine", "WiFiManagerTask ---> ConnectivityChecker: connectivity not Available ! Start Login!", Logger.GENERAL_LOG);
                            startWiFiLogin(response, loginProcedureResult);
                        }

                        @Override
                        public void onConnectivityCheckError(String errorDescription) {
                            loginProcedureResult.onLoginResult(new LoginResultDescriptor(GENERIC_OR_TIMED_OUT, "GENERIC_OR_TIMED_OUT"));
                        }
                    });
                }

                @Override
                public void onFailure() {
                    loginProcedureResult.onLoginResult(new LoginResultDescriptor(GENERIC_OR_TIMED_OUT, "GENERIC_OR_TIMED_OUT"));
                }
            });

        } catch (Exception e) {
            // Only exceptions thrown while starting the work land here; failures on the background
            // thread report through the listeners.
            Logger.e("ab-engine", "WiFiManagerTask loginProcedure() exception: " + e.getLocalizedMessage(), Logger.GENERAL_LOG);
        }
    }

    /**
     * Sends a GET to the redirect service on a fresh thread, so the listener and everything
     * chained after it run off the timer thread. Only a 302 counts as a result; any other answer,
     * a null response or an exception reports failure.
     */
    private void getGlServiceRedirectInfo(RedirectResultListener redirectResultListener) {
        Thread glServiceGetThread = new Thread(() -> {
            try {
                RESTRequest request = new RESTRequest(DRADALOR_SERVICE_URL);
                request.isMethodGET(true);
                RESTResponse response = RESTRequestExecutor.completeExecute(request);
                // Any non-302 answer has no redirect to read login parameters from, so it counts
                // as failure.
                if (response != null && response.getRespCode() == 302) {
                    redirectResultListener.onResult(response);
                } else {
                    redirectResultListener.onFailure();
                }
            }catch (Exception e){
                Logger.e("ab-engine", "WiFiManagerTask --> getGlServiceRedirectInfo() Exception", Logger.GENERAL_LOG);
                redirectResultListener.onFailure();
            }

        });
        glServiceGetThread.start();
    }

    /**
     * Turns the redirect's Location query string into a login request. An unreadable redirect
     * reports GENERIC_OR_TIMED_OUT without calling the service.
     */
    private void startWiFiLogin(RESTResponse response, LoginProcedureResultListener loginProcedureResult) {
        DradalorLoginRequestDescriptor dradalorLoginRequestDescriptor = retrieveLocationInfoFromRedirectResponse(response);
        if (dradalorLoginRequestDescriptor == null) {
            LoginResultDescriptor result = new LoginResultDescriptor(GENERIC_OR_TIMED_OUT, "GENERIC_OR_TIMED_OUT");
            loginProcedureResult.onLoginResult(result);
        } else {
            performLoginProcedure(dradalorLoginRequestDescriptor, loginProcedureResult);
        }
    }

    /**
     * Posts the request asynchronously and maps the service's code string to a result. Named codes
     * pass through unchanged, unknown ones are offset by 10000, and a null body, a non-numeric
     * code or a transport failure reports GENERIC_OR_TIMED_OUT.
     */
    private void performLoginProcedure( DradalorLoginRequestDescriptor dradalorLoginRequestDescriptor, LoginProcedureResultListener loginProcedureResult) {
        try {
            wifiProceduresInterface.loginProcedure(DRADALOR_LOGIN_REQUEST, dradalorLoginRequestDescriptor).enqueue(new Callback<DradalorLoginResponseDescriptor>() {
                @Override
                public void onResponse(Call<DradalorLoginResponseDescriptor> call, Response<DradalorLoginResponseDescriptor> response) {
                    try {
                        // A null body or a non-numeric code throws here and is caught below as
                        // GENERIC_OR_TIMED_OUT.
                        Log.d(TAG, "Login response: " + Integer.parseInt(response.body().getCode()));
                        switch (Integer.parseInt(response.body().getCode())) {
                            // 50: login success (generated by authentication service)
                            case AUT_LOGIN_SUCCESS:
                                Logger.i("ab-engine", "WiFiManagerTask ---> Login AUT: success.", Logger.GENERAL_LOG);
                                LoginResultDescriptor result = new LoginResultDescriptor(AUT_LOGIN_SUCCESS, "DradalorWifiLoginThread LOGIN SUCCESS !");
                                loginProcedureResult.onLoginResult(result);
                                break;

                            // 60: access failure (generated by authentication service)
                            case LOGIN_FAILURE:
                                Logger.e("ab-engine", "WiFiManagerTask ---> Login AUT: access failure, exit. resCode = " + LOGIN_FAILURE, Logger.GENERAL_LOG);
                                LoginResultDescriptor resultFailure = new LoginResultDescriptor(LOGIN_FAILURE, "DradalorWifiLoginThread ACCESS_FAILURE resCode=" + LOGIN_FAILURE);
                                loginProcedureResult.onLoginResult(resultFailure);
                                break;

                            // 100: login success
                            case LOGIN_SUCCESS:
                                Logger.i("ab-engine", "WiFiManagerTask ---> Login: success.", Logger.GENERAL_LOG);
                                LoginResultDescriptor resultSuccess = new LoginResultDescriptor(LOGIN_SUCCESS, "DradalorWifiLoginThread LOGIN SUCCESS !");
                                loginProcedureResult.onLoginResult(resultSuccess);
                                break;

                            // 70: already connected, so exit
                            case ALREADY_CONNECTED:
                                Logger.e("ab-engine", "WiFiManagerTask ---> Login: already connected, exit.", Logger.GENERAL_LOG);
                                LoginResultDescriptor result70 = new LoginResultDescriptor(ALREADY_CONNECTED, "DradalorWifiLoginThread ALREADY_CONNECTED resCode=" + ALREADY_CONNECTED);
                                loginProcedureResult.onLoginResult(result70);
                                break;

                            // 300: generic/unknow error, so exit
                            case UNKNOWN_ERROR:
                                Logger.d("ab-engine", "WiFiManagerTask ---> Login: unknown error.", Logger.GENERAL_LOG);
                                LoginResultDescriptor result300 = new LoginResultDescriptor(UNKNOWN_ERROR, "DradalorWifiLoginThread UNKNOWN_ERROR resCode=" + UNKNOWN_ERROR);
                                loginProcedureResult.onLoginResult(result300);
                                break;

                            // 301: invalid query string, so exit
                            case INVALID_QUERYSTRING:
                                Logger.d("ab-engine", "WiFiManagerTask ---> Login: invalid querystring.", Logger.GENERAL_LOG);
                                LoginResultDescriptor result301 = new LoginResultDescriptor(INVALID_QUERYSTRING, "DradalorWifiLoginThread INVALID_QUERYSTRING resCode=" + INVALID_QUERYSTRING);
                                loginProcedureResult.onLoginResult(result301);
                                break;

                            // 302: empty credentials, so exit
                            case EMPTY_CREDENTIALS:
                                Logger.e("ab-engine", "WiFiManagerTask ---> Login: empty credentials, exit.", Logger.GENERAL_LOG);
                                LoginResultDescriptor result302 = new LoginResultDescriptor(EMPTY_CREDENTIALS, "DradalorWifiLoginThread EMPTY_CREDENTIALS resCode=" + EMPTY_CREDENTIALS);
                                loginProcedureResult.onLoginResult(result302);
                                break;

                            // 303: already logged out
                            case ALREADY_LOGGED_OUT:
                                Logger.e("ab-engine", "WiFiManagerTask ---> Login: already logged out.", Logger.GENERAL_LOG);
                                LoginResultDescriptor result303 = new LoginResultDescriptor(ALREADY_LOGGED_OUT, "DradalorWifiLoginThread ALREADY_LOGGED_OUT resCode=" + ALREADY_LOGGED_OUT);
                                loginProcedureResult.onLoginResult(result303);
                                break;

                            // 304: procedure error
                            case PROCEDURE_ERROR:
                                Logger.e("ab-engine", "WiFiManagerTask ---> Login: already logged out.", Logger.GENERAL_LOG);
                                LoginResultDescriptor result304 = new LoginResultDescriptor(PROCEDURE_ERROR, "DradalorWifiLoginThread PROCEDURE_ERROR resCode=" + PROCEDURE_ERROR);
                                loginProcedureResult.onLoginResult(result304);
                                break;

                            // 305: location denied
                            case LOCATION_DENIED:
                                Logger.e("ab-engine", "WiFiManagerTask ---> Login: location denied, exit.", Logger.GENERAL_LOG);
                                LoginResultDescriptor result305 = new LoginResultDescriptor(LOCATION_DENIED, "DradalorWifiLoginThread LOCATION_DENIED resCode=" + LOCATION_DENIED);
                                loginProcedureResult.onLoginResult(result305);
                                break;

                            // 306: access failure
                            case ACCESS_FAILURE:
                                Logger.e("ab-engine", "WiFiManagerTask ---> Login: access failure, exit.", Logger.GENERAL_LOG);
                                LoginResultDescriptor result306 = new LoginResultDescriptor(ACCESS_FAILURE, "DradalorWifiLoginThread ACCESS_FAILURE resCode=" + ACCESS_FAILURE);
                                loginProcedureResult.onLoginResult(result306);
                                break;

                            // 307: account not active
                            case ACCOUNT_NOT_ACTIVE:
                                Logger.e("ab-engine", "WiFiManagerTask ---> Login: account not active, exit.", Logger.GENERAL_LOG);
                                LoginResultDescriptor result307 = new LoginResultDescriptor(ACCOUNT_NOT_ACTIVE, "DradalorWifiLoginThread ACCOUNT_NOT_ACTIVE resCode=" + ACCOUNT_NOT_ACTIVE);
                                loginProcedureResult.onLoginResult(result307);
                                break;

                            // 308: zero time
                            case ZERO_TIME:
                                Logger.e("ab-engine", "WiFiManagerTask ---> Login: zero time, exit.", Logger.GENERAL_LOG);
                                LoginResultDescriptor result308 = new LoginResultDescriptor(ZERO_TIME, "DradalorWifiLoginThread ZERO_TIME resCode=" + ZERO_TIME);
                                loginProcedureResult.onLoginResult(result308);
                                break;

                            // 309: unauthorized
                            case UNAUTHORIZED:
                                Logger.e("ab-engine", "WiFiManagerTask ---> Login: unauthorize, exit.", Logger.GENERAL_LOG);
                                LoginResultDescriptor result309 = new LoginResultDescriptor(UNAUTHORIZED, "DradalorWifiLoginThread UNAUTHORIZED resCode=" + UNAUTHORIZED);
                                loginProcedureResult.onLoginResult(result309);
                                break;

                            // For example, code 400 becomes 10400, which keeps unknown server
                            // codes apart from the named ones; startLoginProcedure treats it as
                            // authenticating.
                            default:
                                Logger.e("ab-engine", "WiFiManagerTask ---> Login: login failed (code " + Integer.parseInt(response.body().getCode()) + "), exit.", Logger.GENERAL_LOG);
                                LoginResultDescriptor resultCode = new LoginResultDescriptor((short) (Integer.parseInt(response.body().getCode()) + 10000), "GENERIC_LOGIN_ERROR resCode: " + Integer.parseInt(response.body().getCode()));
                                loginProcedureResult.onLoginResult(resultCode);
                                break;
                        }

                    } catch (Exception e) {
                        Log.d(TAG, "Login response error: " + e.getLocalizedMessage());

                        LoginResultDescriptor result = new LoginResultDescriptor(GENERIC_OR_TIMED_OUT, "GENERIC_OR_TIMED_OUT");
                        loginProcedureResult.onLoginResult(result);
                    }
                }

                @Override
                public void onFailure(Call<DradalorLoginResponseDescriptor> call, Throwable t) {
                    Log.d(TAG, "Login response error: " + t.getLocalizedMessage());
                    LoginResultDescriptor result = new LoginResultDescriptor(GENERIC_OR_TIMED_OUT, "GENERIC_OR_TIMED_OUT");
                    loginProcedureResult.onLoginResult(result);
                }
            });
        } catch (Exception e) {
            // Covers exceptions raised while building or enqueueing the call, before any response
            // arrives.
            Logger.e("ab-engine", "WiFiManagerTask performLoginProcedure() exception: " + e.getLocalizedMessage(), Logger.GENERAL_LOG);
            LoginResultDescriptor result = new LoginResultDescriptor(GENERIC_OR_TIMED_OUT, "GENERIC_OR_TIMED_OUT");
            loginProcedureResult.onLoginResult(result);
        }
    }

    /**
     * Finds the Location header by name in any letter case, splits its query string on ampersands
     * and equals signs, and converts the pairs through Gson into a login request. It then adds the
     * account's username and password.
     */
    private DradalorLoginRequestDescriptor retrieveLocationInfoFromRedirectResponse(RESTResponse response) {
        try {
            if (response == null)
                return null;

            Map<String, List<String>> headerFields = response.getHeaderFields();
            String locationValue = null;
            Iterator<String> iterator = headerFields.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // If several keys match, such as Location and location, the last one iterated
                // wins, and only its first value is used.
                if (key != null && key.toUpperCase(Locale.ROOT).equals("LOCATION")) {
                    List<String> listLocationValue = headerFields.get(key);
                    locationValue = listLocationValue.get(0);
                }
            }

            if (locationValue != null) {
                // get parameter querystring
                int index = locationValue.indexOf("?");
                // If there is no question mark, indexOf returns -1, so the substring starts at 0
                // and the whole URL is parsed as the query string.
                String querystring = locationValue.substring(index + 1, locationValue.length());

                // split parameters
                String[] parameters = querystring.split("&");
                HashMap<String, String> parametersMap = new HashMap<>();
                for (String parameter : parameters) {
                    // Only pairs that split into exactly two parts are kept: a= and a=b=c are both
                    // dropped. A repeated key keeps its last value.
                    if (parameter.contains("=")) {
                        String[] keyValueParam = parameter.split("=");
                        if (keyValueParam.length == 2)
                            parametersMap.put(keyValueParam[0], keyValueParam[1]);
                    }
                }
                // The map goes through JSON so that query keys fill the descriptor's fields by
                // their serialized names; Gson ignores keys that match no field.
                Gson gson = new Gson();
                String json = gson.toJson(parametersMap);
                DradalorLoginRequestDescriptor dradalorLoginRequestDescriptor = gson.fromJson(json, DradalorLoginRequestDescriptor.class);
                // A null account throws here, and the catch below turns that into a null result,
                // which startWiFiLogin reports as GENERIC_OR_TIMED_OUT.
                UserAccount userAccount = ABEngine.getInstance(mContext).getUserAccount();
                dradalorLoginRequestDescriptor.setUsername(userAccount.getUsername());
                dradalorLoginRequestDescriptor.setPassword(userAccount.getPassword());

                return dradalorLoginRequestDescriptor;
            }
        } catch (Exception e) {
            Logger.e("ab-engine", "WiFiManagerTask retrieveLocationInfoFromRedirectResponse() exception: " + e.getLocalizedMessage(), Logger.DEBUG_LOG);
        }
        return null;
    }

    /**
     * Sends the logout request asynchronously and only logs the outcome; it needs
     * wifiProceduresInterface, which run sets.
     */
    void logoutProcedure() {
        wifiProceduresInterface.logoutProcedure(DEFAULT_LOGOUT_URL).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Logger.d("ab-engine", "DradalorLogoutRunnable ---> response: " + response.body(), Logger.DEBUG_LOG);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.e("ab-engine", "WiFiManagerTask logoutProcedure() -> response null", Logger.GENERAL_LOG);
            }
        });
    }


    /**
     * On the first run with Wi-Fi on, registers a Wi-Fi-only callback; its onAvailable binds the
     * process to that network and then runs the check. While that callback is registered but
     * nothing is bound yet, later runs return without checking. Once bound, or with Wi-Fi off or
     * no WifiManager, runs check directly.
     */
    private void setWiFiOverMobileAndPerformTask() {
        if (!hasSetWiFiPriority && wifiManager != null && wifiManager.isWifiEnabled()){
            final ConnectivityManager connectivityManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            //set the transport type do WIFI
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);

            try {
                // Registered once; later runs wait for it instead of adding more.
                if (wifiPriorityCallback != null) {
                    return;
                }
                ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        try {
                            // Binding makes new sockets in the process use Wi-Fi even when mobile
                            // data is the default network.
                            connectivityManager.bindProcessToNetwork(network);
                            hasSetWiFiPriority = true;
                            // Runs the check on the callback thread, where isRunning keeps it from
                            // overlapping a run started by the timer.
                            performTask();
                            Logger.i(TAG,"WiFi over Mobile requested because of system Android API#: "+ android.os.Build.VERSION.SDK_INT, Logger.GENERAL_LOG);
                        } catch (Exception x) {
                            x.getLocalizedMessage();
                            Logger.e(TAG,"Cannot bind process to WiFi network", Logger.GENERAL_LOG);
                            // A failed bind still runs the check, over whatever network is the
                            // default.
                            performTask();
                        }
                    }
                 };
                connectivityManager.registerNetworkCallback(builder.build(), callback);
                // Stored only after registration succeeds, so a failed registration lets the next
                // run try again.
                wifiPriorityCallback = callback;

            } catch (Exception x) {
                x.getLocalizedMessage();
                Logger.e(TAG,"Cannot register network callback", Logger.GENERAL_LOG);
                performTask();
            }
        }else{
            performTask();
        }
    }

    /**
     * Unregisters the binding callback. If the process was bound, it then registers a callback
     * with a default request that clears the binding and removes itself the first time a network
     * is available.
     */
    void resetMobileOverWiFiForStatusDisabled() {
        final ConnectivityManager connectivityManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The stopped task binds no more networks.
        if (wifiPriorityCallback != null) {
            // Unregistering first stops further onAvailable calls from binding the process again
            // or starting checks.
            connectivityManager.unregisterNetworkCallback(wifiPriorityCallback);
            wifiPriorityCallback = null;
        }
        if (hasSetWiFiPriority){
            NetworkRequest.Builder builder = new NetworkRequest.Builder();

            try {
                connectivityManager.registerNetworkCallback(builder.build(), new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        try {
                            // Passing null returns the process to the system's default network.
                            connectivityManager.bindProcessToNetwork(null);
                            // Cleared, together with the null callback field, so the next run
                            // registers the Wi-Fi callback again.
                            hasSetWiFiPriority = false;
                            // Unbinding once is enough.
                            connectivityManager.unregisterNetworkCallback(this);
                            Logger.i(TAG,"Reset network binding because of system Android API#: "+ android.os.Build.VERSION.SDK_INT, Logger.GENERAL_LOG);
                        } catch (Exception x) {
                            x.getLocalizedMessage();
                            Logger.e(TAG,"Cannot unbind network for process", Logger.GENERAL_LOG);
                        }
                    }
                });
            }catch (Exception x){
                x.getLocalizedMessage();
                Logger.e(TAG,"Cannot unbind network callback", Logger.GENERAL_LOG);
            }
        }

    }
}
