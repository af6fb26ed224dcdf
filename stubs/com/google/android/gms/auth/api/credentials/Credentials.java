// Stand-in for Google Play services auth (Smart Lock for Passwords), a sign-in service: only the members the code calls.
package com.google.android.gms.auth.api.credentials;

import android.app.Activity;

public final class Credentials {
    private Credentials() {}

    public static CredentialsClient getClient(Activity activity, CredentialsOptions options) { return new CredentialsClient(); }
}
