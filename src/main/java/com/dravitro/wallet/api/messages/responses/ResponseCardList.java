/*
 * Holds a card-list reply: an updateTime and a CardList wrapper containing the current cards and
 * the ids of removed cards. getCreditCards() turns each current CreditCardJson into a domain
 * CreditCard. The removed-id list is not read by this conversion. The constructor creates an empty
 * wrapper, so the conversion works on an empty reply.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.CardMdesInfo;
import com.dravitro.wallet.api.messages.models.CreditCardJson;
import com.dravitro.wallet.api.messages.models.ListJson;
import com.dravitro.wallet.domain.BillingAddress;
import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.domain.ExternalCardDataDetails;

import java.util.ArrayList;
import java.util.List;

public class ResponseCardList extends ApiResponse {

    private long updateTime;
    /**
     * A wrapper rather than a plain list, because the reply carries both the cards and a separate
     * list of removed card ids.
     */
    private CardList<CreditCardJson> creditCardList;

    public ResponseCardList() {
        this.creditCardList = new CardList<>();
    }

    public CardList<CreditCardJson> getCreditCardList() {
        return this.creditCardList;
    }

    public void setCreditCardList(CardList<CreditCardJson> creditCardList) {
        this.creditCardList = creditCardList;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Walks creditCardList.cardList.item and builds one CreditCard per entry, keeping their order.
     * A null wrapper or a null item list throws a NullPointerException. For example, three JSON
     * cards give three CreditCard objects, and the removed ids are ignored.
     */
    public ArrayList<CreditCard> getCreditCards() {
        ArrayList<CreditCard> creditCards = new ArrayList<>();
        List<CreditCardJson> creditCardsReturned = this.creditCardList.getCardList().getItem();

        for (CreditCardJson creditCardJson : creditCardsReturned) {
            final String alias = creditCardJson.getCardAlias();
            final String cardHolder = creditCardJson.getCardHolder();
            final String cardNumber = creditCardJson.getCardNumber();
            final int cardType = creditCardJson.getCardType();
            final String cardTypeName = creditCardJson.getCardTypeName();
            final int id = creditCardJson.getId();
            final String imageUrl = creditCardJson.getImageUrl();
            final BillingAddress billingAddress = creditCardJson.getBillingAddress();
            final Boolean isVerified = creditCardJson.getIsVerified();
            final boolean isDefault = creditCardJson.isDefault();
            final boolean isExpiring = creditCardJson.isExpiring();
            final boolean isExpired = creditCardJson.isExpired();
            final CardMdesInfo mdesInfo = creditCardJson.getMdesInfo();
            // Only a non-null layout is converted with toString(); otherwise null is passed.
            final String layout = (creditCardJson.getCardLayout() != null) ? creditCardJson.getCardLayout().toString() : null;
            final String expirationDate = creditCardJson.getCardExpirationDate();
            final String contract = creditCardJson.getContract();
            final int ccType = creditCardJson.getCcType();
            final int externalCardType = creditCardJson.getExternalCardType();
            final ExternalCardDataDetails externalCardDataDetails = creditCardJson.getExternalCardDataDetails();

            // Unlike ResponseAddCreditCard, the seventh and eighth arguments are empty strings
            // here instead of the CVV and validation data. Two int arguments are 0, and one
            // further argument is null. The argument order must match the CreditCard constructor
            // exactly.
            final CreditCard creditCard = new CreditCard(id, alias, cardHolder, cardNumber, 0, 0, "", "",
                    null, cardTypeName, cardType, imageUrl, billingAddress, isVerified, isDefault, mdesInfo, layout,
                    contract, ccType, externalCardDataDetails, isExpiring, isExpired, expirationDate);
            // externalCardType is not among the constructor arguments, so it is applied
            // afterwards.
            creditCard.setExternalCardType(externalCardType);

            creditCards.add(creditCard);
        }

        return creditCards;
    }

    /**
     * Generic holder for the current list of type T and a list of removed ids as Long. Both are
     * final and start as empty ListJson instances.
     */
    public static class CardList<T> {

        private final ListJson<T> cardList;
        private final ListJson<Long> removedCardList;

        public CardList() {
            this.cardList = new ListJson<>();
            this.removedCardList = new ListJson<>();
        }

        public ListJson<T> getCardList() {
            return cardList;
        }

        public ListJson<Long> getRemovedCardList() {
            return removedCardList;
        }
    }
}
