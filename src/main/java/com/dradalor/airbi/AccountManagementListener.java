/*
 * Callbacks from account operations: an account comes back when it is retrieved, created or
 * updated, creation can stop at a pending SMS step, and failures carry a numeric code with text.
 */
package com.dradalor.airbi;

import com.dradalor.airbi.descriptors.UserAccount;

public interface AccountManagementListener {
    void onAccountRetrieved(UserAccount userAccount);

    void onAccountCreated(UserAccount userAccount);

    void onAccountSmsPendingCreated();

    void onAccountUpdated(UserAccount userAccount);

    void onAccountError(int errorCode, String errorDescription);
}
