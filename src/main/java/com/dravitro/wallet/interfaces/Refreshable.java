/*
 * Single-method contract for anything that can be asked to refresh.
 */
package com.dravitro.wallet.interfaces;

public interface Refreshable {
    void refresh();
}
