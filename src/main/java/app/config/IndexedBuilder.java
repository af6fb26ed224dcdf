/*
 * Holds an optional phone authentication mode and verification code length, and build() returns a
 * PhoneAuthConfiguration with defaults supplied for whichever of the two is unset.
 */
package app.config;

import org.jetbrains.annotations.NotNull;

public final class IndexedBuilder {
    private Integer verificationCodeLength;
    private SelectionMode phoneAuthType;

    public final void setVerificationCodeLength(Integer verificationCodeLength) {
        this.verificationCodeLength = verificationCodeLength;
    }

    public final void setPhoneAuthType(SelectionMode phoneAuthType) {
        this.phoneAuthType = phoneAuthType;
    }

    @NotNull
    public final PhoneAuthConfiguration build() {
        // Null values take those of a default configuration.
        SelectionMode phoneAuthType = this.phoneAuthType;
        if (phoneAuthType == null) {
            phoneAuthType = new PhoneAuthConfiguration().getPhoneAuthType();
        }

        Integer verificationCodeLength = this.verificationCodeLength;
        // Example: with only setVerificationCodeLength(4) called, the result has length 4 and the
        // default configuration's phone auth type.
        int defaultVerificationCodeLength = verificationCodeLength != null ? verificationCodeLength : new PhoneAuthConfiguration().getVerificationCodeLength();
        return new PhoneAuthConfiguration(phoneAuthType, defaultVerificationCodeLength);
    }
}
