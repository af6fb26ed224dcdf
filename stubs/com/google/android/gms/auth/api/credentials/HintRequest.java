// Stand-in for Google Play services auth (Smart Lock for Passwords), a sign-in service: only the members the code calls.
package com.google.android.gms.auth.api.credentials;

public class HintRequest {
    public static class Builder {
        public Builder setEmailAddressIdentifierSupported(boolean supported) { return this; }
        public HintRequest build() { return new HintRequest(); }
    }
}
