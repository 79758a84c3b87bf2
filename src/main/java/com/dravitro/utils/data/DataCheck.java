/*
 * Validates form input such as user ids, passwords, emails, phone numbers, card data, and postal
 * and tax codes. Most checks return RESULT_SUCCESS (-1) or the positive code of the first rule
 * that fails, testing emptiness first, then length, then character patterns. The password list
 * variants instead collect every failing code, and a few helpers return booleans. Each regex is
 * compiled on every call into the shared static pattern and matcher fields. Methods that call
 * isEmpty directly throw NullPointerException on null, while checkCvv and checkLength treat null
 * as empty.
 */
package com.dravitro.utils.data;

import android.text.TextUtils;
import android.util.Patterns;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("BooleanMethodIsAlwaysInverted")
public class DataCheck {

    public final static int RESULT_SUCCESS = -1;
    public final static int RESULT_EMPTY = 1;
    public final static int RESULT_TOO_SHORT = 2;
    public final static int RESULT_WRONG_FORMAT = 3;
    public final static int RESULT_PAST = 4;

    public final static int RESULT_TOO_LONG = 5;
    public final static int RESULT_AT_LEAST_NUMBER_AND_CHAR = 6;
    public final static int RESULT_AT_LEAST_UPPER_LOWER = 7;
    public final static int RESULT_AT_LEAST_UPPER = 12;
    public final static int RESULT_ONLY_LETTERS = 8;
    public final static int RESULT_WRONG_PHONE_NUMBER = 9;
    public final static int RESULT_WRONG_ADDRESS = 10;
    public final static int RESULT_ONLY_LETTERS_AND_NUMBERS = 11;
    public final static int RESULT_NAME = 12;
    public final static int RESULT_SHORT_PHONE_NUMBER = 13;
    public final static int RESULT_LONG_PHONE_NUMBER = 14;
    public final static int RESULT_AT_LEAST_SYMBOL = 15;

    /**
     * Allows only ASCII letters, digits and the listed punctuation, so spaces and accented letters
     * give RESULT_WRONG_FORMAT. The * also matches an empty string, which callers deal with
     * earlier.
     */
    private final static String PASSWORD_REGEX = "[a-zA-Z0-9\\[\\]!\"#$%&'()*+,-./:;<=>?@\\\\^_{|}~]*";
    /**
     * These four patterns are used with matches(), so the surrounding .* turns each one into an
     * "occurs anywhere" test.
     */
    private final static String AT_LEAST_NUMBER = ".*[0-9].*";
    private final static String AT_LEAST_LETTER_UPPER = ".*[A-Z].*";
    private final static String AT_LEAST_LETTER_LOWER = ".*[a-z].*";
    private final static String AT_LEAST_SYMBOL = ".*[\\[\\]!\"#$%&'()*+,-./:;<=>?@\\\\^_{|}~].*";

    /**
     * The first character must be a letter, followed by letters or spaces: "Anna Maria" passes,
     * while " Anna" and "O'Neil" fail.
     */
    private final static String ONLY_LETTERS = "^[A-Za-z][a-zA-Z ]*";
    private final static String ONLY_LETTERS_AND_NUMBERS = "^[A-Za-z0-9][a-zA-Z0-9]*";

    /**
     * Accepts digits and '+' in any position; checkPhoneNumber checks separately where the '+'
     * sits.
     */
    private final static String PHONE_NUMBER = "[0-9+]*";
    /**
     * Two letters followed by digits; checkVat applies it only to 13-character input, i.e. two
     * letters and eleven digits.
     */
    private final static String VAT = "^[a-zA-Z]{2}[0-9]*";
    private final static String ADDRESS = "^[A-Za-z0-9][a-zA-Z0-9,.' ]*";
    private final static String NAME_REGEX = "^[A-Za-z][A-Za-z0-9,' ]*";

    private final static String SIMPLE_NUMBER_REGEX = "[0-9]*";
    /**
     * The first character may be any non-whitespace, and the rest Unicode letters, digits,
     * underscore, period, comma, apostrophe or space; an empty string never matches.
     */
    private final static String SIMPLE_TEXT_REGEX = "^[\\S][\\p{L}0-9_.,' ]*";
    private final static String SPECIAL_TEXT_REGEX = "[a-zA-Z0-9_.]*";
    private final static String USER_ID_REGEX = "^[A-Za-z0-9][a-zA-Z0-9_.]*";

    private final static int SIMPLE_TEXT_MIN_LENGTH = 2;
    private final static int USER_ID_MIN_LENGTH = 8;
    private final static int USER_ID_MAX_LENGTH = 20;

    private final static String CVV_REGEX = "[0-9]{3,4}";
    /**
     * Requires a local part of 2 to 256 characters, one '@', a first domain label that starts with
     * a letter or digit, and at least one more dot-separated label. A one-character local part or
     * a domain without a dot therefore fails.
     */
    public final static Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{2,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

    private static Pattern pattern;
    private static Matcher matcher;


    private final static int PASSWORD_MIN_LENGTH = 8;
    private final static int PASSWORD_MAX_LENGTH = 32;

    private DataCheck(){ }

    /**
     * The order decides the code returned: a three-character id made only of spaces gives
     * RESULT_WRONG_FORMAT, not RESULT_TOO_SHORT, because the whitespace test runs first.
     */
    public static int checkUserId(String userId){

        if(userId.isEmpty()){
            return RESULT_EMPTY;
        }

        if(userId.trim().length() == 0){
            return RESULT_WRONG_FORMAT;
        }

        if(userId.length() < USER_ID_MIN_LENGTH){
            return RESULT_TOO_SHORT;
        }

        if(userId.length() > USER_ID_MAX_LENGTH){
            return RESULT_TOO_LONG;
        }

        // Lengths 8 to 20 inclusive reach this point. The regex then requires a letter or digit
        // first, so "john.doe_1" passes and "_johndoe1" fails.
        pattern = Pattern.compile(USER_ID_REGEX);
        matcher = pattern.matcher(userId);
        if (!matcher.matches()) {
            return RESULT_WRONG_FORMAT;
        }

        return RESULT_SUCCESS;
    }

    /**
     * Checks only emptiness and a minimum of two characters. required matters only for empty text,
     * and any characters are accepted, so two spaces pass.
     */
    public static int checkSimpleText(String text, boolean required){

        if(text.isEmpty()){
            if(required) {
                return RESULT_EMPTY;
            }
            else {
                return RESULT_SUCCESS;
            }
        }

        if(text.length() < SIMPLE_TEXT_MIN_LENGTH){
            return RESULT_TOO_SHORT;
        }

        return RESULT_SUCCESS;
    }

    // Only length and character set are validated; the check character is not verified
    public static int checkFiscalCode(String cf)
    {
        int i, c;
        String cf2;
        int[] setdisp = {1, 0, 5, 7, 9, 13, 15, 17, 19, 21, 2, 4, 18, 20, 11, 3, 6, 8, 12, 14, 16, 10, 22, 25, 24, 23 };
        if( cf.length() != 16 )
            return RESULT_WRONG_FORMAT;

        cf2 = cf.toUpperCase();
        // After upper-casing, each of the 16 characters must be an ASCII digit (48-57) or letter
        // (65-90), so lowercase input is accepted.
        for( i = 0; i < 16; i++ )
        {
            c = cf2.charAt( i );
            if( ! ( ( 48 <= c && c <= 57 ) || ( 65 <= c && c <= 90 ) ) )
                return RESULT_WRONG_FORMAT;
        }

        for( i = 1; i <= 13; i += 2 )
        {
            c = cf2.charAt( i );
        }
        for( i = 0; i <= 14; i += 2 )
        {
            c = cf2.charAt( i );
            if( c - '0' >= 0 && '9' - c >= 0 )
                c = c - '0' + 'A';
            int d = setdisp[c - 'A'];
        }

        return RESULT_SUCCESS;
    }

    public static int checkExpireDate(int month, int year){

        if(month == 0 || month > 12 ){
            return RESULT_WRONG_FORMAT;
        }

        Calendar calendar = GregorianCalendar.getInstance();

        // Month and year are set on day 1 before the day, so getActualMaximum returns that month's
        // length, e.g. 29 for February 2028, whatever today's day is.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // month is 1-based while Calendar.MONTH is 0-based, hence month - 1. year is used
        // literally, so a two-digit 28 means year 28 and yields RESULT_PAST.
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        // The date counts as valid until 23:59:59 on the last day of the given month, compared
        // against the current time.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);

        if(calendar.before(GregorianCalendar.getInstance())){
            return RESULT_PAST;
        }

        return RESULT_SUCCESS;
    }

    public static int checkMail(String mail){
        if(mail.isEmpty()){
            return RESULT_EMPTY;
        }

        // The address must satisfy both Android's Patterns.EMAIL_ADDRESS and
        // EMAIL_ADDRESS_PATTERN; failing either gives RESULT_WRONG_FORMAT.
        if(!Patterns.EMAIL_ADDRESS.matcher(mail).matches())
            return RESULT_WRONG_FORMAT;

        if(!EMAIL_ADDRESS_PATTERN.matcher(mail).matches())
            return RESULT_WRONG_FORMAT;

        return RESULT_SUCCESS;
    }

    /**
     * Returns the first failure in this order: empty, length 8 to 32, allowed characters, a digit,
     * an uppercase letter, a lowercase letter, a symbol. For example, "abcdefg1" gives
     * RESULT_AT_LEAST_UPPER_LOWER, "Abcdefg1" gives RESULT_AT_LEAST_SYMBOL, and "Abcdefg1!"
     * succeeds.
     */
    public static int checkPassword(String password){

        if(password.isEmpty()){
            return RESULT_EMPTY;
        }

        if(password.length() < PASSWORD_MIN_LENGTH){
            return RESULT_TOO_SHORT;
        }

        if(password.length() > PASSWORD_MAX_LENGTH){
            return RESULT_TOO_LONG;
        }

        pattern = Pattern.compile(PASSWORD_REGEX);
        matcher = pattern.matcher(password);
        if (!matcher.matches()) {
            return RESULT_WRONG_FORMAT;
        }

        pattern = Pattern.compile(AT_LEAST_NUMBER);
        matcher = pattern.matcher(password);
        if (!matcher.matches()) {
            return RESULT_AT_LEAST_NUMBER_AND_CHAR;
        }

        pattern = Pattern.compile(AT_LEAST_LETTER_UPPER);
        matcher = pattern.matcher(password);
        if (!matcher.matches()) {
            // A missing uppercase letter and a missing lowercase letter map to the same code.
            return RESULT_AT_LEAST_UPPER_LOWER;
        }

        pattern = Pattern.compile(AT_LEAST_LETTER_LOWER);
        matcher = pattern.matcher(password);
        if (!matcher.matches()) {
            return RESULT_AT_LEAST_UPPER_LOWER;
        }

        pattern = Pattern.compile(AT_LEAST_SYMBOL);
        matcher = pattern.matcher(password);
        if (!matcher.matches()) {
            return RESULT_AT_LEAST_SYMBOL;
        }

        return RESULT_SUCCESS;
    }

    /**
     * Applies the same length and character-set checks as checkPassword, without the digit, case
     * and symbol rules.
     */
    public static int checkPasswordSimple(String password){

        if(password.isEmpty()){
            return RESULT_EMPTY;
        }

        if(password.length() < PASSWORD_MIN_LENGTH){
            return RESULT_TOO_SHORT;
        }

        if(password.length() > PASSWORD_MAX_LENGTH){
            return RESULT_TOO_LONG;
        }

        pattern = Pattern.compile(PASSWORD_REGEX);
        matcher = pattern.matcher(password);
        if (!matcher.matches()) {
            return RESULT_WRONG_FORMAT;
        }

        return RESULT_SUCCESS;
    }

    /**
     * Both bounds are inclusive: with 4 and 6, "abcd" and "abcdef" pass, and "abcdefg" gives
     * RESULT_TOO_LONG.
     */
    public static int checkPasswordSimple(String password, int minLenght, int maxLenght){

        if(password.isEmpty()){
            return RESULT_EMPTY;
        }

        if(password.length() < minLenght){
            return RESULT_TOO_SHORT;
        }

        if(password.length() > maxLenght){
            return RESULT_TOO_LONG;
        }

        pattern = Pattern.compile(PASSWORD_REGEX);
        matcher = pattern.matcher(password);
        if (!matcher.matches()) {
            return RESULT_WRONG_FORMAT;
        }

        return RESULT_SUCCESS;
    }

    /**
     * Runs every test without stopping and returns all failing codes; an empty list means valid.
     * No symbol test is made here. For example, "abc" yields [2, 6, 7]: too short, no digit, no
     * uppercase letter.
     */
    public static ArrayList<Integer> checkPasswordList(String password){

        ArrayList<Integer> result = new ArrayList<>();

        // An empty string does not stop the checks. It also yields RESULT_TOO_SHORT, passes the
        // character set, and fails the digit and case tests.
        if(password.isEmpty()){
            result.add(RESULT_EMPTY);
        }

        if(password.length() < PASSWORD_MIN_LENGTH){
            result.add(RESULT_TOO_SHORT);
        }

        if(password.length() > PASSWORD_MAX_LENGTH){
            result.add(RESULT_TOO_LONG);
        }

        pattern = Pattern.compile(PASSWORD_REGEX);
        matcher = pattern.matcher(password);
        if (!matcher.matches()) {
            result.add(RESULT_WRONG_FORMAT);
        }

        pattern = Pattern.compile(AT_LEAST_NUMBER);
        matcher = pattern.matcher(password);
        if (!matcher.matches()) {
            result.add(RESULT_AT_LEAST_NUMBER_AND_CHAR);
        }

        pattern = Pattern.compile(AT_LEAST_LETTER_UPPER);
        matcher = pattern.matcher(password);
        if (!matcher.matches()) {
            result.add(RESULT_AT_LEAST_UPPER_LOWER);
        }

        pattern = Pattern.compile(AT_LEAST_LETTER_LOWER);
        matcher = pattern.matcher(password);
        // The contains test keeps RESULT_AT_LEAST_UPPER_LOWER from being added twice when both
        // cases are missing.
        if (!matcher.matches() && !result.contains(RESULT_AT_LEAST_UPPER_LOWER)) {
            result.add(RESULT_AT_LEAST_UPPER_LOWER);
        }

        return result;
    }

    /**
     * Applies the length rules only, so an empty password yields both RESULT_EMPTY and
     * RESULT_TOO_SHORT.
     */
    public static ArrayList<Integer> checkPasswordListSimple(String password){

        ArrayList<Integer> result = new ArrayList<>();

        if(password.isEmpty()){
            result.add(RESULT_EMPTY);
        }

        if(password.length() < PASSWORD_MIN_LENGTH){
            result.add(RESULT_TOO_SHORT);
        }

        if(password.length() > PASSWORD_MAX_LENGTH){
            result.add(RESULT_TOO_LONG);
        }

        return result;
    }

    /**
     * Requires exactly three or four ASCII digits; null and empty input return false before the
     * regex runs.
     */
    public static boolean checkCvv(String cvv){
        if (TextUtils.isEmpty(cvv)) {
            return false;
        }

        matcher = Pattern.compile(CVV_REGEX).matcher(cvv);
        return matcher.matches();
    }

    /**
     * Null counts as empty here, and any string of two or more characters passes, whitespace
     * included.
     */
    public static int checkLength(String length) {

        if(TextUtils.isEmpty(length)){
            return RESULT_EMPTY;
        }

        if(length.length() < 2){
            return RESULT_TOO_SHORT;
        }

        return RESULT_SUCCESS;
    }

    /**
     * A name is checked for length only, through checkLength, so null is treated as empty.
     */
    public static int checkName(String name){
        return checkLength(name);
    }

    public static int checkOnlyLetters(String text){

        if(text.isEmpty()){
            return RESULT_EMPTY;
        }

        pattern = Pattern.compile(ONLY_LETTERS);
        matcher = pattern.matcher(text);
        if (!matcher.matches()) {
            return RESULT_ONLY_LETTERS;
        }

        return RESULT_SUCCESS;
    }

    public static int checkOnlyLettersAndNumbers(String text){

        if(text.isEmpty()){
            return RESULT_EMPTY;
        }

        pattern = Pattern.compile(ONLY_LETTERS_AND_NUMBERS);
        matcher = pattern.matcher(text);
        if (!matcher.matches()) {
            return RESULT_ONLY_LETTERS_AND_NUMBERS;
        }

        return RESULT_SUCCESS;
    }

    /**
     * Tests only emptiness, so a string of spaces passes; checkAddress below behaves the same way.
     */
    public static int checkCity(String city){

        if(city.isEmpty()){
            return RESULT_EMPTY;
        }

        return RESULT_SUCCESS;
    }

    public static int checkAddress(String address){

        if(address.isEmpty()){
            return RESULT_EMPTY;
        }

        return RESULT_SUCCESS;
    }

    public static int checkPhoneNumber(String number){

        if(number.isEmpty()){
            return RESULT_EMPTY;
        }

        pattern = Pattern.compile(PHONE_NUMBER);
        matcher = pattern.matcher(number);
        if (!matcher.matches()) {
            return RESULT_WRONG_PHONE_NUMBER;
        }

        // lastIndexOf is 0 when the only '+' is the first character, and -1 when there is none. A
        // '+' anywhere else gives RESULT_WRONG_PHONE_NUMBER.
        if(number.lastIndexOf("+") == 0 || number.lastIndexOf("+") == -1) {
            // The length counts the '+' too and must be 9 to 13: "+123456789" (10 characters)
            // passes, while "12345678" gives RESULT_SHORT_PHONE_NUMBER.
            if (number.length() < 9) {
                return RESULT_SHORT_PHONE_NUMBER;
            }

            if (number.length() > 13) {
                return RESULT_LONG_PHONE_NUMBER;
            }
        }
        else {
            return RESULT_WRONG_PHONE_NUMBER;
        }

        return RESULT_SUCCESS;
    }

    /**
     * Empty input passes when required is false. Otherwise the code needs at least five
     * characters, digits only, with no upper limit, so "123456" passes. Length is tested before
     * the digits, so "ab" gives RESULT_TOO_SHORT rather than RESULT_WRONG_FORMAT.
     */
    public static int checkCap(String cap, boolean required){

        if(cap.isEmpty()){
            if(required) {
                return RESULT_EMPTY;
            }
            else {
                return RESULT_SUCCESS;
            }
        }

        if(cap.length() < 5){
            return RESULT_TOO_SHORT;
        }

        pattern = Pattern.compile(SIMPLE_NUMBER_REGEX);
        matcher = pattern.matcher(cap);
        if (!matcher.matches()) {
            return RESULT_WRONG_FORMAT;
        }

        return RESULT_SUCCESS;
    }

    public static int checkVat(String vat, boolean required){

        if(vat.isEmpty()){
            if(required) {
                return RESULT_EMPTY;
            }
            else {
                return RESULT_SUCCESS;
            }
        }

        // The length selects the rule. 13 characters must be two letters followed by digits, 11
        // must use PHONE_NUMBER's character set, and any other length gives RESULT_WRONG_FORMAT.
        switch (vat.length()){
            case 13:
                pattern = Pattern.compile(VAT);
                matcher = pattern.matcher(vat);
                if (!matcher.matches()) {
                    return RESULT_WRONG_FORMAT;
                }

                return RESULT_SUCCESS;
            case 11:
                pattern = Pattern.compile(PHONE_NUMBER);
                matcher = pattern.matcher(vat);
                if (!matcher.matches()) {
                    return RESULT_WRONG_FORMAT;
                }

                return RESULT_SUCCESS;
            default:
                return RESULT_WRONG_FORMAT;
        }
    }

    /**
     * Unlike the check methods, these return booleans and make no empty test. An empty string
     * fails isPlainText but passes the two methods below, whose patterns end in *.
     */
    public static boolean isPlainText(String text){
        pattern = Pattern.compile(SIMPLE_TEXT_REGEX);
        matcher = pattern.matcher(text);
        return matcher.matches();
    }

    public static boolean isPlainNumber(String number) {
        pattern = Pattern.compile(SIMPLE_NUMBER_REGEX);
        matcher = pattern.matcher(number);
        return matcher.matches();
    }

    public static boolean containsNoSpecialCharacters(String text){
        pattern = Pattern.compile(SPECIAL_TEXT_REGEX);
        matcher = pattern.matcher(text);
        return matcher.matches();
    }
}
