/*
 * Holds the alias, environment name and notification URL that RCTXPayManager builds in
 * initializeWithSecret and reads in pay; it does no validation, so null or empty values pass
 * through unchanged.
 */
package it.dormefen.app.reactnative.xpay;

public class Configurations {

    String environment;
    String alias;
    String notificationUrl;


    public Configurations(String alias, String environment, String notificationUrl) {
        this.alias = alias;
        this.environment = environment;
        this.notificationUrl = notificationUrl;
    }

    public String getAlias() {
        return alias;
    }

    public String getEnvironment() {
        return environment;
    }

    public String getNotificationUrl() {
        return notificationUrl;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public void setNotificationUrl(String notificationUrl) {
        this.notificationUrl = notificationUrl;
    }
}
