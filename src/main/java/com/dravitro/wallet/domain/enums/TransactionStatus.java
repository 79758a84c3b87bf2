/*
 * Defines transaction states, each with a numeric id, a color resource, a short label, a longer
 * description and whether the state is final. Gson maps a constant to and from the id string given
 * in @SerializedName, while fromId maps an int id and falls back to UNDEFINED. toSingularString
 * resolves the short label, and toString(Context) resolves the description.
 */
package com.dravitro.wallet.domain.enums;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.dravitro.wallet.R;

/**
 * Transaction states, serialized by their numeric id.
 */
public enum TransactionStatus {
    @SerializedName("0")
    TO_BE_AUTHORIZED(0, R.color.mps_red, R.string.state_pending, R.string.state_desc_pending, false),
    @SerializedName("1")
    AUTHORIZED_PROCESSING(1, R.color.mps_red, R.string.state_payment_ongoing, R.string.state_desc_payment_ongoing, false),
    @SerializedName("2")
    NOT_AUTHORIZED_PROCESSING(2, R.color.yellow_transparent, R.string.state_cancel_ongoing, R.string.state_desc_cancel_ongoing, false),
    @SerializedName("3")
    EXECUTED(3, R.color.green_transparent, R.string.state_succesful, R.string.state_desc_succesful, true),
    @SerializedName("4")
    REFUSED(4, R.color.mps_red, R.string.state_error, R.string.state_desc_error, true),
    @SerializedName("5")
    CANCELLED(5, R.color.mps_red, R.string.state_refused_by_user, R.string.state_desc_refused_by_user, true),
    /**
     * BOOKED, like EXPIRED and the reversal states, passes the same resource as label and
     * description, so both text methods return the same string.
     */
    @SerializedName("6")
    BOOKED(6, R.color.yellow_transparent, R.string.state_booked, R.string.state_booked, false),
    @SerializedName("7")
    EXPIRED(7, R.color.red_transparent, R.string.state_expired, R.string.state_expired, true),
    @SerializedName("8")
    REVERSED_CUSTOMER(8, R.color.red_transparent, R.string.state_reversed, R.string.state_reversed, true),
    @SerializedName("9")
    REVERSED_INTERNATIONAL(9, R.color.red_transparent, R.string.state_reversed, R.string.state_reversed, true),
    /**
     * The ids jump from 9 to 12, so fromId(10) and fromId(11) find no match and return UNDEFINED.
     */
    @SerializedName("12")
    WAITING_FOR_REVERSE(12, R.color.orange_color, R.string.state_to_be_reversed, R.string.state_to_be_reversed, true),
    @SerializedName("99")
    UNDEFINED(99, R.color.gray_transparent, R.string.state_not_defined, R.string.state_desc_not_defined, false),
    ;

    public final int id;
    /**
     * Package-private with no getter, so only code in this package can read it.
     */
    final int transparentColor;
    public final int stringId;
    private final int descriptionResId;
    /**
     * True for EXECUTED, REFUSED, CANCELLED, EXPIRED, both reversal states and
     * WAITING_FOR_REVERSE; false for the pending, processing, BOOKED and UNDEFINED states.
     */
    public final boolean finalState;

    TransactionStatus(int id, int transparentColor, int stringId, int descriptionResId, boolean finalState) {
        this.id = id;
        this.transparentColor = transparentColor;
        this.stringId = stringId;
        this.descriptionResId = descriptionResId;
        this.finalState = finalState;
    }

    /**
     * Linear scan over values(). The ids are unique, so the first match is the only one.
     */
    public static TransactionStatus fromId(int id) {
        for (TransactionStatus transactionStatus : values()) {
            if (transactionStatus.id == id) {
                return transactionStatus;
            }
        }
        return UNDEFINED;
    }

    /**
     * Overloads Object.toString rather than overriding it, so string concatenation of a constant
     * still gives its name.
     */
    public String toString(Context context) {
        return context.getString(descriptionResId);
    }

    public String toSingularString(Context context) {
        return context.getString(stringId);
    }

    public int getId() {
        return id;
    }
}
