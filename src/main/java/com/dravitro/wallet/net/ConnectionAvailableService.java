/*
 * Runs on a worker thread when the network returns and, if no user is logged in but one is
 * registered, tries a remembered login. A static flag tells the connectivity receiver whether such
 * an attempt is under way.
 */
package com.dravitro.wallet.net;

import android.app.IntentService;
import android.content.Intent;

import com.dravitro.wallet.Sparkling18Core;

public class ConnectionAvailableService extends IntentService {
    
    /**
     * Static, so Connectivity.Receiver can read it without a service instance; it is set at the
     * start of each run.
     */
    private static boolean inProgress;
    
    
    public ConnectionAvailableService() {
        super("ConnectionAvailableService");
    }
    
    
    @Override
    protected void onHandleIntent(Intent workIntent) {
        inProgress = true;
    
        if (Sparkling18Core.coreManager.authenticationCore.isLogged())
            inProgress = false;
        else {
            // A successful remembered login leaves the flag set
            if (Sparkling18Core.coreManager.authenticationCore.isAlreadyRegistered()) {
                boolean loginResult = Sparkling18Core.coreManager.authenticationCore.rememberLogin();
                if (!loginResult)
                    inProgress = false;
            }
            else
                inProgress = false;
        }
    }
    
    
    public static boolean isInProgress() {
        return inProgress;
    }
    
}
