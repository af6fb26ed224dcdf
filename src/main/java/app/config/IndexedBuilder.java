package app.config;

import org.jetbrains.annotations.NotNull;

public final class IndexedBuilder {
    private Integer index;
    private SelectionMode selection;

    public final void setIndex(Integer index) {
        this.index = index;
    }

    public final void setSelection(SelectionMode selection) {
        this.selection = selection;
    }

    @NotNull
    public final PhoneAuthConfiguration build() {
        // selection sets the phone auth type and index the verification code length. Null values
        // take those of a default configuration.
        SelectionMode selection = this.selection;
        if (selection == null) {
            selection = new PhoneAuthConfiguration().getPhoneAuthType();
        }

        Integer index = this.index;
        int defaultVerificationCodeLength = index != null ? index : new PhoneAuthConfiguration().getVerificationCodeLength();
        return new PhoneAuthConfiguration(selection, defaultVerificationCodeLength);
    }
}
