// Stand-in for Google Play services auth (Google sign-in), a sign-in service: only the members the code calls.
// Without Play services no sign-in activity answers, so every result reads as not successful (cancelled).
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInResult;

public final class Auth {
    public static final Api GoogleSignInApi = new Api();

    private Auth() {}

    public static final class Api {
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            return data == null ? null : GoogleSignInResult.fromIntent(data);
        }
    }
}
