/*
 * Exposes a Sparkling18Core wallet SDK to React Native JavaScript. Most bridge methods take a
 * Promise, call the lazily built core instance or its static coreManager, and settle the promise
 * from the SDK's asynchronous callbacks. Many flows first turn a typed PIN into a Pin with
 * createPin, then send it with an enrollment, security-answer, card or payment request. Values
 * needed later go through the core's preferences manager. Adding a card parks its promise until
 * VerifyCardActivity reports back, and a payment flow keeps step listeners and a flow id in fields
 * while JavaScript answers prompts emitted as TRANSACTION_FLOW_EVENT.
 */
package it.dormefen.app.reactnative.sparkling;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.dravitro.utils.core.Ambient;
import com.dravitro.utils.data.DataBundle;
import com.dravitro.utils.managers.preferences.base.Preference;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.models.Answers;
import com.dravitro.wallet.api.messages.models.ListJson;
import com.dravitro.wallet.api.messages.models.PincodeJson;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.requests.AddPinCodeFingerprint;
import com.dravitro.wallet.api.messages.requests.AuthorizeTransaction;
import com.dravitro.wallet.api.messages.requests.ChangePinCodeExternalSignUpComplete;
import com.dravitro.wallet.api.messages.requests.ChangePinCodeExternalSignUpSendOtp;
import com.dravitro.wallet.api.messages.requests.EnableNewDeviceReq;
import com.dravitro.wallet.api.messages.requests.GetAllQuestions;
import com.dravitro.wallet.api.messages.requests.GetCucpe;
import com.dravitro.wallet.api.messages.requests.GetUserDetails;
import com.dravitro.wallet.api.messages.requests.SetUserAnswers;
import com.dravitro.wallet.api.messages.responses.ResponseAddCreditCard;
import com.dravitro.wallet.api.messages.responses.ResponseAddPinCodeFingerprint;
import com.dravitro.wallet.api.messages.responses.ResponseCancelCreditCard;
import com.dravitro.wallet.api.messages.responses.ResponseChangePinCodeExternalSignUpComplete;
import com.dravitro.wallet.api.messages.responses.ResponseCucpe;
import com.dravitro.wallet.api.messages.responses.ResponseEnableNewDeviceAccept;
import com.dravitro.wallet.api.messages.responses.ResponseEnableNewDeviceAcceptNoPincode;
import com.dravitro.wallet.api.messages.responses.ResponseEnableNewDeviceCompleteBoarding;
import com.dravitro.wallet.api.messages.responses.ResponseExternalSignUp;
import com.dravitro.wallet.api.messages.responses.ResponseGetAllQuestions;
import com.dravitro.wallet.api.messages.responses.ResponseUserDetails;
import com.dravitro.wallet.api.v01.GetAllQuestionsApiCall;
import com.dravitro.wallet.api.v01.SetUserAnswersApiCall;
import com.dravitro.wallet.api.v02.AddPinCodeFingerprintApiCall;
import com.dravitro.wallet.api.v02.ChangePinCodeExternalSignUpCompleteApiCall;
import com.dravitro.wallet.api.v02.ChangePinCodeExternalSignUpSendOtpApiCall;
import com.dravitro.wallet.api.v02.GetCucpeApiCall;
import com.dravitro.wallet.api.v02.GetUserDetailsApiCall;
import com.dravitro.wallet.domain.Answer;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.domain.PhoneNumber;
import com.dravitro.wallet.domain.Pin;
import com.dravitro.wallet.domain.Question;
import com.dravitro.wallet.domain.Transaction;
import com.dravitro.wallet.domain.enums.UserStatus;
import com.dravitro.wallet.enums.PaymentFlowEnum;
import com.dravitro.wallet.interfaces.AuthorizationListener;
import com.dravitro.wallet.interfaces.Callback;
import com.dravitro.wallet.interfaces.CreateCucpeListener;
import com.dravitro.wallet.interfaces.CreditCardsCallback;
import com.dravitro.wallet.interfaces.LoginListener;
import com.dravitro.wallet.interfaces.StartSessionListener;
import com.dravitro.wallet.interfaces.TransactionListener;
import com.dravitro.wallet.transactions.interfaces.Cv2Listener;
import com.dravitro.wallet.transactions.interfaces.TransactionFlowListener;
import com.dravitro.wallet.transactions.interfaces.WebPageListener;
import com.dravitro.wallet.transactions.utils.TransactionError;
import com.dravitro.wallet.utils.security.PinConverter;

import it.dormefen.app.BuildConfig;
import it.dormefen.app.MainActivity;
import it.dormefen.app.reactnative.sparkling.activities.VerifyCardActivity;
import it.dormefen.app.reactnative.sparkling.utility.CustomLoginStrategy;
import it.dormefen.app.reactnative.sparkling.utility.PreferenceKeys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

/**
 * Bridge module registered under REACT_CLASS. Its state is a single lazily created core, a pending
 * add-card promise and the fields of at most one running transaction flow. Every bridge call runs
 * on the same module instance, so these fields are shared by all of them. The promise-based
 * methods settle each promise exactly once from whichever SDK callback fires. When setup throws
 * synchronously, they settle it through nativeMethodExceptionHandler instead.
 */
public class RCTWalletManager extends ReactContextBaseJavaModule {

    /**
     * Name returned by getName; React Native exposes the module to JavaScript under this string,
     * so changing it breaks every JS lookup of the module.
     */
    private static final String REACT_CLASS = "RCTWalletManager";
    /**
     * Values that login resolves with, exported by getConstants so JavaScript compares against the
     * same numbers. STANDARD (0) and BOARDING (2) come from the user status after a login that
     * needs verification. NONE (1) means no verification is needed. UNKNOWN (-1) covers any status
     * other than ACTIVE or ACTIVE_WEB.
     */
    private static final int LOGIN_VERIFICATION_STANDARD = 0;
    private static final int LOGIN_VERIFICATION_UNKNOWN = -1;
    private static final int LOGIN_VERIFICATION_NONE = 1;
    private static final int LOGIN_VERIFICATION_BOARDING = 2;
    /**
     * Request code given to startActivityForResult in addCard and matched in onActivityResult;
     * results that carry any other request code are ignored by this module.
     */
    private static final int ADD_CARD_ATTEMPT = 1;
    /**
     * React context held for emitting events, reaching the current activity, starting
     * VerifyCardActivity and building the SDK core.
     */
    private ReactContext mContext;
    /**
     * Gates log(); false by default, so nothing is written to logcat until JavaScript calls
     * setShowSDKDebugLog(true).
     */
    private boolean showSDKDebugLog = false;
    /**
     * Created on first use by getSparkling18CoreInstance and then reused for the module's
     * lifetime; never reset, not even by logout.
     */
    private Sparkling18Core sparkling18CoreInstance = null;
    /**
     * In-memory password token, set only by subscribe's processResult. getPasswordToken prefers it
     * over the copy stored under PASSWORD_KEY.
     */
    private String mPasswordToken = null;
    /**
     * Promise of the addCard call that is waiting for VerifyCardActivity. It is set just before
     * the activity starts and cleared once onActivityResult settles it. A later addCard that
     * reaches the same point overwrites it.
     */
    private Promise mPendingAddCardPromise = null;
    /**
     * Random UUID created by startPayment and sent with every ask event. The transactionFlow*
     * answer methods compare the id they receive against it and take the refusal branch when it
     * differs.
     */
    private String transactionFlowId = null;
    /**
     * CV2 confirmed through transactionFlowConfirmCv2Request during the running flow.
     * paymentCompleted stores it on the card, and resetTransactionFlow clears it.
     */
    private String transactionFlowCv2Used = null;

    // transaction flow events
    private static final String TRANSACTION_FLOW_ASK_PIN = "TRANSACTION_FLOW_ASK_PIN";
    private static final String TRANSACTION_FLOW_ASK_CV2 = "TRANSACTION_FLOW_ASK_CV2";
    private static final String TRANSACTION_FLOW_ASK_3DS = "TRANSACTION_FLOW_ASK_3DS";
    private static final String TRANSACTION_FLOW_PAYMENT_COMPLETED = "TRANSACTION_FLOW_PAYMENT_COMPLETED";
    private static final String TRANSACTION_FLOW_PAYMENT_FAILED = "TRANSACTION_FLOW_PAYMENT_FAILED";
    private static final String TRANSACTION_FLOW_PAYMENT_REFUSED = "TRANSACTION_FLOW_PAYMENT_REFUSED";
    private static final String TRANSACTION_FLOW_PAYMENT_TIMEOUT = "TRANSACTION_FLOW_PAYMENT_TIMEOUT";
    /**
     * Single event name used for every flow notification; JavaScript tells them apart by the
     * "type" field, which holds one of the constants above.
     */
    private static final String TRANSACTION_FLOW_EVENT = "TRANSACTION_FLOW_EVENT";

    /**
     * Listeners handed over by the SDK when it asks for a PIN, CV2 or 3DS result; each stays null
     * until its ask callback fires and is cleared again by resetTransactionFlow. A null listener
     * makes the matching answer method reject with NOT_FOUND.
     */
    private AuthorizationListener transactionFlowAuthorizationListener = null;
    private Cv2Listener transactionFlowCv2Listener = null;
    private WebPageListener transactionFlowWebPageListener = null;

    /**
     * Registers the activity listener here so VerifyCardActivity results reach this module.
     * mActivityEventListener is declared further down, but field initializers run before the
     * constructor body, so it is already non-null at this point.
     */
    public RCTWalletManager(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
        reactContext.addActivityEventListener(mActivityEventListener);
    }

    /**
     * Sends through React Native's RCTDeviceEventEmitter, which JavaScript listens to with
     * DeviceEventEmitter; params may be null for an event without payload.
     */
    private void emit(String eventName, @Nullable WritableMap params) {
        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    /**
     * Builds the constants JavaScript reads once at startup, so JS can compare rejection codes,
     * login results, verification modes and flow event types without hard-coding values. The map
     * is rebuilt on every call.
     */
    @Override
    public Map<String,Object> getConstants() {
        super.getConstants();
        final Map<String, Object> constants = new HashMap<>();

        // Each ErrorCode enum name maps to its code string, the same string passed as the
        // rejection code by every failure callback. A JS catch can therefore compare error.code
        // with a constant such as the one named after the enum value.
        for (ErrorCode code : ErrorCode.values()) {
            constants.put(code.name(), code.getCode());
        }

        constants.put("LOGIN_VERIFICATION_STANDARD", LOGIN_VERIFICATION_STANDARD);
        constants.put("LOGIN_VERIFICATION_UNKNOWN", LOGIN_VERIFICATION_UNKNOWN);
        constants.put("LOGIN_VERIFICATION_NONE", LOGIN_VERIFICATION_NONE);
        constants.put("LOGIN_VERIFICATION_BOARDING", LOGIN_VERIFICATION_BOARDING);

        // The two mode codes accepted by subscribe, completeBoarding and requestOtpForLogin; any
        // other integer passed to those methods is rejected with BAD_PARAM_VER_CODE.
        constants.put("VERIFICATION_MEDIA_EMAIL", EnableNewDeviceReq.VerificationMode.MODE_MAIL.code);
        constants.put("VERIFICATION_MEDIA_PHONE", EnableNewDeviceReq.VerificationMode.MODE_PHONE.code);

        // Exports the event type strings sent in the "type" field of TRANSACTION_FLOW_EVENT
        // payloads.
        constants.put("TRANSACTION_FLOW_PAYMENT_FAILED", TRANSACTION_FLOW_PAYMENT_FAILED);
        constants.put("TRANSACTION_FLOW_ASK_3DS", TRANSACTION_FLOW_ASK_3DS);
        constants.put("TRANSACTION_FLOW_PAYMENT_REFUSED", TRANSACTION_FLOW_PAYMENT_REFUSED);
        constants.put("TRANSACTION_FLOW_PAYMENT_COMPLETED", TRANSACTION_FLOW_PAYMENT_COMPLETED);
        constants.put("TRANSACTION_FLOW_ASK_PIN", TRANSACTION_FLOW_ASK_PIN);
        constants.put("TRANSACTION_FLOW_PAYMENT_TIMEOUT", TRANSACTION_FLOW_PAYMENT_TIMEOUT);
        constants.put("TRANSACTION_FLOW_ASK_CV2", TRANSACTION_FLOW_ASK_CV2);

        return constants;
    }

    /**
     * Lazily creates the single core instance. Many methods call this and ignore the result, only
     * to make sure a Sparkling18Core exists before they read the static
     * Sparkling18Core.coreManager. Removing such a call would let those methods read coreManager
     * before any core had been created by this module.
     */
    private Sparkling18Core getSparkling18CoreInstance() {
        if (sparkling18CoreInstance != null) {
            return sparkling18CoreInstance;
        }
        // The wallet URL comes from the "wallet.url" system property when it is set and otherwise
        // from the build configuration. The wallet name and the MainActivity class are passed
        // along with it.
        Ambient ambient = new Ambient(
                System.getProperty("wallet.url", BuildConfig.WANNAPAYT_ENV),
                BuildConfig.WANNAPAYT_WALLET_NAME,
                MainActivity.class
        );

        // The payment flow is fixed to STANDARD; because the instance is cached, changing the
        // Ambient values above only takes effect for a newly created module.
        sparkling18CoreInstance = new Sparkling18Core(mContext, ambient, PaymentFlowEnum.STANDARD);
        return sparkling18CoreInstance;
    }

    /**
     * Debug logging tagged with the module name; messages are dropped unless showSDKDebugLog is
     * true.
     */
    void log(String message) {
        if (showSDKDebugLog) {
            Log.d(getName(), message);
        }
    }

    /**
     * Formats SDK failures uniformly; for a failing login the message reads "login fail. Error
     * code: <code> ; message: <message>".
     */
    void logSparklingError(String methodName, ErrorCode errorCode, String message) {
        log(methodName + " fail. Error code: " + errorCode.getCode() + " ; message: "+ message);
    }

    // A session id that is blank or made only of zeros is not valid
    boolean isPcpSessionNotValid(String sessionId) {
        // Scans every character and clears isZero on the first one that is not '0'. The scan does
        // not stop early, so its cost grows with the string length. For "000" isZero stays true;
        // for "0a0" it becomes false.
        int i = 0;
        int j = sessionId.length();
        boolean isZero = true;

        while (i < j) {
            if (sessionId.charAt(i) != '0') {
                isZero = false;
            }
            i++;
        }

        // Invalid when the id is blank after trimming or made only of '0' characters. Example: "
        // " trims to empty and is invalid. " 0" is not all zeros because of the space, and trims
        // to "0", so it counts as valid.
        if (sessionId.trim().isEmpty() || isZero) {
            return true;
        }
        return false;
    }

    /**
     * Same test as isPcpSessionNotValid with the result inverted, applied to the session id held
     * by the core's sessionCore; the core is created first so coreManager has been set up by this
     * module.
     */
    private boolean isSessionActive() {
        getSparkling18CoreInstance();
        String sessionId = Sparkling18Core.coreManager.sessionCore.getPcpSessionId();
        int i = 0;
        int j = sessionId.length();
        boolean isZero = true;

        while (i < j) {
            if (sessionId.charAt(i) != '0') {
                isZero = false;
            }
            i++;
        }

        if (sessionId.trim().isEmpty() || isZero) {
            return false;
        }
        return true;
    }

    /**
     * Common catch handler: logs, prints the stack trace and rejects with the fixed code
     * NATIVE_METHOD_EXCEPTION and the exception's toString text (class name plus message). A null
     * promise is accepted, in which case the failure is only logged.
     */
    private void nativeMethodExceptionHandler(Exception e, String methodName, Promise promise) {
        log("Something is gone wrong during "+ methodName +" execution. Please see stackrace.");
        e.printStackTrace();
        if (promise != null) {
            promise.reject("NATIVE_METHOD_EXCEPTION", e.toString());
        }
    }

    /**
     * Maps an SDK card to the JS object returned by getCardsList; the card's getPan value is
     * exposed under "number" and getIsVerified under "verified".
     */
    private WritableMap composeCardData(CreditCard card) {
        WritableMap composedData = Arguments.createMap();
        composedData.putInt("id", card.getId());
        composedData.putString("alias", card.getAlias());
        composedData.putString("type", card.getTypeName());
        composedData.putString("logo", card.getTypeLogoUrl());
        composedData.putBoolean("default", card.isDefault());
        composedData.putBoolean("verified", card.getIsVerified());
        composedData.putBoolean("expired", card.isExpired());
        composedData.putBoolean("isExpiring", card.isExpiring());
        composedData.putString("number", card.getPan());
        composedData.putString("holder", card.getHolder());
        composedData.putString("issuer", card.getIssuerName());

        return composedData;
    }

    /**
     * The id is turned into a string by concatenation, so id 7 becomes "7". JavaScript sends it
     * back as a string to setSecurityQuestion, matchAnswerWithQuestion and resetPinCode, which
     * parse it with Long.parseLong.
     */
    private WritableMap composeQuestionData(Question question) {
        WritableMap composedData = Arguments.createMap();
        composedData.putString("id", ""+ question.getId());
        composedData.putString("text", question.getText());

        return composedData;
    }

    @ReactMethod
    void setShowSDKDebugLog(boolean setShowSDKDebugLog) {
        showSDKDebugLog = setShowSDKDebugLog;
    }

    /**
     * Resolves true when the SDK reports a started session. Otherwise it rejects with
     * SESSION_INIT_FAIL, because the failure callback carries no SDK error code.
     */
    @ReactMethod
    void startSession(final Promise promise) {
        Sparkling18Core coreInstance = getSparkling18CoreInstance();
        coreInstance.startSession(mContext, new StartSessionListener() {
            @Override
            public void onSessionStarted() {
                log("Session started successfully");
                promise.resolve(true);
            }

            @Override
            public void onSessionFailed() {
                log("Session not started (No error code provide)");
                promise.reject("SESSION_INIT_FAIL", "Session not started");
            }
        });
    }

    /**
     * Signs up a user on this device in steps. It validates the mode, creates a Pin from pinCode,
     * then logs in with a strategy that has no password token. When the SDK asks for verification,
     * it requests device verification with that Pin and stores the pin. processResult saves the
     * returned profile. The promise resolves true on either success path and rejects when pin
     * creation or login fails.
     */
    @ReactMethod
    void subscribe(final String userName,
                   String prefix,
                   String phone,
                   String email,
                   final String pinCode,
                   int verificationMode,
                   final Promise promise
    ) {
        try {
            // validate modality param
            final EnableNewDeviceReq.VerificationMode verMode;
            // Maps the integer from JavaScript onto the SDK mode. An unknown value rejects at
            // once, before the core is even created.
            if (verificationMode == EnableNewDeviceReq.VerificationMode.MODE_MAIL.code) {
                verMode = EnableNewDeviceReq.VerificationMode.MODE_MAIL;
            } else if (verificationMode == EnableNewDeviceReq.VerificationMode.MODE_PHONE.code) {
                verMode = EnableNewDeviceReq.VerificationMode.MODE_PHONE;
            } else {
                log("Verification code provide is not valid");
                promise.reject("BAD_PARAM_VER_CODE", "Verification mode must be VER_MODE_PHONE or VER_MODE_MAIL");
                return;
            }

            // Phone prefix and number as entered; the raw phone string, not this object, is what
            // processResult stores under PHONE_KEY.
            final PhoneNumber phoneNumber = new PhoneNumber(prefix, phone);
            Sparkling18Core coreInstance = getSparkling18CoreInstance();
            log("Session id => "+ Sparkling18Core.coreManager.sessionCore.getPcpSessionId());

            // The second argument is the password token slot (login passes its passwordToken
            // there); it is null here because a new user has none yet, and processResult receives
            // the issued one.
            final CustomLoginStrategy loginStrategy = new CustomLoginStrategy(
                    userName,
                    null,
                    email,
                    phoneNumber,
                    false
            );
            // Every later step needs the Pin object, so nothing is sent to the backend until
            // createPin succeeds; a failure here rejects with the SDK error code.
            coreInstance.createPin(pinCode, new CreateCucpeListener() {
                @Override
                public void success(Pin pin) {
                    log("Pin creation success. Now we can subcribe a new user");
                    // Login needs the current activity from the React context.
                    getSparkling18CoreInstance().login(
                            mContext.getCurrentActivity(),
                            loginStrategy,
                            new LoginListener() {

                                @Override
                                public void success() {
                                    // Login finished without a verification step, so the pin is
                                    // not sent or stored on this path.
                                    log("Subscribe successful. No need to start a verification process.");
                                    promise.resolve(true);
                                }

                                @Override
                                public void failure(ErrorCode errorCode, String message) {
                                    logSparklingError("subscribe", errorCode, message);
                                    promise.reject(errorCode.getCode(), message);
                                }

                                @Override
                                public void verificationStarted(DataBundle bundle) {
                                    log("Verification process started.");
                                }

                                // Sends the Pin, wrapped as PincodeJson, together with the user
                                // the authentication core now holds and the chosen mode; the
                                // response is unused apart from triggering local storage of the
                                // pin.
                                @Override
                                public void successWithVerification() {
                                    log("Subscribe successful. Starting verification process.");

                                    getSparkling18CoreInstance();
                                    Sparkling18Core.coreManager
                                            .authenticationCore
                                            .requestDeviceVerificationStart(
                                                    verMode,
                                                    Sparkling18Core.coreManager
                                                            .authenticationCore
                                                            .getUser(),
                                                    new PincodeJson(pin),
                                                    new Callback<ResponseEnableNewDeviceCompleteBoarding>() {
                                                        @Override
                                                        public void success(ResponseEnableNewDeviceCompleteBoarding apiResponse) {
                                                            log("Set pin correctly on be. Sending otp for complete the verification.");
                                                            // The Pin is serialized with Gson and stored under
                                                            // WALLET_PIN; other code that reads it must
                                                            // deserialize the same JSON shape.
                                                            String wStringPin = new Gson().toJson(pin);
                                                            getSparkling18CoreInstance();

                                                            // Save wallet pin locally
                                                            Sparkling18Core.coreManager
                                                                    .preferencesManager
                                                                    .store(
                                                                            wStringPin,
                                                                            new Preference(PreferenceKeys.WALLET_PIN)
                                                                    );
                                                            log("Pin code creation and storing successful. Sending otp with this pin");
                                                            promise.resolve(true);
                                                        }

                                                        @Override
                                                        public void failure(ErrorCode errorCode, String message) {
                                                            logSparklingError("request device verification with pin", errorCode, message);
                                                            // Unlike completeBoarding, a failed verification
                                                            // request resolves false instead of rejecting, so
                                                            // JavaScript has to check the resolved value and not
                                                            // only catch errors.
                                                            promise.resolve(false);
                                                        }
                                                    }
                                            );
                                }

                                @Override
                                public void processResult(ResponseExternalSignUp response) {
                                    // With a non-null response, stores the username, email and
                                    // phone as given, then the issued password token and user id.
                                    // The token is also kept in mPasswordToken. A null response
                                    // stores nothing.
                                    if (null != response) {
                                        Sparkling18Core.coreManager.preferencesManager.store(
                                                userName,
                                                new Preference(PreferenceKeys.USERNAME_KEY)
                                        );
                                        Sparkling18Core.coreManager.preferencesManager.store(
                                                email,
                                                new Preference(PreferenceKeys.EMAIL_KEY)
                                        );
                                        Sparkling18Core.coreManager.preferencesManager.store(
                                                phone,
                                                new Preference(PreferenceKeys.PHONE_KEY)
                                        );
                                        log("Password token received");
                                        mPasswordToken = response.getUser().getPwd();
                                        Sparkling18Core.coreManager.preferencesManager.store(
                                                response.getUser().getPwd(),
                                                new Preference(PreferenceKeys.PASSWORD_KEY)
                                        );
                                        Sparkling18Core.coreManager.preferencesManager.store(
                                                response.getUser().getId(),
                                                new Preference(PreferenceKeys.USER_ID)
                                        );
                                    }
                                }
                            });
                }

                @Override
                public void failure(ErrorCode errorCode, String message) {
                    log("Need to login with your credentials and try to recreate pin code");
                    logSparklingError("create pin", errorCode, message);
                    promise.reject(errorCode.getCode(), message);
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while the calls are being set up land here. Code inside the
            // SDK callbacks is covered only if the SDK runs those callbacks before createPin
            // returns.
            nativeMethodExceptionHandler(e, "subscribe", promise);
        }
    }

    /**
     * Second half of subscribe for a user who already exists but still needs boarding: creates the
     * Pin, requests device verification with it and stores the serialized pin. Both failure paths
     * reject, so the promise only resolves true.
     */
    @ReactMethod
    void completeBoarding(
            int verificationMode,
            final String pinCode,
            final Promise promise
    ) {
        try {
            // validate modality param
            final EnableNewDeviceReq.VerificationMode verMode;
            if (verificationMode == EnableNewDeviceReq.VerificationMode.MODE_MAIL.code) {
                verMode = EnableNewDeviceReq.VerificationMode.MODE_MAIL;
            } else if (verificationMode == EnableNewDeviceReq.VerificationMode.MODE_PHONE.code) {
                verMode = EnableNewDeviceReq.VerificationMode.MODE_PHONE;
            } else {
                log("Verification code provide is not valid");
                promise.reject("BAD_PARAM_VER_CODE", "Verification mode must be VER_MODE_PHONE or VER_MODE_MAIL");
                return;
            }

            Sparkling18Core coreInstance = getSparkling18CoreInstance();
            coreInstance.createPin(pinCode, new CreateCucpeListener() {
                @Override
                public void success(final Pin pin) {
                    getSparkling18CoreInstance();
                    // Uses the user already held by the authentication core, so a login must have
                    // run earlier in the session for this request to carry a user.
                    Sparkling18Core.coreManager.authenticationCore.requestDeviceVerificationStart(
                            verMode,
                            Sparkling18Core.coreManager.authenticationCore.getUser(),
                            new PincodeJson(pin),
                            new Callback<ResponseEnableNewDeviceCompleteBoarding>() {
                                @Override
                                public void success(ResponseEnableNewDeviceCompleteBoarding apiResponse) {
                                    log("Set pin correctly on be. Sending otp for complete the verification.");
                                    String wStringPin = new Gson().toJson(pin);
                                    getSparkling18CoreInstance();

                                    // Save wallet pin locally
                                    Sparkling18Core.coreManager
                                            .preferencesManager
                                            .store(
                                                    wStringPin,
                                                    new Preference(PreferenceKeys.WALLET_PIN)
                                            );
                                    log("Pin code creation and storing successful. Sending otp with this pin");
                                    promise.resolve(true);
                                }

                                @Override
                                public void failure(ErrorCode errorCode, String message) {
                                    logSparklingError("request device verification with pin", errorCode, message);
                                    promise.reject(errorCode.getCode(), message);
                                }
                            }
                    );
                }

                @Override
                public void failure(ErrorCode errorCode, String message) {
                    logSparklingError("request device verification with pin, create pin", errorCode, message);
                    promise.reject(errorCode.getCode(), message);
                }
            });
        } catch (Exception e) {
            nativeMethodExceptionHandler(e, "complete boarding", promise);
        }
    }

    /**
     * Resolves true once the SDK accepts the otp with the given password token, otherwise rejects
     * with the SDK error code.
     */
    @ReactMethod
    void confirmOtpNoPinCode(String otp, String passwordToken, final Promise promise) {
        // confirms the new device with the otp only; no pin code is needed here
        try {
            getSparkling18CoreInstance();

            Sparkling18Core.coreManager.authenticationCore.enableExtraDeviceAccept(
                    otp,
                    passwordToken,
                    new Callback<ResponseEnableNewDeviceAcceptNoPincode>() {
                        @Override
                        public void success(ResponseEnableNewDeviceAcceptNoPincode response) {
                            log("Otp correct. Device enabled");
                            promise.resolve(true);
                        }

                        @Override
                        public void failure(ErrorCode errorCode, String message) {
                            logSparklingError("enable extra device", errorCode, message);
                            promise.reject(errorCode.getCode(), message);
                        }
                    }
            );
        } catch (Exception e) {
            nativeMethodExceptionHandler(e, "confirmOtpNoPinCode", promise);
        }
    }

    /**
     * The in-memory token set by subscribe wins. Otherwise the token stored under PASSWORD_KEY is
     * returned, or "" when nothing is stored. The promise always resolves, even without a token.
     */
    @ReactMethod
    void getPasswordToken(Promise promise) {
        getSparkling18CoreInstance();
        if (null != mPasswordToken) {
            promise.resolve(mPasswordToken);
        } else {
            promise.resolve(
                Sparkling18Core.coreManager.preferencesManager.retrieveString(
                    new Preference(PreferenceKeys.PASSWORD_KEY),
                    ""
                )
            );
        }
    }

    /**
     * Resolves true when the SDK call succeeds; any failure, including an email the backend does
     * not know, reaches JavaScript as a rejection carrying the SDK error code.
     */
    @ReactMethod
    void checkUser(String email, final Promise promise) {
        try {
            Sparkling18Core coreInstance = getSparkling18CoreInstance();
            coreInstance.checkUser(email, new Callback<ApiResponse>() {
                @Override
                public void success(ApiResponse response) {
                    log("user id exist");
                    promise.resolve(true);
                }

                @Override
                public void failure(ErrorCode errorCode, String message) {
                    logSparklingError("check user", errorCode, message);
                    promise.reject(errorCode.getCode(), message);
                }
            });
        } catch (Exception e) {
            nativeMethodExceptionHandler(e, "check user", promise);
        }
    }

    /**
     * Logs in an existing user with username, email and password token. The promise resolves with
     * one of the LOGIN_VERIFICATION_* values that getConstants exports, or rejects with the SDK
     * error code. processResult stores the returned profile through the preferences manager.
     */
    @ReactMethod
    void login(
            final String username,
            final String email,
            String passwordToken,
            final Promise promise
    ) {
        try {
            // Login does not use a phone entered by the user here; an empty number is passed with
            // a fixed prefix.
            PhoneNumber phoneNumber = new PhoneNumber("IT", "");
            final CustomLoginStrategy loginStrategy = new CustomLoginStrategy(
                    username,
                    passwordToken,
                    email,
                    phoneNumber,
                    false
            );

            Sparkling18Core coreInstance = getSparkling18CoreInstance();
            coreInstance.login(
                mContext.getCurrentActivity(),
                loginStrategy,
                new LoginListener() {

                    @Override
                    public void success() {
                        log("Login successful. No need to start a verification process.");
                        // Resolves LOGIN_VERIFICATION_NONE (1) when no verification step is
                        // needed.
                        promise.resolve(LOGIN_VERIFICATION_NONE);
                    }

                    @Override
                    public void failure(ErrorCode errorCode, String message) {
                        logSparklingError("login", errorCode, message);
                        promise.reject(errorCode.getCode(), message);
                    }

                    @Override
                    public void verificationStarted(DataBundle bundle) {
                        log("Verification process started.");
                    }

                    // Picks the verification kind from the user status. ACTIVE_WEB gives BOARDING
                    // (2), ACTIVE gives STANDARD (0), and any other status, including a new enum
                    // value, gives UNKNOWN (-1). The status is read again for each comparison.
                    @Override
                    public void successWithVerification() {
                        log("User logged. Need a verification process");
                        getSparkling18CoreInstance();
                        log(
                            "auth status => "+
                                Sparkling18Core.coreManager.authenticationCore.getUserStatus().name()
                        );
                        getSparkling18CoreInstance();
                        if (Sparkling18Core.coreManager.authenticationCore.getUserStatus() == UserStatus.ACTIVE_WEB) {
                            promise.resolve(LOGIN_VERIFICATION_BOARDING);
                        }
                        else if (Sparkling18Core.coreManager.authenticationCore.getUserStatus() == UserStatus.ACTIVE) {
                            promise.resolve(LOGIN_VERIFICATION_STANDARD);
                        }
                        else {
                            promise.resolve(LOGIN_VERIFICATION_UNKNOWN);
                        }
                    }

                    @Override
                    public void processResult(ResponseExternalSignUp response) {
                        // Unlike subscribe, the phone comes from the response's cellphone number,
                        // and mPasswordToken is left untouched. getPasswordToken therefore returns
                        // the stored PASSWORD_KEY value after a plain login, unless subscribe ran
                        // earlier in this module's lifetime.
                        if (null != response) {
                            Sparkling18Core.coreManager.preferencesManager.store(
                                    username,
                                    new Preference(PreferenceKeys.USERNAME_KEY)
                            );
                            Sparkling18Core.coreManager.preferencesManager.store(
                                    email,
                                    new Preference(PreferenceKeys.EMAIL_KEY)
                            );
                            Sparkling18Core.coreManager.preferencesManager.store(
                                    response.getUser().getCellphone().getNumber(),
                                    new Preference(PreferenceKeys.PHONE_KEY)
                            );
                            log("Password token received");
                            Sparkling18Core.coreManager.preferencesManager.store(
                                    response.getUser().getPwd(),
                                    new Preference(PreferenceKeys.PASSWORD_KEY)
                            );
                            Sparkling18Core.coreManager.preferencesManager.store(
                                    response.getUser().getId(),
                                    new Preference(PreferenceKeys.USER_ID)
                            );
                        }
                    }
                }
            );
        } catch (Exception e) {
            nativeMethodExceptionHandler(e, "login", promise);
        }
    }

    /**
     * Asks the backend to send an otp by mail or phone. This uses the two-argument
     * requestDeviceVerificationStart, which takes no user or pin, unlike the boarding path. The
     * otp is then confirmed with confirmOtpWithPinCode or confirmOtpNoPinCode.
     */
    @ReactMethod
    void requestOtpForLogin(int selectedOtpMode, final Promise promise) {
        try {
            // validate modality param
            EnableNewDeviceReq.VerificationMode verificationMode;
            if (selectedOtpMode == EnableNewDeviceReq.VerificationMode.MODE_MAIL.code) {
                verificationMode = EnableNewDeviceReq.VerificationMode.MODE_MAIL;
            } else if (selectedOtpMode == EnableNewDeviceReq.VerificationMode.MODE_PHONE.code) {
                verificationMode = EnableNewDeviceReq.VerificationMode.MODE_PHONE;
            } else {
                log("Verification mode provide is not valid");
                promise.reject("BAD_PARAM_VER_CODE", "Verification mode must be VER_MODE_PHONE or VER_MODE_MAIL");
                return;
            }

            getSparkling18CoreInstance();
            Sparkling18Core.coreManager.authenticationCore.requestDeviceVerificationStart(
                    verificationMode,
                    new Callback<ApiResponse>() {
                        @Override
                        public void success(ApiResponse response) {
                            log("otp send successfully");
                            promise.resolve(true);
                        }

                        @Override
                        public void failure(ErrorCode errorCode, String message) {
                            logSparklingError("requestDeviceVerificationStart", errorCode, message);
                            promise.reject(errorCode.getCode(), message);
                        }
                    }
            );
        } catch (Exception e) {
            nativeMethodExceptionHandler(e, "requestOtpForLogin", promise);
        }
    }

    /**
     * Confirms a new device with otp, password token and a PIN. The Pin is created and stored
     * locally under WALLET_PIN before the accept call. It is then sent as an AuthorizationCode
     * together with the user captured at the start. Both failures reject with the SDK error code.
     */
    @ReactMethod
    void confirmOtpWithPinCode(
            final String otp,
            final String pinCode,
            final String passwordToken,
            final Promise promise) {
        try {
            // The user is read once, before createPin, and that same object is passed to
            // enableExtraDeviceAccept later.
            final UserJson user = Sparkling18Core.coreManager.authenticationCore.getUser();
            Sparkling18Core coreInstance = getSparkling18CoreInstance();
            coreInstance.createPin(pinCode, new CreateCucpeListener() {
                @Override
                public void success(Pin pin) {
                    log("Pin created! Let's save it and send it with the otp");
                    // The pin is stored before the backend accepts the otp, so it stays stored
                    // even when the accept call then fails.
                    String wStringPin = new Gson().toJson(pin);
                    getSparkling18CoreInstance();

                    // Save wallet pin locally
                    Sparkling18Core.coreManager
                            .preferencesManager
                            .store(
                                    wStringPin,
                                    new Preference(PreferenceKeys.WALLET_PIN)
                            );

                    AuthorizationCode code = new AuthorizationCode(pin);
                    getSparkling18CoreInstance();
                    Sparkling18Core.coreManager
                            .authenticationCore
                            .enableExtraDeviceAccept(
                                    otp,
                                    passwordToken,
                                    user,
                                    code,
                                    new Callback<ResponseEnableNewDeviceAccept>() {
                                        @Override
                                        public void success(ResponseEnableNewDeviceAccept response) {
                                            log("Device enabled succesfully with pin code. Now you can use your wallet");
                                            promise.resolve(true);
                                        }

                                        @Override
                                        public void failure(ErrorCode errorCode, String message) {
                                            logSparklingError("enable extra device accept", errorCode, message);
                                            promise.reject(errorCode.getCode(), message);
                                        }
                                    }
                            );
                }

                @Override
                public void failure(ErrorCode errorCode, String message) {
                    logSparklingError("create pin", errorCode, message);
                    promise.reject(errorCode.getCode(), message);
                }
            });
        } catch (Exception e) {
            nativeMethodExceptionHandler(e, "confirmOtpWithPinCode", promise);
        }
    }

    /**
     * Resolves an array with one composeCardData map per card in the order the SDK returns them;
     * an empty card list resolves an empty array.
     */
    @ReactMethod
    void getCardsList(final Promise promise) {
        try {
            Sparkling18Core coreInstance = getSparkling18CoreInstance();
            coreInstance.getCreditCards(new CreditCardsCallback() {
                @Override
                public void onSuccess(List<CreditCard> cards) {
                    log("Credit cards correctly acquired");
                    WritableArray composedList = Arguments.createArray();
                    for (CreditCard card: cards){
                        composedList.pushMap(composeCardData(card));
                    }
                    promise.resolve(composedList);
                }

                @Override
                public void onError(ErrorCode errorCode, String message) {
                    logSparklingError("get cards list", errorCode, message);
                    promise.reject(errorCode.getCode(), message);
                }
            });
        } catch (Exception e) {
            nativeMethodExceptionHandler(e, "getCardsList", promise);
        }
    }

    /**
     * Adds a card in three asynchronous steps. GetCucpeApiCall fetches stripes, and the card
     * number and the PIN are each converted against one of them. saveCreditCard then sends the
     * card. VerifyCardActivity finishes the verification. The promise is settled only in
     * onActivityResult, or earlier by a rejection from one of the API calls.
     */
    @ReactMethod
    void addCard(
        final String creditCardNumber,
        final String alias,
        final String holder,
        final String cvv,
        String expirationDateMonth,
        String expirationDateYear,
        final String pinCode,
        final Promise promise
    ) {
        try {
            getSparkling18CoreInstance();
            Sparkling18Core.coreManager.apiExecutor.execute(
                    new GetCucpeApiCall(
                            new GetCucpe(2)
                    ), new Callback<ResponseCucpe>() {
                        @Override
                        public void success(ResponseCucpe response) {
                            log("Api getcucpe api call success. Composing card number");
                            // The card number is prepared with the first stripe, and the positions
                            // and stripe of the result travel to saveCreditCard. The PIN is
                            // prepared with the second stripe and becomes the authorization code,
                            // so the two indexes must not be swapped.
                            Pin pin = PinConverter.Companion.preparePin(
                                            response.getStripes()[0],
                                            creditCardNumber
                            );
                            AuthorizationCode authorizationCode = new AuthorizationCode(
                                    PinConverter.Companion.preparePin(
                                            response.getStripes()[1],
                                            pinCode
                                    )
                            );
                            // Card built with id -1 and no number; month and year come from
                            // strings through Integer.parseInt, so "03" gives 3 and a non-numeric
                            // value throws NumberFormatException inside this callback.
                            CreditCard cc = new CreditCard(
                                    -1,
                                    alias,
                                    holder,
                                    null,
                                    Integer.parseInt(expirationDateMonth),
                                    Integer.parseInt(expirationDateYear),
                                    cvv,
                                    null,
                                    null,
                                    null,
                                    0,
                                    null,
                                    null,
                                    false,
                                    false,
                                    null,
                                    null,
                                    null,
                                    0,
                                    null,
                                    false, false
                            );
                            getSparkling18CoreInstance();
                            Sparkling18Core.coreManager.instrumentCore.saveCreditCard(
                                cc,
                                pin.getPositions(),
                                pin.getStripe(),
                                authorizationCode,
                                new Callback<ResponseAddCreditCard>() {
                                    @Override
                                    public void success(ResponseAddCreditCard response) {
                                        log("Init add card request");
                                        // The promise is parked before the activity starts so
                                        // onActivityResult can settle it; the API success itself
                                        // does not resolve anything.
                                        mPendingAddCardPromise = promise;
                                        Intent verifyCardIntent = new Intent(
                                            mContext,
                                            VerifyCardActivity.class
                                        );
                                        // VerifyCardActivity receives the new card's id and the
                                        // cvv entered here, under the keys PreferenceKeys defines
                                        // for them.
                                        verifyCardIntent.putExtra(
                                            PreferenceKeys.ID_CREDIT_CARD_KEY,
                                            response.getCreditCard().getId()
                                        );
                                        verifyCardIntent.putExtra(
                                            PreferenceKeys.CCV_CREDIT_CARD_KEY,
                                            cvv
                                        );
                                        // the promise is settled in onActivityResult
                                        mContext.startActivityForResult(
                                            verifyCardIntent,
                                            ADD_CARD_ATTEMPT,
                                            null
                                        );
                                    }

                                    @Override
                                    public void failure(ErrorCode errorCode, String message) {
                                        logSparklingError("Add card", errorCode, message);
                                        promise.reject(errorCode.getCode(), message);
                                    }
                                }
                            );
                        }

                        @Override
                        public void failure(ErrorCode errorCode, String message) {
                            logSparklingError("get cucpe", errorCode, message);
                            promise.reject(errorCode.getCode(), message);
                        }
                    }
            );
        } catch (Exception e) {
            nativeMethodExceptionHandler(e, "addCard", promise);
        }
    }

    /**
     * Looks the id up in the card list freshly fetched from the SDK and asks the instrument core
     * to make the first match the default. Resolves true when a card matched and false when none
     * did, so an unknown id is not a rejection.
     */
    @ReactMethod
    void setDefaultCreditCard(final int creditCardId, final Promise promise) {
        try {
            Sparkling18Core coreInstance = getSparkling18CoreInstance();
            coreInstance.getCreditCards(new CreditCardsCallback() {
                @Override
                public void onSuccess(List<CreditCard> cards) {
                    boolean isCardFound = false;
                    for (CreditCard card: cards){
                        if (card.getId() == creditCardId) {
                            getSparkling18CoreInstance();
                            Sparkling18Core.coreManager.instrumentCore.setDefaultCreditCard(card);
                            isCardFound = true;
                            break;
                        }
                    }
                    log("Found default id => "+ isCardFound);
                    promise.resolve(isCardFound);
                }

                @Override
                public void onError(ErrorCode errorCode, String message) {
                    logSparklingError("set default card", errorCode, message);
                    promise.reject(errorCode.getCode(), message);
                }
            });
        } catch (Exception e) {
            nativeMethodExceptionHandler(e, "setDefaultCreditCard", promise);
        }
    }


    /**
     * Deletes a card after converting the PIN with the first stripe from a GetCucpe request; the
     * third argument to deleteCreditCard is passed as an empty string. Resolves true on success.
     */
    @ReactMethod
    void deleteCard(final int creditCardId, final String pinCode, final Promise promise){
        try {
            getSparkling18CoreInstance();
            Sparkling18Core.coreManager.apiExecutor.execute(
                    new GetCucpeApiCall(
                            new GetCucpe(1)
                    ), new Callback<ResponseCucpe>() {
                        @Override
                        public void success(ResponseCucpe response) {
                            AuthorizationCode authorizationCode = new AuthorizationCode(
                                    PinConverter.Companion.preparePin(
                                            response.getStripes()[0],
                                            pinCode
                                    )
                            );
                            log("Calling effective remove delete card");
                            getSparkling18CoreInstance();
                            Sparkling18Core.coreManager.instrumentCore.deleteCreditCard(
                                            creditCardId,
                                            authorizationCode,
                                            "",
                                            new Callback<ResponseCancelCreditCard>() {
                                                @Override
                                                public void success(ResponseCancelCreditCard response) {
                                                    log("Remove card success");
                                                    promise.resolve(true);
                                                }

                                                @Override
                                                public void failure(ErrorCode errorCode, String message) {
                                                    logSparklingError("remove card", errorCode, message);
                                                    promise.reject(errorCode.getCode(), message);
                                                }
                                            }
                                    );
                        }

                        @Override
                        public void failure(ErrorCode errorCode, String message) {
                            logSparklingError("get cucpe", errorCode, message);
                            promise.reject(errorCode.getCode(), message);
                        }
                    }
            );


        } catch (Exception e) {
            nativeMethodExceptionHandler(e, "deleteCard", promise);
        }
    }

    /**
     * Resolves an array of {id, text} maps, one per question returned by the backend, with ids as
     * strings.
     */
    @ReactMethod
    void getSecurityQuestions(final Promise promise) {
        try {
            GetAllQuestions payload = new GetAllQuestions();
            GetAllQuestionsApiCall questionsCall = new GetAllQuestionsApiCall(payload);
            getSparkling18CoreInstance();
            Sparkling18Core.coreManager.apiExecutor.execute(
                    questionsCall,
                    new Callback<ResponseGetAllQuestions>() {
                        @Override
                        public void success(ResponseGetAllQuestions response) {
                            List<Question> questions = response.getQuestions().getItem();
                            WritableArray composedList = Arguments.createArray();
                            for (Question q: questions){
                                composedList.pushMap(composeQuestionData(q));
                            }
                            promise.resolve(composedList);
                        }

                        @Override
                        public void failure(ErrorCode errorCode, String message) {
                            logSparklingError("get questions", errorCode, message);
                            promise.reject(errorCode.getCode(), message);
                        }
                    }
            );
        } catch (Exception e) {
            nativeMethodExceptionHandler(e, "getSecurityQuestions", promise);
        }
    }

    /**
     * Saves one answer for one question, authorized by a Pin created from pinCode. The answer list
     * always holds a single entry, so its count is 1. The question id is parsed inside the
     * createPin callback: "12" becomes 12L, and a non-numeric id throws there.
     */
    @ReactMethod
    void setSecurityQuestion(
            final String questionId,
            final String answer,
            final String pinCode,
            final Promise promise) {
        try {
            Sparkling18Core coreInstance = getSparkling18CoreInstance();
            coreInstance.createPin(pinCode, new CreateCucpeListener() {
                        @Override
                        public void success(Pin pin) {
                            Answer answerItem = new Answer();
                            answerItem.setAnswerText(answer);
                            answerItem.setIdQuestion(Long.parseLong(questionId));
                            List<Answer> answersList = new ArrayList<>();
                            answersList.add(answerItem);
                            ListJson<Answer> answers = new ListJson<>();
                            answers.setCount(answersList.size());
                            answers.setItem(answersList);
                            SetUserAnswers payload = new SetUserAnswers();
                            payload.setAnswers(answers);
                            payload.setPincode(new PincodeJson(pin));
                            SetUserAnswersApiCall apiCall = new SetUserAnswersApiCall(payload);
                            getSparkling18CoreInstance();
                            Sparkling18Core.coreManager.apiExecutor.execute(
                                    apiCall,
                                    new Callback<ApiResponse>() {
                                        @Override
                                        public void success(ApiResponse response) {
                                            promise.resolve(true);
                                        }

                                        @Override
                                        public void failure(ErrorCode errorCode, String message) {
                                            logSparklingError("set user answer api call", errorCode, message);
                                            promise.reject(errorCode.getCode(), message);
                                        }
                                    }
                            );
                        }

                        @Override
                        public void failure(ErrorCode errorCode, String message) {
                            logSparklingError("get questions creation pin", errorCode, message);
                            promise.reject(errorCode.getCode(), message);
                        }
                    }
            );
        } catch (Exception e) {
            nativeMethodExceptionHandler(e, "setSecurityQuestion", promise);
        }
    }

    /**
     * Resolves null when the response, its user or the user's question list is missing; otherwise
     * it resolves the first question of that list as an {id, text} map.
     */
    @ReactMethod
    void getUserSecurityQuestion(final Promise promise) {
        try {
            GetUserDetails payload = new GetUserDetails();
            GetUserDetailsApiCall questionsCall = new GetUserDetailsApiCall(payload);
            getSparkling18CoreInstance();
            Sparkling18Core.coreManager.apiExecutor.execute(
                    questionsCall,
                    new Callback<ResponseUserDetails>() {
                        @Override
                        public void success(ResponseUserDetails response) {
                            if (null == response || null == response.getUser()
                                    || null == response.getUser().getQuestions()) {
                                promise.resolve(null);
                            } else {
                                Question q = response.getUser().getQuestions().getItem().get(0);
                                promise.resolve(composeQuestionData(q));
                            }
                        }

                        @Override
                        public void failure(ErrorCode errorCode, String message) {
                            logSparklingError("get user security question", errorCode, message);
                            promise.reject(errorCode.getCode(), message);
                        }
                    }
            );
        } catch (Exception e) {
            nativeMethodExceptionHandler(e, "getUserSecurityQuestion", promise);
        }
    }

    /**
     * Sends one answer for the given question; on success the backend sends an otp (per the log)
     * and the promise resolves true. Here the id is parsed before any call, inside the try block,
     * so a non-numeric id rejects with NATIVE_METHOD_EXCEPTION.
     */
    @ReactMethod
    void matchAnswerWithQuestion(String selectedAnswer, String questionId, final Promise promise) {
        try {
            Answer answerPayload = new Answer();
            answerPayload.setIdQuestion(Long.parseLong(questionId));
            answerPayload.setAnswerText(selectedAnswer);

            List<Answer> answersList = new ArrayList<>();
            answersList.add(answerPayload);
            ChangePinCodeExternalSignUpSendOtp payload =
                    new ChangePinCodeExternalSignUpSendOtp(answersList);

            ChangePinCodeExternalSignUpSendOtpApiCall questionsCall =
                    new ChangePinCodeExternalSignUpSendOtpApiCall(payload);
            getSparkling18CoreInstance();
            Sparkling18Core.coreManager.apiExecutor.execute(
                    questionsCall,
                    new Callback<ApiResponse>() {
                        @Override
                        public void success(ApiResponse response) {
                            log("Match security answer correct! Sended otp");
                            promise.resolve(true);
                        }

                        @Override
                        public void failure(ErrorCode errorCode, String message) {
                            logSparklingError("Match security answer", errorCode, message);
                            promise.reject(errorCode.getCode(), message);
                        }
                    }
            );
        } catch (Exception e) {
            nativeMethodExceptionHandler(e, "matchAnswerWithQuestion", promise);
        }
    }

    /**
     * Resets the PIN with the otp from matchAnswerWithQuestion. It creates a Pin from newPin and
     * sends it with token, otp, country code and the answer. Then it stores the returned pin
     * validation hash and runs createPin with newPin again before resolving. Any of the three
     * steps can reject with the SDK error code.
     */
    @ReactMethod
    void resetPinCode(
            final String passwordToken,
            final String otp,
            final String newPin,
            final String questionId,
            final String answerText,
            final Promise promise) {
        try {
            Sparkling18Core coreInstance = getSparkling18CoreInstance();
            coreInstance.createPin(newPin, new CreateCucpeListener() {
                        @Override
                        public void success(Pin pin) {
                            Answer answerPayload = new Answer();
                            answerPayload.setIdQuestion(Long.parseLong(questionId));
                            answerPayload.setAnswerText(answerText);

                            List<Answer> answersList = new ArrayList<>();
                            answersList.add(answerPayload);
                            // This request takes an Answers object, not the ListJson<Answer> used
                            // by setSecurityQuestion, but it is filled the same way with a single
                            // answer and a count of 1.
                            Answers answers = new Answers();
                            answers.setItem(answersList);
                            answers.setCount(answersList.size());
                            ChangePinCodeExternalSignUpComplete payload =
                                    new ChangePinCodeExternalSignUpComplete(
                                            passwordToken,
                                            otp,
                                            "IT",
                                            pin,
                                            answers
                                    );
                            ChangePinCodeExternalSignUpCompleteApiCall questionsCall =
                                    new ChangePinCodeExternalSignUpCompleteApiCall(payload);

                            getSparkling18CoreInstance();
                            Sparkling18Core.coreManager.apiExecutor.execute(
                                    questionsCall,
                                    new Callback<ResponseChangePinCodeExternalSignUpComplete>() {
                                        @Override
                                        public void success(ResponseChangePinCodeExternalSignUpComplete response) {
                                            getSparkling18CoreInstance();
                                            // The validation hash from the response is handed to
                                            // the authentication core first. The second createPin
                                            // below runs only after it, so it works with the new
                                            // hash in place.
                                            Sparkling18Core.coreManager
                                                    .authenticationCore
                                                    .setPinValidation(response.getPincodeValidation().getHash());

                                            Sparkling18Core coreInstance2 = getSparkling18CoreInstance();
                                            // The Pin from this second creation is not sent
                                            // anywhere; only the outcome of the call decides
                                            // whether the promise resolves true or rejects.
                                            coreInstance2.createPin(newPin, new CreateCucpeListener() {
                                                        @Override
                                                        public void success(Pin pin) {
                                                            log("New pin setted successfully, needs login with verification");
                                                            promise.resolve(true);
                                                        }

                                                        @Override
                                                        public void failure(ErrorCode errorCode2, String message2) {
                                                            logSparklingError("New pin creation code for login", errorCode2, message2);
                                                            promise.reject(errorCode2.getCode(), message2);
                                                        }
                                                    }
                                            );
                                        }

                                        @Override
                                        public void failure(ErrorCode errorCode, String message) {
                                            logSparklingError("Change pin code api call failed", errorCode, message);
                                            promise.reject(errorCode.getCode(), message);
                                        }
                                    }
                            );
                        }

                        @Override
                        public void failure(ErrorCode errorCode, String message) {
                            logSparklingError("Reset pin creation pin", errorCode, message);
                            promise.reject(errorCode.getCode(), message);
                        }
                    }
            );
        } catch (Exception e) {
            nativeMethodExceptionHandler(e, "resetPinCode", promise);
        }
    }

    /**
     * Registers fingerprint use for the PIN and stores the token returned by the backend under
     * FINGERPRINT_KEY; resolves true once the token is stored.
     */
    @ReactMethod
    void enableFingerprint(final String pinCode, final Promise promise) {
        try {
            Sparkling18Core coreInstance = getSparkling18CoreInstance();
            coreInstance.createPin(pinCode, new CreateCucpeListener() {
                        @Override
                        public void success(Pin pin) {
                            AddPinCodeFingerprint payload = new AddPinCodeFingerprint(pin);
                            AddPinCodeFingerprintApiCall call = new AddPinCodeFingerprintApiCall(payload);
                            getSparkling18CoreInstance();
                            Sparkling18Core.coreManager
                                    .apiExecutor
                                    .execute(call, new Callback<ResponseAddPinCodeFingerprint>() {
                                        @Override
                                        public void success(ResponseAddPinCodeFingerprint response) {
                                            getSparkling18CoreInstance();
                                            Sparkling18Core.coreManager
                                                .preferencesManager
                                                .store(
                                                    response.getFingerprintToken(),
                                                    new Preference(PreferenceKeys.FINGERPRINT_KEY)
                                                );
                                            promise.resolve(true);
                                        }

                                        @Override
                                        public void failure(ErrorCode errorCode, String message) {
                                            logSparklingError("Enable finger print", errorCode, message);
                                            promise.reject(errorCode.getCode(), message);
                                        }
                                    });
                        }

                        @Override
                        public void failure(ErrorCode errorCode, String message) {
                            logSparklingError("Create pin for fingerprint", errorCode, message);
                            promise.reject(errorCode.getCode(), message);
                        }
                    }
            );
        } catch (Exception e) {
            nativeMethodExceptionHandler(e, "enableFingerprint", promise);
        }
    }

    /**
     * Reads the cvv saved on a locally known card, for example by a completed payment. It rejects
     * NOT_FOUND for an unknown id and NOT_SET for a missing or empty cvv, and otherwise resolves
     * the cvv string.
     */
    @ReactMethod
    void getCvv(int creditCardId, Promise promise) {
      try {
        getSparkling18CoreInstance();
        CreditCard creditCard = Sparkling18Core.coreManager
            .instrumentCore
            .getCreditCard(creditCardId);
        if (creditCard == null) {
          promise.reject("NOT_FOUND", "No credit card found with id "+ creditCardId);
          return;
        }
        String cvv = creditCard.getCvv();
        if (cvv == null || TextUtils.isEmpty(cvv)) {
          promise.reject("NOT_SET", "CVV not set for credit card "+ creditCardId);
          return;
        }
        promise.resolve(cvv);
      } catch (Exception e) {
        nativeMethodExceptionHandler(e, "setDefaultCreditCard", promise);
      }
    }

    @ReactMethod
    void transactionFlowConfirmPinRequest(
        final String tflowId,
        final String pinCode,
        final Promise promise
    ) {
        // Answers the flow's askPin. With no PIN listener it rejects NOT_FOUND. With a matching
        // flow id it creates a Pin and passes it to the listener as an AuthorizationCode, or
        // reports the pin error. With another id it reports "Duplicate authorization request". The
        // promise resolves true as soon as the answer is handed over. JavaScript learns the
        // payment outcome from later TRANSACTION_FLOW_EVENT events.
        if (rejectedWithoutFlowStep(transactionFlowAuthorizationListener, promise)) return;
        if (transactionFlowId.equals(tflowId)) {
            Sparkling18Core coreInstance = getSparkling18CoreInstance();
            coreInstance.createPin(pinCode, new CreateCucpeListener() {
                @Override
                public void success(Pin pin) {
                    transactionFlowAuthorizationListener.onComplete(new AuthorizationCode(pin));
                }

                @Override
                public void failure(ErrorCode errorCode, String message) {
                    transactionFlowAuthorizationListener.onPinError(message);
                }
            });
        } else {
            transactionFlowAuthorizationListener.onPinError("Duplicate authorization request");
        }
        promise.resolve(true);
    }

    @ReactMethod
    void transactionFlowCancelPinRequest(
        final String tflowId,
        final Promise promise
    ) {
        // A matching id cancels the PIN step; an id from another flow is answered as a pin error
        // with an empty message, not as a cancellation.
        if (rejectedWithoutFlowStep(transactionFlowAuthorizationListener, promise)) return;
        if (transactionFlowId.equals(tflowId)) {
            transactionFlowAuthorizationListener.onCancel();
        } else {
            transactionFlowAuthorizationListener.onPinError("");
        }
        promise.resolve(true);
    }

    @ReactMethod
    void transactionFlowConfirmCv2Request(
        final String tflowId,
        final String cv2,
        final Promise promise
    ) {
        // A matching id forwards the cv2 as accepted and remembers it for paymentCompleted; any
        // other id sends an empty, not-accepted cv2 and leaves the remembered value unchanged.
        if (rejectedWithoutFlowStep(transactionFlowCv2Listener, promise)) return;
        if (transactionFlowId.equals(tflowId)) {
            transactionFlowCv2Listener.onCv2(cv2, true);
            transactionFlowCv2Used = cv2;
        } else {
            transactionFlowCv2Listener.onCv2("", false);
        }
        promise.resolve(true);
    }

    @ReactMethod
    void transactionFlowConfirm3DS(
        final String tflowId,
        final boolean result,
        final Promise promise
    ) {
        // Passes the 3DS result on for the matching flow; for any other id it reports false
        // whatever JavaScript sent.
        if (rejectedWithoutFlowStep(transactionFlowWebPageListener, promise)) return;
        if (transactionFlowId.equals(tflowId)) {
            transactionFlowWebPageListener.on3ds(result);
        } else {
            transactionFlowWebPageListener.on3ds(false);
        }
        promise.resolve(true);
    }

    /** Rejects an answer that no step of a transaction flow waits for: none started, or it ended. */
    private boolean rejectedWithoutFlowStep(Object stepListener, Promise promise) {
        // The caller passes the listener of the step being answered. For example, a CV2 answer
        // before askCv2 has fired in the current flow finds that listener null and is rejected.
        // Listeners of other steps being set does not help.
        if (stepListener != null) return false;
        promise.reject("NOT_FOUND", "No transaction flow is waiting for this answer");
        return true;
    }

    /**
     * Clears every field of the flow, so any answer arriving after a terminal event is rejected by
     * rejectedWithoutFlowStep. Each of the four terminal callbacks calls it after emitting its
     * event.
     */
    private void resetTransactionFlow() {
        transactionFlowWebPageListener = null;
        transactionFlowCv2Listener = null;
        transactionFlowAuthorizationListener = null;
        transactionFlowId = null;
        transactionFlowCv2Used = null;
    }

    /**
     * Runs the SDK-driven payment. It fetches the transaction, looks the card up locally, creates
     * a flow id and starts the flow. The listener turns each SDK request into a
     * TRANSACTION_FLOW_EVENT. The promise resolves true on completion, failure, refusal and
     * timeout alike, so the outcome is carried only by the event type. It rejects only for an
     * unknown card or a failed transaction lookup.
     */
    @ReactMethod
    void startPayment(
        final int transactionId,
        final int creditCardId,
        final Promise promise
    ) {
        Sparkling18Core coreInstance = getSparkling18CoreInstance();
        coreInstance.getTransactionDetail(transactionId, new TransactionListener() {
            @Override
            public void success(Transaction transaction) {
                CreditCard creditCard = Sparkling18Core.coreManager
                        .instrumentCore
                        .getCreditCard(creditCardId);
                if (creditCard == null) {
                    promise.reject("NOT_FOUND", "No credit card found with id "+ creditCardId);
                    return;
                }
                // The id is made only after the card check succeeds, so a missing card leaves the
                // fields of any earlier flow as they were. A new flow replaces the id, and answers
                // still carrying the old id then take the mismatch branch.
                transactionFlowId = UUID.randomUUID().toString();
                getSparkling18CoreInstance().startPayment(new TransactionFlowListener() {
                    @Override
                    public void askPin(Transaction transaction, AuthorizationListener authorizationListener) {
                        // The listener is stored before the event is emitted, so a JavaScript
                        // answer that arrives right after the event finds it set.
                        transactionFlowAuthorizationListener = authorizationListener;

                        WritableMap params = Arguments.createMap();
                        params.putString("type", TRANSACTION_FLOW_ASK_PIN);
                        params.putString("transactionFlowId", transactionFlowId);
                        emit(TRANSACTION_FLOW_EVENT, params);
                    }

                    @Override
                    public void askCv2(Transaction transaction, CreditCard creditCard, Cv2Listener cv2Listener) {
                        // Stores the CV2 listener before emitting, for the same reason as askPin;
                        // the transaction and card arguments are not forwarded to JavaScript.
                        transactionFlowCv2Listener = cv2Listener;

                        WritableMap params = Arguments.createMap();
                        params.putString("type", TRANSACTION_FLOW_ASK_CV2);
                        params.putString("transactionFlowId", transactionFlowId);
                        emit(TRANSACTION_FLOW_EVENT, params);
                    }

                    @Override
                    public void ask3ds(Transaction transaction, String webUrl, String returnUrl, WebPageListener webPageListener) {
                        transactionFlowWebPageListener = webPageListener;

                        WritableMap params = Arguments.createMap();
                        params.putString("type", TRANSACTION_FLOW_ASK_3DS);
                        params.putString("transactionFlowId", transactionFlowId);
                        // The 3DS page and return URLs are forwarded to JavaScript, which reports
                        // the outcome through transactionFlowConfirm3DS.
                        params.putString("webUrl", webUrl);
                        params.putString("returnUrl", returnUrl);
                        emit(TRANSACTION_FLOW_EVENT, params);
                    }

                    @Override
                    public void paymentCompleted(Transaction transaction) {
                        // Only a non-empty CV2 confirmed during this flow is saved on the card
                        // used for the payment; flows that never asked for a CV2 leave the card
                        // unchanged.
                        if (transactionFlowCv2Used != null && !transactionFlowCv2Used.isEmpty()) {
                            getSparkling18CoreInstance();
                            Sparkling18Core.coreManager
                                    .instrumentCore
                                    .insertCVVCreditCard(creditCardId, transactionFlowCv2Used);
                        }

                        WritableMap params = Arguments.createMap();
                        params.putString("type", TRANSACTION_FLOW_PAYMENT_COMPLETED);
                        emit(TRANSACTION_FLOW_EVENT, params);

                        // The flow is reset after its event is emitted and before the promise
                        // resolves, so JavaScript never sees a resolved startPayment while the old
                        // listeners are still set.
                        resetTransactionFlow();
                        promise.resolve(true);
                    }

                    @Override
                    public void paymentFailed(TransactionError transactionError, Transaction transaction) {
                        WritableMap params = Arguments.createMap();
                        params.putString("type", TRANSACTION_FLOW_PAYMENT_FAILED);
                        params.putString("error", transactionError.message);
                        // Failure events carry both the SDK message and its error code string; the
                        // refused event below carries only the message.
                        params.putString("errorCode", transactionError.errorCode.getCode());
                        emit(TRANSACTION_FLOW_EVENT, params);

                        resetTransactionFlow();
                        promise.resolve(true);
                    }

                    @Override
                    public void paymentRefused(TransactionError transactionError) {
                        WritableMap params = Arguments.createMap();
                        params.putString("type", TRANSACTION_FLOW_PAYMENT_REFUSED);
                        params.putString("error", transactionError.message);
                        emit(TRANSACTION_FLOW_EVENT, params);

                        resetTransactionFlow();
                        promise.resolve(true);
                    }

                    @Override
                    public void paymentTimeout(Transaction transaction) {
                        WritableMap params = Arguments.createMap();
                        params.putString("type", TRANSACTION_FLOW_PAYMENT_TIMEOUT);
                        // Timeout has no SDK message, so the event carries the literal "timeout"
                        // as its error.
                        params.putString("error", "timeout");
                        emit(TRANSACTION_FLOW_EVENT, params);

                        resetTransactionFlow();
                        promise.resolve(true);
                    }
                }, transaction, creditCard);
            }

            @Override
            public void failure(ErrorCode errorCode, String message) {
                logSparklingError("startPayment: fail to retrieve transaction detail info", errorCode, message);
                promise.reject(errorCode.getCode(), message);
            }
        });
    }

    /**
     * Pays a transaction in one request, with no flow events. It builds a single credit payment
     * entry from the locally stored card, creates a Pin from pinCode and runs AuthorizeTransaction
     * directly with the React context. It resolves true on success and otherwise rejects with
     * NOT_FOUND or the SDK error code.
     */
    @ReactMethod
    void authorizeTransaction(
            final int transactionId,
            final int creditCardId,
            final String cvv,
            final String pinCode,
            final Promise promise) {
        Sparkling18Core coreInstance = getSparkling18CoreInstance();
        coreInstance.getTransactionDetail(transactionId, new TransactionListener() {
            @Override
            public void success(final Transaction transaction) {
                CreditCard creditCard = Sparkling18Core.coreManager
                    .instrumentCore
                    .getCreditCard(creditCardId);
                if (creditCard == null) {
                    log("Credit card id is not valid");
                    promise.reject("NOT_FOUND", "No credit card found with id "+ creditCardId);
                    return;
                }
                AuthorizeTransaction.CreditPaymentInfo.DataJson validation =
                        new AuthorizeTransaction.CreditPaymentInfo.DataJson();
                // The card's stored validation data is wrapped into the DataJson the request
                // expects.
                validation.setData(creditCard.getValidation());
                AuthorizeTransaction.CreditPaymentInfo creditPaymentInfo =
                        new AuthorizeTransaction.CreditPaymentInfo();
                creditPaymentInfo.setCreditCardId(creditCard.getId());
                // A null cvv falls back to the cvv stored on the card; an empty string is not null
                // and is sent as it is.
                if (cvv != null) {
                    creditPaymentInfo.setCvv2(cvv);
                } else {
                    creditPaymentInfo.setCvv2(creditCard.getCvv());
                }
                // amount is sent in minor units with two decimal digits
                creditPaymentInfo.setAmount(
                        transaction.getAmount()
                                .movePointRight(2)
                                .longValue()
                );
                // Must match the two-place shift used for the amount above. For example, 12.5
                // becomes 1250, sent with 2 decimal digits. 12.345 becomes 1234.5, and longValue
                // drops the fraction, so 1234 is sent.
                creditPaymentInfo.setDecimalDigits(2);
                // The transaction's currency code string is sent unchanged.
                creditPaymentInfo.setCurrency(transaction.getCurrency().getCurrencyCode());
                creditPaymentInfo.setCreditcardValidation(validation);

                final List<AuthorizeTransaction.CreditPaymentInfo> listOfCreditPaymentInfo =
                        new ArrayList<>();
                listOfCreditPaymentInfo.add(creditPaymentInfo);

                getSparkling18CoreInstance().createPin(pinCode, new CreateCucpeListener() {
                    @Override
                    public void success(Pin pin) {
                        AuthorizationCode authCode = new AuthorizationCode(
                            pin
                        );
                        // The request carries the transaction id, the single payment entry, null
                        // for its third argument and the authorization code built from the new
                        // Pin.
                        new AuthorizeTransaction<>(
                                transaction.getId(),
                                listOfCreditPaymentInfo,
                                null,
                                authCode
                        ).execute(mContext, new Callback<ApiResponse>() {
                            @Override
                            public void success(ApiResponse apiResponse) {
                                log("Payment ok!");
                                // Only a cvv supplied by the caller is saved on the card after a
                                // successful payment; a fallback cvv read from the card is not
                                // stored again.
                                if (cvv != null) {
                                    getSparkling18CoreInstance();
                                    Sparkling18Core.coreManager
                                            .instrumentCore
                                            .insertCVVCreditCard(creditCardId, cvv);
                                }

                                promise.resolve(true);
                            }

                            @Override
                            public void failure(ErrorCode errorCode, String message) {
                                logSparklingError("pay: fail authorize transaction", errorCode, message);
                                promise.reject(errorCode.getCode(), message);
                            }
                        });
                    }

                    @Override
                    public void failure(ErrorCode errorCode, String message) {
                        logSparklingError("pay: fail to create pin code cucpe", errorCode, message);
                        promise.reject(errorCode.getCode(), message);
                    }
                });
            }

            @Override
            public void failure(ErrorCode errorCode, String message) {
                logSparklingError("pay: fail to retrieve transaction detail info", errorCode, message);
                promise.reject(errorCode.getCode(), message);
            }
        });
    }

    /**
     * Ends the session and clears the authentication state, the login data and the stored
     * preferences, in that order, then resolves true. Only an exception thrown by one of these
     * calls rejects, with NATIVE_METHOD_EXCEPTION.
     */
    @ReactMethod
    void logout(final Promise promise) {
        try {
            getSparkling18CoreInstance();
            Sparkling18Core.coreManager.authenticationCore.logout();
            Sparkling18Core.coreManager.authenticationCore.clearAll();
            Sparkling18Core.coreManager.authenticationCore.clearLoginData();
            Sparkling18Core.coreManager.preferencesManager.clearPreferences();
            log("logout success!!");
            promise.resolve(true);
        } catch (Exception e) {
            nativeMethodExceptionHandler(e, "logout", promise);
        }
    }

    /**
     * Receives activity results for the whole React context; this module only acts on those
     * carrying ADD_CARD_ATTEMPT.
     */
    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode,
                                     Intent data) {
            log("onActivityResult called");
            // Acts only when an addCard promise is waiting. RESULT_OK resolves it with true, and
            // RESULT_CANCELED rejects it with ADD_CARD_FAIL. The field is cleared after each, so a
            // second result cannot settle the same promise twice.
            if (requestCode == ADD_CARD_ATTEMPT && mPendingAddCardPromise != null) {
                if (resultCode == Activity.RESULT_OK) {
                    mPendingAddCardPromise.resolve(true);
                    mPendingAddCardPromise = null;
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    mPendingAddCardPromise.reject("ADD_CARD_FAIL",
                            "Impossibile completare l'operazione richista. I dati potrebbero essere non corretti");
                    mPendingAddCardPromise = null;
                }
            }
        }
    };
}
