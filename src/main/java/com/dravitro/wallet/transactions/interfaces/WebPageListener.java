/*
 * Callback telling whether the web page check passed.
 */
package com.dravitro.wallet.transactions.interfaces;

public interface WebPageListener {
    
    public void on3ds(boolean isPassed);
    
}
