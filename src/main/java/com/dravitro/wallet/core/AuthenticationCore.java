/*
 * Manages the wallet user's authentication lifecycle: login, registration, new-device enrolment,
 * password and PIN changes, logout, wallet disabling and a check for pending transactions. Each
 * server operation builds a request, runs it through APIExecutor and, on success, copies the
 * returned session ids, timestamps, validation hashes and tokens into SessionCore, DeviceCore,
 * CompatibilityEncryptionCore and PreferencesManager before passing the response to the caller's
 * Callback. Login state lives only in the in-memory authenticationState and user fields. Data that
 * must survive a restart is kept in preferences, and the stored wallet status is keyed by the
 * current user id. The clear methods undo this at different depths, from session and profile data
 * up to every user preference plus the local card, task and transaction tables.
 */
package com.dravitro.wallet.core;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravitro.utils.compatibility.SecurityUtils;
import com.dravitro.utils.core.EncryptionCore;
import com.dravitro.utils.debug.Log;
import com.dravitro.utils.managers.events.EventManager;
import com.dravitro.utils.managers.preferences.PreferencesManager;
import com.dravitro.utils.managers.preferences.impl.FingerprintTokenIVPreference;
import com.dravitro.utils.managers.preferences.impl.FingerprintTokenPreference;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.APIExecutor;
import com.dravitro.wallet.api.interfaces.LoginStrategy;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.models.Answers;
import com.dravitro.wallet.api.messages.models.PincodeJson;
import com.dravitro.wallet.api.messages.models.TransactionJson;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.requests.CheckUser;
import com.dravitro.wallet.api.messages.requests.DisableWallet;
import com.dravitro.wallet.api.messages.requests.EnableNewDeviceAccept;
import com.dravitro.wallet.api.messages.requests.EnableNewDeviceAcceptNoPincode;
import com.dravitro.wallet.api.messages.requests.EnableNewDeviceCompleteBoarding;
import com.dravitro.wallet.api.messages.requests.EnableNewDeviceReq;
import com.dravitro.wallet.api.messages.requests.ExternalSignUp;
import com.dravitro.wallet.api.messages.requests.GetPendingTransactionsList;
import com.dravitro.wallet.api.messages.requests.GetWalletStatus;
import com.dravitro.wallet.api.messages.requests.Logout;
import com.dravitro.wallet.api.messages.requests.RegisterWalletUser;
import com.dravitro.wallet.api.messages.requests.ResetPinCode;
import com.dravitro.wallet.api.messages.requests.ResetUser;
import com.dravitro.wallet.api.messages.requests.UpdateUserPassword;
import com.dravitro.wallet.api.messages.responses.ResponseEnableNewDeviceAccept;
import com.dravitro.wallet.api.messages.responses.ResponseEnableNewDeviceAcceptNoPincode;
import com.dravitro.wallet.api.messages.responses.ResponseEnableNewDeviceCompleteBoarding;
import com.dravitro.wallet.api.messages.responses.ResponseExternalSignUp;
import com.dravitro.wallet.api.messages.responses.ResponseGetWalletStatus;
import com.dravitro.wallet.api.messages.responses.ResponsePendingTransactionsList;
import com.dravitro.wallet.api.messages.responses.ResponseRegisterUser;
import com.dravitro.wallet.api.messages.responses.ResponseResetPinCode;
import com.dravitro.wallet.api.messages.responses.ResponseUpdateUserPassword;
import com.dravitro.wallet.api.v02.CheckUserApiCall;
import com.dravitro.wallet.api.v02.DisableWalletApiCall;
import com.dravitro.wallet.api.v02.EnableNewDeviceAcceptApiCall;
import com.dravitro.wallet.api.v02.EnableNewDeviceAcceptNoPincodeApiCall;
import com.dravitro.wallet.api.v02.EnableNewDeviceCompleteBoardingApiCall;
import com.dravitro.wallet.api.v02.EnableNewDeviceReqApiCall;
import com.dravitro.wallet.api.v02.ExternalSignUpApiCall;
import com.dravitro.wallet.api.v02.GetPendingTransactionsListApiCall;
import com.dravitro.wallet.api.v02.GetWalletStatusApiCall;
import com.dravitro.wallet.api.v02.LogoutApiCall;
import com.dravitro.wallet.api.v02.RegisterWalletUserApiCall;
import com.dravitro.wallet.api.v02.ResetPinCodeApiCall;
import com.dravitro.wallet.api.v02.ResetUserApiCall;
import com.dravitro.wallet.api.v02.UpdateUserPasswordApiCall;
import com.dravitro.wallet.core.compatibility.CompatibilityEncryptionCore;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.PhoneNumber;
import com.dravitro.wallet.domain.Pin;
import com.dravitro.wallet.domain.enums.TransactionStatus;
import com.dravitro.wallet.domain.enums.UserStatus;
import com.dravitro.wallet.enums.AuthenticationState;
import com.dravitro.wallet.enums.CheckPendingTransactionStatus;
import com.dravitro.wallet.enums.WalletStatus;
import com.dravitro.wallet.interfaces.Callback;
import com.dravitro.wallet.interfaces.CheckPendingTransactionInterface;
import com.dravitro.wallet.interfaces.InstrumentCoreInterface;
import com.dravitro.wallet.managers.events.Events;
import com.dravitro.wallet.managers.preferences.impl.DeviceFingerprintPreference;
import com.dravitro.wallet.managers.preferences.impl.DeviceMdesStatusPreference;
import com.dravitro.wallet.managers.preferences.impl.DeviceValidationPreference;
import com.dravitro.wallet.managers.preferences.impl.DropCreditCardTablePreference;
import com.dravitro.wallet.managers.preferences.impl.FingerprintEnabledPreference;
import com.dravitro.wallet.managers.preferences.impl.FirstStartPreference;
import com.dravitro.wallet.managers.preferences.impl.JiffyAuthorizationTokenPreference;
import com.dravitro.wallet.managers.preferences.impl.LocalKeyPasswordPreference;
import com.dravitro.wallet.managers.preferences.impl.LocalKeyUserValidationPreference;
import com.dravitro.wallet.managers.preferences.impl.PasswordValidationCodePreference;
import com.dravitro.wallet.managers.preferences.impl.PasswordVerificationStringPreference;
import com.dravitro.wallet.managers.preferences.impl.PinValidationPreference;
import com.dravitro.wallet.managers.preferences.impl.RememberMePreference;
import com.dravitro.wallet.managers.preferences.impl.UpdatePasswordUserPreference;
import com.dravitro.wallet.managers.preferences.impl.UpdateTimestampCardListPreference;
import com.dravitro.wallet.managers.preferences.impl.UseAndroidKeystorePreference;
import com.dravitro.wallet.managers.preferences.impl.UserConsensusPreference;
import com.dravitro.wallet.managers.preferences.impl.UserEmailPreference;
import com.dravitro.wallet.managers.preferences.impl.UserEmailValidationStatusPreference;
import com.dravitro.wallet.managers.preferences.impl.UserIdPreference;
import com.dravitro.wallet.managers.preferences.impl.UserNamePreference;
import com.dravitro.wallet.managers.preferences.impl.UserPhoneCountryPreference;
import com.dravitro.wallet.managers.preferences.impl.UserPhonePreference;
import com.dravitro.wallet.managers.preferences.impl.UserPhoneValidationStatusPreference;
import com.dravitro.wallet.managers.preferences.impl.UserProfileCompletedPreference;
import com.dravitro.wallet.managers.preferences.impl.UserSurnamePreference;
import com.dravitro.wallet.managers.preferences.impl.UserValidationPreference;
import com.dravitro.wallet.managers.preferences.impl.VersionPreference;
import com.dravitro.wallet.managers.preferences.impl.WalletStatusPreference;
import com.dravitro.wallet.utils.data.CommitRequestTask;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AuthenticationCore {
	/**
	 * Action of the local broadcast sent by updatePassword after the server accepts a new
	 * password.
	 */
	public static final String EVENT_PASSWORD_CHANGED = "com.dravitro.ppt.event.passwordchanged";
	/**
	 * In-memory only and never persisted, so a new instance always starts as NOT_LOGGED; isLogged
	 * and isLogging read it.
	 */
	private AuthenticationState authenticationState;
	/**
	 * Current user as last returned by the server or supplied to register. getUserId prefers its
	 * id over the stored one, and none of the clear methods reset this field.
	 */
	private UserJson user;
	
	private Context context;
	private SessionCore sessionCore;
	private DeviceCore deviceCore;
	private InstrumentCoreInterface instrumentCore;
	private EncryptionCore encryptionCore;
	private EventManager eventManager;
	private PreferencesManager preferencesManager;
	private APIExecutor apiExecutor;

	public AuthenticationCore(Context context, DeviceCore deviceCore, SessionCore sessionCore,
							  InstrumentCoreInterface instrumentCore, EncryptionCore encryptionCore,
							  EventManager eventManager, PreferencesManager preferencesManager, APIExecutor apiExecutor) {
		this.context = context;
		this.deviceCore = deviceCore;
		this.sessionCore = sessionCore;
		this.instrumentCore = instrumentCore;
		this.encryptionCore = encryptionCore;
		this.eventManager = eventManager;
		this.preferencesManager = preferencesManager;
		this.apiExecutor = apiExecutor;

		// An empty UserJson keeps getUser non-null before any flow has run.
		user = new UserJson();
		setAuthenticationState(AuthenticationState.NOT_LOGGED);

	}

	/**
	 * Restores the local key from the stored user validation, if there is one, by taking the
	 * null-password branch of initCompatibilityLocalKey.
	 */
	public void init(){
		initCompatibilityLocalKey(null);
	}

	/**
	 * With a null password the key can only be rebuilt from the stored user validation, and
	 * nothing happens when that value is empty. With a password the key is derived from the
	 * password instead.
	 */
	public void initCompatibilityLocalKey(String password){
		if(password == null){
			if(!getUserValidation().isEmpty())
				CompatibilityEncryptionCore.get().initLocalKeyWithUserValidation(getUserValidation());
		}else{
			CompatibilityEncryptionCore.get().initLocalKeyWithPassword(password);
		}
	}

	/**
	 * Sets LOGGING right away so isLogging is true while the request is in flight. On failure the
	 * state falls back to NOT_LOGGED and LOGIN_FAILED is dispatched after the caller's callback.
	 */
	public void login(final LoginStrategy loginStrategy, final Callback<ResponseExternalSignUp> callback){
		setAuthenticationState(AuthenticationState.LOGGING);
		final UserJson user = loginStrategy.buildUser();
		ExternalSignUp request = new ExternalSignUp(user);
		ExternalSignUpApiCall call = new ExternalSignUpApiCall(request);
		eventManager.dispatchEvent(Events.LOGIN_STARTED.event);
		apiExecutor.execute(call, new Callback<ResponseExternalSignUp>() {
			@Override
			public void success(ResponseExternalSignUp response) {
				// A device status above zero wipes every user preference and the local tables
				// before the new session is stored. The wipe briefly sets NOT_LOGGED, which the
				// next line overrides.
				if(response.getDevice().getStatus() > 0){
					clearAll();
				}
				setAuthenticationState(AuthenticationState.SERVER_LOGGED);
				AuthenticationCore.this.user = response.getUser();
				// Stored after the possible clearAll above, so the wipe cannot remove the id that
				// was just saved.
				preferencesManager.store(loginStrategy.getHash(), new UserIdPreference());
				sessionCore.setPcpSessionId(response.getSessionId());
				sessionCore.setPcpSessionType(response.getSessionType());
				Log.d("EXAMPLE-WALLET-SDK-SLIM", "< externalSignUp(): SUCCESS\n sessionType: " + response.getSessionType());
				// The strategy's password is used when it has one; otherwise the password carried
				// on the returned user is used. Without device validation the empty string is
				// stored as the device validation.
				manageLogin(response.getSession().getAuthid(), response.getSession().getExternalAuthId(),
						response.getSession().getTimestamp(),response.getUserValidation().getHash(),
						response.getDeviceValidation() == null ? "" : response.getDeviceValidation().getHash(), response.getUser().getUserStatus(),
						loginStrategy.getPassword() == null ? response.getUser().getPwd()  :  loginStrategy.getPassword(), null,
						response.getSession().getJiffyAuthorizationToken());
				if (callback != null) {
					callback.success(response);
				}
				// The key comes from getUserId, which now resolves to the id of the user the
				// server just returned.
				preferencesManager.store(WalletStatus.ACTIVE.getCode(), new WalletStatusPreference(getUserId()));
				// LOGIN_SUCCESSFUL is sent only when the server returned device validation and the
				// device status is exactly 0. A device that triggered the wipe above still
				// completes the callback but gets no such event.
				if(response.getDeviceValidation() != null && response.getDevice().getStatus() == 0){
					dispatchSuccessfulLoginEvent();
				}
			}

			@Override
			public void failure(ErrorCode errorCode, String message) {
				setAuthenticationState(AuthenticationState.NOT_LOGGED);
				if (callback != null) {
					callback.failure(errorCode, message);
				}
				eventManager.dispatchEvent(Events.LOGIN_FAILED.event);
			}
		});
	}

	/**
	 * Pure pass-through: it sends only the given id and changes no local state whatever the
	 * result.
	 */
	public void checkUser(String userId, final Callback<ApiResponse> callback){
		UserJson user = new UserJson();
		user.setId(userId);
		CheckUser checkUser = new CheckUser(user);
		CheckUserApiCall call = new CheckUserApiCall(checkUser);
		apiExecutor.execute(call, new Callback<ApiResponse>() {
			@Override
			public void success(ApiResponse apiResponse) {
				if (callback != null) {
					callback.success(apiResponse);
				}
			}

			@Override
			public void failure(ErrorCode errorCode, String message) {
				if (callback != null) {
					callback.failure(errorCode, message);
				}
			}
		});
	}

	/**
	 * Unlike clearAll, this keeps the credit card, task and transaction tables and leaves
	 * SessionCore untouched.
	 */
	private void clearAfterResetPin(){
		setAuthenticationState(AuthenticationState.NOT_LOGGED);
		removeUserPreferences();
	}

	/**
	 * Clears locally without contacting the server. WalletStatusPreference is not among the
	 * removed preferences, so the INACTIVE mark written here survives. Its key uses the in-memory
	 * user id when set, because clearAll has just removed the stored id.
	 */
	public void logout() {
		clearAll();
		preferencesManager.store(WalletStatus.INACTIVE.getCode(), new WalletStatusPreference(getUserId()));
	}

	/**
	 * The local logout runs on both success and failure, so the device ends up logged out even
	 * when the server call fails. The matching event is dispatched before the local data is
	 * cleared.
	 */
	public void logout(final Callback<ApiResponse> onLogoutFinished) {
		LogoutApiCall logoutApiCall = new LogoutApiCall(new Logout());
		eventManager.dispatchEvent(Events.LOGOUT_STARTED.event);
		apiExecutor.execute(logoutApiCall, new Callback<ApiResponse>() {
			@Override
			public void success(ApiResponse apiResponse) {
				eventManager.dispatchEvent(Events.LOGOUT_SUCCESSFUL.event);
				logout();
				if (onLogoutFinished != null) {
					onLogoutFinished.success(apiResponse);
				}
			}
			@Override
			public void failure(ErrorCode errorCode, String message) {
				eventManager.dispatchEvent(Events.LOGOUT_FAILED.event);
				logout();
				if (onLogoutFinished != null) {
					onLogoutFinished.failure(errorCode, message);
				}
			}
		});
	}

	/**
	 * Passing null as the where clause to SQLiteDatabase.delete removes every row of each table
	 * while keeping the tables themselves.
	 */
	public void clearLocalData(){
		Sparkling18Core.coreManager.dbAdapter.database.delete("credit_cards", null, null);
		Sparkling18Core.coreManager.dbAdapter.database.delete("tasks", null, null);
		Sparkling18Core.coreManager.dbAdapter.database.delete("transactions", null, null);
	}

	/**
	 * Lighter than clearAll: it drops both sessions and the profile fields but keeps the user id,
	 * the PIN and password validation codes and the local tables. Storing the
	 * "invalid-user-validation" marker makes isAlreadyRegistered return false afterwards.
	 */
	public void clearLoginData(){
		sessionCore.resetPcpSession();
		sessionCore.resetSession();
		setAuthenticationState(AuthenticationState.NOT_LOGGED);
		preferencesManager.remove(new UserNamePreference());
		preferencesManager.remove(new UserEmailPreference());
		preferencesManager.remove(new UserEmailValidationStatusPreference());
		preferencesManager.remove(new UserPhonePreference());
		preferencesManager.remove(new UserPhoneCountryPreference());
		preferencesManager.remove(new UserPhoneValidationStatusPreference());
		preferencesManager.remove(new UserSurnamePreference());
		setUserValidation("invalid-user-validation");
		sessionCore.init(null);
	}

	/**
	 * Removes every per-user preference, including fingerprint tokens, validation codes and local
	 * key material. WalletStatusPreference is left out, so callers can still record the wallet
	 * status for the user afterwards.
	 */
	private void removeUserPreferences() {
		preferencesManager.remove(new FingerprintTokenPreference());
		preferencesManager.remove(new FingerprintTokenIVPreference());
		preferencesManager.remove(new FingerprintEnabledPreference());
		preferencesManager.remove(new PinValidationPreference());
		preferencesManager.remove(new UserIdPreference());
		preferencesManager.remove(new UserValidationPreference());
		preferencesManager.remove(new UserConsensusPreference());
		preferencesManager.remove(new UserEmailPreference());
		preferencesManager.remove(new UserEmailValidationStatusPreference());
		preferencesManager.remove(new UserNamePreference());
		preferencesManager.remove(new UserPhoneCountryPreference());
		preferencesManager.remove(new UserPhonePreference());
		preferencesManager.remove(new UserPhoneValidationStatusPreference());
		preferencesManager.remove(new UserProfileCompletedPreference());
		preferencesManager.remove(new UserSurnamePreference());
		preferencesManager.remove(new PasswordValidationCodePreference());
		preferencesManager.remove(new PasswordVerificationStringPreference());
		preferencesManager.remove(new DeviceFingerprintPreference());
		preferencesManager.remove(new DeviceMdesStatusPreference());
		preferencesManager.remove(new DeviceValidationPreference());
		preferencesManager.remove(new LocalKeyPasswordPreference());
		preferencesManager.remove(new LocalKeyUserValidationPreference());
		preferencesManager.remove(new UpdatePasswordUserPreference());
		preferencesManager.remove(new UpdateTimestampCardListPreference());
		preferencesManager.remove(new DropCreditCardTablePreference());
		preferencesManager.remove(new FirstStartPreference());
		preferencesManager.remove(new JiffyAuthorizationTokenPreference());
		preferencesManager.remove(new UseAndroidKeystorePreference());
		preferencesManager.remove(new RememberMePreference());
		preferencesManager.remove(new VersionPreference());
	}

	/**
	 * Full local reset: login state, user preferences and the local database tables. SessionCore
	 * and the in-memory user are left as they are.
	 */
	public void clearAll(){
		setAuthenticationState(AuthenticationState.NOT_LOGGED);
		removeUserPreferences();
		clearLocalData();
	}


	/**
	 * On success the given user id is stored and becomes the in-memory user. All validation codes,
	 * the session and the local key from the password are then recorded before the callback runs.
	 * On failure nothing local changes.
	 */
	public void register(final String userId, final String password, AuthorizationCode authorizationCode, String pincode, PhoneNumber userRecoveryContact, boolean[] consents, Callback<ResponseRegisterUser> callback) {
		RegisterWalletUser request = new RegisterWalletUser(userId, password, authorizationCode, pincode, userRecoveryContact, consents);
		RegisterWalletUserApiCall call = new RegisterWalletUserApiCall(request);
		apiExecutor.execute(call, new Callback<ResponseRegisterUser>() {
			@Override
			public void success(ResponseRegisterUser response) {
				preferencesManager.store(userId, new UserIdPreference());
				// The registered user becomes the in-memory user, whose id the verification string
				// is built from.
				AuthenticationCore.this.user = new UserJson();
				AuthenticationCore.this.user.setId(userId);
				// The verification string built inside this call encrypts the id of the user set
				// just above, so that assignment has to come first.
				manageUserRegistrationResponse(response.getSession().getAuthid(), response.getSession().getTimestamp(),
						response.getPincodeValidation().getHash(), response.getDeviceValidation().getHash(), response.getUserValidation().getHash(), password,
						response.getPasswordValidationCode().getHash(), response.getVwKey().getHash(),
						response.getSession().getJiffyAuthorizationToken());
				sessionCore.setPcpSessionId(response.getSessionId());
				sessionCore.setPcpSessionType(response.getSessionType());
				if (callback != null) {
					callback.success(response);
				}
			}

			@Override
			public void failure(ErrorCode errorCode, String message) {
				if (callback != null) {
					callback.failure(errorCode, message);
				}
			}
		});

	}

	/**
	 * Same as the other register overload, but the caller's UserJson becomes the in-memory user
	 * and its own pwd field supplies the password for the local key.
	 * REGISTRATION_AND_LOGIN_SUCCESSFUL is dispatched only after the caller's callback has
	 * returned.
	 */
	public void register(final UserJson user, AuthorizationCode authorizationCode, final Callback<ResponseRegisterUser> callback) {
		RegisterWalletUser request = new RegisterWalletUser(user, authorizationCode);
		RegisterWalletUserApiCall call = new RegisterWalletUserApiCall(request);
		apiExecutor.execute(call, new Callback<ResponseRegisterUser>() {
			@Override
			public void success(ResponseRegisterUser response) {
				AuthenticationCore.this.user = user;
				preferencesManager.store(user.getId(), new UserIdPreference());
				manageUserRegistrationResponse(response.getSession().getAuthid(), response.getSession().getTimestamp(),
						response.getPincodeValidation().getHash(), response.getDeviceValidation().getHash(), response.getUserValidation().getHash(), user.getPwd(),
						response.getPasswordValidationCode().getHash(), response.getVwKey().getHash(),
						response.getSession().getJiffyAuthorizationToken());
				sessionCore.setPcpSessionId(response.getSessionId());
				sessionCore.setPcpSessionType(response.getSessionType());

				if (callback != null) {
					callback.success(response);
				}
				eventManager.dispatchEvent(Events.REGISTRATION_AND_LOGIN_SUCCESSFUL.event);
			}

			@Override
			public void failure(ErrorCode errorCode, String message) {
				if (callback != null) {
					callback.failure(errorCode, message);
				}
			}
		});
	}

	/**
	 * The wallet is marked INACTIVE before the request is sent, so it stays inactive even if the
	 * request fails. The callback is invoked without a null check and must not be null.
	 */
	public void requestDeviceVerificationStart(final EnableNewDeviceReq.VerificationMode mode, final Callback<ApiResponse> callback) {
		EnableNewDeviceReq request = new EnableNewDeviceReq(mode);
		preferencesManager.store(WalletStatus.INACTIVE.getCode(), new WalletStatusPreference(getUserId()));
		EnableNewDeviceReqApiCall call = new EnableNewDeviceReqApiCall(request);
		apiExecutor.execute(call, new Callback<ApiResponse>() {
			@Override
			public void success(ApiResponse response) {
				callback.success(response);
			}

			@Override
			public void failure(ErrorCode errorCode, String message) {
				callback.failure(errorCode, message);
			}
		});
	}

	/**
	 * Like the first overload, this marks the wallet INACTIVE before sending. On success the
	 * in-memory user becomes the server's user, but the id stored comes from the user passed in.
	 * Only the PIN and password validation codes are recorded; no session or local key is set up
	 * here.
	 */
	public void requestDeviceVerificationStart(final EnableNewDeviceReq.VerificationMode mode, final UserJson user, PincodeJson pincode, final Callback<ResponseEnableNewDeviceCompleteBoarding> callback) {
		EnableNewDeviceCompleteBoarding request = new EnableNewDeviceCompleteBoarding(user, mode, pincode.getCucpe());
		EnableNewDeviceCompleteBoardingApiCall call = new EnableNewDeviceCompleteBoardingApiCall(request);
		preferencesManager.store(WalletStatus.INACTIVE.getCode(), new WalletStatusPreference(getUserId()));
		apiExecutor.execute(call, new Callback<ResponseEnableNewDeviceCompleteBoarding>() {
			@Override
			public void success(ResponseEnableNewDeviceCompleteBoarding response) {
				AuthenticationCore.this.user = response.getUser();
				preferencesManager.store(user.getId(), new UserIdPreference());
				setPinValidation(response.getPincodeValidation().getHash());
				setPasswordValidationCode(response.getPasswordValidationCode().getHash());
				callback.success(response);
			}

			@Override
			public void failure(ErrorCode errorCode, String message) {
				callback.failure(errorCode, message);
			}
		});
	}

	/**
	 * Enrols this device with a PIN and authorization code. On success it records the session, the
	 * local key from password and the new PIN and password validation codes. Only then does it
	 * call back, dispatch LOGIN_SUCCESSFUL and mark the wallet ACTIVE under the returned user's
	 * id.
	 */
	public void enableExtraDeviceAccept(final String pincode, final String password, UserJson user, AuthorizationCode authorizationCode,  final Callback<ResponseEnableNewDeviceAccept> callback) {
		EnableNewDeviceAccept request = new EnableNewDeviceAccept(user, pincode, authorizationCode);
		EnableNewDeviceAcceptApiCall call = new EnableNewDeviceAcceptApiCall(request);
		apiExecutor.execute(call, new Callback<ResponseEnableNewDeviceAccept>() {
			@Override
			public void success(ResponseEnableNewDeviceAccept response) {
				AuthenticationCore.this.user = response.getUser() ;
				// This user is the method parameter, so the stored id is the one the caller sent
				// rather than the one in the response.
				preferencesManager.store(user.getId(), new UserIdPreference());
				manageSuccessfulRegistration(response.getSession().getAuthid(), response.getSession().getExternalAuthId(),
						response.getSession().getTimestamp(), response.getUserValidation().getHash(), response.getDeviceValidation().getHash(), password,
						response.getSession().getJiffyAuthorizationToken());
				sessionCore.setPcpSessionId(response.getSessionId());
				sessionCore.setPcpSessionType(response.getSessionType());
				manageDeviceRegistrationStart(response.getPincodeValidation().getHash(), response.getPasswordValidationCode().getHash());

				callback.success(response);
				dispatchSuccessfulLoginEvent();
				preferencesManager.store(WalletStatus.ACTIVE.getCode(), new WalletStatusPreference(getUserId()));
			}

			@Override
			public void failure(ErrorCode errorCode, String message) {
				callback.failure(errorCode, message);
			}
		});
	}

	/**
	 * Here the pincode argument is the only value sent to the server. The password is used only to
	 * create the local key, and no PIN or password validation codes are stored.
	 */
	public void enableExtraDeviceAccept(final String pincode, final String password, final Callback<ResponseEnableNewDeviceAcceptNoPincode> callback) {
		EnableNewDeviceAcceptNoPincode request = new EnableNewDeviceAcceptNoPincode(pincode);
		EnableNewDeviceAcceptNoPincodeApiCall call = new EnableNewDeviceAcceptNoPincodeApiCall(request);
		apiExecutor.execute(call, new Callback<ResponseEnableNewDeviceAcceptNoPincode>() {
			@Override
			public void success(ResponseEnableNewDeviceAcceptNoPincode response) {
				AuthenticationCore.this.user = response.getUser();
				// No parameter named user exists in this method, so this reads the field set on
				// the previous line. The stored id is therefore the returned user's id.
				preferencesManager.store(user.getId(), new UserIdPreference());
				manageSuccessfulRegistration(response.getSession().getAuthid(), response.getSession().getExternalAuthId(),
						response.getSession().getTimestamp(), response.getUserValidation().getHash(), response.getDeviceValidation().getHash(), password,
						response.getSession().getJiffyAuthorizationToken());
				sessionCore.setPcpSessionId(response.getSessionId());
				sessionCore.setPcpSessionType(response.getSessionType());
				callback.success(response);
				dispatchSuccessfulLoginEvent();
				preferencesManager.store(WalletStatus.ACTIVE.getCode(), new WalletStatusPreference(getUserId()));
			}

			@Override
			public void failure(ErrorCode errorCode, String message) {
				callback.failure(errorCode, message);
			}
		});
	}

	/**
	 * The context parameter shadows the field, so the broadcast goes through the caller's context.
	 * The UpdatePasswordUserPreference flag set here makes the next manageLogin start a
	 * CommitRequestTask, and it stays set until removeUserPreferences clears it.
	 */
	public void updatePassword(Context context, String oldPassword, final String newPassword, AuthorizationCode authorizationCode, final Callback<ResponseUpdateUserPassword> callback) {
		UpdateUserPassword request = new UpdateUserPassword(oldPassword, newPassword, authorizationCode);
		UpdateUserPasswordApiCall call = new UpdateUserPasswordApiCall(request);
		apiExecutor.execute(call, new Callback<ResponseUpdateUserPassword>() {
			@Override
			public void success(ResponseUpdateUserPassword response) {
				CompatibilityEncryptionCore.get().updatePassword(newPassword);
				setPasswordValidationCode(response.getPasswordValidationCode().getHash());
				Intent intent = new Intent(EVENT_PASSWORD_CHANGED);
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
				preferencesManager.store(true, new UpdatePasswordUserPreference());
				callback.success(response);
			}

			@Override
			public void failure(ErrorCode errorCode, String message) {
				callback.failure(errorCode, message);
			}
		});
	}

	/**
	 * Only the new PIN validation hash is stored on success. Login state, session and password
	 * data are left unchanged.
	 */
	public void requestPincodeChange(final Answers answers, Pin pin, final String password, final Callback<ResponseResetPinCode> callback) {
		ResetPinCode request = new ResetPinCode(answers, new PincodeJson(pin), password);
		ResetPinCodeApiCall call = new ResetPinCodeApiCall(request);
		apiExecutor.execute(call, new Callback<ResponseResetPinCode>() {
			@Override
			public void success(ResponseResetPinCode response) {
				AuthenticationCore.this.setPinValidation(response.getResetPinCodeJson().getPincodeValidation().getHash());
				callback.success(response);
			}

			@Override
			public void failure(ErrorCode errorCode, String message) {
				callback.failure(errorCode, message);
			}
		});
	}
	
	public void setAuthenticationState(AuthenticationState authenticationState) {
		this.authenticationState = authenticationState;
	}
	public void setUser(UserJson user) {
		this.user = user;
	}

	/**
	 * Stored verbatim under PinValidationPreference. getPinValidation returns "" until something
	 * is stored.
	 */
	public void setPinValidation(String pinValidationCode) {
		preferencesManager.store(pinValidationCode, new PinValidationPreference());
	}

	public void setPasswordValidationCode(String passwordValidationCode) {
		preferencesManager.store(passwordValidationCode, new PasswordValidationCodePreference());
	}

	/**
	 * True only when a user validation exists and is not the marker that clearLoginData writes.
	 * For example, a freshly installed app reads "" and gets false.
	 */
	public boolean isAlreadyRegistered(){
		String userValidation = getUserValidation();
		boolean result = !userValidation.contentEquals("invalid-user-validation") && !userValidation.isEmpty();
		return result;
	}

	/**
	 * Reads whether a password verification string is stored. createPasswordVerificationString
	 * writes it and removeUserPreferences deletes it, so this returns true after any full clear.
	 */
	public boolean isFirstLogin(){
		String pwdStr = getPasswordVerificationString();
		return pwdStr.isEmpty();
	}

	/**
	 * LOGGING does not count as logged in. This class itself never sets LOCALLY_LOGGED; it only
	 * sets NOT_LOGGED, LOGGING and SERVER_LOGGED.
	 */
	public boolean isLogged() {
		return authenticationState == AuthenticationState.SERVER_LOGGED || authenticationState == AuthenticationState.LOCALLY_LOGGED;
	}
	public boolean isLogging() {
		return authenticationState == AuthenticationState.LOGGING;
	}

	public String getPasswordValidationCode() {
		return preferencesManager.retrieveString(new PasswordValidationCodePreference(), "");
	}
	
	public AuthenticationState getAuthenticationState() {
		return authenticationState;
	}

	/**
	 * Returns the persisted id, or "" when none is stored, ignoring the in-memory user.
	 */
	public String retrieveUserId(){
		return preferencesManager.retrieveString(new UserIdPreference(), "");
	}

	public String getUserValidation() {
		return preferencesManager.retrieveString(new UserValidationPreference(), "");
	}

	public String getPinValidation() {
		return preferencesManager.retrieveString(new PinValidationPreference(), "");
	}

	public String getJiffyAuthorizationToken(){
		return preferencesManager.retrieveString(new JiffyAuthorizationTokenPreference(), "");
	}

	/**
	 * The in-memory id wins when it is non-null and non-empty. For example, user id "u1" with
	 * stored id "u0" gives "u1", while an empty in-memory id falls back to the stored "u0", or to
	 * "" when nothing is stored. Wallet status keys depend on this choice.
	 */
	public String getUserId() {
		return user != null && user.getId() != null && !user.getId().isEmpty() ? user.getId() : retrieveUserId();
	}
	
	public UserStatus getUserStatus() {
		// Null only when the in-memory user has been set to null through setUser.
		return user != null? user.getUserStatus(): null;
	}

	public UserJson getUser() {
		return user;
	}
	
	public Context getContext() {
		return context;
	}

	private void dispatchSuccessfulLoginEvent() {
		eventManager.dispatchEvent(Events.LOGIN_SUCCESSFUL.event);
	}

	/**
	 * Every step runs inside one try block. An exception in any step skips the steps after it and
	 * is only printed, so login() still reports success to its caller. The user validation and
	 * device validation are stored before the local key is initialised, and the verification
	 * string is built last, only when a password is known.
	 */
	private void manageLogin(String sessionId, String externalSessionId, long sessionTimestamp, String userValidation, String deviceValidation
	, UserStatus userStatus, String password, String passwordValidationCodeTmp, String jiffyAuthorizationToken) {
		try {
			setAuthenticationState(AuthenticationState.SERVER_LOGGED);
			sessionCore.setSessionId(sessionId);
			sessionCore.setExternalSessionId(externalSessionId);
			sessionCore.setSessionTimestamp(sessionTimestamp);
			if(passwordValidationCodeTmp != null) {
				setPasswordValidationCode(passwordValidationCodeTmp);
			}
			setJiffyAuthorizationTokenCode(jiffyAuthorizationToken);
			setUserValidation(userValidation);
			deviceCore.setDeviceValidation(deviceValidation);

			// The local key is initialised only for an active user. With a non-null password it
			// comes from that password; with a null one it is rebuilt from the user validation
			// stored just above.
			if (userStatus.isActive()) {
				initCompatibilityLocalKey(password);
			}
			boolean needCommit = preferencesManager.retrieveBoolean(new UpdatePasswordUserPreference(), false);
			if (needCommit) {
				new CommitRequestTask().execute((Void) null);
			}
			if (password!= null) {
				createPasswordVerificationString();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs the in-memory user's id through SecurityUtils.addRandomContent, then encrypts the
	 * result with encryptionCore.localEncrypt. Its mere presence in preferences is what
	 * isFirstLogin checks, and nothing is written when user is null.
	 */
	private void createPasswordVerificationString() {
		if(user != null) {
			String userIdWithRandomPrefix = SecurityUtils.addRandomContent(user.getId());
			String passwordVerificationString = encryptionCore.localEncrypt(userIdWithRandomPrefix);
			preferencesManager.store(passwordVerificationString, new PasswordVerificationStringPreference());
		}
	}

	/**
	 * Stores the password validation code and the PIN validation hash first, then runs the shared
	 * registration steps. It passes a null external id, so any external session id already held in
	 * SessionCore is kept.
	 */
	private void manageUserRegistrationResponse(String authId, long sessionTimestamp,
												  String pinValidationCode, String deviceValidationCode,
												  String userValidationCode, String password, String passwordValidationCodeTmp,
												String vwKey, String jiffyAuthorizationToken) {
		setPasswordValidationCode(passwordValidationCodeTmp);
		setPinValidation(pinValidationCode);
		manageSuccessfulRegistration(authId, null, sessionTimestamp, userValidationCode, deviceValidationCode, password,
				jiffyAuthorizationToken);
	}

	private void manageDeviceRegistrationStart(String pinValidationCode, String passwordValidationCode) {
		setPasswordValidationCode(passwordValidationCode);
		setPinValidation(pinValidationCode);
	}

	/**
	 * Marks the user SERVER_LOGGED and records the session. A local key is created only for a
	 * non-null, non-empty password, and the verification string is always rebuilt. The user
	 * validation goes straight to preferences, so CompatibilityEncryptionCore.updateUserValidation
	 * is not called on this path, unlike setUserValidation.
	 */
	private void manageSuccessfulRegistration(String authId, String externalAuthId, long sessionTimestamp, String userValidationCode, String deviceValidationCode, String password, String jiffyAuthorizationToken) {
		setAuthenticationState(AuthenticationState.SERVER_LOGGED);
		sessionCore.setSessionId(authId);
		sessionCore.setSessionTimestamp(sessionTimestamp);
		if(externalAuthId != null) {
			sessionCore.setExternalSessionId(externalAuthId);
		}

		if (password != null && !password.isEmpty()) {
			CompatibilityEncryptionCore.get().createLocalKey(password);
		}

		createPasswordVerificationString();

		preferencesManager.store(userValidationCode, new UserValidationPreference());

		deviceCore.setDeviceValidation(deviceValidationCode);
		setJiffyAuthorizationTokenCode(jiffyAuthorizationToken);
	}

	/**
	 * CompatibilityEncryptionCore is told about the new value before it is persisted. The same
	 * path stores the marker string during clearLoginData.
	 */
	private void setUserValidation(String userValidationCode) {
		CompatibilityEncryptionCore.get().updateUserValidation(userValidationCode);
		preferencesManager.store(userValidationCode, new UserValidationPreference());
	}

	private void setJiffyAuthorizationTokenCode(String jiffyAuthorizationToken){
		preferencesManager.store(jiffyAuthorizationToken, new JiffyAuthorizationTokenPreference());
	}

	private String getPasswordVerificationString() {
		return preferencesManager.retrieveString(new PasswordVerificationStringPreference(), "");
	}

	public boolean rememberLogin() {
		return false;
	}

	/**
	 * Pure pass-through to the server. The callback is invoked without a null check, and no local
	 * state is touched.
	 */
	public void getWalletStatus(final UserJson user, final Callback<ResponseGetWalletStatus> onGetWalletStatusCallback) {
		GetWalletStatusApiCall getWalletStatus = new GetWalletStatusApiCall(new GetWalletStatus(user));
		apiExecutor.execute(getWalletStatus, new Callback<ResponseGetWalletStatus>() {
			@Override
			public void success(ResponseGetWalletStatus getWalletStatusResponse) {
				onGetWalletStatusCallback.success(getWalletStatusResponse);
			}

			@Override
			public void failure(ErrorCode errorCode, String message) {
				onGetWalletStatusCallback.failure(errorCode, message);
			}
		});
	}

	public void resetPassword(Pin pin, Callback<ApiResponse> callback) {

	}

	/**
	 * On success it clears login state and all user preferences, but not the local tables. It then
	 * marks the wallet INACTIVE under the still-present in-memory user id. On failure nothing
	 * local changes.
	 */
	public void resetPin(final Callback<ApiResponse> onResetPinFinishedCallback) {
		ResetUserApiCall resetUser = new ResetUserApiCall(new ResetUser());
		apiExecutor.execute(resetUser, new Callback<ApiResponse>() {
			@Override
			public void success(ApiResponse apiResponse) {
				clearAfterResetPin();
				preferencesManager.store(WalletStatus.INACTIVE.getCode(), new WalletStatusPreference(getUserId()));
				if (onResetPinFinishedCallback != null) {
					onResetPinFinishedCallback.success(apiResponse);
				}
			}
			@Override
			public void failure(ErrorCode errorCode, String message) {
				if (onResetPinFinishedCallback != null) {
					onResetPinFinishedCallback.failure(errorCode, message);
				}
			}
		});
	}

	public void disableWallet(final Callback<ApiResponse> callback) {
		// Reads the user through the global core manager rather than this instance's field, and
		// the fallback below writes the stored id into that same object.
		UserJson user = Sparkling18Core.coreManager.authenticationCore.getUser();
		// Fall back to the stored user id when the in-memory user has none
		if(TextUtils.isEmpty(user.getId())) {
			String tmpUserId = preferencesManager.retrieveString(new UserIdPreference(), "");
			if(!TextUtils.isEmpty(tmpUserId)) {
				user.setId(tmpUserId);
			}
		}
		// The device sent with the request also comes from the global core manager, not from the
		// deviceCore field.
		DisableWallet disableWallet = new DisableWallet(Sparkling18Core.coreManager.deviceCore.getDevice(), user);
		DisableWalletApiCall disableWalletApiCall = new DisableWalletApiCall(disableWallet);
		apiExecutor.execute(disableWalletApiCall, new Callback<ApiResponse>() {
			@Override
			public void success(ApiResponse apiResponse) {
				// logout() clears local data and already writes INACTIVE, and the same value is
				// written again after the callback. A failed request leaves all local data in
				// place.
				logout();
				if (callback != null) {
					callback.success(apiResponse);
				}
				preferencesManager.store(WalletStatus.INACTIVE.getCode(), new WalletStatusPreference(getUserId()));
			}

			@Override
			public void failure(ErrorCode errorCode, String message) {
				if (callback != null) {
					callback.failure(errorCode, message);
				}
			}
		});
	}

	/**
	 * Asks the server only for transactions with status TO_BE_AUTHORIZED. A missing response, list
	 * or item collection, as well as a request failure, is reported as Error; an empty collection
	 * is reported as NoPending.
	 */
	public void checkPendingTransaction(final CheckPendingTransactionInterface checkPendingTransactionCallback) {
		GetPendingTransactionsList getPendingTransactionsList = new GetPendingTransactionsList(TransactionStatus.TO_BE_AUTHORIZED.id);
		GetPendingTransactionsListApiCall getPendingTransactionsListApiCall = new GetPendingTransactionsListApiCall(getPendingTransactionsList);
		apiExecutor.execute(getPendingTransactionsListApiCall, new Callback<ResponsePendingTransactionsList>() {
			@Override
			public void success(ResponsePendingTransactionsList responsePendingTransactionsList) {
				if (responsePendingTransactionsList != null 
						&& responsePendingTransactionsList.getList() != null 
						&& responsePendingTransactionsList.getList().getItem() != null) {
					if (responsePendingTransactionsList.getList().getItem().isEmpty()) {
						if (checkPendingTransactionCallback != null) {
							checkPendingTransactionCallback.onCheckPendingFinished(CheckPendingTransactionStatus.NoPending.INSTANCE);
						}
					} else {
						// This is the response's own list, and the sort below reorders it in
						// place.
						List<TransactionJson> transactionJsonList = responsePendingTransactionsList.getList().getItem();

						// Sort by last update so the most recent transaction is last
						Collections.sort(transactionJsonList, new Comparator<TransactionJson>() {
							@Override
							public int compare(TransactionJson transaction1, TransactionJson transaction2) {
								// Ascending by last update, so the newest transaction ends up
								// last. For example, timestamps 300, 100 and 200 sort to 100, 200,
								// 300, and the id of the 300 entry is reported. Collections.sort
								// is stable, so among equal newest timestamps the one that came
								// later in the server's order wins.
								return Long.compare(transaction1.getLastUpdateTimestamp(), transaction2.getLastUpdateTimestamp());
							}
						});
						if (checkPendingTransactionCallback != null) {
							checkPendingTransactionCallback.onCheckPendingFinished(new CheckPendingTransactionStatus.Pending(transactionJsonList.get(transactionJsonList.size()-1).getId()));
						}
					}
				} else {
					if (checkPendingTransactionCallback != null) {
						checkPendingTransactionCallback.onCheckPendingFinished(CheckPendingTransactionStatus.Error.INSTANCE);
					}
				}
			}

			@Override
			public void failure(ErrorCode errorCode, String message) {
				if (checkPendingTransactionCallback != null) {
					checkPendingTransactionCallback.onCheckPendingFinished(CheckPendingTransactionStatus.Error.INSTANCE);
				}
			}
		});
	}
}
