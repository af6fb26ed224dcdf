/*
 * Gathers five strings and a useFirebaseUI flag, and build() returns an SsoConfiguration.
 */
package app.config;

import org.jetbrains.annotations.NotNull;

public final class StringFieldsBuilder {
    private String oidcProviderId;
    private String googleClientId;
    private String oidcScopesString;
    private Boolean useFirebaseUI;
    private String useAsDefaultSsoString;
    private String oidcPolicyId;

    public final void setOidcProviderId(String oidcProviderId) {
        this.oidcProviderId = oidcProviderId;
    }

    public final void setGoogleClientId(String googleClientId) {
        this.googleClientId = googleClientId;
    }

    /**
     * Scopes and the default-SSO setting arrive as single strings, and this builder stores them
     * without splitting or parsing.
     */
    public final void setOidcScopesString(String oidcScopesString) {
        this.oidcScopesString = oidcScopesString;
    }

    public final void setUseFirebaseUI(Boolean useFirebaseUI) {
        this.useFirebaseUI = useFirebaseUI;
    }

    public final void setUseAsDefaultSsoString(String useAsDefaultSsoString) {
        this.useAsDefaultSsoString = useAsDefaultSsoString;
    }

    public final void setOidcPolicyId(String oidcPolicyId) {
        this.oidcPolicyId = oidcPolicyId;
    }

    @NotNull
    public final SsoConfiguration build() {
        // Only useFirebaseUI has a fallback. googleClientId, oidcProviderId, oidcPolicyId,
        // oidcScopesString and useAsDefaultSsoString are passed as given, so a null stays null.
        Boolean useFirebaseUI = this.useFirebaseUI;
        boolean defaultUseFirebaseUI = useFirebaseUI != null ? useFirebaseUI : new SsoConfiguration().getUseFirebaseUI();
        // Constructor order differs from field order: googleClientId, oidcProviderId,
        // oidcPolicyId, oidcScopesString, the flag, useAsDefaultSsoString; the four leading
        // arguments are all Strings, so a misordering compiles.
        return new SsoConfiguration(googleClientId, oidcProviderId, oidcPolicyId, oidcScopesString, defaultUseFirebaseUI, useAsDefaultSsoString);
    }
}
