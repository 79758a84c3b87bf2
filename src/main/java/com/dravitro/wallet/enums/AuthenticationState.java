/*
 * Four authentication states, including the in-progress LOGGING.
 */
package com.dravitro.wallet.enums;

public enum AuthenticationState {

    NOT_LOGGED,
    LOGGING,
    LOCALLY_LOGGED,
    SERVER_LOGGED

}
