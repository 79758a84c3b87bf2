/*
 * Defines a fixed set of session, login, logout, user, card and notification events. When the enum
 * loads, each constant creates one Event from its hyphenated string. Code publishes or listens
 * through a constant's event field, not through the enum value itself.
 */
package com.dravitro.wallet.managers.events;

import com.dravitro.utils.managers.events.Event;

public enum Events {

    REGISTRATION_AND_LOGIN_SUCCESSFUL("registration-and-login-successful"),
    SESSION_STARTING("session-starting"),
    SESSION_STARTED("session-started"),
    SESSION_FAILED("session-failed"),
    SESSION_INVALID("session-invalid"),
    LOGIN_STARTED("login-started"),
    LOGIN_SUCCESSFUL("login-successful"),
    LOGIN_FAILED("login-failed"),
    LOGOUT_STARTED("logout-started"),
    LOGOUT_SUCCESSFUL("logout-successful"),
    LOGOUT_FAILED("logout-failed"),
    USER_UPDATED("user-update"),
    ACCOUNT_CHANGED("account-changed"),
    CREDIT_CARD_DELETED("credit-card-deleted"),
    MDES_CARD_INFO_CHANGED("mdes-card-info-changed"),
    MDES_CARD_DEACTIVATION_REQUIRED("mdes-card-deactivation-required"),
    NOTIFICATION_TOKEN_CHANGED("notification-token-changed");


    public Event event;

    Events(String name) {
        this.event = new Event(name);
    }
}
