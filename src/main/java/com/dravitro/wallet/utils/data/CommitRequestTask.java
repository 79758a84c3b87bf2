/*
 * Polls a stored boolean preference from a background thread, at most five times and ten seconds
 * apart, and stops early once that preference reads true.
 */
package com.dravitro.wallet.utils.data;

import android.os.AsyncTask;

import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.managers.preferences.impl.UpdatePasswordUserPreference;

public class CommitRequestTask extends AsyncTask<Void, Void, Void> {

    private static final int TIME_SLEEP = 10 * 1000;
    private static final int MAX_REQUEST = 5;
    private boolean commitSuccess;

    @Override
    protected Void doInBackground(Void... params) {
        int i = 1;
        // Each pass posts a check to onProgressUpdate, which runs on the UI thread and sets
        // commitSuccess; with i starting at 1 this gives five checks at most.
        while(!commitSuccess && i<=MAX_REQUEST){
            publishProgress((Void) null);
            i++;
            try {
                Thread.sleep(TIME_SLEEP);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    protected void onProgressUpdate(Void... p) {
        if (Sparkling18Core.coreManager.preferencesManager.retrieveBoolean(new UpdatePasswordUserPreference(), false)){
            commitSuccess = true;
        }
        super.onProgressUpdate(p);
    }

}
