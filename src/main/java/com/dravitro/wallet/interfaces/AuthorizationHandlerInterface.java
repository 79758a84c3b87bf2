/*
 * Single-method contract that passes an AuthorizationListener to receive the result.
 */
package com.dravitro.wallet.interfaces;

public interface AuthorizationHandlerInterface {
    void show(AuthorizationListener authorizationListener);
}
