/*
 * Holds per-field error messages for email, member id and postal code, filled from JSON by Gson.
 */
package gbis.gbandroid.entities.responses.v2;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class WsRegistrationError
{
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

    public boolean hasErrors() {
        // TextUtils.isEmpty is true for null or zero-length text, so this returns true as soon as
        // any one of the three messages has characters.
        return !TextUtils.isEmpty(getEmailError()) ||
                !TextUtils.isEmpty(getMemberIdError()) ||
                !TextUtils.isEmpty(getPostalCodeError());
    }
}
