package com.dravitro.wallet.domain.enums;

/**
 * Holds the same states as AuthenticationState, except LOGGING, which only AuthenticationState
 * has.
 */
public enum LoginStatus {
    /**
     * Loged in.
     */
    SERVER_LOGGED,
    /**
     * Loged in but the server has not yet validate the information.
     */
    LOCALLY_LOGGED,
    /**
     * Not logged in.
     */
    NOT_LOGGED
}
