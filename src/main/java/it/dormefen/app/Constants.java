/*
 * Holds the string identifiers of the two notification channels, one for promotions and one for
 * coupons.
 */
package it.dormefen.app;

/**
 * Application-wide constants
 */
public class Constants {

    public static final String NOTIFICATION_CHANNEL_PROMO = "it.dormefen.app.promos";
    public static final String NOTIFICATION_CHANNEL_COUPONS = "it.dormefen.app.coupons";
}
