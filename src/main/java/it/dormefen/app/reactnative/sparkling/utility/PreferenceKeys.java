/*
 * Holds the string keys used for saved preferences and for intent extras, assigned once in the
 * static initializer when the class loads. VerifyCardActivity reads the card id and CCV extras
 * under two of these keys.
 */
package it.dormefen.app.reactnative.sparkling.utility;

/**
 * Utility class to collect all the keys values for preferences to be saved
 */
public final class PreferenceKeys {
    public static String WALLET_PIN;
    public static String USERNAME_KEY;
    public static String PASSWORD_KEY;
    public static String EMAIL_KEY;
    public static String PHONE_KEY;
    public static String USER_ID;
    public static String ID_CREDIT_CARD_KEY;
    public static String CCV_CREDIT_CARD_KEY;
    public static String FINGERPRINT_KEY;

    static {
        WALLET_PIN = "it.app.dormefen.wallet_pin";
        USERNAME_KEY = "it.app.dormefen.username";
        PASSWORD_KEY = "it.app.dormefen.password";
        EMAIL_KEY = "it.app.dormefen.email";
        PHONE_KEY = "it.app.dormefen.phone";
        USER_ID = "it.app.dormefen.user_id";
        // The sender of the intent must use these same two keys, or VerifyCardActivity finds no
        // card data.
        ID_CREDIT_CARD_KEY = "it.app.dormefen.credit_card_id";
        CCV_CREDIT_CARD_KEY = "it.app.dormefen.credit_card_ccv";
        FINGERPRINT_KEY = "it.app.dormefen.fingerprint";
    }
}
