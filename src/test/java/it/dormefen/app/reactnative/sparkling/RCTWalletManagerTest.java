package it.dormefen.app.reactnative.sparkling;

import it.dormefen.app.MainActivity;
import it.dormefen.app.console.Bridge;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.AndroidKeyStoreProvider;
import standin.WalletServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RCTWalletManagerTest {
    private static WalletServer server;
    private Bridge bridge;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new WalletServer();
        server.configure();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void start() {
        AndroidKeyStoreProvider.install();
        Robolectric.buildActivity(MainActivity.class).setup();
        bridge = new Bridge(line -> { });
    }

    private String call(String method, Object... args) throws Exception {
        return bridge.call("RCTWalletManager", method, Arrays.asList(args));
    }

    @Test
    public void constantsAndDebugLog() throws Exception {
        String constants = call("constants");
        assertTrue(constants.contains("\"USER_UNKNOWN\":\"00012\"") && constants.contains("\"VERIFICATION_MEDIA_PHONE\":1"));
        assertEquals("ok", call("setShowSDKDebugLog", true));
    }

    @Test
    public void sessionSubscribeBoardingAndCheckUser() throws Exception {
        assertEquals("resolve true", call("startSession"));
        assertEquals("reject 00012 Unknown user", call("checkUser", "new@example.com"));
        assertTrue(call("subscribe", "new@example.com", "39", "3331234567", "new@example.com", "12345", 7).startsWith("reject BAD_PARAM_VER_CODE"));
        assertEquals("resolve true", call("subscribe", "new@example.com", "39", "3331234567", "new@example.com", "12345", 0));
        assertTrue(call("getPasswordToken").matches("resolve \"[0-9a-f]{32}\""));
        assertEquals("resolve true", call("checkUser", "new@example.com"));
        assertEquals("resolve true", call("completeBoarding", 1, "24680"));
    }
}
