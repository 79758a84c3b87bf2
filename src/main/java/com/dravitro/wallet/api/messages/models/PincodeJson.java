/*
 * Builds the PIN payload as a list of stripe-id and position pairs, a fingerprint token, or both.
 * Every public constructor passes through the private one, which replaces a null list with an
 * empty one, so getCucpe never returns null.
 */
package com.dravitro.wallet.api.messages.models;

import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.Pin;

import java.util.ArrayList;

public class PincodeJson {
    private final ArrayList<CucpeJson> cucpe;
    private final String fingerprintToken;

    /**
     * pin must be non-null, because cucpeFromPin reads its stripe and positions directly.
     */
    public PincodeJson(Pin pin) {
        this(cucpeFromPin(pin), null);
    }

    public PincodeJson(ArrayList<CucpeJson> cucpe) {
        this(cucpe, null);
    }

    public PincodeJson(String fingerprintToken) {
        this(null, fingerprintToken);
    }

    /**
     * A null authorization code gives an empty list and a null token. A code with no PIN keeps its
     * token but gets an empty list.
     */
    public PincodeJson(AuthorizationCode authorizationCode) {
        this(authorizationCode == null || authorizationCode.getPin() == null ? null :
                cucpeFromPin(authorizationCode.getPin()), authorizationCode != null ? authorizationCode.getToken() : null);
    }

    private PincodeJson(ArrayList<CucpeJson> cucpe, String fingerprintToken) {
        if (cucpe == null){
            this.cucpe = new ArrayList<>();
        } else {
            this.cucpe = cucpe;
        }
        this.fingerprintToken = fingerprintToken;
    }

    /**
     * The pin and its stripe must be non-null. Stripe id 7 with positions 2 and 5 gives (7,2) then
     * (7,5), in position order.
     */
    public static ArrayList<CucpeJson> cucpeFromPin(Pin pin) {
        ArrayList<CucpeJson> cucpe = new ArrayList<>();
        long stripeId = pin.getStripe().getId();
        for (int position : pin.getPositions()) {
            cucpe.add(new CucpeJson(stripeId, position));
        }
        return cucpe;
    }

    public ArrayList<CucpeJson> getCucpe() {
        return cucpe;
    }
}
