package it.evroza.xpay.Utils;

public class EnvironmentUtils {
    public enum Environment {
        TEST, PROD
    }

    /** The gateway's address for an environment: the setting xpay.url.test or xpay.url.prod. */
    public static String getUrl(Environment environment) {
        return System.getProperty("xpay.url." + environment.name().toLowerCase());
    }
}
