/*
 * Acts as the wallet SDK's entry point over one shared CoreManager. The constructor builds that
 * manager and stores it in a static field, and the other methods either hand work to one of its
 * cores or send a request through its apiExecutor, then pass the asynchronous outcome to the
 * caller's listener. A Sparkling18Core must be constructed before any static method runs, because
 * each of those reads coreManager. Login goes from authenticationCore.login either to a card list
 * refresh or to enableNewDevicePrepare and the showVerificationMode hook. Verified contracts and
 * unnotified transaction ids are kept as JSON strings in preferences, and the matching notify
 * calls remove them once the server accepts.
 */
package com.dravitro.wallet;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravitro.utils.core.Ambient;
import com.dravitro.utils.data.CountryUtils;
import com.dravitro.utils.data.DataBundle;
import com.dravitro.utils.debug.Log;
import com.dravitro.utils.various.Utils;
import com.dravitro.wallet.api.interfaces.LoginStrategy;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.models.UserPreRegistrationJson;
import com.dravitro.wallet.api.messages.requests.EnableNewDevicePrepare;
import com.dravitro.wallet.api.messages.requests.GetAllQuestions;
import com.dravitro.wallet.api.messages.requests.GetCucpe;
import com.dravitro.wallet.api.messages.requests.LoginWithPincode;
import com.dravitro.wallet.api.messages.requests.NotifyUpdateCards;
import com.dravitro.wallet.api.messages.requests.NotifyUpdatedTransactions;
import com.dravitro.wallet.api.messages.requests.ValidatePreRegistration;
import com.dravitro.wallet.api.messages.responses.ResponseCardList;
import com.dravitro.wallet.api.messages.responses.ResponseCucpe;
import com.dravitro.wallet.api.messages.responses.ResponseEnableNewDevicePrepare;
import com.dravitro.wallet.api.messages.responses.ResponseExternalSignUp;
import com.dravitro.wallet.api.messages.responses.ResponseGetAllQuestions;
import com.dravitro.wallet.api.messages.responses.ResponseGetTableTransaction;
import com.dravitro.wallet.api.messages.responses.ResponseGetWalletStatus;
import com.dravitro.wallet.api.messages.responses.ResponseLoginWithPincode;
import com.dravitro.wallet.api.messages.responses.ResponseStartSession;
import com.dravitro.wallet.api.messages.responses.ResponseTransactionDetail;
import com.dravitro.wallet.api.messages.responses.ResponseTransactionList;
import com.dravitro.wallet.api.v01.GetAllQuestionsApiCall;
import com.dravitro.wallet.api.v02.EnableNewDevicePrepareApiCall;
import com.dravitro.wallet.api.v02.GetCucpeApiCall;
import com.dravitro.wallet.api.v02.LoginWithPinCodeApiCall;
import com.dravitro.wallet.api.v02.NotifyUpdateCardApiCall;
import com.dravitro.wallet.api.v02.NotifyUpdatedTransactionApiCall;
import com.dravitro.wallet.api.v02.ValidatePreRegistrationApiCall;
import com.dravitro.wallet.core.UserCore;
import com.dravitro.wallet.domain.Answer;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.domain.PhoneNumber;
import com.dravitro.wallet.domain.Pin;
import com.dravitro.wallet.domain.Question;
import com.dravitro.wallet.domain.Transaction;
import com.dravitro.wallet.domain.enums.UserStatus;
import com.dravitro.wallet.enums.AuthenticationState;
import com.dravitro.wallet.enums.PaymentFlowEnum;
import com.dravitro.wallet.enums.WalletStatus;
import com.dravitro.wallet.enums.WalletStatusAPI;
import com.dravitro.wallet.interfaces.Callback;
import com.dravitro.wallet.interfaces.CreateCucpeListener;
import com.dravitro.wallet.interfaces.CreditCardAvailableCallback;
import com.dravitro.wallet.interfaces.CreditCardsCallback;
import com.dravitro.wallet.interfaces.GetWalletStatusApiInterface;
import com.dravitro.wallet.interfaces.LoginListener;
import com.dravitro.wallet.interfaces.LogoutInterface;
import com.dravitro.wallet.interfaces.SecurityAnswerCallback;
import com.dravitro.wallet.interfaces.SecurityQuestionsCallback;
import com.dravitro.wallet.interfaces.StartSessionListener;
import com.dravitro.wallet.interfaces.TransactionListener;
import com.dravitro.wallet.interfaces.TransactionsCallback;
import com.dravitro.wallet.managers.core.CoreManager;
import com.dravitro.wallet.managers.events.Events;
import com.dravitro.wallet.managers.preferences.impl.CardContractsPreference;
import com.dravitro.wallet.managers.preferences.impl.TransactionNotifiedPreference;
import com.dravitro.wallet.managers.preferences.impl.WalletStatusPreference;
import com.dravitro.wallet.transactions.TransactionFlow;
import com.dravitro.wallet.transactions.interfaces.TransactionFlowListener;
import com.dravitro.wallet.utils.security.PinConverter;
import com.dravitro.wallet.utils.various.DefaultPushNotificationCallback;
import com.dravitro.wallet.utils.various.RegistrationStatusCallback;

import it.evroza.xpay.Utils.EnvironmentUtils;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Subclasses can override the protected, empty showVerification and showVerificationMode hooks to
 * present device verification; enableNewDevicePrepare calls only showVerificationMode.
 */
public class Sparkling18Core {

  /**
   * Every Log call in this class uses this tag except the failure log in notifyTransactions, which
   * passes its own literal.
   */
  public static final String TAG = "NEXI-WALLET-SDK-SLIM";
  protected static Sparkling18Core sparkling18;
  /**
   * Each constructor call replaces this static field. The manager of the most recently built
   * instance is therefore the one every static method and every existing instance works with.
   */
  public static CoreManager coreManager;
  public static String sdkName = "spk18-wallet-sdk-android";
  public static String sdkVersion = "slim-1.10.12";
  public static String protocolVersion = "1.3.0";
  public static final int PINCODE_LENGTH = 4;

  /**
   * Reads from the ambient held by the current coreManager, so it needs a prior constructor call;
   * otherwise coreManager is still null.
   */
  public static String getWalletName() {
    return coreManager.ambient.getWalletName();
  }
  public static String getServerUrl() {
    return coreManager.ambient.getServerUrl();
  }
  /**
   * Static and null until setxPayEnvironment stores a value. It is shared by all instances and
   * never derived from the ambient.
   */
  private static EnvironmentUtils.Environment xPayEnvironment;

  /**
   * The CoreManager is created first and postInit runs on it before anything else. Only after that
   * is the ambient's wallet name copied into deviceCore and the default push callback installed.
   */
  public Sparkling18Core(Context context, Ambient ambient, PaymentFlowEnum payment) {
    coreManager = new CoreManager(context, ambient, payment);
    coreManager.postInit(context);
    coreManager.deviceCore.setWalletName(ambient.getWalletName());
    // Initialize default push notification callback
    coreManager.pushNotificationCore.setCallback(new DefaultPushNotificationCallback(context, null));
    // CountryUtils is initialised only when its phone number util instance is missing, so building
    // a second core does not repeat that setup.
    if (CountryUtils.getPhoneNumberUtilInstance() == null) {
      CountryUtils.init(context);
    }
  }

  /**
   * Disposes the current manager, but the static coreManager field still refers to it afterwards.
   */
  public void onTerminate() {
    coreManager.dispose();
  }

  /**
   * Without an internet connection, no request is sent. SESSION_FAILED is dispatched and
   * onSessionFailed is called at once. With a connection, SESSION_STARTING is dispatched before
   * sessionCore.init, and SESSION_STARTED or SESSION_FAILED follows from its callback. The
   * listener may be null.
   */
  public void startSession(Context context, StartSessionListener callback) {
    if (Utils.isConnectedToInternet(context)) {
      Log.d(TAG, "> startSession()");
      coreManager.eventManager.dispatchEvent(Events.SESSION_STARTING.event);
      coreManager.sessionCore.init(new Callback<ResponseStartSession>() {
        @Override
        public void success(ResponseStartSession response) {
          coreManager.eventManager.dispatchEvent(Events.SESSION_STARTED.event);
          if (callback != null) {
            callback.onSessionStarted();
          }
          Log.d(TAG, "< startSession(): SUCCESS");
        }

        @Override
        public void failure(ErrorCode errorCode, String error) {
          coreManager.eventManager.dispatchEvent(Events.SESSION_FAILED.event);
          if (callback != null) {
            callback.onSessionFailed();
          }
          Log.d(TAG, "< startSession(): FAILURE");
        }
      });
    } else {
      coreManager.eventManager.dispatchEvent(Events.SESSION_FAILED.event);
      if (callback != null) {
        callback.onSessionFailed();
      }
    }
  }

  /**
   * When the strategy carries no password, local authentication data is cleared first. The
   * password for the new device path is then taken from the user in the server response. A
   * response counts as an already validated device only when it has a device validation hash and
   * the device status is 0. Otherwise the flow moves on to preparing a new device.
   */
  public void login(Activity hostActivity, LoginStrategy loginStrategy, LoginListener callback) {
    if (loginStrategy.getPassword() == null) {
      coreManager.authenticationCore.clearLocalData();
    }
    coreManager.authenticationCore.login(loginStrategy, new Callback<ResponseExternalSignUp>() {
      @Override public void success(ResponseExternalSignUp response) {
        if (response != null) {
          // The change-device flag and the user are stored before processResult, so the listener
          // already sees them when it inspects the response.
          coreManager.deviceCore.setChangeDevice(response.getDevice().isChangeDevice());
          coreManager.authenticationCore.setUser(response.getUser());
          if (callback != null) {
            callback.processResult(response);
          }
          if (response.getDeviceValidation() != null && response.getDeviceValidation().getHash() != null
              && response.getDevice().getStatus() == 0) {
            // Both outcomes of the card refresh report success, so a failed refresh never blocks
            // an otherwise successful login.
            coreManager.instrumentCore.refreshCardList2(new Callback<ResponseCardList>() {
              @Override public void success(ResponseCardList response) {
                if (callback != null) {
                  callback.success();
                }
              }

              @Override public void failure(ErrorCode code, String messageError) {
                if (callback != null) {
                  callback.success();
                }
              }
            });
          } else {
            // Authentication state is cleared completely before new device preparation.
            // loginAfterRecoveryAccount follows the same path but skips this step.
            coreManager.authenticationCore.clearAll();
            // The strategy's hash is sent as the user id. The password is the strategy's own, or
            // the user's pwd from the response when the strategy had none.
            enableNewDevicePrepare(hostActivity, loginStrategy.getHash(), loginStrategy.getPassword() == null ? response.getUser().getPwd() : loginStrategy.getPassword(),
                    callback);
          }
        }
      }

      // An empty or null server message is replaced with the generic error string, but only when
      // encryptionCore and its context are available; otherwise the message is passed on as
      // received.
      @Override public void failure(ErrorCode code, String messageError) {
        if (TextUtils.isEmpty(messageError)) {
          if (coreManager != null && coreManager.encryptionCore != null) {
            messageError = coreManager.encryptionCore.getContext().getString(R.string.generic_error);
          }
        }
        if (callback != null) {
          callback.processFailure(hostActivity, code, messageError);
        }
      }
    });
  }

  /**
   * This overload only asks authenticationCore to log out. Unlike the callback overload, it does
   * not call resetSessionAfterLogout itself.
   */
  public void logout() {
    coreManager.authenticationCore.logout();
  }

  /**
   * The local session is reset whether or not the server accepts the logout, so the client always
   * ends up NOT_LOGGED. The boolean passed to the listener only reports whether the server call
   * succeeded.
   */
  public void logout(LogoutInterface onLogoutFinishedCallback) {
    Log.d(TAG, "> Logout started...");
    coreManager.authenticationCore.logout(new Callback<ApiResponse>() {
      @Override public void success(ApiResponse result) {
        resetSessionAfterLogout();
        Log.d(TAG, "< Logout finished (SUCCESS)");
        if (onLogoutFinishedCallback != null) {
          onLogoutFinishedCallback.onLogoutFinished(true);
        }
      }

      @Override public void failure(ErrorCode errorCode, String error) {
        Log.e(TAG, "logout on server failed(" + errorCode + "): " + error);
        resetSessionAfterLogout();
        Log.d(TAG, "< Logout finished (FAILURE)");
        if (onLogoutFinishedCallback != null) {
          onLogoutFinishedCallback.onLogoutFinished(false);
        }
      }
    });
  }

  /**
   * Clears the pcp session, then the main session, and only then marks the authentication state as
   * NOT_LOGGED.
   */
  private void resetSessionAfterLogout() {
    coreManager.sessionCore.resetPcpSession();
    coreManager.sessionCore.resetSession();
    // Change the authentication state to "NOT_LOGGED"
    coreManager.authenticationCore.setAuthenticationState(AuthenticationState.NOT_LOGGED);
  }

  /**
   * Requests a response from the server and combines the first entry of its stripes array with the
   * clear pin through PinConverter. The prepared value goes to callback.success, and a request
   * failure is forwarded unchanged.
   */
  public void createPin(String pin, final CreateCucpeListener callback) {
    GetCucpeApiCall cucpeApiCall = new GetCucpeApiCall(new GetCucpe(1));
    coreManager.apiExecutor.execute(cucpeApiCall, new Callback<ResponseCucpe>() {
      @Override public void success(ResponseCucpe response) {
        callback.success(PinConverter.Companion.preparePin(response.getStripes()[0], pin));
      }

      @Override public void failure(ErrorCode code, String messageError) {
        callback.failure(code, messageError);
      }
    });
  }

  /**
   * The resulting Transaction is built from both the transaction and the credit card in the detail
   * response.
   */
  public void getTransactionDetail(long transactionIdupdateSecurityQuestion,
      final TransactionListener listener) {
    coreManager.transactionCore.getTransactionDetail(transactionIdupdateSecurityQuestion,
        new Callback<ResponseTransactionDetail>() {
          @Override public void success(ResponseTransactionDetail result) {
            listener.success(new Transaction(result.getTransaction(), result.getCreditCard()));
          }

          @Override public void failure(ErrorCode code, String messageError) {
            listener.failure(code, messageError);
          }
        });
  }

  /**
   * The dataTableStamp is passed through to transactionCore. Unlike getTransactionDetail, the
   * resulting Transaction is built from the transaction alone, without a credit card.
   */
  public void getTableTransactionDetail(long transactionIdupdateSecurityQuestion, String dataTableStamp,
                           final TransactionListener listener) {
    coreManager.transactionCore.getTableTransactionDetail(transactionIdupdateSecurityQuestion,dataTableStamp,
            new Callback<ResponseGetTableTransaction>() {
              @Override public void success(ResponseGetTableTransaction result) {
                listener.success(new Transaction(result.getTransaction()));
              }

              @Override public void failure(ErrorCode code, String messageError) {
                listener.failure(code, messageError);
              }
            });
  }

  /**
   * The answer is linked to the question through its id and sent together with the authorization
   * code. A UserCore failure reaches the caller as onError with only the message, and no
   * ErrorCode.
   */
  public void setSecurityAnswer(AuthorizationCode authorizationCode, Question question,
      String securityAnswer, final SecurityAnswerCallback callback) {
    Answer answerDomain = new Answer();
    answerDomain.setIdQuestion(question.getId());
    answerDomain.setAnswerText(securityAnswer);
    coreManager.userCore.updateSecurityQuestion(answerDomain, authorizationCode,
        new UserCore.UserCallback() {
          @Override public void onSuccess() {
            callback.onSuccess();
          }

          @Override public void onFailure(String errorMessage) {
            callback.onError(errorMessage);
          }
        });
  }

  /**
   * The question list sits one level down in the response, under getQuestions().getItem(), and is
   * returned as it stands.
   */
  public void getSecurityQuestions(final SecurityQuestionsCallback callback) {
    GetAllQuestions questions = new GetAllQuestions();
    GetAllQuestionsApiCall questionsCall = new GetAllQuestionsApiCall(questions);
    coreManager.apiExecutor.execute(questionsCall, new Callback<ResponseGetAllQuestions>() {
      @Override public void success(ResponseGetAllQuestions result) {
        List<Question> questions =
            result.getQuestions().getItem();
        callback.onSuccess(questions);
      }

      @Override public void failure(ErrorCode code, String messageError) {
        callback.onError(code, messageError);
      }
    });
  }

  /**
   * Always asks transactionCore for a refresh, with the state filter, start position and limit
   * passed through. isExternalCard selects which list of the response reaches the caller: the
   * external one when true, the regular one when false.
   */
  public void getTransactions(final boolean isExternalCard, int transactionState, int position, int limit, final TransactionsCallback callback) {
    boolean refresh = true;
    coreManager.transactionCore.refreshTransactions(refresh, isExternalCard, transactionState, position, limit, new Callback<ResponseTransactionList>() {
      @Override public void success(ResponseTransactionList result) {
        if (isExternalCard){
          callback.onSuccess(result.getTransactionsExternal());
        } else {
          callback.onSuccess(result.getTransactions());
        }

      }

      @Override public void failure(ErrorCode code, String messageError) {
        callback.onError(code, messageError);
      }
    });
  }

  /**
   * This overload also forces a refresh but takes no filters and always returns the regular
   * transaction list.
   */
  public void getTransactions(final TransactionsCallback callback) {
    boolean refresh = true;
    coreManager.transactionCore.refreshTransactions(refresh, new Callback<ResponseTransactionList>() {
      @Override public void success(ResponseTransactionList result) {
        callback.onSuccess(result.getTransactions());
      }

      @Override public void failure(ErrorCode code, String messageError) {
        callback.onError(code, messageError);
      }
    });
  }


  /**
   * Each payment gets its own TransactionFlow, and the listener receives that flow's events.
   */
  public void startPayment(TransactionFlowListener listener, Transaction transaction, CreditCard creditCard) {
    TransactionFlow transactionFlow = new TransactionFlow(listener);
    transactionFlow.startPayment(transaction, creditCard);
  }

  /**
   * Cards come from the refresh response itself, not from the instrumentCore cache that
   * getCachedCreditCards reads.
   */
  public void getCreditCards(final CreditCardsCallback callback) {
    coreManager.instrumentCore.refreshCardList2(new Callback<ResponseCardList>() {
      @Override public void success(ResponseCardList result) {
        List<CreditCard> cards = result.getCreditCards();
        callback.onSuccess(cards);
      }

      @Override public void failure(ErrorCode code, String messageError) {
        callback.onError(code, messageError);
      }
    });
  }

  /**
   * A user who is already logged in or logging in is reported as registered without any request.
   * Otherwise a pre-registration check is sent with the lowercased username, an empty phone
   * number, country "IT" and the wallet name. Success means the name is free, so completion(false)
   * is called. USERID_ALREADY_IN_USE means it is taken, so completion(true) is called, and any
   * other error goes to callback.error. For example, "ABC" is checked as "abc".
   */
  public void checkRegistrationStatus(String username, final RegistrationStatusCallback callback) {
    if (!isLogged() && !isLogging()) {
      UserPreRegistrationJson user =
          new UserPreRegistrationJson(username.toLowerCase(), null, new PhoneNumber("", ""));
      ValidatePreRegistrationApiCall validatePreRegistrationApiCall =
          new ValidatePreRegistrationApiCall(
              new ValidatePreRegistration(user, "IT", coreManager.ambient.getWalletName()));
      coreManager.apiExecutor.execute(validatePreRegistrationApiCall, new Callback<ApiResponse>() {
        @Override public void success(ApiResponse result) {
          callback.completion(false);
        }

        @Override public void failure(ErrorCode code, String error) {
          if (code == ErrorCode.USERID_ALREADY_IN_USE) {
            callback.completion(true);
          } else {
            callback.error(code, error);
          }
        }
      });
    } else {
      callback.completion(true);
    }
  }

  /**
   * Forwards authenticationCore.checkUser's outcome unchanged and tolerates a null callback.
   */
  public void checkUser(String username, final Callback<ApiResponse> callback) {
    coreManager.authenticationCore.checkUser(username, new Callback<ApiResponse>() {
      @Override public void success(ApiResponse result) {
        if (callback != null) {
          callback.success(result);
        }
      }

      @Override public void failure(ErrorCode errorCode, String error) {
        if (callback != null) {
          callback.failure(errorCode, error);
        }
      }
    });
  }

  /**
   * Refreshes the card list, then inspects the instrumentCore cache rather than the response. The
   * first verified card ends the search as available. An empty list or a list with no verified
   * card reports CREDIT_CARD_NOT_PRESENT, and a failed refresh reports the refresh's own error
   * code.
   */
  public void isCreditCardAvailableForPayment(final CreditCardAvailableCallback callback) {
    coreManager.instrumentCore.refreshCardList2(new Callback<ResponseCardList>() {
      @Override public void success(ResponseCardList result) {
        boolean available = false;
        List<CreditCard> cards = coreManager.instrumentCore.getCreditCards();
        for (CreditCard creditCard : cards) {
          if (creditCard.getIsVerified()) {
            available = true;
            break;
          }
        }
        if (available) {
          if (callback != null) {
            callback.onCardAvailable();
          }
        } else {
          if (callback != null) {
            callback.onCardUnavailable(ErrorCode.CREDIT_CARD_NOT_PRESENT);
          }
        }
      }

      @Override public void failure(ErrorCode code, String messageError) {
        if (callback != null) {
          callback.onCardUnavailable(code);
        }
      }
    });
  }

  /**
   * Checks only the cached cards, with no network call. It returns true at the first verified card
   * and false for an empty cache. For example, one unverified card and one verified card give
   * true.
   */
  public boolean isCreditCardAvailableForPayment() {
    boolean available = false;
    List<CreditCard> cards = coreManager.instrumentCore.getCreditCards();
    for (CreditCard creditCard : cards) {
      if (creditCard.getIsVerified()) {
        available = true;
        break;
      }
    }
    return available;
  }

  /**
   * True once the user is no longer on a first login, meaning credentials have already been set
   * up.
   */
  public boolean hasCredentials() {
    return !coreManager.authenticationCore.isFirstLogin();
  }

  public boolean isLogged() {
    return coreManager.authenticationCore.isLogged();
  }

  public boolean isLogging() {
    return coreManager.authenticationCore.isLogging();
  }

  /**
   * Returns the instrumentCore cache as last refreshed, without contacting the server.
   */
  public List<CreditCard> getCachedCreditCards() {
    return coreManager.instrumentCore.getCreditCards();
  }

  /**
   * Returns the transactionCore cache as last refreshed, without contacting the server.
   */
  public List<Transaction> getCachedTransactions() {
    return coreManager.transactionCore.getTransactions();
  }

  /**
   * Sends the user id and password to prepare the current device and stores the returned user in
   * authenticationCore before checking it. If the user has a validated email or phone and is
   * active or ACTIVE_WEB, the listener first gets verificationStarted with a bundle. Then the
   * showVerificationMode hook runs, and only after it returns does successWithVerification follow.
   */
  protected void enableNewDevicePrepare(final Activity hostActivity, String userId, final String password, final LoginListener callback) {
    EnableNewDevicePrepare enableNewDevicePrepareRequest = new EnableNewDevicePrepare(userId, password);
    EnableNewDevicePrepareApiCall enableNewDevicePrepareApiCall = new EnableNewDevicePrepareApiCall(enableNewDevicePrepareRequest);
    coreManager.apiExecutor.execute(enableNewDevicePrepareApiCall, new Callback<ResponseEnableNewDevicePrepare>() {
      @Override public void success(ResponseEnableNewDevicePrepare result) {
        UserJson userJson = result.getUser();

        coreManager.authenticationCore.setUser(userJson);
        // Se né l'email né il cellulare sono validati non è possibile proseguire
        // login allows a null listener, so each call to it is checked.
        if (!userJson.isEmailIsValidated() && !userJson.isCellIsValidated()) {
          if (callback != null) {
            callback.failure(ErrorCode.USER_MAIL_PHONE_INVALID, "È necessario validare almeno la mail o il numero di cellulare per accedere all\\'app");
          }
        } else {
          // isActive() covers the statuses the user model treats as active, and ACTIVE_WEB is
          // accepted separately as well.
          if (userJson.getUserStatus().isActive() || userJson.getUserStatus() == UserStatus.ACTIVE_WEB) {
            // The id and password used in the request are written into the returned user, so the
            // bundle's "user" entry carries the same credentials as its "password" entry.
            userJson.setId(userId);
            userJson.setPwd(password);

            DataBundle bundle = new DataBundle();
            bundle.put("user", userJson);
            bundle.put("password", password);
            if (callback != null) {
              callback.verificationStarted(bundle);
            }
            showVerificationMode(hostActivity, userJson, password);
            if (callback != null) {
              callback.successWithVerification();
            }
          } else if (callback != null) {
            // A locked user, or one whose password is being restored, cannot enable a device.
            callback.failure(ErrorCode.USER_NOT_ENABLED, coreManager.encryptionCore.getContext().getString(R.string.generic_error));
          }
        }
      }

      @Override public void failure(ErrorCode code, String messageError) {
        if (callback != null) {
          callback.failure(code, messageError);
        }
      }
    });
  }

  /**
   * Empty in this class, and nothing here calls it; subclasses may override it.
   */
  protected void showVerification(Activity hostActivity, UserJson userJson, String password) {

  }

  /**
   * Empty in this class and called only from enableNewDevicePrepare, between verificationStarted
   * and successWithVerification. A subclass's override therefore runs before the listener hears of
   * success.
   */
  protected void showVerificationMode(Activity hostActivity, UserJson userJson, String password) {

  }

  /**
   * The TypeToken subclass captures List<String> so that Gson can rebuild the generic list. When
   * nothing is stored, the default empty string makes Gson return null, so callers get null rather
   * than an empty list.
   */
  public static List<String> getVerifiedContracts() {
    Gson gson = new Gson();
    String contractsJson = coreManager.preferencesManager
        .retrieveString(new CardContractsPreference(), "");
    Type type = new TypeToken<List<String>>() {
    }.getType();

    return gson.fromJson(contractsJson, type);
  }

  /**
   * The whole list is stored as one JSON string and replaces any earlier value. A null list is
   * serialised by Gson as the JSON text null, which reads back as null.
   */
  public static void setVerifiedContracts(List<String> contracts) {
    Gson gson = new Gson();
    String contractsJson = gson.toJson(contracts);
    coreManager.preferencesManager.store(contractsJson, new CardContractsPreference());
  }

  /**
   * A null list sends nothing. The contracts sent are the argument, not the stored preference.
   * That preference is removed only after the server accepts, so a failure leaves it stored for a
   * later attempt.
   */
  public static void notifyContracts(List<String> contracts) {
    if (contracts == null) return;

    NotifyUpdateCardApiCall notifyUpdateCardApiCall = new NotifyUpdateCardApiCall(
        new NotifyUpdateCards(contracts));

    coreManager.apiExecutor.execute(notifyUpdateCardApiCall, new Callback<ApiResponse>() {
      @Override
      public void success(ApiResponse result) {
        coreManager.preferencesManager.remove(new CardContractsPreference());
      }

      @Override
      public void failure(ErrorCode code, String messageError) {
      }
    });
  }


  /**
   * Same storage scheme as the verified contracts, but for transaction ids as List<Long>. With
   * nothing stored, the result is null.
   */
  public static List<Long> getUnnotifiedTransactions() {
    Gson gson = new Gson();
    String transactionsJson = coreManager.preferencesManager
        .retrieveString(new TransactionNotifiedPreference(), "");
    Type type = new TypeToken<List<Long>>() {
    }.getType();

    return gson.fromJson(transactionsJson, type);
  }

  /**
   * Overwrites the stored id list with the JSON form of the argument.
   */
  public static void updateUnnotifiedTransactions(List<Long> transactions) {
    Gson gson = new Gson();
    String transactionsJson = gson.toJson(transactions);
    coreManager.preferencesManager.store(transactionsJson, new TransactionNotifiedPreference());
  }

  /**
   * Stored unnotified transaction ids are removed only after the server accepts the notification,
   * so on failure they stay stored.
   */
  public static void notifyTransactions(NotifyUpdatedTransactions notifyUpdatedTransactionsRequest, final Callback<ApiResponse> callback) {
    // The request is sent exactly as the caller built it. The stored id list is not read here,
    // only removed once the server accepts.
    NotifyUpdatedTransactionApiCall notifyUpdatedTransactionApiCall = new NotifyUpdatedTransactionApiCall(notifyUpdatedTransactionsRequest);

    coreManager.apiExecutor.execute(notifyUpdatedTransactionApiCall, new Callback<ApiResponse>() {
      @Override
      public void success(ApiResponse result) {
        coreManager.preferencesManager.remove(new TransactionNotifiedPreference());
        if (callback != null) {
          callback.success(result);
        }
      }

      @Override
      public void failure(ErrorCode code, String messageError) {
        Log.e("Sparkling18Core", "ErrorCode: " + code);
        if (callback != null) {
          callback.failure(code, messageError);
        }
      }
    });
  }

  public static EnvironmentUtils.Environment getxPayEnvironment() {
    return xPayEnvironment;
  }

  public static void setxPayEnvironment(final EnvironmentUtils.Environment environment) {
    Sparkling18Core.xPayEnvironment = environment;
  }

  /**
   * Each user id has its own preference key. When nothing is stored for the id, the default is
   * INACTIVE's code, so fromCode yields INACTIVE.
   */
  public WalletStatus getWalletStatus(String userId) {
    int walletStatus = coreManager.preferencesManager.retrieveInteger(new WalletStatusPreference(userId), WalletStatus.INACTIVE.getCode());
    return WalletStatus.Companion.fromCode(walletStatus);
  }

  /**
   * Looks up the stored status under the user id currently held by authenticationCore.
   */
  public WalletStatus getCurrentUserWalletStatus() {
    return getWalletStatus(coreManager.authenticationCore.getUserId());
  }

  /**
   * Passes authenticationCore.disableWallet's outcome through unchanged and tolerates a null
   * callback.
   */
  public void disableWallet(final Callback<ApiResponse> callback) {
    coreManager.authenticationCore.disableWallet(new Callback<ApiResponse>() {

      @Override public void success(ApiResponse result) {
        if (callback != null) {
          callback.success(result);
        }
      }

      @Override public void failure(ErrorCode errorCode, String error) {
        if (callback != null) {
          callback.failure(errorCode, error);
        }
      }
    });
  }

  /**
   * Passes authenticationCore.resetPin's outcome through unchanged and tolerates a null callback.
   */
  public void resetPin (final Callback<ApiResponse> callback) {
    coreManager.authenticationCore.resetPin (new Callback<ApiResponse>() {

      @Override public void success(ApiResponse result) {
        if (callback != null) {
          callback.success(result);
        }
      }

      @Override public void failure(ErrorCode errorCode, String error) {
        if (callback != null) {
          callback.failure(errorCode, error);
        }
      }
    });
  }

  /**
   * The user sent with the request is built by the login strategy. The enabled flag maps to ACTIVE
   * or INACTIVE. A DEVICE_UNKNOWN failure, compared by its code value, also counts as INACTIVE, so
   * only other failures become ERROR.
   */
  public void getWalletStatusApi(LoginStrategy loginStrategy, final GetWalletStatusApiInterface getWalletStatusApiCallback) {
    UserJson user = loginStrategy.buildUser ();
    coreManager.authenticationCore.getWalletStatus(user, new Callback<ResponseGetWalletStatus>() {

      @Override public void success(ResponseGetWalletStatus result) {
        if (result.isEnabled()) {
          getWalletStatusApiCallback.onGetWalletStatusApiFinished (WalletStatusAPI.ACTIVE);
        } else {
          getWalletStatusApiCallback.onGetWalletStatusApiFinished (WalletStatusAPI.INACTIVE);
        }
      }

      @Override public void failure (ErrorCode errorCode, String error) {
        if (errorCode.getCode().equals (ErrorCode.DEVICE_UNKNOWN.getCode())) {
          getWalletStatusApiCallback.onGetWalletStatusApiFinished (WalletStatusAPI.INACTIVE);
        } else {
          getWalletStatusApiCallback.onGetWalletStatusApiFinished(WalletStatusAPI.ERROR);
        }
      }
    });
  }

  /**
   * The pin is wrapped in an AuthorizationCode for the request. On success, the session id,
   * external session id and timestamp are stored in sessionCore before the callback runs, so the
   * caller already sees the new session.
   */
  public void loginWithPinCode (String userId, String hash, Pin pin, final Callback<ResponseLoginWithPincode> callback) {
    LoginWithPincode loginWithPincode = new LoginWithPincode (userId, hash, new AuthorizationCode (pin));

    LoginWithPinCodeApiCall loginWithPinCodeApiCall = new LoginWithPinCodeApiCall (loginWithPincode);
    coreManager.apiExecutor.execute (loginWithPinCodeApiCall, new Callback<ResponseLoginWithPincode>() {

      @Override
      public void success (final ResponseLoginWithPincode resultApi) {
        coreManager.sessionCore.setSessionId(resultApi.getSession().getAuthid());
        coreManager.sessionCore.setExternalSessionId(resultApi.getSession().getExternalAuthId());
        coreManager.sessionCore.setSessionTimestamp(resultApi.getSession().getTimestamp());
        if (callback != null) {
          callback.success(resultApi);
        }
      }

      @Override
      public void failure (ErrorCode errorCode, String messageError) {
        if (callback != null) {
          callback.failure(errorCode, messageError);
        }
      }
    });
  }

  /**
   * Follows login step for step, except that it does not call authenticationCore.clearAll before
   * enableNewDevicePrepare. Authentication data kept from recovery therefore survives into device
   * preparation.
   */
  public void loginAfterRecoveryAccount(Activity hostActivity, LoginStrategy loginStrategy, LoginListener callback) {
    if (loginStrategy.getPassword() == null) {
      coreManager.authenticationCore.clearLocalData();
    }
    coreManager.authenticationCore.login(loginStrategy, new Callback<ResponseExternalSignUp>() {
      @Override public void success(ResponseExternalSignUp response) {
        if (response != null) {
          coreManager.deviceCore.setChangeDevice(response.getDevice().isChangeDevice());
          coreManager.authenticationCore.setUser(response.getUser());
          if (callback != null) {
            callback.processResult(response);
          }
          if (response.getDeviceValidation() != null && response.getDeviceValidation().getHash() != null
                  && response.getDevice().getStatus() == 0) {
            coreManager.instrumentCore.refreshCardList2(new Callback<ResponseCardList>() {
              @Override public void success(ResponseCardList response) {
                if (callback != null) {
                  callback.success();
                }
              }

              @Override public void failure(ErrorCode code, String messageError) {
                if (callback != null) {
                  callback.success();
                }
              }
            });
          } else {
            enableNewDevicePrepare(hostActivity, loginStrategy.getHash(), loginStrategy.getPassword() == null ? response.getUser().getPwd() : loginStrategy.getPassword(),
                    callback);
          }
        }
      }

      // As in login, an empty server message becomes the generic error string when
      // encryptionCore's context can supply it.
      @Override public void failure(ErrorCode code, String messageError) {
        if (TextUtils.isEmpty(messageError)) {
          if (coreManager != null && coreManager.encryptionCore != null) {
            messageError = coreManager.encryptionCore.getContext().getString(R.string.generic_error);
          }
        }
        if (callback != null) {
          callback.processFailure(hostActivity, code, messageError);
        }
      }
    });
  }

}
