/*
 * Builds a list of PanJson entries, one per position, each carrying the stripe's id.
 */
package com.dravitro.wallet.api.messages.models;

import com.dravitro.wallet.domain.Stripe;

import java.util.ArrayList;

public class PartialCcJson {

    private final ArrayList<PanJson> pan = new ArrayList<>();

    /**
     * With a null stripe the list stays empty; otherwise positions and each element must be
     * non-null. For example, stripe id 9 with positions {1, 4} gives (9,1) then (9,4).
     */
    public PartialCcJson(Integer[] positions, Stripe stripe) {
        if (stripe != null && pan != null) {
            for (int position : positions) {
                pan.add(new PanJson(stripe.getId(), position));
            }
        }
    }

    public ArrayList<PanJson> getPan() {
        return pan;
    }
}
