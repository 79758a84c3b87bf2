/*
 * Keeps a cached copy of the signed-in user's details and wraps the user-related server requests:
 * fetching details, updating them with or without an authorization code, verifying email and
 * phone, setting security answers and updating consent. Each request is built, handed to an API
 * executor with an anonymous callback, and its outcome is forwarded to the caller's listener or
 * callback when one is given. Successful writes trigger a fresh details fetch. Every successful
 * fetch replaces the cached user and dispatches a user-updated event through the event manager. A
 * login-success event also starts a fetch, so the cache fills after sign-in without an explicit
 * call.
 */
package com.dravitro.wallet.core;

import com.dravitro.utils.managers.events.Event;
import com.dravitro.utils.managers.events.EventListener;
import com.dravitro.utils.managers.events.EventManager;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.APIExecutor;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.models.ListJson;
import com.dravitro.wallet.api.messages.models.PincodeJson;
import com.dravitro.wallet.api.messages.models.UserConsentJson;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.requests.GetUserDetails;
import com.dravitro.wallet.api.messages.requests.SetUserAnswers;
import com.dravitro.wallet.api.messages.requests.UpdateUserConsent;
import com.dravitro.wallet.api.messages.requests.UpdateWalletUserDetails;
import com.dravitro.wallet.api.messages.requests.UpdateWalletUserDetailsWithoutPincode;
import com.dravitro.wallet.api.messages.requests.ValidateUserCellphone;
import com.dravitro.wallet.api.messages.requests.ValidateUserEmail;
import com.dravitro.wallet.api.messages.responses.ResponseUserDetails;
import com.dravitro.wallet.api.v01.SetUserAnswersApiCall;
import com.dravitro.wallet.api.v02.GetUserDetailsApiCall;
import com.dravitro.wallet.api.v02.UpdateUserConsentApiCall;
import com.dravitro.wallet.api.v02.UpdateWalletUserDetailApiCall;
import com.dravitro.wallet.api.v02.UpdateWalletUserDetailWithoutPincodeApiCall;
import com.dravitro.wallet.api.v02.ValidateUserCellphoneApiCall;
import com.dravitro.wallet.api.v02.ValidateUserEmailApiCall;
import com.dravitro.wallet.domain.Answer;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.PhoneNumber;
import com.dravitro.wallet.domain.User;
import com.dravitro.wallet.interfaces.Callback;
import com.dravitro.wallet.managers.events.Events;

import java.util.ArrayList;
import java.util.List;

/**
 * Core module, created in order to handle user info retrieve.
 */
public class UserCore implements EventListener
{
    /**
     * Cached user, null until the first successful details fetch or consent update, and replaced
     * whole by each later one. getUser returns it as is, so callers may see null.
     */
    private UserJson user;

    /**
     * Consulted for the session type, which decides whether a details fetch or a consent update is
     * sent at all.
     */
    private SessionCore sessionCore;
    /**
     * Runs most requests; updateUserWithoutPincode and updateSecurityQuestion use the executor on
     * Sparkling18Core.coreManager instead.
     */
    private APIExecutor apiExecutor;
    private EventManager eventManager;

    public UserCore(SessionCore sessionCore, APIExecutor apiExecutor, EventManager eventManager)
    {
        this.sessionCore = sessionCore;
        this.apiExecutor = apiExecutor;
        this.eventManager = eventManager;
        // Registering here means onEvent receives dispatched events from construction on; the same
        // manager later carries USER_UPDATED out of this class.
        eventManager.addListener(this);
    }

    @Override
    public void onEvent(Event event)
    {
        // Only login success is acted on and other events are ignored. The reload uses the no-op
        // callback, so its only effects are the refreshed cache and the USER_UPDATED event.
        if (event.is(Events.LOGIN_SUCCESSFUL.event))
        {
            reloadUser();
        }
    }

    /**
     * Listener that hears only about success: if the fetch fails, or no session exists, it is
     * never called.
     */
    public interface UserResultListener
    {
        void onUserAvailable(UserJson user);
    }

    /**
     * Variant that is also told about a failed fetch, with the executor's error code and message.
     */
    public interface ExtendedUserResultListener
    {
        void onUserAvailable(UserJson user);

        void onFailure(ErrorCode errorCode, String message);
    }

    /**
     * Answers from the cache when it holds a user, calling the listener right away; otherwise it
     * fetches. With no session the fetch is skipped and the listener is not called.
     */
    public void getUserOrReload(UserResultListener listener)
    {
        if (user != null)
        {
            listener.onUserAvailable(user);
        }
        else
        {
            reloadUser(listener);
        }
    }

    /**
     * Same cache-or-fetch choice as the other overload, but a failed fetch reaches onFailure.
     */
    public void getUserOrReload(ExtendedUserResultListener listener)
    {
        if (user != null)
        {
            listener.onUserAvailable(user);
        }
        else
        {
            reloadUser(listener);
        }
    }

    /**
     * Fetch for its side effects only: on success the cache is refreshed and USER_UPDATED is
     * dispatched, while failures go nowhere.
     */
    public void reloadUser()
    {
        reloadUser(new Callback<ResponseUserDetails>()
        {
            @Override
            public void success(ResponseUserDetails responseUserDetails)
            {

            }

            @Override
            public void failure(ErrorCode errorCode, String message)
            {

            }
        });
    }

    public void reloadUser(final UserResultListener resultListener)
    {
        reloadUser(new Callback<ResponseUserDetails>()
        {
            @Override
            public void success(ResponseUserDetails responseUserDetails)
            {
                // By the time this runs, the private reloadUser has already stored this user in
                // the cache and dispatched USER_UPDATED.
                resultListener.onUserAvailable(responseUserDetails.getUser());
            }

            // Failure is dropped here, so a UserResultListener gets no answer when the fetch
            // fails.
            @Override
            public void failure(ErrorCode errorCode, String message)
            {

            }
        });
    }

    public void reloadUser(final ExtendedUserResultListener resultListener)
    {
        reloadUser(new Callback<ResponseUserDetails>()
        {
            @Override
            public void success(ResponseUserDetails responseUserDetails)
            {
                resultListener.onUserAvailable(responseUserDetails.getUser());
            }

            @Override
            public void failure(ErrorCode errorCode, String message)
            {
                resultListener.onFailure(errorCode, message);
            }
        });
    }

    /**
     * Sends the user's new details together with an authorization code. The callback may be null.
     * It hears of success before the follow-up fetch starts, so the cached user can still be the
     * old one inside onSuccess.
     */
    public void updateUser(User user, AuthorizationCode authorizationCode, final UserCallback callback)
    {
        UpdateWalletUserDetails request = new UpdateWalletUserDetails(user, authorizationCode);
        UpdateWalletUserDetailApiCall apiCall = new UpdateWalletUserDetailApiCall(request);
        apiExecutor.execute(apiCall, new Callback<ApiResponse>()
        {
            @Override
            public void success(ApiResponse responseBase)
            {
                if (callback != null)
                {
                    callback.onSuccess();
                }
                // Refetch so that the cache and USER_UPDATED listeners reflect the change; it runs
                // only after the caller has been told.
                reloadUser();
            }

            @Override
            public void failure(ErrorCode errorCode, String message)
            {
                // Only the message is passed on; the error code is dropped because UserCallback
                // has no place for it.
                if (callback != null)
                {
                    callback.onFailure(message);
                }
            }
        });
    }

    /**
     * Converts the JSON form into the domain User before sending; the overloads below only fill in
     * a null callback.
     */
    public void updateUser(UserJson user, AuthorizationCode authorizationCode, final UserCallback callback)
    {
        updateUser(new User(user), authorizationCode, callback);
    }

    public void updateUser(UserJson user, AuthorizationCode authorizationCode)
    {
        updateUser(new User(user), authorizationCode, null);
    }

    public void updateUser(User user, AuthorizationCode authorizationCode)
    {
        updateUser(user, authorizationCode, null);
    }

    /**
     * Same flow as updateUser, but the request carries no authorization code and it runs on the
     * executor held by Sparkling18Core.coreManager instead of the one given to the constructor.
     */
    public void updateUserWithoutPincode(UserJson user, final UserCallback callback)
    {
        UpdateWalletUserDetailsWithoutPincode request = new UpdateWalletUserDetailsWithoutPincode(user);
        UpdateWalletUserDetailWithoutPincodeApiCall apiCall = new UpdateWalletUserDetailWithoutPincodeApiCall(request);
        Sparkling18Core.coreManager.apiExecutor.execute(apiCall, new Callback<ApiResponse>()
        {
            @Override
            public void success(ApiResponse apiResponse)
            {
                if (callback != null)
                {
                    callback.onSuccess();
                }
                reloadUser();
            }

            @Override
            public void failure(ErrorCode errorCode, String message)
            {
                if (callback != null)
                {
                    callback.onFailure(message);
                }
            }
        });
    }

    public void updateUserWithoutPincode(UserJson user)
    {
        updateUserWithoutPincode(user, null);
    }

    /**
     * Converts the domain User to its JSON form, the reverse of the conversion updateUser makes.
     */
    public void updateUserWithoutPincode(User user, UserCallback callback)
    {
        updateUserWithoutPincode(new UserJson(user), callback);
    }

    public void updateUserWithoutPincode(User user)
    {
        updateUserWithoutPincode(user, null);
    }
    
    /**
     * Asks the server to validate the email address. On success the caller is told first, then the
     * user is refetched so the cache reflects the server's current state.
     */
    public void verifyEmail(String email, final UserCallback callback)
    {
        ValidateUserEmail request = new ValidateUserEmail(email);
        ValidateUserEmailApiCall apiCall = new ValidateUserEmailApiCall(request);
        apiExecutor.execute(apiCall, new Callback<ApiResponse>()
        {
            @Override
            public void success(ApiResponse apiResponse)
            {
                if (callback != null)
                {
                    callback.onSuccess();
                }
                reloadUser();
            }

            @Override
            public void failure(ErrorCode code, String message)
            {
                if (callback != null)
                {
                    callback.onFailure(message);
                }
            }
        });
    }

    /**
     * Same pattern as verifyEmail, for a phone number.
     */
    public void verifyMobile(PhoneNumber phoneNumber, final UserCallback callback)
    {
        ValidateUserCellphone request = new ValidateUserCellphone(phoneNumber);
        ValidateUserCellphoneApiCall apiCall = new ValidateUserCellphoneApiCall(request);
        apiExecutor.execute(apiCall, new Callback<ApiResponse>()
        {
            @Override
            public void success(ApiResponse apiResponse)
            {
                if (callback != null)
                {
                    callback.onSuccess();
                }
                reloadUser();
            }

            @Override
            public void failure(ErrorCode code, String message)
            {
                if (callback != null)
                {
                    callback.onFailure(message);
                }
            }
        });
    }

    /**
     * Wraps the answers in a counted list and the authorization code in a PincodeJson, then sends
     * them through the Sparkling18Core.coreManager executor. An empty list is sent with count 0; a
     * null list fails at size() before any request is made.
     */
    public void updateSecurityQuestion(List<Answer> answer, AuthorizationCode authorizationCode, final UserCallback userCallback)
    {
        ListJson<Answer> answers = new ListJson<>();
        // The count is the number of answers, as the list records it elsewhere.
        answers.setCount(answer.size());
        answers.setItem(answer);
        SetUserAnswers setUserAnswers = new SetUserAnswers();
        setUserAnswers.setAnswers(answers);
        setUserAnswers.setPincode(new PincodeJson(authorizationCode));
        SetUserAnswersApiCall apiCall = new SetUserAnswersApiCall(setUserAnswers);
        Sparkling18Core.coreManager.apiExecutor.execute(apiCall, new Callback<ApiResponse>()
        {
            @Override
            public void success(ApiResponse apiResponse)
            {
                if (userCallback != null)
                {
                    userCallback.onSuccess();
                }
                reloadUser();
            }

            @Override
            public void failure(ErrorCode errorCode, String message)
            {
                if (userCallback != null)
                {
                    userCallback.onFailure(message);
                }
            }
        });
    }

    public void updateSecurityQuestion(List<Answer> answer, AuthorizationCode authorizationCode)
    {
        updateSecurityQuestion(answer, authorizationCode, null);
    }

    public void updateSecurityQuestion(Answer answer, AuthorizationCode authorizationCode, UserCallback callback)
    {
        // A single answer becomes a one-element list, so the request carries count 1.
        List<Answer> list = new ArrayList<>();
        list.add(answer);
        updateSecurityQuestion(list, authorizationCode, callback);
    }

    public void updateSecurityQuestion(Answer answer, AuthorizationCode authorizationCode)
    {
        updateSecurityQuestion(answer, authorizationCode, null);
    }

    /**
     * Sent only when the session type is SESSION_AUTH. With any other type the callback fails at
     * once with AUTH_SESSION_NOT_PRESENT and no request is made.
     */
    public void updateUserConsent(UserConsentJson userConsent, final Callback<ResponseUserDetails> callback)
    {
        if (sessionCore.getPcpSessionType() == SessionCore.SessionType.SESSION_AUTH)
        {
            UpdateUserConsentApiCall request = new UpdateUserConsentApiCall(new UpdateUserConsent(userConsent));
            apiExecutor.execute(request, new Callback<ResponseUserDetails>()
            {
                @Override
                public void success(ResponseUserDetails responseUserDetails)
                {
                    // The response carries the full user, so the cache is replaced directly;
                    // unlike the details fetch, no USER_UPDATED event is dispatched here.
                    user = responseUserDetails.getUser();
                    if (callback != null)
                    {
                        callback.success(responseUserDetails);
                    }
                }

                @Override
                public void failure(ErrorCode errorCode, String message)
                {
                    if (callback != null)
                    {
                        callback.failure(errorCode, message);
                    }
                }
            });
        }
        else
        {
            if (callback != null)
            {
                callback.failure(ErrorCode.AUTH_SESSION_NOT_PRESENT, "Auth session not found");
            }
        }
    }

    /**
     * Returns the cached user without fetching; null before the first successful load.
     */
    public UserJson getUser()
    {
        return user;
    }

    /**
     * Result callback for write requests; failures carry only a message.
     */
    public interface UserCallback
    {
        void onSuccess();

        void onFailure(String message);
    }

    /**
     * Shared fetch behind every reload. It is skipped entirely when the session type is
     * SESSION_NONE, and in that case the callback is never invoked.
     */
    private void reloadUser(final Callback<ResponseUserDetails> callback)
    {
        if (sessionCore.getPcpSessionType() != SessionCore.SessionType.SESSION_NONE)
        {
            GetUserDetailsApiCall apiCall = new GetUserDetailsApiCall(new GetUserDetails());
            apiExecutor.execute(apiCall, new Callback<ResponseUserDetails>()
            {
                @Override
                public void success(ResponseUserDetails responseUserDetails)
                {
                    // The cache is set before USER_UPDATED goes out, so event listeners that call
                    // getUser read the new user; the caller's callback runs last.
                    user = responseUserDetails.getUser();
                    eventManager.dispatchEvent(Events.USER_UPDATED.event);
                    if (callback != null)
                    {
                        callback.success(responseUserDetails);
                    }
                }

                @Override
                public void failure(ErrorCode errorCode, String message)
                {
                    // Failure leaves the previously cached user in place.
                    if (callback != null)
                    {
                        callback.failure(errorCode, message);
                    }
                }
            });
        }
    }
}
