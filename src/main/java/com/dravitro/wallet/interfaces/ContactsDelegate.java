/*
 * Delegate that receives a contacts confirmation: a message string and a PhoneNumber.
 */
package com.dravitro.wallet.interfaces;

import com.dravitro.wallet.domain.PhoneNumber;

public interface ContactsDelegate {
    void confirmContacts(String messageCreate, PhoneNumber createPhone);
}
