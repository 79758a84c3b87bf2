/*
 * Catalogues every wallet API request as an enum constant. Each constant holds its wire code,
 * whether an authenticated session is required, the ApiResponse subclass its reply is parsed into,
 * how its parameters are encoded, a root element name, and whether the reply has an empty body.
 * Several codes depend on Sparkling18Core.protocolVersion. That field is read once, while the enum
 * class initializes, so changing it later does not alter the codes. fromCode turns a code back
 * into a constant, falling back to NONE. toString yields the code, so string concatenation and
 * logging show the code rather than the constant name.
 */
package com.dravitro.wallet.api.messages.enums;

import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.responses.ResponseAddBillingAddress;
import com.dravitro.wallet.api.messages.responses.ResponseAddCreditCard;
import com.dravitro.wallet.api.messages.responses.ResponseAddShippingAddress;
import com.dravitro.wallet.api.messages.responses.ResponseAuthorizeTransaction;
import com.dravitro.wallet.api.messages.responses.ResponseBillingAddressList;
import com.dravitro.wallet.api.messages.responses.ResponseCancelCreditCard;
import com.dravitro.wallet.api.messages.responses.ResponseCardExternalServiceEnrollment;
import com.dravitro.wallet.api.messages.responses.ResponseCardList;
import com.dravitro.wallet.api.messages.responses.ResponseCcTypeInfo;
import com.dravitro.wallet.api.messages.responses.ResponseCheckCcValidity;
import com.dravitro.wallet.api.messages.responses.ResponseCompletePreboarding;
import com.dravitro.wallet.api.messages.responses.ResponseCucpe;
import com.dravitro.wallet.api.messages.responses.ResponseEnableExtraUserDeviceAccept;
import com.dravitro.wallet.api.messages.responses.ResponseEnableExtraUserDevicePrepare;
import com.dravitro.wallet.api.messages.responses.ResponseEnableNewDeviceAccept;
import com.dravitro.wallet.api.messages.responses.ResponseEnableNewDeviceAcceptNoPincode;
import com.dravitro.wallet.api.messages.responses.ResponseEnableNewDeviceCompleteBoarding;
import com.dravitro.wallet.api.messages.responses.ResponseEnableNewDevicePrepare;
import com.dravitro.wallet.api.messages.responses.ResponseEnableNewDeviceReq;
import com.dravitro.wallet.api.messages.responses.ResponseExternalSignUp;
import com.dravitro.wallet.api.messages.responses.ResponseGetAllQuestions;
import com.dravitro.wallet.api.messages.responses.ResponseGetCreditCardsExternalService;
import com.dravitro.wallet.api.messages.responses.ResponseGetToken;
import com.dravitro.wallet.api.messages.responses.ResponseGetUserOnExternalSystem;
import com.dravitro.wallet.api.messages.responses.ResponseGetWalletStatus;
import com.dravitro.wallet.api.messages.responses.ResponseLoginAutomatic;
import com.dravitro.wallet.api.messages.responses.ResponseLoginInteractive;
import com.dravitro.wallet.api.messages.responses.ResponseLoginWithPincode;
import com.dravitro.wallet.api.messages.responses.ResponsePendingTransactionsList;
import com.dravitro.wallet.api.messages.responses.ResponseRegisterUser;
import com.dravitro.wallet.api.messages.responses.ResponseShippingAddressList;
import com.dravitro.wallet.api.messages.responses.ResponseStartSession;
import com.dravitro.wallet.api.messages.responses.ResponseSubmitPaymentExternalService;
import com.dravitro.wallet.api.messages.responses.ResponseTransactionDetail;
import com.dravitro.wallet.api.messages.responses.ResponseTransactionList;
import com.dravitro.wallet.api.messages.responses.ResponseUpdateBillingAddress;
import com.dravitro.wallet.api.messages.responses.ResponseUpdatePassword;
import com.dravitro.wallet.api.messages.responses.ResponseUpdateShippingAddress;
import com.dravitro.wallet.api.messages.responses.ResponseUserDetails;
import com.dravitro.wallet.api.messages.responses.ResponseValidateSsn;
import com.dravitro.wallet.api.messages.responses.ResponseVerifyEnrollment;

public enum RequestType {
    /**
     * START_SESSION is the only constant with PARAMETER_BASE_64 parameters; every other constant
     * except NONE uses PARAMETER_CIPHERED. It is also flagged as not requiring an authenticated
     * session.
     */
    START_SESSION(                         "000", false, ResponseStartSession.class,            ParameterType.PARAMETER_BASE_64, "startSession"),
    /**
     * Calling equals on the literal keeps this null-safe, because a null protocolVersion takes the
     * non-1.3.0 branch. For example, with protocolVersion "1.3.0" this constant gets code "008",
     * and with any other value or null it gets "001".
     */
    LOGIN_INTERACTIVE(("1.3.0".equals(Sparkling18Core.protocolVersion) ? "008" : "001"), false, ResponseLoginInteractive.class,      ParameterType.PARAMETER_CIPHERED, "loginInteractive"),
    LOGIN_AUTOMATIC(("1.3.0".equals(Sparkling18Core.protocolVersion) ? "017" : "002"),   false, ResponseLoginAutomatic.class,      ParameterType.PARAMETER_CIPHERED, "loginAutomatic"),
    LOGIN_WITH_PINCODE(("1.3.0".equals(Sparkling18Core.protocolVersion) ? "030" : "003"), false, ResponseLoginWithPincode.class,  ParameterType.PARAMETER_CIPHERED, "loginWithPincode"),
    /**
     * The sixth argument, true, selects the Boolean constructor and sets emptyResponseBody, so
     * LOGOUT's reply is typed as plain ApiResponse with that flag set.
     */
    LOGOUT(("1.3.0".equals(Sparkling18Core.protocolVersion) ? "009" : "004"),            true,  ApiResponse.class,                    ParameterType.PARAMETER_CIPHERED, "logout", true),
    /**
     * The test is negated here, so the branches read the other way round: "005" for any version
     * other than "1.3.0" (including null), and "001" for "1.3.0".
     */
    GET_CUCPE((!"1.3.0".equals(Sparkling18Core.protocolVersion) ? "005" : "001"),        false, ResponseCucpe.class,                  ParameterType.PARAMETER_CIPHERED, "getcucpe"),
    REGISTER_WALLET_USER("006", false, ResponseRegisterUser.class, ParameterType.PARAMETER_CIPHERED, "registerWalletUser"),
    ENABLE_NEW_DEVICE_PREPARE(("1.3.0".equals(Sparkling18Core.protocolVersion) ? "058" : "007"),  false, ResponseEnableNewDevicePrepare.class,  ParameterType.PARAMETER_CIPHERED, "enableNewDevicePrepare"),
    ENABLE_NEW_DEVICE_REQ(("1.3.0".equals(Sparkling18Core.protocolVersion) ? "059" : "008"),     false, ResponseEnableNewDeviceReq.class,  ParameterType.PARAMETER_CIPHERED, "enableNewDeviceReq", true),
    ENABLE_NEW_DEVICE_ACCEPT(("1.3.0".equals(Sparkling18Core.protocolVersion) ? "060" : "009"),   false, ResponseEnableNewDeviceAccept.class,  ParameterType.PARAMETER_CIPHERED, "enableNewDeviceAccept"),
    ENABLE_NEW_DEVICE_COMPLETE_BOARDING(("1.3.0".equals(Sparkling18Core.protocolVersion) ? "061" : "00A"), false, ResponseEnableNewDeviceCompleteBoarding.class,  ParameterType.PARAMETER_CIPHERED, "enableNewDeviceCompleteBoarding"),
    ENABLE_NEW_DEVICE_ACCEPT_NO_PINCODE(("1.3.0".equals(Sparkling18Core.protocolVersion) ? "062" : "00B"), false, ResponseEnableNewDeviceAcceptNoPincode.class,  ParameterType.PARAMETER_CIPHERED, "enableNewDeviceAcceptNoPincode"),
    GET_USER_DETAILS(("1.3.0".equals(Sparkling18Core.protocolVersion) ? "016" : "00C"), true, ResponseUserDetails.class,  ParameterType.PARAMETER_CIPHERED, "getUserDetails"),
    /**
     * From this constant onward every code is a fixed literal, independent of protocolVersion.
     */
    REGISTER_USER("002", false, ResponseRegisterUser.class, ParameterType.PARAMETER_CIPHERED, "registerUser"),
    ENABLE_EXTRA_USER_DEVICE_PREPARE("003", false, ResponseEnableExtraUserDevicePrepare.class, ParameterType.PARAMETER_CIPHERED,"enableExtraUserDevicePrepare"),
    ENABLE_EXTRA_USER_DEVICE_PINCODE_NEW_REQ("005", false, ApiResponse.class, ParameterType.PARAMETER_CIPHERED,"enableExtraUserDevicePincodeNewReq", true),
    ENABLE_EXTRA_USER_DEVICE_PINCODE_NEW_ACCEPT("007", false, ResponseEnableExtraUserDeviceAccept.class, ParameterType.PARAMETER_CIPHERED,"enableExtraUserDevicePincodeNewAccept"),
    /**
     * The trailing true/false literals in entries like this autobox to Boolean and pick the
     * emptyResponseBody constructor. Passing a bare null as the sixth argument would be ambiguous
     * with the String rootResponse constructor and would not compile.
     */
    UPDATE_USER_DETAILS("010", true, ApiResponse.class, ParameterType.PARAMETER_CIPHERED, "updateUserDetails",true),
    UPDATE_WALLET_USER_DETAILS("00D", true,   ApiResponse.class,  ParameterType.PARAMETER_CIPHERED, "updateWalletUserDetails",true),
    UPDATE_USER_PWD("011", true, ResponseUpdatePassword.class, ParameterType.PARAMETER_CIPHERED, "updateUserPwd",false),
    VALIDATE_USER_EMAIL_REQ(                         "012", true, ApiResponse.class, ParameterType.PARAMETER_CIPHERED, "validateUserEmailReq",true),
    VALIDATE_USER_CELLPHONE_REQ(                     "013", true, ApiResponse.class, ParameterType.PARAMETER_CIPHERED, "validateUserCellphoneReq",true),
    GET_CC_TYPE_INFO(                                "021", true, ResponseCcTypeInfo.class, ParameterType.PARAMETER_CIPHERED, "getCCTypeInfo"),
    CHECK_CC_VALIDITY(                               "022", true, ResponseCheckCcValidity.class, ParameterType.PARAMETER_CIPHERED, "checkCCValidity"),
    GET_CARD_LIST(                                   "026", true, ResponseCardList.class, ParameterType.PARAMETER_CIPHERED, "getCardList"),
    /**
     * GET_CREDIT_CARDS has "010", which UPDATE_USER_DETAILS also holds; because it is declared
     * later, fromCode("010") returns GET_CREDIT_CARDS.
     */
    GET_CREDIT_CARDS(                                "010",true, ResponseCardList.class, ParameterType.PARAMETER_CIPHERED, "getCreditCards"),
    GET_CREDIT_CARDS_FOR_TRANSACTION(                "013", true, ResponseCardList.class, ParameterType.PARAMETER_CIPHERED, "getCreditCardsForTransaction"),
    GET_SHIPPING_ADDRESS_LIST(                       "016", true, ResponseShippingAddressList.class, ParameterType.PARAMETER_CIPHERED, "getShippingAddressList"),
    GET_BILLING_ADDRESS_LIST(                        "01D", true, ResponseBillingAddressList.class, ParameterType.PARAMETER_CIPHERED, "getBillingAddressList"),
    GET_SHIPPING_ADDRESS_LIST_FOR_TRANSACTION(       "019", true, ResponseShippingAddressList.class, ParameterType.PARAMETER_CIPHERED, "getShippingAddressListForTransaction"),
    UPDATE_CREDIT_CARD(                              "011", true,   ApiResponse.class,                    ParameterType.PARAMETER_CIPHERED, "updateCreditCard",  true),
    UPDATE_SHIPPING_ADDRESS(                         "017", true, ResponseUpdateShippingAddress.class, ParameterType.PARAMETER_CIPHERED, "updateShippingAddress"),
    UPDATE_BILLING_ADDRESS(                          "01E", true, ResponseUpdateBillingAddress.class,  ParameterType.PARAMETER_CIPHERED, "updateBillingAddress"),
    CANCEL_PAYMENT_METHOD_TYPE_CC(                   "029", true,   ResponseCancelCreditCard.class,  ParameterType.PARAMETER_CIPHERED, "cancelPaymentMethodTypeCc"),
    REMOVE_CREDIT_CARD(                              "012", true,  ApiResponse.class,  ParameterType.PARAMETER_CIPHERED, "removeCreditCard",  true),
    REMOVE_SHIPPING_ADDRESS(                         "018", true,  ApiResponse.class,  ParameterType.PARAMETER_CIPHERED, "removeShippingAddress",  true),
    REMOVE_BILLING_ADDRESS(                          "01F", true,  ApiResponse.class,  ParameterType.PARAMETER_CIPHERED, "removeBillingAddress",  true),
    GET_TRANSACTIONS_LIST(                           "00A", true,  ResponseTransactionList.class,  ParameterType.PARAMETER_CIPHERED, "getTransactionsList"),
    ADD_PAYMENT_METHOD_TYPE_CC("00B", true, ResponseAddCreditCard.class, ParameterType.PARAMETER_CIPHERED, "addPaymentMethodTypeCc"),
    ADD_CREDIT_CARD(                                 "00F", true, ResponseAddCreditCard.class, ParameterType.PARAMETER_CIPHERED, "addCreditCard"),
    ADD_SHIPPING_ADDRESS(                            "015", true, ResponseAddShippingAddress.class, ParameterType.PARAMETER_CIPHERED, "addShippingAddress"),
    ADD_BILLING_ADDRESS(                             "01C", true, ResponseAddBillingAddress.class,  ParameterType.PARAMETER_CIPHERED, "addBillingAddress"),
    COMPLETE_PREBOARDING("00C", false, ResponseCompletePreboarding.class, ParameterType.PARAMETER_CIPHERED, "enableExtraUserDeviceCompletePreboarding"),
    AUTHORIZE_TRANSACTION("03B", true, ResponseAuthorizeTransaction.class, ParameterType.PARAMETER_CIPHERED, "authorizeTransaction", false),
    CANCEL_TRANSACTION("00D", true, ApiResponse.class, ParameterType.PARAMETER_CIPHERED, "cancelTransaction", true),
    REPORT_ABUSE("00E", true, ApiResponse.class, ParameterType.PARAMETER_CIPHERED, "reportAbuse", true),
    GET_TRANSACTION_DETAIL("020", true, ResponseTransactionDetail.class, ParameterType.PARAMETER_CIPHERED, "getTransactionDetail"),
    GET_TOKEN("02A", false, ResponseGetToken.class, ParameterType.PARAMETER_CIPHERED, "getToken"),
    RESET_PASSWORD("02D", true, ApiResponse.class, ParameterType.PARAMETER_CIPHERED, "resetPassword", true),
    VERIFY_ENROLLMENT("052", true, ResponseVerifyEnrollment.class, ParameterType.PARAMETER_CIPHERED, "verifyEnrollment"),
    SET_DEFAULT_CREDIT_CARD("014", true, ApiResponse.class, ParameterType.PARAMETER_CIPHERED, "setDefaultCreditCard", true),
    SET_DEFAULT_USER_ADDRESS("01B", true, ApiResponse.class, ParameterType.PARAMETER_CIPHERED, "setDefaultUserAddress", true),
    SET_DEFAULT_BILLING_ADDRESS("020", true, ApiResponse.class, ParameterType.PARAMETER_CIPHERED, "setDefaultBillingAddress", true),
    DELETE_PAIRING("056", true, ApiResponse.class, ParameterType.PARAMETER_CIPHERED, "deletePairing", true),
    GET_ALL_QUESTIONS("064", true, ResponseGetAllQuestions.class, ParameterType.PARAMETER_CIPHERED, "getAllQuestions"),
    SET_USER_ANSWERS("065", true, ApiResponse.class, ParameterType.PARAMETER_CIPHERED, "setUserAnswers", true),
    VALIDATE_SSN("080", true, ResponseValidateSsn.class, ParameterType.PARAMETER_CIPHERED, "validateSsn"),
    /**
     * A null root element name is stored as given, so getRootElementName returns null for this
     * constant and for VALIDATE_PRE_REGISTRATION, unlike the empty string stored for NONE.
     */
    GET_USER_ON_EXTERNAL_SYSTEM("083", false, ResponseGetUserOnExternalSystem.class, ParameterType.PARAMETER_CIPHERED, null),//False mean user not have to be logged in
    VALIDATE_PRE_REGISTRATION("066", true, ApiResponse.class, ParameterType.PARAMETER_CIPHERED, null, true),
    EXTERNAL_SIGN_UP("088", false, ResponseExternalSignUp.class, ParameterType.PARAMETER_CIPHERED, "externalSignUp"),//False mean user not have to be logged in
    CHECK_USER("092", false, ApiResponse.class, ParameterType.PARAMETER_CIPHERED, "checkUser", true),//False mean user not have to be logged in
    /**
     * Uses the same root element name as UPDATE_WALLET_USER_DETAILS but has its own code and
     * parses its reply as ResponseUserDetails.
     */
    UPDATE_USER_CONSENT("08B", true, ResponseUserDetails.class, ParameterType.PARAMETER_CIPHERED, "updateWalletUserDetails"),
    NOTIFY_UPDATE_CARDS("205", true, ApiResponse.class, ParameterType.PARAMETER_CIPHERED, "notifyUpdateCards", true),
    NOTIFY_UPDATED_TRANSACTIONS("206", false, ApiResponse.class, ParameterType.PARAMETER_CIPHERED, "notifyUpdatedTransactions", true),
    /**
     * An explicit false gives emptyResponseBody the same value the five-argument constructor would
     * set.
     */
    GET_CREDIT_CARDS_EXTERNAL_SERVICE("207", true, ResponseGetCreditCardsExternalService.class, ParameterType.PARAMETER_CIPHERED, "getCreditCardsExternalService", false),
    CREDIT_CARD_EXTERNAL_SERVICE_ENROLLMENT("208", true, ResponseCardExternalServiceEnrollment.class, ParameterType.PARAMETER_CIPHERED, "creditCardExternalServiceEnrollment", false),
    SUBMIT_PAYMENT_EXTERNAL_SERVICE("209", true, ResponseSubmitPaymentExternalService.class, ParameterType.PARAMETER_CIPHERED, "submitPaymentExternalService"),
    UNREGISTER_USER(                                 "00E", true, ApiResponse.class, ParameterType.PARAMETER_CIPHERED, "unregisterUser",true),
    DISABLE_WALLET(                                  "090", true, ApiResponse.class, ParameterType.PARAMETER_CIPHERED, "disableWallet",true),
    RESET_USER(                                      "211", true, ApiResponse.class, ParameterType.PARAMETER_CIPHERED, "userReset",true),
    GET_PENDING_TRANSACTIONS(                        "212", true, ResponsePendingTransactionsList.class, ParameterType.PARAMETER_CIPHERED, "getTransactionByStatus"),
    GET_WALLET_STATUS(                               "213", true, ResponseGetWalletStatus.class, ParameterType.PARAMETER_CIPHERED, "walletStatus", false),
    PRINT_LOG(                                       "217",   true,   ApiResponse.class,     ParameterType.PARAMETER_CIPHERED, "printLog",  true),
    /**
     * NONE uses the one-argument constructor and is what fromCode returns when no constant
     * matches.
     */
    NONE(                                            "999");


    private final String code;
    private final boolean authSessionRequired;
    private final Class<? extends ApiResponse> responseTypeClass;
    /**
     * Null only for NONE.
     */
    private final ParameterType parameterType;
    private final String rootElementName;
    /**
     * Held as a Boolean wrapper; for every shown constant each constructor assigns a non-null
     * value, so unboxing the getter result does not throw for them.
     */
    private final Boolean emptyResponseBody;
    /**
     * Stays null unless the constructor taking a String sixth argument is used.
     */
    private final String rootResponse;

    /**
     * Defaults for NONE: the session flag is true, the response class and parameter type are null,
     * and the root element name is the empty string rather than null.
     */
    RequestType(String requestCode) {
        code = requestCode;
        authSessionRequired = true;
        responseTypeClass = null;
        parameterType = null;
        rootElementName = "";
        emptyResponseBody = false;
        rootResponse = null;
    }

    /**
     * Five-argument form used by most constants; the reply is treated as having a body
     * (emptyResponseBody false), and rootResponse stays null.
     */
    RequestType(String requestCode, boolean authSessionRequired, Class<? extends ApiResponse> responseTypeClass, ParameterType parameterType, String rootElementTag) {
        code = requestCode;
        this.authSessionRequired = authSessionRequired;
        this.responseTypeClass = responseTypeClass;
        this.parameterType = parameterType;
        this.rootElementName = rootElementTag;
        emptyResponseBody = false;
        rootResponse=null;
    }

    /**
     * Same as the five-argument form, except that emptyResponseBody comes from the caller.
     */
    RequestType(String requestCode, boolean authSessionRequired, Class<? extends ApiResponse> responseTypeClass, ParameterType parameterType, String rootElementTag, Boolean emptyResponseBody) {
        code = requestCode;
        this.authSessionRequired = authSessionRequired;
        this.responseTypeClass = responseTypeClass;
        this.parameterType = parameterType;
        this.rootElementName = rootElementTag;
        this.emptyResponseBody = emptyResponseBody;
        rootResponse=null;
    }

    /**
     * Same as the five-argument form, but it records rootResponse and leaves emptyResponseBody
     * false. Its String parameter is what makes a bare null sixth argument ambiguous.
     */
    RequestType(String requestCode, boolean authSessionRequired, Class<? extends ApiResponse> responseTypeClass, ParameterType parameterType, String rootElementTag, String rootResponse) {
        code = requestCode;
        this.authSessionRequired = authSessionRequired;
        this.responseTypeClass = responseTypeClass;
        this.parameterType = parameterType;
        this.rootElementName = rootElementTag;
        emptyResponseBody = false;
        this.rootResponse=rootResponse;
    }

    public String code() {
        return code;
    }

    public boolean isAuthSessionRequired() {return authSessionRequired; }

    /**
     * Returns null only for NONE; every other constant supplies a class.
     */
    public Class<? extends ApiResponse> getResponseTypeClass() {return responseTypeClass; }

    public ParameterType getParameterType() {
        return parameterType;
    }

    public String getRootElementName(){
        return rootElementName;
    }

    /**
     * Returns the wrapper, which is non-null for every shown constant.
     */
    public Boolean getEmptyResponseBody(){ return emptyResponseBody; }

    public String getRootResponse(){ return rootResponse; }


    /**
     * Scans all constants without stopping at the first match, so when several share a code the
     * last declared one wins. For example, when protocolVersion is not "1.3.0", LOGIN_AUTOMATIC
     * and REGISTER_USER both have "002", and fromCode("002") returns REGISTER_USER. If no constant
     * matches, the result stays NONE.
     */
    public static RequestType fromCode(String code) {
        RequestType rt = RequestType.NONE;
        for (RequestType e : values()) {
            // Calls equals on the constant's code, so a null argument is false for every constant
            // and the method returns NONE.
            if (e.code().equals(code))
                rt = e;
        }

        return rt;
    }

    /**
     * Returns the code, not the constant name. name() still gives the name, and valueOf matches
     * names rather than codes, so use fromCode to parse a code.
     */
    @Override
    public String toString() { return code(); }
}
