package it.evroza.xpay.Utils;

import android.util.Base64;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * How a MAC is computed: each field as name, internal separator, value (or the value alone),
 * fields joined by the external separator, then the secret; digested with the algorithm and
 * written as hex (upper or lower case) or Base64, URL-encoded if asked.
 */
public class MacConfig {
    private boolean onlyValues = false;
    private String externalSeparator = "";
    private String internalSeparator = "=";
    private String algorithm = "SHA1";
    private boolean uppercase = false;
    private boolean urlEncode = false;
    private boolean base64Encode = false;

    public void setOnlyValues(boolean onlyValues) {
        this.onlyValues = onlyValues;
    }

    public void setExternalSeparator(String externalSeparator) {
        this.externalSeparator = externalSeparator;
    }

    public void setInternalSeparator(String internalSeparator) {
        this.internalSeparator = internalSeparator;
    }

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    public void setUppercase(boolean uppercase) {
        this.uppercase = uppercase;
    }

    public void setUrlEncode(boolean urlEncode) {
        this.urlEncode = urlEncode;
    }

    public void setBase64Encode(boolean base64Encode) {
        this.base64Encode = base64Encode;
    }

    /** The MAC of the fields, given as name, value, name, value…, under the secret. */
    public String mac(String secret, String... namesAndValues) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            if (i > 0) text.append(externalSeparator);
            if (!onlyValues) text.append(namesAndValues[i]).append(internalSeparator);
            text.append(namesAndValues[i + 1]);
        }
        text.append(secret);
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(text.toString().getBytes(StandardCharsets.UTF_8));
            String mac;
            if (base64Encode) {
                mac = Base64.encodeToString(digest, Base64.NO_WRAP);
            } else {
                StringBuilder hex = new StringBuilder();
                for (byte b : digest) hex.append(String.format(uppercase ? "%02X" : "%02x", b));
                mac = hex.toString();
            }
            return urlEncode ? URLEncoder.encode(mac, "UTF-8") : mac;
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
