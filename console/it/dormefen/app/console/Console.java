/*
 * Runs as a JUnit test under Robolectric, so the app boots inside a simulated device, and main
 * starts it as a console program. run starts the local hotspot, payment gateway and wallet
 * servers, installs the keystore provider and launches MainActivity. It then reads standard input
 * line by line: lines starting with ':' go to host, and the others go to Bridge.call. After each
 * line it hands back the result of a page that has finished and shows any activity the app
 * started. The displayed page is kept in shown, which :follow and :back act on.
 */
package it.dormefen.app.console;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import it.dormefen.app.MainActivity;
import it.dormefen.app.MessagingService;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;

import standin.AndroidKeyStoreProvider;
import standin.HotspotServer;
import standin.WalletServer;
import standin.XPayGatewayServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stands in for the JS side: boots MainApplication and MainActivity under Robolectric, then reads
 * one call a line ("Module.method arg…", arguments as JSON) or a host command (":help").
 */
@RunWith(RobolectricTestRunner.class)
public class Console {
    private static final String HELP = String.join("\n",
            "Module.method arg…        call a @ReactMethod (arguments as JSON values)",
            "Module.constants          what the module exports to JS",
            ":modules                  the registered modules",
            ":push {data} [{title,body}]  deliver an FCM message to MessagingService",
            ":open-notification        tap the newest notification",
            ":wifi on|off              switch Wi-Fi",
            ":wifi-connect \"SSID\"      join a Wi-Fi network (HotspotFree is the operator's)",
            ":hotspot-refuse true|false  the hotspot operator refuses logins",
            ":follow pay|cancel|forged the shown page's answer: fetch it and hand the redirect to the WebView",
            ":back                     press Back on the shown page",
            ":visit \"URL\" pay|cancel   open a page that JS would show (3DS) with that answer: prints the redirect",
            ":transaction \"user\" \"12.50\" \"EUR\" \"merchant\" \"description\" [3ds] [outcome 3|4|8|1]",
            "                          the merchant asks the wallet server for a payment; prints its id",
            ":wait SECONDS             let the app run (timers, network) and print its events",
            ":quit");

    /**
     * JUnitCore runs the test, so Robolectric's runner sets up the Android environment first;
     * failures print their traces, and the exit code is 0 only on success.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Console.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Controller of the launched MainActivity; its activity receives page results and notification
     * intents, and is checked for started activities.
     */
    private ActivityController<MainActivity> activity;
    private HotspotServer hotspot;
    private XPayGatewayServer gateway;
    /**
     * The page the app started and the console is showing, or null; set after a line from
     * showStartedActivity and cleared once the page finishes.
     */
    private Activity shown;
    private WalletServer wallet;

    @Test
    public void run() throws Exception {
        hotspot = new HotspotServer();
        hotspot.configure("HotspotFree");
        System.out.println("hotspot operator at " + hotspot.url() + ", its network HotspotFree");
        gateway = new XPayGatewayServer();
        gateway.configure();
        gateway.addMerchant("test", "secret");
        System.out.println("payment gateway knows merchant alias \"test\" with secret \"secret\"");
        wallet = new WalletServer();
        wallet.configure();
        // The servers and the keystore provider are set up before startApp, so they are in place
        // when the app boots.
        AndroidKeyStoreProvider.install();
        activity = startApp();
        // Created after startApp, since its constructor needs the running React context.
        Bridge bridge = new Bridge(System.out::println);
        System.out.println("modules " + Bridge.modules().keySet());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Reading stops at end of input or at a line that is just :quit.
        for (String line = in.readLine(); line != null && !line.trim().equals(":quit"); line = in.readLine()) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped, so scripts can carry notes.
            if (line.isEmpty() || line.startsWith("#")) continue;
            try {
                System.out.println(line.startsWith(":") ? host(line) : call(bridge, line));
                // A page that finished during this line has its result handed back first, so the
                // main activity sees it before a new page is looked for.
                if (shown != null && shown.isFinishing()) {
                    System.out.println(forwardResult(activity.get(), shown));
                    shown = null;
                }
                // Checked after every line, since both module calls and host commands can start an
                // activity.
                Activity started = showStartedActivity(activity.get());
                if (started != null) {
                    shown = started;
                    String url = pageUrl(shown);
                    System.out.println("shows " + shown.getClass().getSimpleName() + (url != null ? " " + url : ""));
                }
            } catch (Exception e) {
                // Any failure, such as a missing argument or a wrong type, is printed, and the
                // loop goes on with the next line.
                System.out.println("error " + e);
            }
            System.out.flush();
        }
    }

    private static String call(Bridge bridge, String line) throws Exception {
        // Splits at the first whitespace and then at the first dot: Wallet.pay "abc" 12 calls
        // method pay of module Wallet with [abc, 12.0].
        String[] parts = line.split("\\s+", 2);
        int dot = parts[0].indexOf('.');
        if (dot < 0) return "error expected Module.method, got " + parts[0];
        List<Object> args = Bridge.parseArguments(parts.length > 1 ? parts[1] : "");
        return bridge.call(parts[0].substring(0, dot), parts[0].substring(dot + 1), args);
    }

    @SuppressWarnings("unchecked")
    private String host(String line) throws IOException {
        String[] parts = line.split("\\s+", 2);
        // Arguments after the command word are parsed as JSON, like a module call's; a missing one
        // fails with an index error that run prints.
        List<Object> args = Bridge.parseArguments(parts.length > 1 ? parts[1] : "");
        switch (parts[0]) {
            case ":help":
                return HELP;
            case ":modules":
                return "modules " + Bridge.modules().keySet();
            case ":push":
                // The data map comes first and the notification map is optional; the service is
                // created fresh and handed the message directly, then one idle pass runs what it
                // posted.
                Robolectric.setupService(MessagingService.class).onMessageReceived(
                        remoteMessage((Map<String, Object>) args.get(0), args.size() > 1 ? (Map<String, Object>) args.get(1) : null));
                Bridge.idleUntil(() -> true);
                return "ok " + notifications().size() + " notification(s) shown";
            case ":open-notification":
                List<Notification> posted = notifications();
                if (posted.isEmpty()) return "error no notification";
                // The newest notification is taken as the last one listed; the intent saved in its
                // content intent is delivered to MainActivity as a new intent.
                activity.newIntent(shadowOf(posted.get(posted.size() - 1).contentIntent).getSavedIntent());
                Bridge.idleUntil(() -> true);
                return "ok";
            case ":wifi":
                // Any argument other than "on" turns Wi-Fi off.
                wifiManager().setWifiEnabled("on".equals(args.get(0)));
                return "ok";
            case ":wifi-connect":
                connect((String) args.get(0));
                Bridge.idleUntil(() -> true);
                return "ok";
            case ":hotspot-refuse":
                hotspot.refuse((Boolean) args.get(0));
                return "ok";
            case ":follow":
                if (shown == null) return "error no page shown";
                String location = follow(shown, (String) args.get(0));
                Bridge.idleUntil(() -> true);
                return "redirect " + location;
            case ":back":
                if (shown == null) return "error no page shown";
                shown.onBackPressed();
                return "ok";
            case ":visit":
                return "redirect " + redirect((String) args.get(0), (String) args.get(1));
            case ":transaction":
                // Arguments in order: user, amount, currency, merchant, description, then an
                // optional 3DS flag (false when absent) and an optional outcome number (3 when
                // absent).
                return "transaction " + wallet.createTransaction((String) args.get(0), (String) args.get(1), (String) args.get(2),
                        (String) args.get(3), (String) args.get(4), args.size() > 5 && (Boolean) args.get(5),
                        args.size() > 6 ? ((Number) args.get(6)).intValue() : 3);
            case ":wait":
                // Seconds may be fractional: 1.5 gives 1500 ms.
                long until = System.currentTimeMillis() + (long) (((Number) args.get(0)).doubleValue() * 1000);
                while (!Bridge.idleUntil(() -> System.currentTimeMillis() >= until)) continue;
                return "ok";
            default:
                return "error unknown command " + parts[0] + " (:help lists them)";
        }
    }

    /** The device's Android ID: every device has one, Robolectric's has none. */
    public static final String ANDROID_ID = "5d2e9b8c417a06f3";

    /** Starts the app on the device: the device has its Android ID, then MainActivity is launched. */
    public static ActivityController<MainActivity> startApp() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        // setup takes MainActivity through create, start and resume, with the Android ID already
        // stored.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** An FCM message as the device would receive it: data keys, and gcm.n.* keys for a notification. */
    public static RemoteMessage remoteMessage(Map<String, Object> data, Map<String, Object> notification) {
        Bundle bundle = new Bundle();
        // Every value is stored as its string form, so JSON numbers, parsed as Double, arrive as
        // text like 3.0.
        for (Map.Entry<String, Object> entry : data.entrySet()) bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
        if (notification != null) {
            bundle.putString("gcm.n.e", "1");
            for (Map.Entry<String, Object> entry : notification.entrySet()) {
                // Each notification key gets the gcm.n. prefix: {"title":"Hi"} becomes gcm.n.title
                // = Hi.
                bundle.putString("gcm.n." + entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return new RemoteMessage(bundle);
    }

    /** Shows an activity that the app started, as Android would; null when it started none. */
    public static Activity showStartedActivity(Activity main) throws ClassNotFoundException {
        // getNextStartedActivity removes the intent it returns, so each started activity is shown
        // once; intents started from the application context are checked too.
        Intent next = shadowOf(main).getNextStartedActivity();
        if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // An intent without an explicit component names no activity class to build, so nothing is
        // shown.
        if (next == null || next.getComponent() == null) return null;
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
    }

    /** Hands a finished page's result to the activity that started it, as Android does; the line to print. */
    public static String forwardResult(Activity main, Activity page) {
        // The page's intent, result code and result data go to MainActivity as the answer to the
        // request that started the page; one idle pass then runs what that posted.
        shadowOf(main).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        Bridge.idleUntil(() -> true);
        return "closed " + page.getClass().getSimpleName() + " result " + shadowOf(page).getResultCode();
    }

    /** The URL the page's WebView was asked to load, once it has been (null without a WebView). */
    private static String pageUrl(Activity page) {
        WebView webView = findWebView(page.getWindow().getDecorView());
        if (webView == null) return null;
        // Loading may be posted rather than immediate, so the looper runs until a URL appears or
        // the timeout passes, in which case null is returned.
        Bridge.idleUntil(() -> shadowOf(webView).getLastLoadedUrl() != null);
        return shadowOf(webView).getLastLoadedUrl();
    }

    private static WebView findWebView(View view) {
        // Depth-first search over the view tree; the first WebView met is returned.
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Lets the page's WebView follow the chosen answer: fetches the page it was asked to load with
     * that answer and hands the redirect to its WebViewClient. Returns the redirect.
     */
    public static String follow(Activity page, String answer) throws IOException {
        WebView webView = findWebView(page.getWindow().getDecorView());
        // The page's current URL is fetched with the answer appended, to learn where the server
        // redirects.
        String location = redirect(pageUrl(page), answer);
        // As a WebView does: a URL its client does not take over is loaded, and the client sees it start.
        if (location != null && !shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, location)) {
            webView.loadUrl(location);
            shadowOf(webView).getWebViewClient().onPageStarted(webView, location, null);
        }
        return location;
    }

    /** Opens the page with the answer, as the person would answer it; returns where it redirects. */
    public static String redirect(String url, String answer) throws IOException {
        // The answer is appended as a query parameter: /pay?id=7 with pay becomes
        // /pay?id=7&answer=pay, and /pay becomes /pay?answer=pay.
        HttpURLConnection connection = (HttpURLConnection) new URL(url + (url.contains("?") ? "&" : "?")
                + "answer=" + answer).openConnection();
        // Redirects are not followed, so the Location header of the redirect response itself is
        // read; reading the header sends the request.
        connection.setInstanceFollowRedirects(false);
        String location = connection.getHeaderField("Location");
        connection.disconnect();
        // Null when the response has no Location header.
        return location;
    }

    static WifiManager wifiManager() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Joins a Wi-Fi network: the connection shows its SSID and the network callbacks, those already
     * registered and those registered later (DeviceConnectivityManager), see it.
     */
    public static void connect(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        List<ConnectivityManager.NetworkCallback> callbacks;
        // Same lock as DeviceConnectivityManager.registerNetworkCallback: the connection is set
        // and the callbacks are copied together, so a callback registering at the same moment is
        // either copied here or finds the network already joined.
        synchronized (DeviceConnectivityManager.class) {
            shadowOf(wifiManager()).setConnectionInfo(info);
            // The copy is iterated outside the lock, so callbacks that register or unregister
            // while being told do not disturb the loop.
            callbacks = new java.util.ArrayList<>(shadowOf(connectivity).getNetworkCallbacks());
        }
        for (ConnectivityManager.NetworkCallback callback : callbacks) {
            // Every copied callback is told that network 1 became available.
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
    }

    public static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // All notifications currently posted; :open-notification takes the last of them.
        return shadowOf(manager).getAllNotifications();
    }
}
