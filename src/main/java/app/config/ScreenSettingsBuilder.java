/*
 * Collects optional sign-in settings and produces an AuthenticationConfiguration. Each setter
 * overwrites one nullable field. build passes set values through and replaces each null with the
 * getter value of a fresh no-argument AuthenticationConfiguration. Nested PhoneAuthConfiguration
 * and SsoConfiguration objects are accepted whole; this builder does not build them.
 */
package app.config;

import org.jetbrains.annotations.NotNull;

public final class ScreenSettingsBuilder {

    private Boolean shouldUpdateAccountForAnonymous;
    /**
     * Boxed; when set, any int value is passed on with no range check.
     */
    private Integer welcomeCarouselPageCount;
    private PhoneAuthConfiguration phoneAuthConfiguration;
    private AuthenticationMode authenticationMode;
    private Boolean forceReloadZalteVo;
    private SsoConfiguration ssoConfiguration;

    /**
     * The order is reload flag, mode, phone auth, carousel count, anonymous update flag, SSO.
     * Example: setWelcomeCarouselPageCount(0) makes the fourth argument 0 whatever the default is,
     * since only null triggers the fallback.
     */
    @NotNull
    public final AuthenticationConfiguration build() {
        // Values map by position. forceReloadZalteVo sets the forced reload of the shopper account.
        // Mask 63 is 2^6 − 1 over six arguments.
        return new AuthenticationConfiguration(this.forceReloadZalteVo != null ? this.forceReloadZalteVo.booleanValue() : new AuthenticationConfiguration().getForceReloadZalteVo(),
            this.authenticationMode != null ? this.authenticationMode : new AuthenticationConfiguration().getAuthenticationMode(),
            this.phoneAuthConfiguration != null ? this.phoneAuthConfiguration : new AuthenticationConfiguration().getPhoneAuthConfiguration(),
            this.welcomeCarouselPageCount != null ? this.welcomeCarouselPageCount.intValue() : new AuthenticationConfiguration().getWelcomeCarouselPageCount(),
            this.shouldUpdateAccountForAnonymous != null ? this.shouldUpdateAccountForAnonymous.booleanValue() : new AuthenticationConfiguration().getShouldUpdateAccountForAnonymous(),
            this.ssoConfiguration != null ? this.ssoConfiguration : new AuthenticationConfiguration().getSsoConfiguration()
        );
    }

    /**
     * Any setter given null makes the next build use that field's default again.
     */
    public final void setAuthenticationMode(AuthenticationMode authenticationMode) {
        this.authenticationMode = authenticationMode;
    }

    public final void setForceReloadZalteVo(Boolean forceReloadZalteVo) {
        this.forceReloadZalteVo = forceReloadZalteVo;
    }

    public final void setPhoneAuthConfiguration(PhoneAuthConfiguration phoneAuthConfiguration) {
        this.phoneAuthConfiguration = phoneAuthConfiguration;
    }

    public final void setShouldUpdateAccountForAnonymous(Boolean shouldUpdateAccountForAnonymous) {
        this.shouldUpdateAccountForAnonymous = shouldUpdateAccountForAnonymous;
    }

    public final void setSsoConfiguration(SsoConfiguration ssoConfiguration) {
        this.ssoConfiguration = ssoConfiguration;
    }

    public final void setWelcomeCarouselPageCount(Integer welcomeCarouselPageCount) {
        this.welcomeCarouselPageCount = welcomeCarouselPageCount;
    }
}
