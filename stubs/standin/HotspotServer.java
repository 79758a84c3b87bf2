/*
 * Stand-in for the hotspot operator's services, which cannot be reached from here: one small HTTP
 * server on this machine, keeping its state in memory and computing each answer from the request.
 *   GET  /redirect.php        the captive portal's probe: 302 to /login?gateway=…&mac=…&ip=…&location=…
 *   POST /SmartLoginService/  login: {"code": "50"} authenticated, "70" already online, "60" wrong
 *                             username or password, "302" empty credentials, "301" bad query fields,
 *                             "305" the operator refuses (see refuse())
 *   GET  /logout              logs out
 *   POST /accounts            {unique_code, additional_info}: 201 with a new account, 200 with the known one
 *   PUT  /accounts/{code}     updates the account's additional_info; 404 for an unknown code
 *   GET  /generate_204        the internet probe: 204 while logged in, else 200 (the portal)
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Every request runs through the synchronized handle, and refuse takes the same lock, so the
 * accounts, the one logged-in username and the refusing flag change one request at a time. A login
 * succeeds only for an account made first through POST /accounts, with the username and random
 * password that call returned. Its checks run in a fixed order, so missing credentials give 302
 * even when the query fields are missing too. A second user's login replaces the logged-in one,
 * and logout or refuse clears it. The port is chosen at start, so configure must come after
 * construction.
 */
public class HotspotServer {
    private static final Gson GSON = new Gson();
    private final HttpServer server;
    private final Map<String, Map<String, Object>> accounts = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private String loggedIn;
    private boolean refusing;

    public HotspotServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Points the hotspot SDK's settings at this server; ssids are the operator's networks. */
    public void configure(String ssids) {
        System.setProperty("airbi.redirect.url", url() + "/redirect.php");
        System.setProperty("airbi.login.url", url() + "/SmartLoginService/");
        System.setProperty("airbi.logout.url", url() + "/logout");
        System.setProperty("airbi.accounts.url", url() + "/accounts");
        System.setProperty("airbi.probe.url", url() + "/generate_204");
        System.setProperty("airbi.supported.ssids", ssids);
    }

    /** While on, the operator refuses every login (code 305). */
    public synchronized void refuse(boolean on) {
        refusing = on;
        loggedIn = null;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        if (path.equals("/redirect.php")) {
            String client = exchange.getRemoteAddress().getAddress().getHostAddress();
            String mac = String.format("02:00:00:%02x:%02x:%02x", random.nextInt(256), random.nextInt(256), random.nextInt(256));
            exchange.getResponseHeaders().add("Location", url() + "/login?gateway=gw-" + server.getAddress().getPort()
                    + "&mac=" + mac + "&ip=" + client + "&location=standin");
            Http.send(exchange, 302, "");
        } else if (path.equals("/SmartLoginService/") && method.equals("POST")) {
            Http.send(exchange, 200, GSON.toJson(Map.of("code", login(read(exchange)))));
        } else if (path.equals("/logout")) {
            loggedIn = null;
            Http.send(exchange, 200, "logged out");
        } else if (path.equals("/generate_204")) {
            Http.send(exchange, loggedIn != null ? 204 : 200, loggedIn != null ? "" : "portal");
        } else if (path.equals("/accounts") && method.equals("POST")) {
            Map<String, Object> request = read(exchange);
            String code = (String) request.get("unique_code");
            Map<String, Object> account = accounts.get(code);
            if (code == null || code.isEmpty()) {
                Http.send(exchange, 400, "unique_code missing");
            } else if (account != null) {
                Http.send(exchange, 200, GSON.toJson(account));
            } else {
                account = new HashMap<>();
                account.put("username", "hs" + (accounts.size() + 1) + "-" + code);
                account.put("password", Long.toHexString(random.nextLong()));
                account.put("unique_code", code);
                account.put("createdAt", System.currentTimeMillis());
                account.put("additional_info", request.get("additional_info"));
                accounts.put(code, account);
                Http.send(exchange, 201, GSON.toJson(account));
            }
        } else if (path.startsWith("/accounts/") && method.equals("PUT")) {
            Map<String, Object> account = accounts.get(path.substring("/accounts/".length()));
            if (account == null) {
                Http.send(exchange, 404, "unknown account");
            } else {
                account.put("additional_info", read(exchange).get("additional_info"));
                Http.send(exchange, 200, GSON.toJson(account));
            }
        } else {
            Http.send(exchange, 404, "not found");
        }
    }

    private String login(Map<String, Object> request) {
        Object username = request.get("username");
        Object password = request.get("password");
        if (username == null || password == null) return "302";
        if (request.get("gateway") == null || request.get("mac") == null || request.get("location") == null) return "301";
        Map<String, Object> account = null;
        for (Map<String, Object> candidate : accounts.values()) {
            if (candidate.get("username").equals(username)) account = candidate;
        }
        if (account == null || !account.get("password").equals(password)) return "60";
        if (refusing) return "305";
        if (username.equals(loggedIn)) return "70";
        loggedIn = (String) username;
        return "50";
    }

    private static Map<String, Object> read(HttpExchange exchange) throws IOException {
        Map<String, Object> body = GSON.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8),
                new TypeToken<Map<String, Object>>() { }.getType());
        return body != null ? body : new HashMap<>();
    }
}
