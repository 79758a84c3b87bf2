/*
 * Holds a card's number, expiry month, expiry year and CVV. The values are fixed once built, and
 * none of them is checked.
 */
package it.evroza.xpay.Models;

/** A card as the gateway takes it. */
public class Card {
    private final String pan;
    private final int expMonth;
    private final int expYear;
    private final String cvv;

    public Card(String pan, int expMonth, int expYear, String cvv) {
        this.pan = pan;
        this.expMonth = expMonth;
        this.expYear = expYear;
        this.cvv = cvv;
    }
}
