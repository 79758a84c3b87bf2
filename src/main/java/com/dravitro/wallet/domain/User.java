/*
 * Copies a UserJson into a profile once, in the constructor. There are no setters, so a User does
 * not change after it is built. Most values are taken as given, including the spouse's and up to
 * four children's birth dates and sexes as strings. Only the user's own birth date is converted,
 * into a Date.
 */
package com.dravitro.wallet.domain;

import com.dravitro.wallet.api.messages.models.UserJson;

import java.util.Date;



/**
 * The user's profile details.
 */
public class User {
    private String address;
    private String birthCity;
    private String birthCountry;
    private String birthDateFirstChild;
    private String birthDateFourthChild;
    private String birthDateSecondChild;
    private String birthDateSpouse;
    private String birthDateThirdChild;
    /**
     * The only Date field; the other birth dates stay strings as the JSON gives them.
     */
    private Date birthDay;
    private String city;
    private String country;
    private String name;
    private String nationalIdNumber;
    private String postalCode;
    private String province;
    private String sexFirstChild;
    private String sexFourthChild;
    private String sexSecondChild;
    private String sexSpouse;
    private String sexThirdChild;
    private String surname;

    /**
     * json must not be null, as every field is read from it.
     */
    public User(UserJson json) {
        name = json.getName();
        surname = json.getSurname();
        address = json.getAddress();
        city = json.getCity();
        province = json.getProvince();
        country = json.getCountry();
        // 0 is read as not set and gives null, so a birth date exactly at the epoch instant also
        // reads as unset. Any other value becomes a Date that many milliseconds after the epoch.
        birthDay = json.getBirthDate() != 0 ? new Date(json.getBirthDate()) : null;
        birthCity = json.getBirthCity();
        birthCountry = json.getBirthCountry();
        // The JSON's ssn value is stored as nationalIdNumber.
        nationalIdNumber = json.getSsn();
        // The JSON's zipCode becomes postalCode.
        postalCode = json.getZipCode();
        birthDateSpouse = json.getBirthDateSpouse();
        birthDateFirstChild = json.getBirthDateFirstChild();
        birthDateSecondChild = json.getBirthDateSecondChild();
        birthDateThirdChild = json.getBirthDateThirdChild();
        birthDateFourthChild = json.getBirthDateFourthChild();
        sexSpouse = json.getSexSpouse();
        sexFirstChild = json.getSexFirstChild();
        sexSecondChild = json.getSexSecondChild();
        sexThirdChild = json.getSexThirdChild();
        sexFourthChild = json.getSexFourthChild();
    }

    public String getAddress() {
        return address;
    }

    public String getBirthCity() {
        return birthCity;
    }

    public String getBirthCountry() {
        return birthCountry;
    }

    public String getBirthDateFirstChild() {
        return birthDateFirstChild;
    }

    public String getBirthDateFourthChild() {
        return birthDateFourthChild;
    }

    public String getBirthDateSecondChild() {
        return birthDateSecondChild;
    }

    public String getBirthDateSpouse() {
        return birthDateSpouse;
    }

    public String getBirthDateThirdChild() {
        return birthDateThirdChild;
    }

    /**
     * Null when the JSON birth date was 0.
     */
    public Date getBirthDay() {
        return birthDay;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getName() {
        return name;
    }

    public String getNationalIdNumber() {
        return nationalIdNumber;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getProvince() {
        return province;
    }

    public String getSexFirstChild() {
        return sexFirstChild;
    }

    public String getSexFourthChild() {
        return sexFourthChild;
    }

    public String getSexSecondChild() {
        return sexSecondChild;
    }

    public String getSexSpouse() {
        return sexSpouse;
    }

    public String getSexThirdChild() {
        return sexThirdChild;
    }

    public String getSurname() {
        return surname;
    }
}
