// Stand-in for Google Play services auth (Smart Lock for Passwords), a sign-in service: only the members the code calls.
package com.google.android.gms.auth.api.credentials;

public class CredentialRequest {
    private final boolean passwordLoginSupported;

    private CredentialRequest(boolean passwordLoginSupported) { this.passwordLoginSupported = passwordLoginSupported; }

    public boolean isPasswordLoginSupported() { return passwordLoginSupported; }

    public static class Builder {
        private boolean passwordLoginSupported;
        public Builder setPasswordLoginSupported(boolean supported) { passwordLoginSupported = supported; return this; }
        public CredentialRequest build() { return new CredentialRequest(passwordLoginSupported); }
    }
}
