/*
 * Contract for the component that manages the user's cards and payment instruments. Callers read
 * CreditCard and Instrument lists, check isCardLoaded, trigger refreshes and run add, update,
 * delete, set-default and CVV operations, most of which report through Callback.
 * InstrumentModelListener objects registered with addListener learn what kind of change happened
 * through an InstrumentChangeReason. LoadCreditCardImageTask fills in each card's type logo on a
 * background thread.
 */
package com.dravitro.wallet.interfaces;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.dravitro.utils.various.Utils;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.responses.ResponseAddCreditCard;
import com.dravitro.wallet.api.messages.responses.ResponseCancelCreditCard;
import com.dravitro.wallet.api.messages.responses.ResponseCardList;
import com.dravitro.wallet.api.messages.responses.ResponseUpdateCreditCard;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.domain.Instrument;
import com.dravitro.wallet.domain.Stripe;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public interface InstrumentCoreInterface {

    void addListener(InstrumentModelListener instrumentModelListener);

    void removeListener(InstrumentModelListener instrumentModelListener);

    ArrayList<CreditCard> getCreditCards();

    CreditCard getCreditCard(long id);

    Instrument getInstrument(String paymentMethodId);

    ArrayList<Instrument> getPaymentInstruments();

    int getCreditCardCount();

    /**
     * These overloads differ in whether a Callback receives the ResponseCardList.
     */
    void refreshCardList(Callback<ResponseCardList> responseCallback);

    void refreshCardList();

    void refreshCardList2(Callback<ResponseCardList> responseCallback);

    boolean isCardLoaded();

    void setDefaultCreditCard(final CreditCard creditCard);

    void setDefaultCreditCard(final CreditCard creditCard, final Callback<ApiResponse> callback);

    /**
     * Deletion needs an AuthorizationCode and a motive string, and the ResponseCancelCreditCard
     * arrives through the callback.
     */
    void deleteCreditCard(long id, AuthorizationCode authorizationCode, String motive, Callback<ResponseCancelCreditCard> responseCallback);

    /**
     * The later overloads add an Activity and then a Kotlin Function0 returning Unit; diffields is
     * passed as a boxed Integer array.
     */
    void saveCreditCard(CreditCard card, Integer[] diffields, Stripe stripe, AuthorizationCode authorizationCode, Callback<ResponseAddCreditCard> callback);

    void saveCreditCard(Activity activity, CreditCard card, Integer[] diffields, Stripe stripe, AuthorizationCode authorizationCode, Callback<ResponseAddCreditCard> callback);

    void saveCreditCard(Activity activity, CreditCard card, Integer[] diffields, Stripe stripe, AuthorizationCode authorizationCode, Callback<ResponseAddCreditCard> callback, Function0<kotlin.Unit> function0);

    void updateCreditCard(CreditCard card, AuthorizationCode authorizationCode, Callback<ResponseUpdateCreditCard> callback);

    void insertCreditCard(CreditCard creditCardToEdit, boolean refresh);

    void insertCVVCreditCard(long creditCardId, String cvv);

    /**
     * Passed to onInstrumentModelChanged to tell listeners which change happened: credit cards,
     * fidelity cards, coupons or the whole instrument list.
     */
    enum InstrumentChangeReason {
        CREDIT_CARD_ADDED,
        CREDIT_CARD_UPDATED,
        CREDIT_CARD_DELETED,
        CREDIT_CARD_SET_DEFAULT,
        FIDELITY_CARD_DELETED,
        FIDELITY_CARD_ADDED,
        COUPON_ADDED,
        COUPON_DELETED,
        INSTRUMENT_LIST_UPDATED,
    }

    interface InstrumentModelListener {
        void onInstrumentModelChanged(InstrumentChangeReason reason);
    }

    /**
     * Nested in an interface, this class is implicitly public and static, so it holds no outer
     * reference. It publishes no progress or result, so callers see the logos only by reading the
     * same CreditCard objects afterwards.
     */
    class LoadCreditCardImageTask extends AsyncTask<CreditCard, Void, Void> {

        @Override
        protected Void doInBackground(CreditCard... params) {
            for (CreditCard creditCard : params) {
                // Downloads run one after another on the background thread, so the total time
                // grows with the number of cards passed to execute. Each card is changed in place
                // through setTypeLogo.
                byte[] creditCardLogoBitmap = Utils.downloadImage(creditCard.getTypeLogoUrl(), true);
                creditCard.setTypeLogo(creditCardLogoBitmap);
            }
            return null;
        }
    }
}
