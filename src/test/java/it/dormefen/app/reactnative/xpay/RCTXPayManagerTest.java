/*
 * Exercises the RCTXPayManager module through the Bridge against an XPayGatewayServer that knows
 * merchant "shop" with secret "s3cret". Each pay call first answers "pending"; pay() then opens
 * the page the app started, answers it or presses back, and reads the promise's final answer from
 * answers. The xpay.url.prod property is cleared after the gateway is configured.
 */
package it.dormefen.app.reactnative.xpay;

import android.app.Activity;

import it.dormefen.app.MainActivity;
import it.dormefen.app.console.Bridge;
import it.dormefen.app.console.Console;
import it.evroza.xpay.Utils.XPayLogger;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.XPayGatewayServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RCTXPayManagerTest {
    private static XPayGatewayServer gateway;
    /**
     * Filled by the Bridge callback; pay removes the oldest entry, so each final answer is read
     * once.
     */
    private final List<String> answers = new ArrayList<>();
    private MainActivity main;
    private Bridge bridge;

    @BeforeClass
    public static void startGateway() throws Exception {
        gateway = new XPayGatewayServer();
        gateway.configure();
        System.clearProperty("xpay.url.prod");
        gateway.addMerchant("shop", "s3cret");
    }

    @AfterClass
    public static void stopGateway() {
        gateway.stop();
    }

    @Before
    public void start() {
        main = Console.startApp().get();
        bridge = new Bridge(answers::add);
    }

    private String call(String method, Object... args) throws Exception {
        return bridge.call("RCTXPayManager", method, List.of(args));
    }

    /** Pays, answers the shown page (or leaves it with "back") and returns the promise's answer. */
    private String pay(String answer) throws Exception {
        // Pays order "order-7" for 1999 with an empty third argument.
        assertEquals("pending", call("pay", "order-7", 1999, "", "me@example.com"));
        Activity page = Console.showStartedActivity(main);
        if (answer.equals("back")) page.onBackPressed(); else Console.follow(page, answer);
        // Every answer, back included, must finish the page before its result is read.
        assertTrue(page.isFinishing());
        return answers.remove(0);
    }

    @Test
    public void initializeSelectsTheTestEnvironment() throws Exception {
        assertEquals("resolve true", call("initializeWithSecret", "s3cret", "shop", "test", "https://shop.example/notify"));
        // Initializing with "test" leaves XPayLogger.DEBUG on.
        assertTrue(XPayLogger.DEBUG);
        assertEquals("RCTXPayManager.pay resolve true", pay("pay"));
    }

    @Test
    public void payAnswersCancelSecurityAndGatewayErrors() throws Exception {
        // Before initializeWithSecret, pay rejects at once; the replaceAll cuts the message from "
        // Cannot" on.
        assertEquals("reject E_BAD_REQUEST_CONFIG", call("pay", "order-7", 1999, "", "").replaceAll(" Cannot.*", ""));
        call("initializeWithSecret", "s3cret", "shop", "test", "https://shop.example/notify");
        assertEquals("RCTXPayManager.pay reject E_CANCELED CANCELED", pay("cancel"));
        assertEquals("RCTXPayManager.pay reject E_CANCELED CANCELED", pay("back"));
        // A "forged" answer reaches the promise as E_SECURITY_ERROR, not as a confirmation.
        assertEquals("RCTXPayManager.pay reject E_SECURITY_ERROR SECURITY_ERROR", pay("forged"));
        // With a wrong secret the page still opens, but the payment ends in E_GENERAL_ERROR.
        call("initializeWithSecret", "wrong", "shop", "test", "https://shop.example/notify");
        assertEquals("RCTXPayManager.pay reject E_GENERAL_ERROR Generic error", pay("pay"));
    }
}
