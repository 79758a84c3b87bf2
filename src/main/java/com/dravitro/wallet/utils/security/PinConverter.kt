/*
 * Converts PIN digit strings to zero-based positions tied to a PAN stripe and back: preparePin
 * maps 1–9 to 0–8 and 0 to 9, and getPinAsString inverts it, so "105" becomes [0, 9, 4] and
 * returns to "105".
 */
package com.dravitro.wallet.utils.security

import com.dravitro.wallet.domain.Pin
import com.dravitro.wallet.domain.Stripe

class PinConverter {

    companion object {
        fun preparePin(panStripe: Stripe, pin: String): Pin {
            var p: Array<Int?> = arrayOf()
            for (c in pin) {
                // Digit d maps to position d - 1, with 0 mapped to position 9
                var i = c.code - 0x30
                if (i == 0) i = 9 else i --
                p += i
            }
            return Pin(panStripe, p)
        }

        fun getPinAsString(pin: Pin): String {
            var st = ""
            for (p in pin.positions) {
                // Null or out-of-range positions add nothing to the string.
                if (p in 0..8) {
                    st += p!! + 1
                } else if (p == 9) {
                    st += 0
                }
            }
            return st
        }
    }

}
