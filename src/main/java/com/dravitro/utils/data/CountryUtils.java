/*
 * Builds, on the first init call, a list of every region libphonenumber supports, each with its
 * calling code and a country name in the default locale, sorted by that name, plus a map from
 * region code to the same Country objects. Until init runs, getCountries returns an empty list and
 * the other two getters return null. Later init calls do nothing, so names keep the locale that
 * was in force at the first call.
 */
package com.dravitro.utils.data;

import android.content.Context;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class CountryUtils {
    private static boolean initialized;
    private static PhoneNumberUtil phoneNumberUtil;

    private final static ArrayList<Country> countries = new ArrayList<>();
    private final static Map<String, Country> countryCodesMap = new HashMap<>();

    /**
     * Orders by display name ignoring case; the names come from the default locale, so the order
     * can differ between devices.
     */
    private final static Comparator<Country> comparator = new Comparator<Country>() {
        @Override
        public int compare(Country t1, Country t2) {
            return t1.getName().compareToIgnoreCase(t2.getName());
        }
    };

    private CountryUtils(){ }

    public static PhoneNumberUtil getPhoneNumberUtilInstance(){
        return phoneNumberUtil;
    }

    public static void init(Context context) {
        if(!initialized) {
            initialized = true;

            phoneNumberUtil = PhoneNumberUtil.createInstance(context);
            Set<String> list = phoneNumberUtil.getSupportedRegions();

            for (String code : list) {
                // A country-only locale makes getDisplayCountry return just the region's name; the
                // prefix is its calling code, e.g. 1 for "US".
                Locale locale = new Locale("", code);
                int prefix = phoneNumberUtil.getCountryCodeForRegion(code);
                countries.add(new Country(code, prefix, locale.getDisplayCountry()));
            }

            Collections.sort(countries, comparator);

            for (Country country : countries) {
                // Keys are the codes exactly as libphonenumber returns them, so countryFromCode
                // lookups are case-sensitive.
                countryCodesMap.put(country.code, country);
            }
        }
    }

    /**
     * Returns the shared list itself, so a change made by one caller is seen by every other
     * caller.
     */
    public static ArrayList<Country> getCountries() {
        return countries;
    }

    public static Country countryFromCode(String code) {
        return countryCodesMap.get(code);
    }

    public static class Country{
        private final String code;
        private final int prefix;
        private final String name;

        private Country(String code, int prefix, String name){
            this.code = code;
            this.prefix = prefix;
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public int getPrefix() {
            return prefix;
        }

        public String getName() {
            return name;
        }
    }
}
