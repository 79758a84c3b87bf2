/*
 * Request that finishes account recovery. It carries the user id, a new password, a one-time code,
 * the locale, a new PIN, an optional list of answers and the current device. The five-argument
 * constructor delegates to the six-argument one with null answers, so both paths share one
 * initialisation. The device is taken from the shared Sparkling18Core.coreManager.deviceCore at
 * construction and has no setter, while the other fields can be replaced later.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.Device;
import com.dravitro.wallet.api.messages.models.ListJson;
import com.dravitro.wallet.api.messages.models.PincodeJson;
import com.dravitro.wallet.api.messages.responses.ResponseCompleteAccountRecovery;
import com.dravitro.wallet.domain.Answer;
import com.dravitro.wallet.domain.Pin;

import java.util.List;

public class CompleteAccountRecovery extends ApiRequest<ResponseCompleteAccountRecovery> {

    private Long idUser;

    private String newPassword;

    private String otp;

    private String locale;

    private PincodeJson newPincode;

    private ListJson<Answer> answers;

    private Device device;

    /**
     * Use this constructor when no answers are sent; the answers field then stays null.
     */
    public CompleteAccountRecovery(Long idUser, String newPassword, String otp, String locale, Pin pin) {
        this(idUser, newPassword, otp, locale, pin, null);
    }

    public CompleteAccountRecovery(Long idUser, String newPassword, String otp, String locale, Pin pin, List<Answer> answers) {
        super(RequestType.ADD_BILLING_ADDRESS);
        this.idUser = idUser;
        this.newPassword = newPassword;
        this.otp = otp;
        this.locale = locale;
        // The Pin is converted into a PincodeJson right away, so any later change goes through
        // setNewPincode with a PincodeJson rather than a Pin.
        this.newPincode = new PincodeJson(pin);
        this.device = Sparkling18Core.coreManager.deviceCore.getDevice();
        // Null answers leave the field null. Otherwise, for example, a list of three answers
        // yields a ListJson with count 3 holding those same items.
        if (answers != null) {
            this.answers = new ListJson<Answer>();
            this.answers.setCount(answers.size());
            this.answers.setItem(answers);
        }
    }

    public Long getIdUser() {
        return idUser;
    }

    public void setIdUser(Long idUser) {
        this.idUser = idUser;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public PincodeJson getNewPincode() {
        return newPincode;
    }

    public void setNewPincode(PincodeJson newPincode) {
        this.newPincode = newPincode;
    }

    public ListJson<Answer> getAnswers() {
        return answers;
    }

    public void setAnswers(ListJson<Answer> answers) {
        this.answers = answers;
    }

    public Device getDevice() {
        return device;
    }
}
