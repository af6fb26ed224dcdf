// Stand-in for Google Play services auth (Smart Lock for Passwords), a sign-in service: only the members the code calls.
package com.google.android.gms.auth.api.credentials;

public class CredentialsOptions {
    public static class Builder {
        public Builder forceEnableSaveDialog() { return this; }
        public CredentialsOptions build() { return new CredentialsOptions(); }
    }
}
