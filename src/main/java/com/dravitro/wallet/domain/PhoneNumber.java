/*
 * Holds a phone number with its region code and turns it into display text and a dialer intent.
 * getFormatted parses the number with libphonenumber for the given region and falls back to simple
 * text when parsing fails. getCallIntent builds on that formatted text.
 */
package com.dravitro.wallet.domain;

import android.content.Intent;
import android.net.Uri;

import com.dravitro.utils.data.CountryUtils;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import java.io.Serializable;

public class PhoneNumber implements Serializable{
    private String country;
    private String number;

    public PhoneNumber() {
    }

    public PhoneNumber(String country, String number) {
        this.country = country;
        this.number = number;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    @Override
    public String toString() {
        return "PhoneNumber{" +
                "country='" + country + '\'' +
                ", number='" + number + '\'' +
                '}';
    }

    /**
     * For country "US" and number "2025550123", parsing succeeds and the INTERNATIONAL format
     * gives "+1 202-555-0123".
     */
    public String getFormatted() {
        String formatted;

        try {
            Phonenumber.PhoneNumber pn = CountryUtils.getPhoneNumberUtilInstance()
                    .parse(number, country);
            formatted = CountryUtils.getPhoneNumberUtilInstance()
                    .format(pn, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
        } catch (NumberParseException e) {
            // On a parse failure, the region's calling code is put before the raw number. An
            // unknown region gives code 0, for example "+0 12345".
            formatted = String.format("+%d %s", CountryUtils.getPhoneNumberUtilInstance().getCountryCodeForRegion(country), number);
        }

        return formatted;
    }

    /**
     * ACTION_DIAL opens the dialer with the formatted number filled in, without placing the call.
     */
    public Intent getCallIntent() {
        // Create intent
        final Uri number = Uri.fromParts("tel", getFormatted(), null);
        final Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
        return callIntent;
    }

}
