package com.dravitro.wallet.domain;

import java.io.Serializable;

/**
 * Represents a pin, the user can define their own stripes order (the array 'position' is used to define this order).
 */

public class Pin implements Serializable {

    /**
     * The positions array is stored as given, not copied, and gives the order the user chose.
     */
    private final Integer[] positions;
    private final Stripe stripe;

    public Pin(Stripe stripe, Integer[] positions) {
        this.stripe = stripe;
        this.positions = positions;
    }

    public Stripe getStripe() {
        return stripe;
    }

    public Integer[] getPositions() {
        return positions;
    }

    /**
     * Compares the selected pin with the other one
     *
     * @param other the pin we want to compare.
     * @return true if they are the same and, false otherwise
     */
    public boolean isSamePin(Pin other){
        return Pin.isSamePin(this, other);
    }

    /**
     * Compares the selected pin with the other one
     *
     * @param pin1 the first pin we want to compare.
     * @param pin2 the second pin we want to compare.
     * @return true if they are the same and, false otherwise
     */
    public static boolean isSamePin(Pin pin1, Pin pin2) {
        // Two null pins do not count as the same. Only the positions are compared, in order; the
        // stripe is ignored. Both position arrays and their elements must be non-null.
        if(pin1 == null || pin2 == null) return false;

        Integer[] positions1 = pin1.getPositions();
        Integer[] positions2 = pin2.getPositions();

        if (positions1.length != positions2.length) return false;

        for (int i = 0; i < positions1.length; i++) {
            if(!positions1[i].equals(positions2[i]))
                return false;
        }
        return true;
    }

}
