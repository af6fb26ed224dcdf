// Stand-in for Google Play services auth (Smart Lock for Passwords), a sign-in service: only the members the code calls.
package com.google.android.gms.auth.api.credentials;

public final class IdentityProviders {
    public static final String FACEBOOK = "https://www.facebook.com";
    public static final String GOOGLE = "https://accounts.google.com";

    private IdentityProviders() {}
}
