/*
 * Waits for a verification SMS through the SMS Retriever API and passes a six-digit code to a
 * VerificationCodeListener. startListening registers an internal broadcast receiver for
 * SMS_RETRIEVED_ACTION and then starts the retriever. That receiver takes the first run of six
 * digits from the message, or reports a timeout. stopListening and resumeListening unregister and
 * re-register the same receiver, and isRegistered tracks its state. Failures to start the
 * retriever reach the listener as initialization errors.
 */
package com.dravitro.wallet.utils.sms;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.SupportErrorDialogFragment;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.dravitro.wallet.receivers.SmsBroadcastReceiver;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An helper class that wraps the logic for the creation and the usage of
 * the SmsRetriever API.
 */
public final class SmsRetrieverWrapper {

    private Context context;
    private VerificationCodeListener listener;
    private SmsBroadcastReceiverInternal broadcastReceiver;
    /**
     * Ensures unregisterReceiver is called only once for each registration, and that
     * resumeListening does not register the receiver twice.
     */
    private boolean isRegistered = false;


    /**
     * The listener given here is replaced by the one passed to startListening.
     */
    public SmsRetrieverWrapper(VerificationCodeListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    /**
     * Checks to see if the GMS core SDK is up to date.
     *
     * @param activity The current Activity
     * @return A SupportErrorDialogFragment from the GoogleApiAvailability to display
     */
    public SupportErrorDialogFragment checkPlayServicesUpdated(Activity activity) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(activity);
        // Any status other than SUCCESS, such as Play services missing or out of date, asks the
        // library for a resolution dialog.
        if (status != ConnectionResult.SUCCESS) {
            // Google Play Services is not available.
            Dialog errorDialog =
                    googleApiAvailability.getErrorDialog(activity, status, 0 /* requestCode */);

            if (errorDialog != null) {
                return SupportErrorDialogFragment.newInstance(errorDialog);
            }

        }
        return null;
    }


    public void startListening(VerificationCodeListener listener) {
        // The receiver is kept so that stopListening and resumeListening can unregister and
        // re-register this same instance.
        broadcastReceiver = new SmsBroadcastReceiverInternal();

        IntentFilter intentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        context.registerReceiver(broadcastReceiver, intentFilter);
        this.listener = listener;
        isRegistered = true;

        // The receiver is registered before the retriever starts, so a matching broadcast has a
        // receiver ready when it arrives.
        startSmsRetriever();
    }


    public void stopListening() {
        if (isRegistered) {
            context.unregisterReceiver(broadcastReceiver);
            isRegistered = false;
        }
    }

    public void resumeListening() {
        try {
            // Does nothing before startListening has created a receiver, or while the receiver is
            // already registered; any exception from registerReceiver is swallowed.
            if (!isRegistered && broadcastReceiver != null) {
                IntentFilter intentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
                context.registerReceiver(broadcastReceiver, intentFilter);
                isRegistered = true;
            }
        } catch (Exception e) {
            //Ignore
        }
    }

    public void startSmsRetriever() {

        // Get an instance of SmsRetrieverClient, used to start listening for a matching
        // SMS message.
        SmsRetrieverClient client = SmsRetriever.getClient(context);

        // The Task reports only whether listening began; the message itself arrives later as the
        // broadcast handled by the receiver.
        Task<Void> task = client.startSmsRetriever();

        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Successfully started retriever, expect broadcast intent
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure( Exception e) {
                if (listener != null) {
                    listener.onInitializationError(e);
                }
            }
        });
    }

    public interface VerificationCodeListener {
        void onVerificationCodeReceived(String code);
        void onTimeout();
        void onInitializationError(Exception e);
    }

    private class SmsBroadcastReceiverInternal extends SmsBroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            // statusCode and originalMessage are inherited from SmsBroadcastReceiver and are read
            // only after its onReceive has run.
            switch (statusCode) {
                case CommonStatusCodes.SUCCESS:
                    // Extract the six-digit code from the SMS message contents
                    if (!TextUtils.isEmpty(originalMessage)) {
                        // find takes the first six consecutive digits anywhere in the text, so
                        // "Your code is 4821937" yields 482193; a message with no such run reports
                        // nothing to the listener.
                        Pattern pattern = Pattern.compile("\\d{6}");
                        Matcher m = pattern.matcher(originalMessage);
                        String code;
                        if (m.find()) {
                            code = m.group();
                            if (listener != null) {
                                listener.onVerificationCodeReceived(code);
                            }
                        }


                    }
                    break;
                case CommonStatusCodes.TIMEOUT:
                    // Waiting for SMS timed out
                    if (listener != null) {
                        listener.onTimeout();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
