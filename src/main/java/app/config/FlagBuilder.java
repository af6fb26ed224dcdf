/*
 * Wraps one optional phone-number flag, and build() turns it into a DealsConfiguration, taking a
 * default DealsConfiguration's value when the flag was never set or was set to null.
 */
package app.config;

import org.jetbrains.annotations.NotNull;

public final class FlagBuilder {
    private Boolean showAndEditPhoneNumber;

    public final void setShowAndEditPhoneNumber(Boolean showAndEditPhoneNumber) {
        this.showAndEditPhoneNumber = showAndEditPhoneNumber;
    }

    @NotNull
    public final DealsConfiguration build() {
        Boolean showAndEditPhoneNumber = this.showAndEditPhoneNumber;
        // null takes the default.
        boolean defaultShowAndEditPhoneNumber = showAndEditPhoneNumber != null ? showAndEditPhoneNumber : new DealsConfiguration().getShowAndEditPhoneNumber();
        return new DealsConfiguration(defaultShowAndEditPhoneNumber);
    }
}
