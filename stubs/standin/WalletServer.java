/*
 * Stand-in for the wallet server ("PCP"), which cannot be reached from here: a small HTTP server on
 * this machine speaking the wallet's protocol (form fields q and ivArray, the framed reply, AES/CTR
 * under the session's key), keeping users, devices, sessions, stripes, PINs and OTPs in memory and
 * computing every answer from the requests. It answers:
 *   000 startSession   a session id and its hex key
 *   005 getcucpe       the stripes PIN digits are sent on
 *   088 externalSignUp the user (created when new) and, for an enabled device, its validation
 *   007 enableNewDevicePrepare, 00A enableNewDeviceCompleteBoarding (sets the PIN, sends an OTP)
 *   00B enableNewDeviceAcceptNoPincode (checks the OTP, enables the device), 00C getUserDetails
 *   008 enableNewDeviceReq (sends an OTP), 009 enableNewDeviceAccept (OTP and PIN, enables the device)
 *   092 checkUser      success for a known user, else USER_UNKNOWN
 *   01 064 getAllQuestions, 01 065 setUserAnswers, 203 userAnswers (sends an OTP), 204 new PIN
 *   080 enableFingerprint a fingerprint token for the right PIN
 *   010 getCreditCards, 00F addCreditCard, 021 verifyEnrollment (a page that redirects to the
 *       return URL and verifies the card), 014 setDefaultCreditCard, 012 removeCreditCard
 *   /logo/{type}.png   each card type's logo, the imageUrl of the card objects
 *   01 020 getTransactionDetail, 01 03B authorizeTransaction, for transactions a merchant made
 *       with createTransaction (3DS page and outcome as the merchant asked)
 * Other calls answer GENERIC_ERROR. OTPs are printed, as an SMS or a mail would bring them.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The handle method passes each /pcp frame to answer. Code 000 opens a session; any other code has
 * its payload decrypted with that session's key and its JSON passed to call, whose cases share the
 * users, stripes, enrollments and payments under the server's lock. Calls depend on order. Stripes
 * come from getcucpe, since pin rejects positions on stripes this server never issued.
 * externalSignUp binds the session to a user and device, which most later calls read.
 * authorizeTransaction accepts a card only after verifyEnrollment and a visit to its page. A 3DS
 * payment reaches its outcome only after its page is visited and getTransactionDetail is then
 * called.
 */
public class WalletServer {
    private static final Gson GSON = new Gson();
    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Set<Long> stripes = new HashSet<>();
    private long nextStripe = 1;
    private long nextTransaction = 1001;
    private final Map<String, Card> enrollments = new HashMap<>();
    private final Map<Long, Payment> payments = new HashMap<>();
    private static final String[] QUESTIONS = {
            "Il nome del tuo primo animale?", "La città in cui sei nato?", "Il nome della tua scuola elementare?"};

    static class Session {
        byte[] key;
        char type = '1';
        String userId;
        String deviceUuid;
    }

    static class User {
        String id;
        String email;
        JsonObject cellphone;
        String pwd;
        String pin;
        String otp;
        final Set<String> enabledDevices = new HashSet<>();
        final Map<String, String> deviceValidations = new HashMap<>();
        String userValidation;
        String pinValidation;
        long questionId;
        String answer;
        String fingerprintToken;
        final Map<Integer, Card> cards = new LinkedHashMap<>();
        final List<Integer> removedCards = new ArrayList<>();
        int defaultCard;
        int lastCard;
    }

    static class Card {
        int id;
        String alias;
        String holder;
        String pan;
        int expireMonth;
        int expireYear;
        String validation;
        String returnUrl;
        boolean verified;
    }

    /** A merchant's transaction: status as the client reads it (0 to authorize, 1 processing, 3 executed...). */
    static class Payment {
        long id;
        String userId;
        long amount;
        String currency;
        String merchant;
        String description;
        boolean threeDS;
        int outcome;
        int status;
        String webUrl;
        long created;
        long updated;
        Card card;
    }

    /** A refusal: the 5-character ErrorCode and its message. */
    static class Refusal extends Exception {
        final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public WalletServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pcp", this::handle);
        server.createContext("/page", this::page);
        server.createContext("/logo/", this::logo);
        server.start();
    }

    /** Points the wallet at this server. */
    public void configure() {
        System.setProperty("wallet.url", url() + "/pcp");
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The merchant's part: a transaction of amount (e.g. "12.50") in currency for the user, with a
     * 3DS page when asked; outcome is the status it reaches once authorized (3 executed, 4 refused,
     * 8 reversed, 1 never: the client times out). Returns its id.
     */
    public synchronized long createTransaction(String userId, String amount, String currency, String merchant,
                                               String description, boolean threeDS, int outcome) {
        Payment payment = new Payment();
        payment.id = nextTransaction++;
        payment.userId = userId;
        payment.currency = currency;
        payment.amount = new BigDecimal(amount).movePointRight(java.util.Currency.getInstance(currency).getDefaultFractionDigits())
                .longValueExact();
        payment.merchant = merchant;
        payment.description = description;
        payment.threeDS = threeDS;
        payment.outcome = outcome;
        payment.created = payment.updated = System.currentTimeMillis();
        payments.put(payment.id, payment);
        return payment.id;
    }

    /** The enrollment and 3DS pages: each redirects to its return URL; answer=cancel leaves it undone. */
    private synchronized void page(HttpExchange exchange) throws IOException {
        Map<String, String> query = Http.form(exchange.getRequestURI().getRawQuery());
        boolean done = !"cancel".equals(query.get("answer"));
        String location = null;
        Card card = enrollments.remove(query.getOrDefault("enroll", ""));
        if (card != null) {
            card.verified |= done;
            location = card.returnUrl;
        }
        Payment payment = payments.get(Long.parseLong(query.getOrDefault("tx", "0")));
        if (payment != null && payment.webUrl != null) {
            payment.webUrl = null;
            if (!done) payment.status = 5;
            location = RETURN_URL;
        }
        if (location != null) exchange.getResponseHeaders().add("Location", location);
        Http.send(exchange, location != null ? 302 : 404, "");
    }

    /** A card type's logo (logo/visa.png, mastercard.png, carta.png): one plain colour each. */
    private void logo(HttpExchange exchange) throws IOException {
        try (java.io.InputStream in = WalletServer.class.getResourceAsStream(exchange.getRequestURI().getPath().substring(1))) {
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            Http.send(exchange, in != null ? 200 : 404, in != null ? in.readAllBytes() : new byte[0]);
        }
    }

    private static final String RETURN_URL = "https://payment.completed";


    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = Http.form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String q = form.getOrDefault("q", "");
        String reply;
        try {
            reply = answer(q, form.get("ivArray") != null ? Base64.getDecoder().decode(form.get("ivArray")) : null, exchange);
        } catch (RuntimeException | GeneralSecurityException e) {
            reply = q.length() >= 38 ? q.substring(0, 38) + "30" + "00000" + "0" : "";
        }
        Http.send(exchange, 200, reply);
    }

    /** Frame: version(2) session type(1) session id(32) code(3) param type(1) payload. */
    private String answer(String q, byte[] iv, HttpExchange exchange) throws GeneralSecurityException {
        String version = q.substring(0, 2);
        String sid = q.substring(3, 35);
        String code = q.substring(35, 38);
        char paramType = q.charAt(38);
        String payload = q.substring(39);
        if (code.equals("000")) {
            Session session = new Session();
            session.key = new byte[16];
            random.nextBytes(session.key);
            String newSid = hex(randomBytes(16));
            sessions.put(newSid, session);
            JsonObject body = new JsonObject();
            body.add("startSession", object("cryptoKey", hex(session.key)));
            return version + session.type + newSid + code + "04"
                    + Base64.getEncoder().encodeToString(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        Session session = sessions.get(sid);
        if (session == null) {
            return version + "0" + sid + code + "30" + "00001" + "2" + base64("Session not started");
        }
        String json = paramType == '5' ? new String(crypt(Cipher.DECRYPT_MODE, session.key, iv, Base64.getDecoder().decode(payload)), StandardCharsets.UTF_8)
                : paramType == '4' ? new String(Base64.getDecoder().decode(payload), StandardCharsets.UTF_8) : payload;
        JsonObject request = GSON.fromJson(json, JsonObject.class);
        try {
            JsonObject result = call(version + code, request, session);
            String frame = version + session.type + sid + code;
            if (result == null) {
                return frame + "0";
            }
            byte[] replyIv = randomBytes(16);
            exchange.getResponseHeaders().add("ivArray", Base64.getEncoder().encodeToString(replyIv));
            return frame + "05" + Base64.getEncoder().encodeToString(
                    crypt(Cipher.ENCRYPT_MODE, session.key, replyIv, result.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (Refusal refusal) {
            return version + session.type + sid + code + "30" + refusal.code + "2" + base64(refusal.getMessage());
        }
    }

    /** Answers one call: the reply's JSON, or null for a call whose reply has no body. */
    private JsonObject call(String call, JsonObject request, Session session) throws Refusal {
        switch (call) {
            case "02005": {
                int count = request.getAsJsonObject("getcucpe").get("elementsCount").getAsInt();
                JsonArray cucpe = new JsonArray();
                for (int i = 0; i < count; i++) {
                    stripes.add(nextStripe);
                    JsonObject stripe = object("id", nextStripe++);
                    stripe.add("image", new JsonArray());
                    cucpe.add(stripe);
                }
                JsonObject body = new JsonObject();
                body.add("cucpe", cucpe);
                return wrap("getcucpe", body);
            }
            case "02092": {
                JsonObject checkUser = request.getAsJsonObject("checkUser");
                knownUser(checkUser.getAsJsonObject("user").get("id").getAsString());
                return null;
            }
            case "02088": {
                JsonObject signUp = request.getAsJsonObject("externalSignUp");
                JsonObject requestUser = signUp.getAsJsonObject("user");
                String id = requestUser.get("id").getAsString();
                User user = users.get(id);
                if (user == null) {
                    user = new User();
                    user.id = id;
                    user.pwd = hex(randomBytes(16));
                    user.userValidation = hex(randomBytes(16));
                    users.put(id, user);
                } else if (requestUser.has("pwd") && !requestUser.get("pwd").getAsString().equals(user.pwd)) {
                    throw new Refusal("00013", "Wrong password token");
                }
                if (requestUser.has("email")) user.email = requestUser.get("email").getAsString();
                if (requestUser.has("cellphone")) user.cellphone = requestUser.getAsJsonObject("cellphone");
                JsonObject device = signUp.getAsJsonObject("device");
                session.userId = id;
                session.deviceUuid = device.get("uuid").getAsString();
                device.addProperty("status", 0);
                JsonObject body = new JsonObject();
                body.add("device", device);
                body.add("session", sessionJson(user));
                body.add("userValidation", object("hash", user.userValidation));
                body.add("user", userJson(user));
                if (user.enabledDevices.contains(session.deviceUuid)) {
                    body.add("deviceValidation", object("hash", user.deviceValidations.get(session.deviceUuid)));
                    session.type = '2';
                }
                return wrap("externalSignUp", body);
            }
            case "02007": {
                JsonObject prepare = request.getAsJsonObject("enableNewDevicePrepare");
                User user = knownUser(prepare.getAsJsonObject("user").get("id").getAsString());
                if (!user.pwd.equals(prepare.getAsJsonObject("user").get("pwd").getAsString())) {
                    throw new Refusal("00013", "Wrong password token");
                }
                JsonObject body = new JsonObject();
                body.add("user", userJson(user));
                return wrap("enableNewDevicePrepare", body);
            }
            case "0200A": {
                JsonObject boarding = request.getAsJsonObject("enableNewDeviceCompleteBoarding");
                User user = knownUser(boarding.getAsJsonObject("user").get("id").getAsString());
                user.pin = pin(boarding.getAsJsonObject("pincode"));
                user.pinValidation = hex(randomBytes(16));
                sendOtp(user, boarding.get("verificationBy").getAsInt());
                JsonObject body = new JsonObject();
                body.add("pincodeValidation", object("hash", user.pinValidation));
                body.add("passwordValidationCode", object("hash", hex(randomBytes(16))));
                body.add("user", userJson(user));
                return wrap("enableNewDeviceCompleteBoarding", body);
            }
            case "0200B": {
                User user = knownUser(session.userId);
                String code = request.getAsJsonObject("enableNewDeviceAcceptNoPincode").getAsJsonObject("confirmationCode")
                        .get("code").getAsString();
                checkOtp(user, code);
                return wrap("enableNewDeviceAcceptNoPincode", enableDevice(user, session));
            }
            case "02008": {
                sendOtp(knownUser(session.userId), request.getAsJsonObject("enableNewDeviceReq").get("verificationBy").getAsInt());
                return null;
            }
            case "02009": {
                JsonObject accept = request.getAsJsonObject("enableNewDeviceAccept");
                User user = knownUser(session.userId);
                String pin = pin(accept.getAsJsonObject("pincode"));
                if (user.pin != null && !user.pin.equals(pin)) throw new Refusal("00033", "Wrong PIN");
                checkOtp(user, accept.getAsJsonObject("confirmationCode").get("code").getAsString());
                user.pin = pin;
                user.pinValidation = hex(randomBytes(16));
                JsonObject body = enableDevice(user, session);
                body.add("pincodeValidation", object("hash", user.pinValidation));
                body.add("passwordValidationCode", object("hash", hex(randomBytes(16))));
                return wrap("enableNewDeviceAccept", body);
            }
            case "01064": {
                ListBuilder questions = new ListBuilder();
                for (int i = 0; i < QUESTIONS.length; i++) questions.add(question(i + 1));
                JsonObject body = new JsonObject();
                body.add("questions", questions.json);
                return wrap("getAllQuestions", body);
            }
            case "01065": {
                JsonObject answers = request.getAsJsonObject("setUserAnswers");
                User user = knownUser(session.userId);
                checkPin(user, answers.getAsJsonObject("pincode"));
                JsonObject answer = answers.getAsJsonObject("answers").getAsJsonArray("item").get(0).getAsJsonObject();
                long id = answer.get("idQuestion").getAsLong();
                if (id < 1 || id > QUESTIONS.length) throw new Refusal("99994", "Unknown question");
                user.questionId = id;
                user.answer = answer.get("answerText").getAsString();
                return null;
            }
            case "02203": {
                User user = knownUser(session.userId);
                checkAnswer(user, request.getAsJsonObject("userAnswers").getAsJsonObject("answers"));
                sendOtp(user, user.email != null ? 0 : 1);
                return null;
            }
            case "02204": {
                User user = knownUser(session.userId);
                if (!user.pwd.equals(request.get("password").getAsString())) throw new Refusal("00013", "Wrong password token");
                checkAnswer(user, request.getAsJsonObject("userAnswers").getAsJsonObject("answers"));
                checkOtp(user, request.get("otp").getAsString());
                user.pin = pin(request.getAsJsonObject("pincode"));
                user.pinValidation = hex(randomBytes(16));
                JsonObject body = new JsonObject();
                body.add("pincodeValidation", object("hash", user.pinValidation));
                return body;
            }
            case "02080": {
                JsonObject fingerprint = request.getAsJsonObject("enableFingerprint");
                User user = knownUser(session.userId);
                checkPin(user, fingerprint.getAsJsonObject("pincode"));
                user.fingerprintToken = hex(randomBytes(16));
                JsonObject body = object("fingerprintToken", user.fingerprintToken);
                return wrap("enableFingerprint", body);
            }
            case "02010": {
                User user = knownUser(session.userId);
                ListBuilder cards = new ListBuilder();
                for (Card card : user.cards.values()) cards.add(cardJson(user, card));
                ListBuilder removed = new ListBuilder();
                for (int id : user.removedCards) removed.json.getAsJsonArray("item").add(id);
                removed.json.addProperty("count", user.removedCards.size());
                JsonObject list = new JsonObject();
                list.add("cardList", cards.json);
                list.add("removedCardList", removed.json);
                JsonObject body = object("updateTime", System.currentTimeMillis());
                body.add("creditCardList", list);
                return wrap("getCreditCards", body);
            }
            case "0200F": {
                JsonObject add = request.getAsJsonObject("addCreditCard");
                User user = knownUser(session.userId);
                checkPin(user, add.getAsJsonObject("pincode"));
                JsonObject data = add.getAsJsonObject("creditCard");
                JsonObject pan = new JsonObject();
                pan.add("cucpe", data.getAsJsonObject("cardNumber").getAsJsonArray("pan"));
                Card card = new Card();
                card.pan = pin(pan);
                if (card.pan.length() < 13 || card.pan.length() > 19) throw new Refusal("00028", "Card number not valid");
                card.id = ++user.lastCard;
                card.alias = data.get("cardAlias").getAsString();
                card.holder = data.get("cardHolder").getAsString();
                card.expireMonth = data.get("expireMonth").getAsInt();
                card.expireYear = data.get("expireYear").getAsInt();
                card.validation = hex(randomBytes(16));
                user.cards.put(card.id, card);
                if (user.cards.size() == 1) user.defaultCard = card.id;
                JsonObject body = new JsonObject();
                body.add("creditCard", cardJson(user, card));
                body.add("creditCardValidation", object("data", card.validation));
                return wrap("addCreditCard", body);
            }
            case "02021": {
                JsonObject verify = request.getAsJsonObject("verifyEnrollment");
                Card card = knownCard(knownUser(session.userId), verify.get("creditCardId").getAsInt());
                checkCvv(verify);
                card.returnUrl = verify.get("returnUrl").getAsString();
                String token = hex(randomBytes(8));
                enrollments.put(token, card);
                JsonObject checkout = object("idTransaction", card.id);
                checkout.addProperty("webUrl", pageUrl() + "?enroll=" + token);
                JsonObject body = new JsonObject();
                body.add("checkoutSession", checkout);
                return wrap("verifyEnrollment", body);
            }
            case "02014": {
                User user = knownUser(session.userId);
                user.defaultCard = knownCard(user, request.getAsJsonObject("setDefaultCreditCard").get("idCreditCard").getAsInt()).id;
                return null;
            }
            case "02012": {
                JsonObject remove = request.getAsJsonObject("removeCreditCard");
                User user = knownUser(session.userId);
                checkPin(user, remove.getAsJsonObject("pincode"));
                Card card = knownCard(user, remove.get("creditCardId").getAsInt());
                user.cards.remove(card.id);
                user.removedCards.add(card.id);
                if (user.defaultCard == card.id) {
                    user.defaultCard = user.cards.isEmpty() ? 0 : user.cards.keySet().iterator().next();
                }
                return null;
            }
            case "01020": {
                User user = knownUser(session.userId);
                Payment payment = knownPayment(user, request.getAsJsonObject("getTransactionDetail").get("transactionId").getAsLong());
                if (payment.status == 1 && payment.webUrl == null && payment.outcome != 1) {
                    payment.status = payment.outcome;
                    payment.updated = System.currentTimeMillis();
                }
                JsonObject body = new JsonObject();
                body.add("transaction", transactionJson(payment));
                if (payment.card != null) body.add("creditCard", cardJson(user, payment.card));
                return wrap("getTransactionDetail", body);
            }
            case "0103B": {
                JsonObject authorize = request.getAsJsonObject("authorizeTransaction");
                User user = knownUser(session.userId);
                checkPin(user, authorize.getAsJsonObject("pincode"));
                Payment payment = knownPayment(user, authorize.get("transactionId").getAsLong());
                if (payment.status != 0) throw new Refusal("00043", "Transaction not to be authorized");
                JsonObject info = authorize.getAsJsonArray("creditPaymentInfo").get(0).getAsJsonObject();
                Card card = knownCard(user, info.get("creditCardId").getAsInt());
                JsonObject validation = info.getAsJsonObject("creditcardValidation");
                if (!card.verified || validation == null || !card.validation.equals(validation.get("data").getAsString())) {
                    throw new Refusal("00024", "Card not verified on this device");
                }
                if (info.get("amount").getAsLong() != payment.amount || !payment.currency.equals(info.get("currency").getAsString())) {
                    throw new Refusal("00053", "Amount or currency differs from the transaction");
                }
                checkCvv(info);
                payment.card = card;
                payment.status = 1;
                payment.updated = System.currentTimeMillis();
                if (payment.threeDS) payment.webUrl = pageUrl() + "?tx=" + payment.id;
                return null;
            }
            case "0200C": {
                JsonObject body = new JsonObject();
                body.add("user", userJson(knownUser(session.userId)));
                return wrap("getUserDetails", body);
            }
            default:
                throw new Refusal("00000", "Not offered by this server: " + call);
        }
    }

    private void sendOtp(User user, int by) {
        user.otp = String.format("%06d", random.nextInt(1000000));
        System.out.println("wallet server: one-time code for " + user.id + " by " + (by == 1 ? "SMS" : "mail") + ": " + user.otp);
    }

    private static void checkOtp(User user, String code) throws Refusal {
        if (user.otp == null || !user.otp.equals(code)) throw new Refusal("00562", "Wrong one-time code");
        user.otp = null;
    }

    private void checkPin(User user, JsonObject pincode) throws Refusal {
        if (pincode == null) throw new Refusal("00022", "PIN missing");
        if (user.pin == null || !user.pin.equals(pin(pincode))) throw new Refusal("00033", "Wrong PIN");
    }

    private static void checkCvv(JsonObject request) throws Refusal {
        if (!request.has("cvv2") || !request.get("cvv2").getAsString().matches("[0-9]{3,4}")) {
            throw new Refusal("00026", "CVV2 missing");
        }
    }

    private static void checkAnswer(User user, JsonObject answers) throws Refusal {
        JsonObject answer = answers.getAsJsonArray("item").get(0).getAsJsonObject();
        if (user.answer == null || answer.get("idQuestion").getAsLong() != user.questionId
                || !user.answer.equalsIgnoreCase(answer.get("answerText").getAsString().trim())) {
            throw new Refusal("00599", "Wrong answer");
        }
    }

    /** Enables the session's device for the user: the reply's user, session and validations. */
    private JsonObject enableDevice(User user, Session session) {
        user.enabledDevices.add(session.deviceUuid);
        user.deviceValidations.put(session.deviceUuid, hex(randomBytes(16)));
        session.type = '2';
        JsonObject body = new JsonObject();
        body.add("user", userJson(user));
        body.add("session", sessionJson(user));
        body.add("userValidation", object("hash", user.userValidation));
        body.add("deviceValidation", object("hash", user.deviceValidations.get(session.deviceUuid)));
        return body;
    }

    private static Card knownCard(User user, int id) throws Refusal {
        Card card = user.cards.get(id);
        if (card == null) throw new Refusal("00024", "Unknown card");
        return card;
    }

    private Payment knownPayment(User user, long id) throws Refusal {
        Payment payment = payments.get(id);
        if (payment == null || !payment.userId.equals(user.id)) throw new Refusal("00042", "Unknown transaction");
        return payment;
    }

    private String pageUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/page";
    }

    /** A {count, item[]} list. */
    static class ListBuilder {
        final JsonObject json = object("count", 0);

        ListBuilder() {
            json.add("item", new JsonArray());
        }

        void add(JsonObject item) {
            json.getAsJsonArray("item").add(item);
            json.addProperty("count", json.getAsJsonArray("item").size());
        }
    }

    private static JsonObject question(long id) {
        JsonObject json = object("id", id);
        json.addProperty("text", QUESTIONS[(int) id - 1]);
        return json;
    }

    private JsonObject cardJson(User user, Card card) {
        JsonObject json = object("id", card.id);
        json.addProperty("cardAlias", card.alias);
        json.addProperty("cardHolder", card.holder);
        json.addProperty("cardNumber", "**** " + card.pan.substring(card.pan.length() - 4));
        String type = card.pan.startsWith("4") ? "VISA" : card.pan.startsWith("5") ? "MASTERCARD" : "CARTA";
        json.addProperty("cardTypeName", type);
        json.addProperty("imageUrl", url() + "/logo/" + type.toLowerCase() + ".png");
        json.addProperty("cardExpirationDate", String.format("%02d/%02d", card.expireMonth, card.expireYear % 100));
        json.addProperty("isDefault", user.defaultCard == card.id);
        json.addProperty("isVerified", card.verified);
        Calendar now = Calendar.getInstance();
        json.addProperty("isExpired", card.expireYear * 12 + card.expireMonth < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1);
        json.addProperty("externalCardType", 0);
        return json;
    }

    private static JsonObject transactionJson(Payment payment) {
        JsonObject json = object("id", payment.id);
        json.addProperty("creationTimestamp", payment.created);
        json.addProperty("lastUpdateTimestamp", payment.updated);
        json.addProperty("currency", payment.currency);
        json.addProperty("amount", payment.amount);
        json.addProperty("decimalDigits", java.util.Currency.getInstance(payment.currency).getDefaultFractionDigits());
        json.addProperty("status", payment.status);
        json.addProperty("statusDescription", STATUS_DESCRIPTIONS.getOrDefault(payment.status, ""));
        json.addProperty("alias", payment.card != null ? payment.card.alias : "");
        json.addProperty("merchantName", payment.merchant);
        json.addProperty("shortDescription", payment.description);
        json.addProperty("description", payment.description);
        json.addProperty("requiredShippingAddress", false);
        json.addProperty("paymentChannel", 0);
        json.addProperty("externalStatus", 0);
        if (payment.webUrl != null) {
            json.addProperty("webUrl", payment.webUrl);
            json.addProperty("returnUrl", RETURN_URL);
        }
        return json;
    }

    private static final Map<Integer, String> STATUS_DESCRIPTIONS = Map.of(
            0, "Da autorizzare", 1, "In corso", 3, "Eseguito", 4, "Rifiutato dalla banca", 5, "Annullato dall'utente",
            8, "Stornato");

    private User knownUser(String id) throws Refusal {
        User user = users.get(id);
        if (user == null) throw new Refusal("00012", "Unknown user");
        return user;
    }

    /** The PIN's digits from its positions on stripes this server issued: digit = (pos + 1) % 10. */
    private String pin(JsonObject pincode) throws Refusal {
        StringBuilder digits = new StringBuilder();
        for (JsonElement entry : pincode.getAsJsonArray("cucpe")) {
            JsonObject position = entry.getAsJsonObject();
            if (!stripes.contains(position.get("id").getAsLong())) throw new Refusal("00000", "Unknown stripe");
            digits.append((position.get("pos").getAsInt() + 1) % 10);
        }
        return digits.toString();
    }

    private JsonObject sessionJson(User user) {
        JsonObject json = object("timestamp", System.currentTimeMillis());
        json.addProperty("authid", hex(randomBytes(16)));
        json.addProperty("externalAuthId", user.id);
        json.addProperty("jiffyAuthorizationToken", hex(randomBytes(8)));
        return json;
    }

    private static JsonObject userJson(User user) {
        JsonObject json = object("id", user.id);
        json.addProperty("pwd", user.pwd);
        json.addProperty("email", user.email);
        json.add("cellphone", user.cellphone);
        json.addProperty("emailIsValidated", true);
        json.addProperty("cellIsValidated", true);
        json.addProperty("userStatus", 0);
        if (user.answer != null) {
            ListBuilder questions = new ListBuilder();
            questions.add(question(user.questionId));
            json.add("questions", questions.json);
        }
        return json;
    }

    private static JsonObject wrap(String root, JsonObject body) {
        JsonObject json = new JsonObject();
        json.add(root, body);
        return json;
    }

    private static JsonObject object(String name, Object value) {
        JsonObject json = new JsonObject();
        if (value instanceof Number) json.addProperty(name, (Number) value);
        else if (value instanceof Boolean) json.addProperty(name, (Boolean) value);
        else json.addProperty(name, (String) value);
        return json;
    }

    private byte[] randomBytes(int count) {
        byte[] bytes = new byte[count];
        random.nextBytes(bytes);
        return bytes;
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** AES/CTR without padding under the session key. */
    static byte[] crypt(int mode, byte[] key, byte[] iv, byte[] input) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding", "SunJCE");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(input);
    }
}
