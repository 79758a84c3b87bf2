/*
 * Exposes a card payment flow to React Native JavaScript as a promise-based native module.
 * initializeWithSecret must run first: it creates the XPay SDK instance from the current activity
 * and the secret, stores alias, environment and notification URL in a Configurations object, and
 * switches the SDK to its test environment when asked. pay then builds a front-office request from
 * that stored config and the caller's order data, starts the SDK payment, and settles the
 * JavaScript promise from the SDK callback. Each failure path shown rejects with one of the codes
 * getConstants publishes, so JavaScript can compare against them.
 */
package it.dormefen.app.reactnative.xpay;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import it.evroza.xpay.CallBacks.FrontOfficeCallbackQP;
import it.evroza.xpay.Models.WebApi.Errors.ApiErrorResponse;
import it.evroza.xpay.Models.WebApi.Requests.FrontOffice.ApiFrontOfficeQPRequest;
import it.evroza.xpay.Models.WebApi.Responses.FrontOffice.ApiFrontOfficeQPResponse;
import it.evroza.xpay.Utils.EnvironmentUtils;
import it.evroza.xpay.Utils.Exceptions.DeviceRootedException;
import it.evroza.xpay.Utils.XPayLogger;
import it.evroza.xpay.XPay;

import java.util.HashMap;
import java.util.Map;

public class RCTXPayManager extends ReactContextBaseJavaModule {

    private ReactContext mReactContext;

    /**
     * Rejection codes; getConstants exports them under the same names so JavaScript can match
     * promise errors against them.
     */
    private final static String E_CANCELED = "E_CANCELED";
    private final static String E_GENERAL_ERROR = "E_GENERAL_ERROR";
    private final static String E_SECURITY_ERROR = "E_SECURITY_ERROR";
    private final static String E_DEVICE_ROOTED = "E_DEVICE_ROOTED";
    private final static String E_BAD_REQUEST_CONFIG = "E_BAD_REQUEST_CONFIG";

    /**
     * Environment strings JavaScript should pass to initializeWithSecret; only the test value
     * changes anything.
     */
    private final static String ENVIRONMENT_TEST = "test";
    private final static String ENVIRONMENT_PROD = "prod";

    /**
     * Set by initializeWithSecret and read by pay, so pay depends on initialization having
     * succeeded.
     */
    private XPay xpayInstance;
    private Configurations config;


    public RCTXPayManager(ReactContext reactContext) {
        mReactContext = reactContext;
    }

    @Override
    public String getName() {
        // The JavaScript module name is the simple class name, RCTXPayManager.
        return this.getClass().getSimpleName();
    }

    @Override
    public Map<String, Object> getConstants() {

        final Map<String, Object> constants = new HashMap<>();

        constants.put("E_CANCELED", E_CANCELED);
        constants.put("E_GENERAL_ERROR", E_GENERAL_ERROR);
        constants.put("E_SECURITY_ERROR", E_SECURITY_ERROR);
        constants.put("E_DEVICE_ROOTED", E_DEVICE_ROOTED);
        constants.put("E_BAD_REQUEST_CONFIG", E_BAD_REQUEST_CONFIG);
        constants.put("ENVIRONMENT_TEST", ENVIRONMENT_TEST);
        constants.put("ENVIRONMENT_PROD", ENVIRONMENT_PROD);

        return constants;
    }

    @ReactMethod
    void initializeWithSecret(final String secret, final String alias, final String environment, final String notificationUrl, final Promise promise) {

        try {
            xpayInstance = new XPay(mReactContext.getCurrentActivity(), secret);

            config = new Configurations(alias, environment, notificationUrl);

            // Only the exact string "test" turns on SDK debug logging and the test endpoint;
            // "prod" or any other value leaves the environment untouched by this method.
            if (environment.equals(ENVIRONMENT_TEST)) {
                XPayLogger.DEBUG = true;
                xpayInstance.FrontOffice.setEnvironment(EnvironmentUtils.Environment.TEST);
            }
            promise.resolve(true);

        } catch (DeviceRootedException e) {
            // When the XPay constructor throws for a rooted device, the promise rejects with
            // E_DEVICE_ROOTED; it resolves true only when no exception was raised.
            promise.reject(E_DEVICE_ROOTED, e.getMessage());
        }
    }

    @ReactMethod
    void pay(final String orderId, final Integer amount, final String paymentMethods, final String mail, final Promise promise) {

        ApiFrontOfficeQPRequest params;
        try {
            // Currency is fixed to EUR. config is read inside the try, so calling pay before
            // initializeWithSecret, or any exception from building the request, rejects with
            // E_BAD_REQUEST_CONFIG and returns early.
            params = new ApiFrontOfficeQPRequest(
                    config.getAlias(),
                    orderId,
                    "EUR",
                    amount);

        } catch (Exception e) {
            promise.reject(E_BAD_REQUEST_CONFIG, e.getMessage());
            return;
        }

        // The notification URL from initialization is always sent as urlpost; mail and
        // selectedcard are added only for non-empty strings, so passing "" omits them.
        params.addExtraKey("urlpost", config.getNotificationUrl());

        if (!mail.equals("")) {
            params.addExtraKey("mail", mail);
        }
        if (!paymentMethods.equals("")) {
            params.addExtraKey("selectedcard", paymentMethods);
        }

        // pay returns at once; the promise is settled later inside whichever callback the SDK
        // invokes.
        xpayInstance.FrontOffice.paga(params, false, new FrontOfficeCallbackQP() {
            @Override
            public void onCancel(ApiFrontOfficeQPResponse responseData) {
                promise.reject(E_CANCELED, "CANCELED");
            }

            @Override
            public void onConfirm(ApiFrontOfficeQPResponse responseData) {
                // A confirmed payment whose response fails isValid() is rejected with
                // E_SECURITY_ERROR instead of resolving true.
                if (responseData.isValid()) {
                    promise.resolve(true);
                } else {
                    promise.reject(E_SECURITY_ERROR, "SECURITY_ERROR");
                }
            }

            @Override
            public void onError(ApiErrorResponse errors) {
                promise.reject(E_GENERAL_ERROR, errors.getError().getMessage());
            }
        });

    }
}
