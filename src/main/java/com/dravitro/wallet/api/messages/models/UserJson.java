/*
 * Mutable user record exchanged with the server. The no-argument constructor leaves every field at
 * its default. A second constructor copies another UserJson field by field through reflection. A
 * third fills only the profile part from a domain User. userStatus stays a raw int and is turned
 * into a UserStatus on each read.
 */
package com.dravitro.wallet.api.messages.models;

import com.dravitro.wallet.domain.PhoneNumber;
import com.dravitro.wallet.domain.Question;
import com.dravitro.wallet.domain.User;
import com.dravitro.wallet.domain.enums.UserStatus;

import java.lang.reflect.Field;



/**
 * The server's user object. userStatus is the UserStatus code.
 */
public class UserJson {
    /**
     * Object reference: the copy constructor shares it with the source rather than cloning it.
     */
    private PhoneNumber cellphone;
    private String email;
    private String id;
    private String pwd;
    private String newPwd;
    private String platform;
    /**
     * Also shared by the copy constructor; it may be null, and nothing here replaces a missing
     * wrapper with an empty one.
     */
    private ListJson<Question> questions;
    /**
     * Has no setter, so only the copy constructor or field-level mapping sets it; it stays 0
     * otherwise.
     */
    private int userStatus;
    /**
     * The three Boolean flags are boxed, so null means not sent, which is distinct from false.
     */
    private Boolean cellIsValidated;
    private Boolean emailIsValidated;
    private Boolean profileComplete;
    private String name;
    private String surname;
    private String address;
    private String city;
    private String province;
    private String country;
    private String zipCode;
    /**
     * Holds the birthday's getTime() value; 0 when never set, including when the User had no
     * birthday.
     */
    private long birthDate;
    private String birthCity;
    private String birthCountry;
    private String ssn;
    /**
     * These family birth dates are plain strings, unlike birthDate; no format is parsed or checked
     * anywhere in this class.
     */
    private String birthDateSpouse;
    private String birthDateFirstChild;
    private String birthDateSecondChild;
    private String birthDateThirdChild;
    private String birthDateFourthChild;
    /**
     * Free-text values; no allowed set is enforced here.
     */
    private String sexSpouse;
    private String sexFirstChild;
    private String sexSecondChild;
    private String sexThirdChild;
    private String sexFourthChild;
    /**
     * Primitive consent flags: an unset one reads as false, never null, and the User constructor
     * leaves all of them false.
     */
    private boolean userDataServiceAuth;
    private boolean userDataCommercialAuth;
    private boolean userDataBehaviorAuth;
    private boolean userDataTransferAuth;

    /**
     * Every reference stays null, every number 0 and every flag false.
     */
    public UserJson() {
    }

    /** A copy of every field of another user. */
    public UserJson(UserJson other) {
        // getDeclaredFields covers every field, private included. Code inside UserJson may access
        // its own private fields through reflection, so no setAccessible call is needed. The copy
        // is shallow.
        try {
            for (Field field : UserJson.class.getDeclaredFields()) {
                // field.get on a null other throws NullPointerException, so other must not be
                // null; primitive values are boxed and unboxed on the way through.
                field.set(this, field.get(other));
            }
        } catch (IllegalAccessException e) {
            // Rethrown unchecked, with the IllegalAccessException kept as the cause.
            throw new IllegalStateException(e);
        }
    }

    /** The profile details of a user. */
    public UserJson(User user) {
        // Only profile data is copied. Identity, contact details, passwords, status, questions,
        // family fields and consent flags keep their defaults, so the result is a partial user.
        name = user.getName();
        surname = user.getSurname();
        address = user.getAddress();
        city = user.getCity();
        province = user.getProvince();
        country = user.getCountry();
        // Guards the getTime() call; without it a User with no birthday would throw
        // NullPointerException and birthDate would not keep its 0.
        if (user.getBirthDay() != null) {
            birthDate = user.getBirthDay().getTime();
        }
        birthCity = user.getBirthCity();
        birthCountry = user.getBirthCountry();
        // The national id number is stored under ssn and the postal code under zipCode.
        ssn = user.getNationalIdNumber();
        zipCode = user.getPostalCode();
    }

    public PhoneNumber getCellphone() {
        return cellphone;
    }

    public void setCellphone(PhoneNumber cellphone) {
        this.cellphone = cellphone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getNewPwd() {
        return newPwd;
    }

    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * May return null; unlike ListJson.getItem, it creates no empty replacement.
     */
    public ListJson<Question> getQuestions() {
        return questions;
    }

    public void setQuestions(ListJson<Question> questions) {
        this.questions = questions;
    }

    /**
     * Converts on every call. The result for any code, including 0 when never set, is whatever
     * UserStatus.fromCode returns.
     */
    public UserStatus getUserStatus() {
        return UserStatus.fromCode(userStatus);
    }

    /**
     * Returns the box, which may be null; testing it directly in a condition throws
     * NullPointerException.
     */
    public Boolean isCellIsValidated() {
        return cellIsValidated;
    }

    public void setCellIsValidated(Boolean cellIsValidated) {
        this.cellIsValidated = cellIsValidated;
    }

    public Boolean isEmailIsValidated() {
        return emailIsValidated;
    }

    public void setEmailIsValidated(Boolean emailIsValidated) {
        this.emailIsValidated = emailIsValidated;
    }

    public Boolean isProfileComplete() {
        return profileComplete;
    }

    public void setProfileComplete(Boolean profileComplete) {
        this.profileComplete = profileComplete;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    /**
     * Zero means no birthday was set, not a real timestamp.
     */
    public long getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(long birthDate) {
        this.birthDate = birthDate;
    }

    public String getBirthCity() {
        return birthCity;
    }

    public void setBirthCity(String birthCity) {
        this.birthCity = birthCity;
    }

    public String getBirthCountry() {
        return birthCountry;
    }

    public void setBirthCountry(String birthCountry) {
        this.birthCountry = birthCountry;
    }

    public String getSsn() {
        return ssn;
    }

    public void setSsn(String ssn) {
        this.ssn = ssn;
    }

    /**
     * Returned exactly as stored; no date parsing takes place.
     */
    public String getBirthDateSpouse() {
        return birthDateSpouse;
    }

    public void setBirthDateSpouse(String birthDateSpouse) {
        this.birthDateSpouse = birthDateSpouse;
    }

    public String getBirthDateFirstChild() {
        return birthDateFirstChild;
    }

    public void setBirthDateFirstChild(String birthDateFirstChild) {
        this.birthDateFirstChild = birthDateFirstChild;
    }

    public String getBirthDateSecondChild() {
        return birthDateSecondChild;
    }

    public void setBirthDateSecondChild(String birthDateSecondChild) {
        this.birthDateSecondChild = birthDateSecondChild;
    }

    public String getBirthDateThirdChild() {
        return birthDateThirdChild;
    }

    public void setBirthDateThirdChild(String birthDateThirdChild) {
        this.birthDateThirdChild = birthDateThirdChild;
    }

    public String getBirthDateFourthChild() {
        return birthDateFourthChild;
    }

    public void setBirthDateFourthChild(String birthDateFourthChild) {
        this.birthDateFourthChild = birthDateFourthChild;
    }

    public String getSexSpouse() {
        return sexSpouse;
    }

    public void setSexSpouse(String sexSpouse) {
        this.sexSpouse = sexSpouse;
    }

    public String getSexFirstChild() {
        return sexFirstChild;
    }

    public void setSexFirstChild(String sexFirstChild) {
        this.sexFirstChild = sexFirstChild;
    }

    public String getSexSecondChild() {
        return sexSecondChild;
    }

    public void setSexSecondChild(String sexSecondChild) {
        this.sexSecondChild = sexSecondChild;
    }

    public String getSexThirdChild() {
        return sexThirdChild;
    }

    public void setSexThirdChild(String sexThirdChild) {
        this.sexThirdChild = sexThirdChild;
    }

    public String getSexFourthChild() {
        return sexFourthChild;
    }

    public void setSexFourthChild(String sexFourthChild) {
        this.sexFourthChild = sexFourthChild;
    }

    /**
     * Plain primitive getter: false both when consent was refused and when it was never set.
     */
    public boolean isUserDataServiceAuth() {
        return userDataServiceAuth;
    }

    public void setUserDataServiceAuth(boolean userDataServiceAuth) {
        this.userDataServiceAuth = userDataServiceAuth;
    }

    public boolean isUserDataCommercialAuth() {
        return userDataCommercialAuth;
    }

    public void setUserDataCommercialAuth(boolean userDataCommercialAuth) {
        this.userDataCommercialAuth = userDataCommercialAuth;
    }

    public boolean isUserDataBehaviorAuth() {
        return userDataBehaviorAuth;
    }

    public void setUserDataBehaviorAuth(boolean userDataBehaviorAuth) {
        this.userDataBehaviorAuth = userDataBehaviorAuth;
    }

    public boolean isUserDataTransferAuth() {
        return userDataTransferAuth;
    }

    public void setUserDataTransferAuth(boolean userDataTransferAuth) {
        this.userDataTransferAuth = userDataTransferAuth;
    }
}
