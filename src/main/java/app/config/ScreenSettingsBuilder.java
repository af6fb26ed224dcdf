package app.config;

import org.jetbrains.annotations.NotNull;

/**
 * Optional overrides for an AuthenticationConfiguration; unset or null fields take its defaults.
 */
public final class ScreenSettingsBuilder {

    private Boolean active;
    private Integer count;
    private PhoneAuthConfiguration footer;
    private AuthenticationMode header;
    private Boolean visible;
    private SsoConfiguration nav;

    @NotNull
    public final AuthenticationConfiguration build() {
        // Values map by position. visible sets the forced reload of the shopper account and active
        // the account update for anonymous users. count sets the welcome carousel page count and
        // nav the SSO configuration. Mask 63 is 2^6 − 1 over six arguments.
        return new AuthenticationConfiguration(this.visible != null ? this.visible.booleanValue() : new AuthenticationConfiguration().getForceReloadZalteVo(),
            this.header != null ? this.header : new AuthenticationConfiguration().getAuthenticationMode(),
            this.footer != null ? this.footer : new AuthenticationConfiguration().getPhoneAuthConfiguration(),
            this.count != null ? this.count.intValue() : new AuthenticationConfiguration().getWelcomeCarouselPageCount(),
            this.active != null ? this.active.booleanValue() : new AuthenticationConfiguration().getShouldUpdateAccountForAnonymous(),
            this.nav != null ? this.nav : new AuthenticationConfiguration().getSsoConfiguration()
        );
    }

    public final void setHeader(AuthenticationMode header) {
        this.header = header;
    }

    public final void setVisible(Boolean visible) {
        this.visible = visible;
    }

    public final void setFooter(PhoneAuthConfiguration footer) {
        this.footer = footer;
    }

    public final void setActive(Boolean active) {
        this.active = active;
    }

    public final void setNav(SsoConfiguration nav) {
        this.nav = nav;
    }

    public final void setCount(Integer count) {
        this.count = count;
    }
}
