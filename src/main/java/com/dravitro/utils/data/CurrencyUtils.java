/*
 * Turns integer amounts held in minor units into BigDecimal values and formats them with the
 * default locale's currency format. The result carries the full string and also the pieces a view
 * can style separately: the integer part, the separator plus fraction digits, and the currency
 * symbol. parseAmount produces the values that formatAmount expects, and FormattedAmount only
 * carries the four strings.
 */
package com.dravitro.utils.data;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Currency;

public class CurrencyUtils {

    private CurrencyUtils(){ }

    public static BigDecimal parseAmount(String amountRaw, int decimalsCount){
        return parseAmount(Long.valueOf(amountRaw), decimalsCount);
    }

    public static BigDecimal parseAmount(long amountRaw, int decimalsCount){
        // The raw value is taken as unscaled, so 12345 with 2 decimals gives 123.45, and with 0
        // decimals gives 12345.
        return new BigDecimal(BigInteger.valueOf(amountRaw), decimalsCount);
    }

    public static FormattedAmount formatAmount(BigDecimal amountDecimal, Currency currency){

        NumberFormat numberFormat = NumberFormat.getCurrencyInstance();
        if(currency == null){
            // A null currency falls back to euro, and the symbol returned below then comes from
            // this currency as well.
            currency = Currency.getInstance("EUR");
        }
        numberFormat.setCurrency(currency);

        String fullAmount = numberFormat.format(amountDecimal);

        // getDecimalFormatSymbols returns a copy, so the emptied symbol takes effect only after it
        // is set back on the format.
        DecimalFormatSymbols decimalFormatSymbols = ((DecimalFormat)numberFormat).getDecimalFormatSymbols();
        decimalFormatSymbols.setCurrencySymbol("");
        ((DecimalFormat)numberFormat).setDecimalFormatSymbols(decimalFormatSymbols);

        // Formatting a second time without the symbol, then turning non-breaking spaces into
        // spaces and trimming, leaves only digits and separators, e.g. "1.234,50".
        String stringAmount = numberFormat.format(amountDecimal).replace(String.valueOf('\u00A0'), " ").trim();
        // The string ends with a separator plus the fraction digits it was formatted with, e.g.
        // "1.234,50" gives "1.234" and ",50"; without fraction digits there is no separator.
        int fractionDigits = numberFormat.getMaximumFractionDigits();
        int amountLength = stringAmount.length() - fractionDigits - (fractionDigits > 0 ? 1 : 0);
        String amount = "";
        String dec = "";
        String amountSymbol = "";
        // When the string is too short to hold the fraction part, all three pieces stay empty, the
        // symbol included.
        if(amountLength >= 0){
            amount = stringAmount.substring(0, amountLength);
            dec = stringAmount.substring(amountLength);
            amountSymbol = currency.getSymbol();
        }

        return new FormattedAmount(fullAmount, amount, dec, amountSymbol);
    }

    public static class FormattedAmount{
        private final String fullAmount;
        private final String amount;
        private final String decimals;
        private final String symbol;

        private FormattedAmount(String fullAmount, String amount, String decimals, String symbol){
            this.fullAmount = fullAmount;
            this.amount = amount;
            this.decimals = decimals;
            this.symbol = symbol;
        }

        public String getFullAmount() {
            return fullAmount;
        }

        public String getAmount() {
            return amount;
        }

        public String getDecimals() {
            return decimals;
        }

        public String getSymbol() {
            return symbol;
        }
    }
}
