/*
 * Drives the RCTWalletManager native module through the Bridge under Robolectric against a
 * WalletServer, asserting each call's immediate text answer, such as "resolve true", "reject 00033
 * Wrong PIN", "pending" or "ok". Answers that settle later and payment-flow events reach the
 * Bridge callback and collect in printed, which awaitPrinted polls. The helpers follow the order
 * the tests need: startSession, then subscribe while the server's one-time code is captured from
 * standard output, then confirmOtpNoPinCode. After that come card enrollment through the page the
 * app starts, and payments driven by the flow id taken from the TRANSACTION_FLOW_ASK_PIN event.
 */
package it.dormefen.app.reactnative.sparkling;

import android.app.Activity;

import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.core.SessionCore;

import it.dormefen.app.console.Bridge;
import it.dormefen.app.console.Console;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.AndroidKeyStoreProvider;
import standin.WalletServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RCTWalletManagerTest {
    /**
     * One server for the whole class: created and configured before the first test and stopped
     * after the last, while each test signs up under its own email address.
     */
    private static WalletServer server;
    /**
     * Every line the Bridge hands to its callback, in arrival order; awaitPrinted searches it and
     * startPayment clears it so lines from an earlier flow cannot match.
     */
    private final List<String> printed = new ArrayList<>();
    private Bridge bridge;
    private Activity main;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new WalletServer();
        server.configure();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Runs before each test: installs the key store provider, starts the app and makes a new
     * Bridge writing into printed.
     */
    @Before
    public void start() {
        AndroidKeyStoreProvider.install();
        main = Console.startApp().get();
        bridge = new Bridge(printed::add);
    }

    private String call(String method, Object... args) throws Exception {
        // Arguments go positionally as a list; the return is the immediate answer, and "pending"
        // means the final answer shows up later in printed, as addCard does.
        return bridge.call("RCTWalletManager", method, Arrays.asList(args));
    }

    /** The call's answer; otp[0] gets the one-time code the server printed meanwhile. */
    private String callReadingOtp(String[] otp, String method, Object... args) throws Exception {
        // System.out is swapped only for this call so the server's printed code lands in out; the
        // finally block restores it even if the call throws and still sets otp[0].
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            return call(method, args);
        } finally {
            System.setOut(console);
            Matcher code = Pattern.compile("one-time code for \\S+ by \\w+: (\\d{6})").matcher(out.toString());
            otp[0] = code.find() ? code.group(1) : null;
        }
    }

    /** Signs up with PIN 1234 and enables this device by the code; returns the password token. */
    private String enabledUser(String email) throws Exception {
        call("startSession");
        String[] otp = new String[1];
        // Arguments are email, "39", phone, email again, PIN "1234" and 0 as the last value;
        // sessionSubscribeBoardingAndCheckUser shows 0 accepted and 7 rejected as
        // BAD_PARAM_VER_CODE there.
        callReadingOtp(otp, "subscribe", email, "39", "3330000000", email, "1234", 0);
        assertEquals("resolve true", call("confirmOtpNoPinCode", otp[0], "token"));
        // Removes "resolve " and every quote, so resolve "ab12…" becomes ab12…, the 32-hex-digit
        // token the subscribe test matches.
        return call("getPasswordToken").replaceAll("resolve |\"", "");
    }

    /** Adds a card through the enrollment page, answered as asked. */
    private void addCard(String number, String cvv, String answer) throws Exception {
        // The PIN is the 1234 that enabledUser set, the expiry is 01/2031 and the alias is "Alias
        // " plus the CVV, which the card-list assertions look for.
        assertEquals("pending", call("addCard", number, "Alias " + cvv, "Mario Rossi", cvv, "01", "2031", "1234"));
        Activity page = Console.showStartedActivity(main);
        // A null answer leaves the enrollment page by back, which the cards test shows ending in
        // ADD_CARD_FAIL; otherwise Console.follow answers the page.
        if (answer == null) page.onBackPressed();
        else Console.follow(page, answer);
        // Passes the finished page's result back to main, where the pending addCard answer later
        // prints.
        Console.forwardResult(main, page);
    }

    private String awaitPrinted(String text) {
        // Waits through Bridge.idleUntil until some line contains the text, then returns the first
        // such line; the "none: " fallback puts every line received into a failing assertion's
        // message.
        Bridge.idleUntil(() -> printed.stream().anyMatch(line -> line.contains(text)));
        return printed.stream().filter(line -> line.contains(text)).findFirst().orElse("none: " + printed);
    }

    /** Starts paying the transaction with card 1 and gives the PIN; returns the flow's id. */
    private String startPayment(long transaction, String pin) throws Exception {
        // Cleared first so the wait below sees this payment's ASK_PIN event and not an earlier
        // one.
        printed.clear();
        // The long id from createTransaction is cast to int for the bridge, and 1 is the first
        // card added.
        assertEquals("pending", call("startPayment", (int) transaction, 1));
        // Reads the id from the event JSON, so "transactionFlowId":"f-1" gives f-1, which every
        // later flow call needs.
        Matcher flow = Pattern.compile("\"transactionFlowId\":\"([^\"]+)\"").matcher(awaitPrinted("TRANSACTION_FLOW_ASK_PIN"));
        assertTrue(flow.find());
        // A null PIN cancels the request instead; the outcome test shows that ending in
        // TRANSACTION_FLOW_PAYMENT_FAILED with code 00022.
        if (pin != null) assertEquals("resolve true", call("transactionFlowConfirmPinRequest", flow.group(1), pin));
        else assertEquals("resolve true", call("transactionFlowCancelPinRequest", flow.group(1)));
        return flow.group(1);
    }

    @Test
    public void constantsDebugLogAndNoTokenOnAFreshStart() throws Exception {
        // A fresh start resolves an empty JSON string as token, and card 1 does not exist yet.
        assertEquals("resolve \"\"", call("getPasswordToken"));
        assertTrue(call("getCvv", 1).startsWith("reject NOT_FOUND"));
        String constants = call("constants");
        // The constants come back as JSON text; one string-valued and one numeric entry are
        // checked.
        assertTrue(constants.contains("\"USER_UNKNOWN\":\"00012\"") && constants.contains("\"VERIFICATION_MEDIA_PHONE\":1"));
        assertEquals("ok", call("setShowSDKDebugLog", true));
        // No payment asks anything yet.
        assertTrue(call("transactionFlowConfirmPinRequest", "flow", "1234").startsWith("reject NOT_FOUND"));
        // Each flow step is rejected NOT_FOUND for a flow id no payment created.
        assertTrue(call("transactionFlowCancelPinRequest", "flow").startsWith("reject NOT_FOUND"));
        assertTrue(call("transactionFlowConfirmCv2Request", "flow", "123").startsWith("reject NOT_FOUND"));
        assertTrue(call("transactionFlowConfirm3DS", "flow", true).startsWith("reject NOT_FOUND"));
    }

    @Test
    public void sessionSubscribeBoardingAndCheckUser() throws Exception {
        assertEquals("resolve true", call("startSession"));
        // Before subscribe, checkUser rejects with 00012; after it, the same address resolves
        // true.
        assertEquals("reject 00012 Unknown user", call("checkUser", "new@example.com"));
        // A last argument of 7 rejects the sign-up, and the identical call with 0 then succeeds.
        assertTrue(call("subscribe", "new@example.com", "39", "3331234567", "new@example.com", "12345", 7).startsWith("reject BAD_PARAM_VER_CODE"));
        assertEquals("resolve true", call("subscribe", "new@example.com", "39", "3331234567", "new@example.com", "12345", 0));
        assertTrue(call("getPasswordToken").matches("resolve \"[0-9a-f]{32}\""));
        assertEquals("resolve true", call("checkUser", "new@example.com"));
        assertEquals("resolve true", call("completeBoarding", 1, "24680"));
    }

    @Test
    public void theOneTimeCodeEnablesTheDeviceForLogin() throws Exception {
        call("startSession");
        String[] otp = new String[1];
        callReadingOtp(otp, "subscribe", "otp@example.com", "39", "3330000000", "otp@example.com", "13579", 1);
        // Picks a code sure to differ from the real one: if the server sent 000000, 111111 is
        // tried.
        String wrong = otp[0].equals("000000") ? "111111" : "000000";
        assertEquals("reject 00562 Wrong one-time code", call("confirmOtpNoPinCode", wrong, "token"));
        assertEquals("resolve true", call("confirmOtpNoPinCode", otp[0], "token"));
        // The code travelled ciphered and is not in the debug log either.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("\"" + otp[0] + "\"")));

        // Same stripping as in enabledUser, leaving the bare token.
        String token = call("getPasswordToken").replace("resolve ", "").replace("\"", "");
        assertEquals("reject 00013 Wrong password token", call("login", "otp@example.com", "otp@example.com", "not-the-token"));
        // Resolves 1 on a device enabled by the code, whereas the logout test gets 0 before code
        // and PIN.
        assertEquals("resolve 1", call("login", "otp@example.com", "otp@example.com", token));
    }

    @Test
    public void afterLogoutTheDeviceIsNewAndLogsInByCodeAndPin() throws Exception {
        String token = enabledUser("device@example.com");
        assertEquals("resolve true", call("logout"));
        // Login is called only after the core's session type has left SESSION_NONE following
        // logout.
        Bridge.idleUntil(() -> Sparkling18Core.coreManager.sessionCore.getPcpSessionType() != SessionCore.SessionType.SESSION_NONE);
        // Resolves 0 here, and the device then needs a new code from requestOtpForLogin plus the
        // signup PIN 1234.
        assertEquals("resolve 0", call("login", "device@example.com", "device@example.com", token));
        String[] otp = new String[1];
        assertEquals("resolve true", callReadingOtp(otp, "requestOtpForLogin", 1));
        assertEquals("reject 00033 Wrong PIN", call("confirmOtpWithPinCode", otp[0], "4321", token));
        assertEquals("resolve true", call("confirmOtpWithPinCode", otp[0], "1234", token));
    }

    @Test
    public void theSecurityAnswerResetsThePin() throws Exception {
        String token = enabledUser("questions@example.com");
        // The list must hold question id "2"; setSecurityQuestion takes id, answer and the current
        // PIN.
        assertTrue(call("getSecurityQuestions").contains("{\"id\":\"2\",\"text\":"));
        assertEquals("reject 00033 Wrong PIN", call("setSecurityQuestion", "2", "Roma", "4321"));
        assertEquals("resolve true", call("setSecurityQuestion", "2", "Roma", "1234"));
        assertTrue(call("getUserSecurityQuestion").startsWith("resolve {\"id\":\"2\""));
        assertEquals("reject 00599 Wrong answer", call("matchAnswerWithQuestion", "Milano", "2"));
        String[] otp = new String[1];
        // The right answer prints a one-time code, captured for resetPinCode, which takes token,
        // code, new PIN, question id and answer.
        assertEquals("resolve true", callReadingOtp(otp, "matchAnswerWithQuestion", "Roma", "2"));
        assertEquals("resolve true", call("resetPinCode", token, otp[0], "5678", "2", "Roma"));
        // After the reset only the new PIN 5678 enables the fingerprint.
        assertEquals("reject 00033 Wrong PIN", call("enableFingerprint", "1234"));
        assertEquals("resolve true", call("enableFingerprint", "5678"));
    }

    @Test
    public void cardsAreAddedThroughEnrollmentMadeDefaultAndDeleted() throws Exception {
        enabledUser("cards@example.com");
        // A wrong PIN rejects addCard at once instead of answering "pending", so no page is shown.
        assertEquals("reject 00033 Wrong PIN", call("addCard", "4111111111111111", "Visa", "Mario Rossi", "123", "12", "2030", "4321"));
        addCard("4111111111111111", "123", null);
        assertTrue(awaitPrinted("RCTWalletManager.addCard").startsWith("RCTWalletManager.addCard reject ADD_CARD_FAIL"));
        // Cleared so the next wait does not return the first card's reject line.
        printed.clear();
        addCard("5500000000000004", "456", "pay");
        assertEquals("RCTWalletManager.addCard resolve true", awaitPrinted("RCTWalletManager.addCard"));

        String cards = call("getCardsList");
        String logos = System.getProperty("wallet.url").replace("/pcp", "/logo/");
        // The card left by back is still listed as card 1, default but not verified, while the
        // paid card 2 is verified.
        assertTrue(cards, cards.contains("{\"id\":1,\"alias\":\"Alias 123\",\"type\":\"VISA\",\"logo\":\"" + logos + "visa.png\",\"default\":true,\"verified\":false,"));
        assertTrue(cards, cards.contains("{\"id\":2,\"alias\":\"Alias 456\",\"type\":\"MASTERCARD\",\"logo\":\"" + logos + "mastercard.png\",\"default\":false,"
                + "\"verified\":true,\"expired\":false,\"isExpiring\":false,\"number\":\"**** 0004\",\"holder\":\"Mario Rossi\",\"issuer\":\"MASTERCARD\"}"));
        assertEquals("resolve true", call("setDefaultCreditCard", 2));
        // An unknown card id resolves false rather than rejecting.
        assertEquals("resolve false", call("setDefaultCreditCard", 77));
        assertTrue(call("getCardsList").contains("\"id\":2,\"alias\":\"Alias 456\",\"type\":\"MASTERCARD\",\"logo\":\"" + logos + "mastercard.png\",\"default\":true"));
        assertEquals("reject 00033 Wrong PIN", call("deleteCard", 1, "4321"));
        assertEquals("resolve true", call("deleteCard", 1, "1234"));
        assertFalse(call("getCardsList").contains("\"id\":1,"));
    }

    @Test
    public void aPaymentAsksPinCvvAnd3dsThenCompletes() throws Exception {
        enabledUser("flow@example.com");
        addCard("5500000000000004", "456", "pay");
        // The events come in the order PIN, CV2, 3DS; each wait comes before the call that answers
        // that step.
        String flow = startPayment(server.createTransaction("flow@example.com", "20.00", "EUR", "Negozio", "Scarpe", true, 3), "1234");
        awaitPrinted("TRANSACTION_FLOW_ASK_CV2");
        assertEquals("resolve true", call("transactionFlowConfirmCv2Request", flow, "456"));
        // The 3DS event carries the page URL and the return URL; Console.redirect answers the page
        // with "pay" and must reach that return URL before the flow gets true.
        Matcher page = Pattern.compile("\"webUrl\":\"([^\"]+)\",\"returnUrl\":\"https://payment.completed\"")
                .matcher(awaitPrinted("TRANSACTION_FLOW_ASK_3DS"));
        assertTrue(page.find());
        assertEquals("https://payment.completed", Console.redirect(page.group(1), "pay"));
        assertEquals("resolve true", call("transactionFlowConfirm3DS", flow, true));
        assertTrue(awaitPrinted("TRANSACTION_FLOW_PAYMENT_COMPLETED").length() > 0);
        // The startPayment call that answered "pending" settles only after the completed event.
        assertEquals("RCTWalletManager.startPayment resolve true", awaitPrinted("startPayment"));
        // The CVV given during the flow is then kept for card 1.
        assertEquals("resolve \"456\"", call("getCvv", 1));
    }

    @Test
    public void authorizingKeepsTheCvvAndTheServerDecidesTheOutcome() throws Exception {
        enabledUser("outcome@example.com");
        addCard("5500000000000004", "789", "pay");
        // Card 9 does not exist, and card 1 exists but has no CVV yet.
        assertTrue(call("getCvv", 9).startsWith("reject NOT_FOUND"));
        assertTrue(call("getCvv", 1).startsWith("reject NOT_SET"));
        long transaction = server.createTransaction("outcome@example.com", "12.50", "EUR", "Bar", "Colazione", false, 3);
        assertEquals("reject 00033 Wrong PIN", call("authorizeTransaction", (int) transaction, 1, "789", "4321"));
        // With the right PIN the authorization stores CVV 789, which getCvv returns below.
        assertEquals("resolve true", call("authorizeTransaction", (int) transaction, 1, "789", "1234"));
        call("getCardsList");
        assertEquals("resolve \"789\"", call("getCvv", 1));

        startPayment(server.createTransaction("outcome@example.com", "5.00", "EUR", "Bar", "Caffè", false, 4), "1234");
        // The assertions match the outcome texts the events carry in their error fields; with 8 an
        // errorCode is also present.
        assertTrue(awaitPrinted("TRANSACTION_FLOW_PAYMENT_REFUSED").endsWith("\"error\":\"Rifiutato dalla banca\"}"));
        startPayment(server.createTransaction("outcome@example.com", "5.00", "EUR", "Bar", "Caffè", false, 8), "1234");
        assertTrue(awaitPrinted("TRANSACTION_FLOW_PAYMENT_FAILED").endsWith("\"error\":\"Transazione stornata.\",\"errorCode\":\"00641\"}"));
        startPayment(server.createTransaction("outcome@example.com", "5.00", "EUR", "Bar", "Caffè", false, 3), null);
        assertTrue(awaitPrinted("TRANSACTION_FLOW_PAYMENT_FAILED").endsWith("\"error\":\"Pagamento annullato\",\"errorCode\":\"00022\"}"));
    }
}
