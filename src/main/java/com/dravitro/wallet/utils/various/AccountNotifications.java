/*
 * Keeps a cached three-valued state for five account facts and turns some of their changes into
 * ACCOUNT_CHANGED events. The constructor subscribes to USER_UPDATED. Each such event makes
 * checkUpdatedUser reread the user from UserCore and recompute the email, phone, profile and
 * security-question states. It then dispatches one event whose bundle holds the new email and/or
 * phone when those two states changed. Instrument-model changes reach checkCreditCards, which
 * recomputes the credit-card state. The getters return the cached values, which stay
 * NOT_INITIALIZED until the matching check has run with data.
 */
package com.dravitro.wallet.utils.various;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.utils.managers.events.Event;
import com.dravitro.utils.managers.events.EventListener;
import com.dravitro.utils.managers.events.EventManager;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.core.UserCore;
import com.dravitro.wallet.domain.Question;
import com.dravitro.wallet.interfaces.InstrumentCoreInterface;
import com.dravitro.wallet.managers.events.Events;

import java.util.List;

public class AccountNotifications implements EventListener, InstrumentCoreInterface.InstrumentModelListener {

    /**
     * Bundle keys of ACCOUNT_CHANGED: each is present only when the matching verification state
     * changed, and maps to the user's current email or cellphone.
     */
    public static final String DATA_KEY_EMAIL = "email";
    public static final String DATA_KEY_PHONE = "phone";

    private UserCore userCore;
    private InstrumentCoreInterface instrumentCore;
    private EventManager eventManager;

    /**
     * All five start as NOT_INITIALIZED, so the first check that finds a non-null flag always
     * counts as a change.
     */
    private FieldState emailVerified;
    private FieldState phoneVerified;
    private FieldState securityQuestion;
    private FieldState profileCompleted;
    private FieldState creditCardPresent;

    /**
     * Three states let a missing flag stay apart from a known false.
     */
    public enum FieldState {
        NOT_INITIALIZED, TRUE, FALSE;

        /**
         * Maps null to NOT_INITIALIZED, true to TRUE and false to FALSE.
         */
        public static FieldState fromBoolean(Boolean b) {
            return (b != null) ? (b) ? TRUE : FALSE : NOT_INITIALIZED;
        }
    }

    /**
     * All three collaborators are required; any null throws before anything is stored or
     * registered.
     */
    public AccountNotifications(UserCore userCore, InstrumentCoreInterface instrumentCore, EventManager eventManager) {
        if (userCore == null) {
            throw new RuntimeException("UserCore passed as parameter to AccountNotifications should not be null.");
        }
        if (instrumentCore == null) {
            throw new RuntimeException("BaseInstrumentCore passed as parameter to AccountNotifications should not be null.");
        }
        if (eventManager == null) {
            throw new RuntimeException("EventManager passed as parameter to AccountNotifications should not be null.");
        }
        this.userCore = userCore;
        this.instrumentCore = instrumentCore;
        this.eventManager = eventManager;
        this.emailVerified = FieldState.NOT_INITIALIZED;
        this.phoneVerified = FieldState.NOT_INITIALIZED;
        this.securityQuestion = FieldState.NOT_INITIALIZED;
        this.profileCompleted = FieldState.NOT_INITIALIZED;
        this.creditCardPresent = FieldState.NOT_INITIALIZED;
        // Registration comes last, so no event can reach this object before every field is set.
        eventManager.addListener(this, Events.USER_UPDATED.event);
    }

    //--------------------------------------------------------------------------------------------
    //--| LISTENERS
    //--------------------------------------------------------------------------------------------

    @Override
    public void onEvent(Event event) {
        // Event types other than USER_UPDATED are ignored.
        if (event.is(Events.USER_UPDATED.event)) {
            checkUpdatedUser();
        }
    }

    @Override
    public void onInstrumentModelChanged(InstrumentCoreInterface.InstrumentChangeReason reason) {
        checkCreditCards();
    }

    //--------------------------------------------------------------------------------------------
    //--| GETTERS
    //--------------------------------------------------------------------------------------------

    public FieldState isEmailVerified() {
        return emailVerified;
    }

    public FieldState isPhoneVerified() {
        return phoneVerified;
    }

    public FieldState isSecurityQuestionPresent() {
        return securityQuestion;
    }

    public FieldState isProfileCompleted() {
        return profileCompleted;
    }

    public FieldState isCreditCardPresent() {
        return creditCardPresent;
    }

    //--------------------------------------------------------------------------------------------
    //--| READER
    //--------------------------------------------------------------------------------------------

    private void checkUpdatedUser() {
        // When UserCore has no user, nothing is read and every cached state stays as it was.
        UserJson userJson = userCore.getUser();
        if (userJson != null) {
            FieldState emailVerifiedUpd = FieldState.fromBoolean(userJson.isEmailIsValidated());
            FieldState phoneVerifiedUpd = FieldState.fromBoolean(userJson.isCellIsValidated());
            FieldState profileCompletedUpd = FieldState.fromBoolean(userJson.isProfileComplete());

            // A null question container, a null list and an empty list all give FALSE, so after a
            // check this state is never NOT_INITIALIZED.
            List<Question> questions = (userJson.getQuestions() != null) ?
                    userJson.getQuestions().getItem() : null;
            FieldState securityQuestionUpd = FieldState.fromBoolean(questions != null && !questions.isEmpty());

            DataBundle bundle = new DataBundle();

            // Example: the email state is NOT_INITIALIZED and the user arrives with
            // emailIsValidated false. FALSE differs, so the state becomes FALSE and the email goes
            // into the bundle. A flag that is null on both checks compares equal and adds nothing.
            if (emailVerified != emailVerifiedUpd) {
                emailVerified = emailVerifiedUpd;
                bundle.put(DATA_KEY_EMAIL, userJson.getEmail());
            }
            if (phoneVerified != phoneVerifiedUpd) {
                phoneVerified = phoneVerifiedUpd;
                bundle.put(DATA_KEY_PHONE, userJson.getCellphone());
            }
            // Profile and security-question changes update the cache but add nothing to the
            // bundle, so on their own they dispatch no event.
            if (profileCompleted != profileCompletedUpd)
                profileCompleted = profileCompletedUpd;

            if (securityQuestion != securityQuestionUpd)
                securityQuestion = securityQuestionUpd;

            // One event at most per user update, however many of the fields changed.
            if (!bundle.isEmpty()) {
                Event event = new Event(Events.ACCOUNT_CHANGED.event.name, bundle);
                eventManager.dispatchEvent(event);
            }
        }
    }

    private void checkCreditCards() {
        List creditCards = instrumentCore.getCreditCards();
        // A null or empty card list gives FALSE; the elements themselves are not inspected.
        FieldState creditCardPresent = FieldState.fromBoolean(creditCards != null && !creditCards.isEmpty());

        DataBundle bundle = new DataBundle();

        // On this path nothing is put into the bundle; only the cached card state is updated.
        if (this.creditCardPresent != creditCardPresent) {
            this.creditCardPresent = creditCardPresent;
        }

        if (!bundle.isEmpty()) {
            Event event = new Event(Events.ACCOUNT_CHANGED.event.name, bundle);
            Sparkling18Core.coreManager.eventManager.dispatchEvent(event);
        }
    }
}
