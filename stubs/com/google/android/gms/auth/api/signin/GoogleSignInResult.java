// Stand-in for Google Play services auth (Google sign-in), a sign-in service: only the members the code calls.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInResult {
    private final GoogleSignInAccount account;

    GoogleSignInResult(GoogleSignInAccount account) { this.account = account; }

    /** No Play services sign-in activity answers here, so a result never carries an account. */
    public static GoogleSignInResult fromIntent(Intent data) { return new GoogleSignInResult(null); }

    public boolean isSuccess() { return account != null; }

    public GoogleSignInAccount getSignInAccount() { return account; }
}
