package app.config;

import org.jetbrains.annotations.NotNull;

public final class FlagBuilder {
    private Boolean enabled;

    public final void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    @NotNull
    public final DealsConfiguration build() {
        Boolean enabled = this.enabled;
        // enabled sets whether the phone number is shown and editable; null takes the default.
        boolean defaultShowAndEditPhoneNumber = enabled != null ? enabled : new DealsConfiguration().getShowAndEditPhoneNumber();
        return new DealsConfiguration(defaultShowAndEditPhoneNumber);
    }
}
