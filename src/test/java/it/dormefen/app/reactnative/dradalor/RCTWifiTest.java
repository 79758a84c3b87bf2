/*
 * Drives the RCTWifi React module through Bridge against a HotspotServer set up for the operator
 * network HotspotFree. The tests check emitted wifiStatus events, the credentials saved in
 * ABEngine, the QoS preference, and what stopping leaves behind. The server lives for the whole
 * class, while each test starts the app and gets a fresh bridge and event list.
 */
package it.dormefen.app.reactnative.dradalor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.dradalor.airbi.ABEngine;

import it.dormefen.app.console.Bridge;
import it.dormefen.app.console.Console;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.HotspotServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RCTWifiTest {
    /**
     * Shared by all tests, so start resets its refusal because one test turns refusal on.
     */
    private static HotspotServer hotspot;
    private final List<String> events = new CopyOnWriteArrayList<>();
    private Bridge bridge;

    @BeforeClass
    public static void startHotspot() throws Exception {
        hotspot = new HotspotServer();
        hotspot.configure("HotspotFree");
    }

    @AfterClass
    public static void stopHotspot() {
        hotspot.stop();
    }

    @Before
    public void start() {
        hotspot.refuse(false);
        Console.startApp();
        bridge = new Bridge(events::add);
    }

    private String call(String method, Object... args) throws Exception {
        return bridge.call("RCTWifi", method, java.util.Arrays.asList(args));
    }

    private void awaitStatus(String status) {
        // The current events are the failure message, so a timeout shows which statuses did
        // arrive.
        assertTrue(events.toString(), Bridge.idleUntil(() -> events.contains("event wifiStatus {\"status\":\"" + status + "\"}")));
    }

    private ABEngine engine() {
        return ABEngine.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void initAndConstants() throws Exception {
        // Before init, the module rejects with WIFI_SERVICE_NOT_RUNNING as both the code and the
        // message.
        assertEquals("reject WIFI_SERVICE_NOT_RUNNING WIFI_SERVICE_NOT_RUNNING", call("isConnectivityAvailable"));
        assertEquals("resolve true", call("init"));
        assertTrue(call("constants").contains("\"EVENT_WIFI_STATUS\":\"wifiStatus\""));
    }

    @Test
    public void startLogsInOnTheOperatorsNetworkAndStatusCanBeReemitted() throws Exception {
        call("init");
        // The extra map holds a string and a number, and only the string entry is kept in the
        // saved credential, as asserted below.
        call("startWithId", "device-1", java.util.Map.of("plan", "gold", "count", 2));
        Console.connect("HotspotFree");
        awaitStatus("wifi_enabled_authenticated");
        // Joining the operator network gives exactly authenticating, then authenticated, in that
        // order.
        assertEquals(List.of("event wifiStatus {\"status\":\"wifi_enabled_authenticating\"}",
                "event wifiStatus {\"status\":\"wifi_enabled_authenticated\"}"), events);
        assertEquals("device-1", engine().retrieveSavedUserCredential().getUnique_code());
        assertEquals(java.util.Map.of("plan", "gold"), engine().retrieveSavedUserCredential().getAdditional_info());
        assertEquals("resolve true", call("isConnectivityAvailable"));

        call("forceStatusUpdate");
        // Without a reset, forcing an update sends nothing again: the wait runs out and the count
        // stays at 2.
        Bridge.idleUntil(() -> events.size() > 2);
        assertEquals(2, events.size());
        // After resetStatus, the same call sends the current status again and adds a third event.
        call("resetStatus");
        call("forceStatusUpdate");
        awaitStatus("wifi_enabled_authenticated");
        assertEquals(3, events.size());

        call("setQoSLevel", "high");
        // The value ultra is not stored, and the preference keeps high from the previous call.
        call("setQoSLevel", "ultra");
        assertEquals("high", RuntimeEnvironment.getApplication().getSharedPreferences(ABEngine.PREFS_NAME, Context.MODE_PRIVATE)
                .getString("qos_level", null));

        call("stopAndDeleteCredentials");
        assertTrue(!engine().isEngineRunning());
        assertNull(engine().retrieveSavedUserCredential());
        // The logout reaches the operator asynchronously; after it the internet is gone.
        assertTrue(Bridge.idleUntil(() -> {
            // The module call throws checked exceptions, which the wait condition cannot throw, so
            // they are rethrown unchecked.
            try {
                return call("isConnectivityAvailable").equals("resolve false");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }));
    }

    @Test
    public void operatorRefusalIsUnauthorized() throws Exception {
        // The default locale is saved and restored in finally, so later tests run under their
        // usual locale.
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR")); // the portal's Location header is read in any locale
        try {
            hotspot.refuse(true);
            Console.connect("HotspotFree"); // a start while already joined logs in
            call("init");
            // A start without an id after a refused login ends in wifi_unauthorized and saves the
            // device's Android ID as the credential's code.
            call("start");
            awaitStatus("wifi_unauthorized");
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals(Console.ANDROID_ID, engine().retrieveSavedUserCredential().getUnique_code());
        call("stop");
        assertTrue(!engine().isEngineRunning());
        // A stopped engine leaves no network callback behind.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());
    }

    @Test
    public void wifiOffIsDisabledAndAPrivateNetworkIsPrivate() throws Exception {
        ((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        call("init");
        // With Wi-Fi off, starting reports wifi_disabled, and a null extra map is accepted.
        call("startWithId", "device-3", null);
        awaitStatus("wifi_disabled");
        call("stop");

        ((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        call("startWithId", "device-3", null); // started again after a stop, without a new init
        // A network other than HotspotFree is reported as wifi_private_disconnected.
        Console.connect("HomeNet");
        awaitStatus("wifi_private_disconnected");
        call("stop");
    }
}
