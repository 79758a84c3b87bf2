/*
 * Runs one fingerprint authentication at a time and reports its progress. start asks
 * FingerprintHandler for a task and relays that task's callbacks to an optional
 * FingerprintRequestHandlerInterface, and stop cancels the task. A success goes to the
 * AuthorizationListener after a short delay on the main thread. The stored task is the only shared
 * state, and isListening reads it to decide whether start or stop may act.
 */
package com.dravitro.wallet.utils.security;

import android.os.Handler;
import android.os.Looper;

import com.dravitro.utils.security.FingerprintHandler;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.interfaces.AuthorizationListener;

@SuppressWarnings("WeakerAccess")
public class FingerprintRequestHandler {
    private static final String LOG_TAG = FingerprintRequestHandler.class.getSimpleName();
    private FingerprintRequestHandlerInterface handlerInterface;
    private FingerprintHandler fingerprintHandler;
    private AuthorizationListener authorizationListener;
    private FingerprintHandler.FingerprintAuthenticationTask fingerprintAuthenticationTask;

    /**
     * Milliseconds handleSuccess waits before reporting completion, so listeners hear of a success
     * 800 ms after the fingerprint callback fires.
     */
    public static final long SUCCESS_DELAY_MILLIS = 800L;

    /**
     * This constructor passes no UI interface; every handlerInterface call in this class is
     * null-checked, so a null interface is allowed.
     */
    public FingerprintRequestHandler(FingerprintHandler fingerprintHandler, AuthorizationListener authorizationListener) {
        this(null, fingerprintHandler, authorizationListener);
    }

    public FingerprintRequestHandler(FingerprintRequestHandlerInterface fingerprintRequestHandlerInterface, FingerprintHandler fingerprintHandler, AuthorizationListener authorizationListener) {
        this.handlerInterface = fingerprintRequestHandlerInterface;
        this.fingerprintHandler = fingerprintHandler;
        this.authorizationListener = authorizationListener;
    }

    public boolean start() {
        // A task that is still listening is left running, and start returns false instead of
        // creating a second one.
        if (isListening()) return false;

        if (handlerInterface != null) {
            handlerInterface.onFingerprintListeningStarted();
        }

        // The task is stored so that stop and isListening can reach it; a null task means
        // authentication did not begin, and start then returns false.
        fingerprintAuthenticationTask = this.fingerprintHandler.authenticate(new FingerprintHandler.FingerprintAuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(String fingerprint) {
                if (handlerInterface != null) {
                    handlerInterface.onFingerprintAuthenticationSucceded();
                }

                handleSuccess(fingerprint);
            }

            @Override
            public void onAuthenticationFailed() {
                if (handlerInterface != null) {
                    handlerInterface.onFingerprintAuthenticationFailed();
                }
            }

            @Override
            public void onAuthenticationHelp(int helpMessageId, CharSequence helpString) {
                if (handlerInterface != null) {
                    handlerInterface.onFingerprintAuthenticationHelp(helpMessageId, helpString);
                }
            }

            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                if (handlerInterface != null) {
                    handlerInterface.onFingerprintAuthenticationError(errMsgId, errString);
                }
            }
        });

        return (fingerprintAuthenticationTask != null);
    }

    public void stop(boolean notifyListener) {
        // When no task is listening there is nothing to cancel, and neither listener is told
        // anything.
        if (!isListening()) return;

        fingerprintAuthenticationTask.cancel();
        // Clearing the field makes isListening false, so a later start can create a new task.
        fingerprintAuthenticationTask = null;

        if (!notifyListener) return;

        // The interface's cancelled callback is sent only when an AuthorizationListener exists,
        // and onCancel follows it.
        if (authorizationListener != null) {
            if (handlerInterface != null) {
                handlerInterface.onFingerprintListeningCancelled();
            }

            authorizationListener.onCancel();
        }
    }

    public AuthorizationListener getAuthorizationListener() {
        return this.authorizationListener;
    }

    private void handleSuccess( final String fingerprintToken ) {
        // Posting to the main looper runs both completion callbacks on the UI thread, whatever
        // thread delivered the fingerprint result.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (handlerInterface != null) {
                    handlerInterface.onFingerprintListeningCompleted();
                }

                if (authorizationListener != null) {
                    authorizationListener.onComplete(new AuthorizationCode(fingerprintToken));
                }
            }
        }, SUCCESS_DELAY_MILLIS);
    }

    public boolean isListening() {
        // The task must be stored and must also report that it is listening; a stored task that no
        // longer listens lets start begin again.
        return ((fingerprintAuthenticationTask != null) && fingerprintAuthenticationTask.isListening());
    }

    public interface FingerprintRequestHandlerInterface {
        void onFingerprintListeningStarted();
        void onFingerprintListeningCompleted();
        void onFingerprintListeningCancelled();

        void onFingerprintAuthenticationFailed();
        void onFingerprintAuthenticationSucceded();

        void onFingerprintAuthenticationError(int errorId, CharSequence errMsg);
        void onFingerprintAuthenticationHelp(int helpId, CharSequence helpMsg);
    }
}
