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
 *   092 checkUser      success for a known user, else USER_UNKNOWN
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
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class WalletServer {
    private static final Gson GSON = new Gson();
    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Set<Long> stripes = new HashSet<>();
    private long nextStripe = 1;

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
        server.start();
    }

    /** Points the wallet at this server. */
    public void configure() {
        System.setProperty("wallet.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/pcp");
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) form.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
        }
        String q = form.getOrDefault("q", "");
        String reply;
        try {
            reply = answer(q, form.get("ivArray") != null ? Base64.getDecoder().decode(form.get("ivArray")) : null, exchange);
        } catch (RuntimeException | GeneralSecurityException e) {
            reply = q.length() >= 38 ? q.substring(0, 38) + "30" + "00000" + "0" : "";
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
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
                user.otp = String.format("%06d", random.nextInt(1000000));
                System.out.println("wallet server: one-time code for " + user.id + " by "
                        + (boarding.get("verificationBy").getAsInt() == 1 ? "SMS" : "mail") + ": " + user.otp);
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
                if (user.otp == null || !user.otp.equals(code)) throw new Refusal("00562", "Wrong one-time code");
                user.otp = null;
                user.enabledDevices.add(session.deviceUuid);
                user.deviceValidations.put(session.deviceUuid, hex(randomBytes(16)));
                session.type = '2';
                JsonObject body = new JsonObject();
                body.add("user", userJson(user));
                body.add("session", sessionJson(user));
                body.add("userValidation", object("hash", user.userValidation));
                body.add("deviceValidation", object("hash", user.deviceValidations.get(session.deviceUuid)));
                return wrap("enableNewDeviceAcceptNoPincode", body);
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
