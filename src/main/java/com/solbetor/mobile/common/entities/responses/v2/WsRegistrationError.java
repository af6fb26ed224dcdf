/*
 * Carries per-field error messages from a registration response, mapped by Gson from Email,
 * MemberId and PostalCode. Callers can read each message or ask hasErrors whether any is present.
 */
package com.solbetor.mobile.common.entities.responses.v2;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class WsRegistrationError {
    @SerializedName("Email")
    private String emailError;
    @SerializedName("MemberId")
    private String memberIdError;
    @SerializedName("PostalCode")
    private String postalCodeError;

    public String getEmailError() {
        return emailError;
    }

    public String getMemberIdError() {
        return memberIdError;
    }

    public String getPostalCodeError() {
        return postalCodeError;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a field counts only when it holds text. With
     * all three fields null or empty the result is false.
     */
    public boolean hasErrors() {
        return !TextUtils.isEmpty(getEmailError()) || !TextUtils.isEmpty(getMemberIdError()) || !TextUtils.isEmpty(getPostalCodeError());
    }

    public void setEmailError(String emailError) {
        this.emailError = emailError;
    }

    public void setMemberIdError(String memberIdError) {
        this.memberIdError = memberIdError;
    }

    public void setPostalCodeError(String postalCodeError) {
        this.postalCodeError = postalCodeError;
    }
}
