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

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

    @Test
    public void theOneTimeCodeEnablesTheDeviceForLogin() throws Exception {
        call("startSession");
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            call("subscribe", "otp@example.com", "39", "3330000000", "otp@example.com", "13579", 1);
        } finally {
            System.setOut(console);
        }
        Matcher otp = Pattern.compile("one-time code for otp@example.com by SMS: (\\d{6})").matcher(printed.toString());
        assertTrue(printed.toString(), otp.find());
        String wrong = otp.group(1).equals("000000") ? "111111" : "000000";
        assertEquals("reject 00562 Wrong one-time code", call("confirmOtpNoPinCode", wrong, "token"));
        assertEquals("resolve true", call("confirmOtpNoPinCode", otp.group(1), "token"));

        String token = call("getPasswordToken").replace("resolve ", "").replace("\"", "");
        assertEquals("reject 00013 Wrong password token", call("login", "otp@example.com", "otp@example.com", "not-the-token"));
        assertEquals("resolve 1", call("login", "otp@example.com", "otp@example.com", token));
    }
}
