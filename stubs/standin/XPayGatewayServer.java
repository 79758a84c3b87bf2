/*
 * Stand-in for the payment gateway behind the XPay page, which cannot be reached from here: a
 * small HTTP server on this machine that knows merchant aliases and their secrets, checks each
 * payment request's MAC and answers from the request.
 *   GET /pay?alias&importo&divisa&codTrans&url&url_back&mac&…    the payment page (two links)
 *   …&answer=pay     302 to url with the result (esito=OK, codAut, data, orario, …) and its MAC
 *   …&answer=cancel  302 to url_back (esito=ANNULLO)
 *   …&answer=forged  302 to url with a result signed under another secret
 * An unknown alias or a bad MAC answers a 302 to url + "errore" with codice and messaggio.
 * The MAC: SHA-1, lowercase hex, of name=value pairs joined with nothing, then the secret; the
 * request over codTrans, divisa, importo; the result over codTrans, esito, importo, divisa, data,
 * orario, codAut.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class XPayGatewayServer {
    private static final String[] REQUEST_FIELDS = {"alias", "importo", "divisa", "codTrans", "url", "url_back", "mac"};
    private final HttpServer server;
    private final Map<String, String> secrets = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    public XPayGatewayServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pay", this::handle);
        server.start();
    }

    /** Makes a merchant alias known with its secret. */
    public synchronized void addMerchant(String alias, String secret) {
        secrets.put(alias, secret);
    }

    /** Points both of the SDK's environments at this server. */
    public void configure() {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/pay";
        System.setProperty("xpay.url.test", url);
        System.setProperty("xpay.url.prod", url);
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        String secret = secrets.get(query.get("alias"));
        String answer = query.get("answer");
        String location;
        if (secret == null) {
            location = query.get("url") + "errore?codice=3&messaggio=" + encode("Unknown alias");
        } else if (!mac(secret, "codTrans", query.get("codTrans"), "divisa", query.get("divisa"),
                "importo", query.get("importo")).equals(query.get("mac"))) {
            location = query.get("url") + "errore?codice=4&messaggio=" + encode("Wrong MAC");
        } else if (answer == null) {
            String page = exchange.getRequestURI().toString();
            Http.send(exchange, 200, "<html><body><p>Pay " + query.get("importo") + " " + query.get("divisa")
                    + " for order " + query.get("codTrans") + "?</p><a href=\"" + page + "&answer=pay\">Pay</a> "
                    + "<a href=\"" + page + "&answer=cancel\">Cancel</a></body></html>");
            return;
        } else if (answer.equals("cancel")) {
            location = query.get("url_back") + "?alias=" + encode(query.get("alias")) + "&codTrans=" + encode(query.get("codTrans"))
                    + "&importo=" + query.get("importo") + "&divisa=" + query.get("divisa") + "&esito=ANNULLO";
        } else {
            Date now = new Date();
            Map<String, String> result = new LinkedHashMap<>();
            for (Map.Entry<String, String> entry : query.entrySet()) {
                if (!entry.getKey().equals("answer") && !entry.getKey().equals("url") && !entry.getKey().equals("url_back")) {
                    result.put(entry.getKey(), entry.getValue());
                }
            }
            result.put("esito", "OK");
            result.put("data", new SimpleDateFormat("yyyyMMdd").format(now));
            result.put("orario", new SimpleDateFormat("HHmmss").format(now));
            result.put("codAut", String.format("%06d", random.nextInt(1000000)));
            result.put("brand", "VISA");
            result.put("mac", mac(answer.equals("forged") ? secret + "x" : secret, "codTrans", result.get("codTrans"),
                    "esito", "OK", "importo", result.get("importo"), "divisa", result.get("divisa"),
                    "data", result.get("data"), "orario", result.get("orario"), "codAut", result.get("codAut")));
            StringBuilder target = new StringBuilder(query.get("url")).append('?');
            for (Map.Entry<String, String> entry : result.entrySet()) {
                target.append(entry.getKey()).append('=').append(encode(entry.getValue())).append('&');
            }
            location = target.substring(0, target.length() - 1);
        }
        exchange.getResponseHeaders().add("Location", location);
        Http.send(exchange, 302, "");
    }

    private static Map<String, String> parse(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> values = Http.form(rawQuery);
        for (String field : REQUEST_FIELDS) values.putIfAbsent(field, "");
        return values;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String mac(String secret, String... namesAndValues) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < namesAndValues.length; i += 2) text.append(namesAndValues[i]).append('=').append(namesAndValues[i + 1]);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest((text + secret).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
