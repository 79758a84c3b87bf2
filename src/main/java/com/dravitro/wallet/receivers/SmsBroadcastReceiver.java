/*
 * Records the outcome of the SMS Retriever broadcast in two protected fields for subclasses to
 * read. onReceive ignores any other intent, takes the status code from the extras and keeps the
 * message text only when the status is success.
 */
package com.dravitro.wallet.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;



/**
 * Reads the SMS Retriever's broadcast: its status code and, on success, the message.
 */
public class SmsBroadcastReceiver extends BroadcastReceiver {
    protected int statusCode = CommonStatusCodes.ERROR;
    protected String originalMessage;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null || !SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            return;
        }
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        statusCode = status != null ? status.getStatusCode() : CommonStatusCodes.ERROR;
        // On any non-success code the message is reset to null, so text from an earlier broadcast
        // never outlives a later failed one.
        originalMessage = statusCode == CommonStatusCodes.SUCCESS ? extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE) : null;
    }
}
