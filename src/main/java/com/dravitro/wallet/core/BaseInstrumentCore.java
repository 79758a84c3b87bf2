/*
 * Keeps the locally stored credit cards in step with the server: card-list, add, update,
 * set-default and cancel requests go through APIExecutor, and on success the result is written to
 * DbAdapter and registered listeners are told why the card set changed. A stored update-time
 * preference feeds each card-list request and also marks whether cards were ever loaded. A list
 * refresh deletes removed cards with an event each, writes every returned card, raises MDES events
 * by comparing old and new stored copies, and starts a background logo download whose results are
 * saved onto the cards still stored. Adding a card likewise downloads its logo in the background
 * before it is stored and reported.
 */
package com.dravitro.wallet.core;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.utils.managers.events.Event;
import com.dravitro.utils.managers.events.EventManager;
import com.dravitro.utils.managers.preferences.PreferencesManager;
import com.dravitro.utils.various.Utils;
import com.dravitro.wallet.api.APIExecutor;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.requests.AddCreditCardNew;
import com.dravitro.wallet.api.messages.requests.CancelCreditCardNew;
import com.dravitro.wallet.api.messages.requests.GetCardList;
import com.dravitro.wallet.api.messages.requests.GetCardListNew;
import com.dravitro.wallet.api.messages.requests.SetDefaultUserCreditCard;
import com.dravitro.wallet.api.messages.requests.UpdateCreditCard;
import com.dravitro.wallet.api.messages.responses.ResponseAddCreditCard;
import com.dravitro.wallet.api.messages.responses.ResponseCancelCreditCard;
import com.dravitro.wallet.api.messages.responses.ResponseCardList;
import com.dravitro.wallet.api.messages.responses.ResponseUpdateCreditCard;
import com.dravitro.wallet.api.v01.GetCardListApiCall;
import com.dravitro.wallet.api.v02.AddCreditCardApiCall;
import com.dravitro.wallet.api.v02.CancelCreditCardNewApiCall;
import com.dravitro.wallet.api.v02.GetCardListNewApiCall;
import com.dravitro.wallet.api.v02.SetDefaultUserCreditCardApiCall;
import com.dravitro.wallet.api.v02.UpdateCreditCardApiCall;
import com.dravitro.wallet.db.DbAdapter;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.domain.Instrument;
import com.dravitro.wallet.domain.Stripe;
import com.dravitro.wallet.domain.enums.HceCardStatus;
import com.dravitro.wallet.interfaces.Callback;
import com.dravitro.wallet.interfaces.InstrumentCoreInterface;
import com.dravitro.wallet.managers.events.Events;
import com.dravitro.wallet.managers.preferences.impl.UpdateTimestampCardListPreference;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function0;

public class BaseInstrumentCore implements InstrumentCoreInterface {
    private static final String LOG_TAG = BaseInstrumentCore.class.getSimpleName();
    protected Context context;
    protected DbAdapter dbAdapter;
    protected APIExecutor apiExecutor;
    protected PreferencesManager preferencesManager;
    protected EventManager eventManager;
    /**
     * Listeners are kept in registration order and duplicates are allowed, so a listener added
     * twice is notified twice and removeListener drops only its first copy.
     */
    protected final ArrayList<InstrumentCoreInterface.InstrumentModelListener> listeners = new ArrayList<>();

    /**
     * Collaborators are stored as given with no null checks; subclasses reach them through the
     * protected fields.
     */
    public BaseInstrumentCore(Context context, DbAdapter dbAdapter, APIExecutor apiExecutor, PreferencesManager preferencesManager, EventManager eventManager) {
        this.context = context;
        this.dbAdapter = dbAdapter;
        this.apiExecutor = apiExecutor;
        this.preferencesManager = preferencesManager;
        this.eventManager = eventManager;
    }

    /**
     * True once a successful refresh has stored an update time; the stored value itself is not
     * read here.
     */
    public boolean isCardLoaded() {
        return this.preferencesManager.hasPreference(new UpdateTimestampCardListPreference());
    }

    /**
     * Goes to refreshCardList2, which sends the newer GetCardListNew request rather than the
     * GetCardList sent by refreshCardList(Callback), and passes no callback, so only local storage
     * and listeners see the result.
     */
    public void refreshCardList() {
        this.refreshCardList2(null);
    }

    public void refreshCardList(final Callback<ResponseCardList> callback) {
        // Falls back to 0 when no update time has been stored, so the first request carries 0.
        Long timestamp = this.preferencesManager.retrieveLong(new UpdateTimestampCardListPreference(), 0L);
        GetCardList requestBody = new GetCardList(timestamp);
        GetCardListApiCall apiCall = new GetCardListApiCall(requestBody);
        // Local storage is updated before the caller's callback runs, so a callback reading
        // getCreditCards sees the new list, though logos arrive later; on failure nothing local
        // changes and a null callback makes the failure silent.
        this.apiExecutor.execute(apiCall, new Callback<ResponseCardList>() {
            public void success(final ResponseCardList responseCardList) {
                refreshCardSuccess(responseCardList);
                if (callback != null) {
                    callback.success(responseCardList);
                }

            }

            public void failure(final ErrorCode errCode, final String description) {
                if (callback != null) {
                    callback.failure(errCode, description);
                }

            }
        });
    }

    /**
     * Same flow as refreshCardList(Callback) but sends GetCardListNew through
     * GetCardListNewApiCall; both share refreshCardSuccess and the same timestamp preference.
     */
    public void refreshCardList2(final Callback<ResponseCardList> callback) {
        Long timestamp = this.preferencesManager.retrieveLong(new UpdateTimestampCardListPreference(), 0L);
        GetCardListNew requestBody = new GetCardListNew(timestamp);
        GetCardListNewApiCall apiCall = new GetCardListNewApiCall(requestBody);
        this.apiExecutor.execute(apiCall, new Callback<ResponseCardList>() {
            public void success(final ResponseCardList responseCardList) {
                refreshCardSuccess(responseCardList);
                if (callback != null) {
                    callback.success(responseCardList);
                }

            }

            public void failure(final ErrorCode errCode, final String description) {
                if (callback != null) {
                    callback.failure(errCode, description);
                }

            }
        });
    }

    /**
     * Applies a card-list reply in a fixed order: deletions, card writes with MDES checks, logo
     * download start, timestamp save, then a single INSTRUMENT_LIST_UPDATED notification.
     */
    private void refreshCardSuccess(ResponseCardList responseCardList) {
        // Requires the reply to carry a credit card list with a removed-card list, since a null at
        // either level throws here; a null or empty id list just skips deletions.
        List<Long> removedCreditCard = responseCardList.getCreditCardList().getRemovedCardList().getItem();
        if (removedCreditCard != null && removedCreditCard.size() != 0) {
            Iterator<Long> removedIterator = removedCreditCard.iterator();

            while (removedIterator.hasNext()) {
                Long creditCardId = removedIterator.next();
                // Read before deleting so the event can carry the card as it was; when the id was
                // not stored locally this is null and the event is still sent.
                CreditCard deletedCard = this.getCreditCard(creditCardId);
                // With notify false, listeners get only the one INSTRUMENT_LIST_UPDATED at the end
                // rather than a CREDIT_CARD_DELETED per card, while the event manager still gets a
                // per-card event.
                this.deleteCreditCard(creditCardId, false);
                Event event = new Event(Events.CREDIT_CARD_DELETED.event.name);
                event.data = new DataBundle();
                event.data.put("deletedCreditCard", deletedCard);
                this.eventManager.dispatchEvent(event);
            }
        }

        // The same array is later handed, as varargs, to LoadCreditCardTask.
        CreditCard[] creditCards = responseCardList.getCreditCards().toArray(new CreditCard[responseCardList.getCreditCards().size()]);

        for (int index = 0; index < creditCards.length; ++index) {
            CreditCard creditCard = creditCards[index];
            // Previous local copy, read before the write so MDES info can be compared; null for a
            // card new to this device, which then raises no MDES event.
            CreditCard oldCreditCard = this.getCreditCard(creditCard.getId());
            this.dbAdapter.insertCreditCard(creditCard);
            if (oldCreditCard != null) {
                // Re-read from the database rather than taken from the reply, so the comparison
                // uses the stored copy.
                CreditCard insertedCreditCard = this.getCreditCard(oldCreditCard.getId());
                // No MDES event when the stored card has no MDES info. Otherwise info that differs
                // by equals raises MDES_CARD_INFO_CHANGED with both versions, and unchanged info
                // whose status equals the DELETED code raises MDES_CARD_DEACTIVATION_REQUIRED; a
                // card both changed and deleted gets only the first event.
                if (insertedCreditCard.getMdesInfo() != null) {
                    Event event;
                    if (!insertedCreditCard.getMdesInfo().equals(oldCreditCard.getMdesInfo())) {
                        event = new Event(Events.MDES_CARD_INFO_CHANGED.event.name);
                        event.data = new DataBundle();
                        event.data.put("modifiedCreditCard", insertedCreditCard);
                        event.data.put("unmodifiedCreditCard", oldCreditCard);
                        this.eventManager.dispatchEvent(event);
                    } else if (insertedCreditCard.getMdesInfo().getMdesCardStatus() == HceCardStatus.DELETED.code) {
                        event = new Event(Events.MDES_CARD_DEACTIVATION_REQUIRED.event.name);
                        event.data = new DataBundle();
                        event.data.put("creditCard", insertedCreditCard);
                        this.eventManager.dispatchEvent(event);
                    }
                }
            }
        }

        // Card logos are downloaded in background before the cards are stored again
        (new LoadCreditCardTask()).execute(creditCards);
        // Saved only after all card writes; if anything above throws, the old timestamp stays and
        // the next refresh sends it again.
        this.preferencesManager.store(responseCardList.getUpdateTime(), new UpdateTimestampCardListPreference());
        this.notifyListeners(InstrumentCoreInterface.InstrumentChangeReason.INSTRUMENT_LIST_UPDATED);
    }

    /**
     * Writes every card with notify false, so the logo pass raises no listener call.
     */
    void insertCreditCards(ArrayList<CreditCard> creditCards) {
        Iterator<CreditCard> cardIterator = creditCards.iterator();

        while (cardIterator.hasNext()) {
            CreditCard creditCard = cardIterator.next();
            this.insertCreditCard(creditCard, false);
        }

    }

    public int getCreditCardCount() {
        return this.dbAdapter.getCreditCardCount();
    }

    /**
     * Writes straight to the database with no server call; notify decides whether listeners hear
     * CREDIT_CARD_ADDED.
     */
    public void insertCreditCard(final CreditCard creditCard, final boolean notify) {
        this.dbAdapter.insertCreditCard(creditCard);
        if (notify) {
            this.notifyListeners(InstrumentCoreInterface.InstrumentChangeReason.CREDIT_CARD_ADDED);
        }

    }

    /**
     * Local-only removal that returns the database result; the public overload asks the server
     * first and then calls this with notify true.
     */
    private int deleteCreditCard(long creditCardId, final boolean notify) {
        int result = this.dbAdapter.deleteCreditCard(creditCardId);
        if (notify) {
            this.notifyListeners(InstrumentCoreInterface.InstrumentChangeReason.CREDIT_CARD_DELETED);
        }

        return result;
    }

    public void addListener(final InstrumentCoreInterface.InstrumentModelListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(final InstrumentCoreInterface.InstrumentModelListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Calls each listener synchronously on the caller's thread; a listener that throws stops those
     * after it, and adding or removing a listener during the loop makes the ArrayList iterator
     * throw ConcurrentModificationException.
     */
    private void notifyListeners(final InstrumentCoreInterface.InstrumentChangeReason reason) {
        Iterator<InstrumentCoreInterface.InstrumentModelListener> listenerIterator = this.listeners.iterator();

        while (listenerIterator.hasNext()) {
            InstrumentCoreInterface.InstrumentModelListener listener = listenerIterator.next();
            listener.onInstrumentModelChanged(reason);
        }

    }

    /**
     * This overload and the one taking onCreationFn always throw here; only the overload without
     * an Activity sends a request.
     */
    public void saveCreditCard(Activity activity, CreditCard creditCard, Integer[] bins, Stripe stripe, AuthorizationCode authorizationCode, Callback<ResponseAddCreditCard> callback) {
        throw new RuntimeException("No implementation found");
    }

    public void saveCreditCard(CreditCard creditCard, Integer[] bins, Stripe stripe, AuthorizationCode authorizationCode, final Callback<ResponseAddCreditCard> callback) {
        // The CVV is blanked before the card is wrapped in AddCreditCardNew, so the request is
        // built without it. On success it is set on the server's parsed card and the caller's card
        // keeps the empty value; on failure it is restored on the caller's card.
        final String cvv = creditCard.getCvv();
        creditCard.setCvv("");
        AddCreditCardApiCall apiCall = new AddCreditCardApiCall(new AddCreditCardNew(creditCard, bins, stripe, authorizationCode));
        this.apiExecutor.execute(apiCall, new Callback<ResponseAddCreditCard>() {
            public void success(final ResponseAddCreditCard responseAddCreditCard) {
                // Storing and the caller's success wait for AddCreditCardTask to download the logo
                // off the main thread and reach onPostExecute.
                responseAddCreditCard.getCreditCardParsed().setCvv(cvv);
                (new AddCreditCardTask(new OnPostExecuteAddCard() {
                    public void onPostExecute(ResponseAddCreditCard responseAddCreditCard) {
                        manageAddCreditCardResponse(responseAddCreditCard, callback);
                    }
                })).execute(responseAddCreditCard);
            }

            public void failure(final ErrorCode errCode, final String description) {
                // Restores the CVV so the caller's object ends as it began.
                creditCard.setCvv(cvv);
                callback.failure(errCode, description);
            }
        });
    }

    public void saveCreditCard(Activity activity, CreditCard creditCard, Integer[] bins, Stripe stripe, AuthorizationCode authorizationCode, Callback<ResponseAddCreditCard> callback, Function0<kotlin.Unit> onCreationFn) {
        throw new RuntimeException("No implementation found");
    }

    /**
     * Stores the parsed card with its CVV and logo, then calls the caller, then listeners, so the
     * card is already in the database when callback.success runs.
     */
    protected void manageAddCreditCardResponse(ResponseAddCreditCard responseAddCreditCard, Callback<ResponseAddCreditCard> callback) {
        this.dbAdapter.insertCreditCard(responseAddCreditCard.getCreditCardParsed());
        callback.success(responseAddCreditCard);
        this.notifyListeners(InstrumentCoreInterface.InstrumentChangeReason.CREDIT_CARD_ADDED);
    }

    /**
     * Writes the caller's own CreditCard object, not anything from the reply; updateCreditCard
     * passes null as the reply, so callback.success receives null.
     */
    private void manageUpdateCreditCardResponse(final CreditCard creditCard, final ResponseUpdateCreditCard responseUpdateCreditCard, final Callback<ResponseUpdateCreditCard> callback) {
        this.dbAdapter.updateCreditCard(creditCard);
        callback.success(responseUpdateCreditCard);
        this.notifyListeners(InstrumentCoreInterface.InstrumentChangeReason.CREDIT_CARD_UPDATED);
    }

    public void updateCreditCard(final CreditCard creditCard, AuthorizationCode authorizationCode, final Callback<ResponseUpdateCreditCard> callback) {
        UpdateCreditCardApiCall apiCall = new UpdateCreditCardApiCall(new UpdateCreditCard(creditCard, authorizationCode));
        // The ApiResponse is discarded on success; a failure leaves the local card untouched.
        this.apiExecutor.execute(apiCall, new Callback<ApiResponse>() {
            public void success(ApiResponse successResponse) {
                BaseInstrumentCore.this.manageUpdateCreditCardResponse(creditCard, null, callback);
            }

            public void failure(final ErrorCode errCode, final String description) {
                callback.failure(errCode, description);
            }
        });
    }

    public void setDefaultCreditCard(CreditCard creditCard) {
        this.setDefaultCreditCard(creditCard, null);
    }

    /**
     * The local default changes only after the server accepts; with a null externalCallback both
     * outcomes are silent to the caller.
     */
    public void setDefaultCreditCard(CreditCard creditCard, final Callback<ApiResponse> externalCallback) {
        SetDefaultUserCreditCard setDefaultCreditCard = new SetDefaultUserCreditCard(creditCard.getId());
        SetDefaultUserCreditCardApiCall apiCall = new SetDefaultUserCreditCardApiCall(setDefaultCreditCard);
        this.apiExecutor.execute(apiCall, new Callback<ApiResponse>() {
            public void success(final ApiResponse response) {
                BaseInstrumentCore.this.dbAdapter.setDefaultCreditCard(creditCard.getId());
                BaseInstrumentCore.this.notifyListeners(InstrumentCoreInterface.InstrumentChangeReason.CREDIT_CARD_SET_DEFAULT);
                if (externalCallback != null) {
                    externalCallback.success(response);
                }
            }

            public void failure(final ErrorCode errCode, final String description) {
                if (externalCallback != null) {
                    externalCallback.failure(errCode, description);
                }
            }
        });
    }

    /**
     * The local row is removed only after the server accepts, listeners then get
     * CREDIT_CARD_DELETED, and callback.success receives null rather than a
     * ResponseCancelCreditCard.
     */
    public void deleteCreditCard(final long creditCardId, AuthorizationCode authorizationCode, String otpCode, final Callback<ResponseCancelCreditCard> callback) {
        CancelCreditCardNew cancelCreditCard = new CancelCreditCardNew(creditCardId, authorizationCode);
        CancelCreditCardNewApiCall apiCall = new CancelCreditCardNewApiCall(cancelCreditCard);
        this.apiExecutor.execute(apiCall, new Callback<ApiResponse>() {
            public void success(final ApiResponse successResponse) {
                BaseInstrumentCore.this.deleteCreditCard(creditCardId, true);
                callback.success(null);
            }

            public void failure(final ErrorCode errCode, final String description) {
                callback.failure(errCode, description);
            }
        });
    }

    public ArrayList<CreditCard> getCreditCards() {
        return this.dbAdapter.getCreditCards();
    }

    public CreditCard getCreditCard(long idCreditCard) {
        return this.dbAdapter.getCreditCard(idCreditCard);
    }

    /**
     * Builds a new list on each call holding only credit cards, so adding or removing entries
     * affects only this list.
     */
    public ArrayList<Instrument> getPaymentInstruments() {
        ArrayList<Instrument> list = new ArrayList<>();
        list.addAll(this.getCreditCards());
        return list;
    }

    /**
     * Looks up by a String id through a different DbAdapter overload from the long-id
     * getCreditCard.
     */
    public Instrument getInstrument(String id) {
        return this.dbAdapter.getCreditCard(id);
    }

    /**
     * Does nothing when no card has that id; otherwise the stored card is written back with the
     * new CVV through insertCreditCard.
     */
    public void insertCVVCreditCard(long idCreditCard, String cvv) {
        CreditCard creditCard = this.dbAdapter.getCreditCard(idCreditCard);
        if (creditCard != null) {
            creditCard.setCvv(cvv);
            this.dbAdapter.insertCreditCard(creditCard);
        }

    }

    /**
     * Sets each card's type logo in the background on the same objects taken from the reply and
     * publishes each card as soon as its logo is set; onProgressUpdate and onPostExecute run on
     * the main thread, so creditCards is touched only there.
     */
    private class LoadCreditCardTask extends AsyncTask<CreditCard, CreditCard, Void> {
        private final ArrayList<CreditCard> creditCards;

        private LoadCreditCardTask() {
            this.creditCards = new ArrayList<>();
        }

        protected Void doInBackground(CreditCard... creditCards) {
            for (int index = 0; index < creditCards.length; ++index) {
                CreditCard creditCard = creditCards[index];
                creditCard.setTypeLogo(Utils.downloadImage(creditCard.getTypeLogoUrl(), true));
                this.publishProgress(creditCard);
            }

            return null;
        }

        protected void onProgressUpdate(CreditCard... values) {
            // Each publishProgress call passes exactly one card, so only values[0] is read.
            this.creditCards.add(values[0]);
        }

        protected void onPostExecute(final Void aVoid) {
            // Only the logo is new: a card deleted while its logo downloaded stays deleted, and one
            // changed meanwhile keeps its changes.
            ArrayList<CreditCard> storedCards = new ArrayList<>();
            // Example: reply cards 5 and 7, with card 7 deleted by a later refresh before this
            // runs; getCreditCard(7) returns null, so only card 5 is written back with its logo.
            for (CreditCard creditCard : this.creditCards) {
                CreditCard storedCard = BaseInstrumentCore.this.getCreditCard(creditCard.getId());
                if (storedCard != null) {
                    storedCard.setTypeLogo(creditCard.getTypeLogo());
                    storedCards.add(storedCard);
                }
            }
            BaseInstrumentCore.this.insertCreditCards(storedCards);
        }
    }

    /**
     * Static, so it holds no outer instance; it downloads the new card's logo onto the reply's
     * parsed card in the background and hands the same reply to the given callback on the main
     * thread.
     */
    public static class AddCreditCardTask extends AsyncTask<ResponseAddCreditCard, Void, ResponseAddCreditCard> {
        private OnPostExecuteAddCard postExecute;

        public AddCreditCardTask(OnPostExecuteAddCard postExecute) {
            this.postExecute = postExecute;
        }

        protected ResponseAddCreditCard doInBackground(ResponseAddCreditCard... params) {
            // Only the first parameter is used; saveCreditCard passes exactly one reply.
            ResponseAddCreditCard responseAddCreditCard = params[0];
            responseAddCreditCard.getCreditCardParsed().setTypeLogo(Utils.downloadImage(responseAddCreditCard.getCreditCardParsed().getTypeLogoUrl(), false));
            return responseAddCreditCard;
        }

        protected void onPostExecute(ResponseAddCreditCard responseAddCreditCard) {
            this.postExecute.onPostExecute(responseAddCreditCard);
        }
    }

    /**
     * Lets the static AddCreditCardTask call back into an instance so the result can be stored.
     */
    protected interface OnPostExecuteAddCard {
        void onPostExecute(ResponseAddCreditCard responseAddCreditCard);
    }
}
