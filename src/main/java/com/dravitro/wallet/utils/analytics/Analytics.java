/*
 * Abstract analytics contract with one screen-name call and three sendAction overloads that take
 * action, category, label and value, dropping trailing arguments.
 */
package com.dravitro.wallet.utils.analytics;

public abstract class Analytics {
    public abstract void sendScreenName(String name);

    public abstract void sendAction(String action, String category, String label, int value);

    public abstract void sendAction(String action, String category, String label);

    public abstract void sendAction(String action, String category);
}
