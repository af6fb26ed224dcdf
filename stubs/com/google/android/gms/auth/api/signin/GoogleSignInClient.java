// Stand-in for Google Play services auth (Google sign-in), a sign-in service: only the members the code calls.
// Play services are not on this device: no account is signed in, silent sign-in fails (SIGN_IN_REQUIRED),
// and the sign-in intent is one no activity here answers, so its result comes back cancelled.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    GoogleSignInClient() {}

    public Intent getSignInIntent() { return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN"); }

    public Task<GoogleSignInAccount> silentSignIn() {
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
    }

    public Task<Void> signOut() { return Tasks.forResult(null); }

    public Task<Void> revokeAccess() { return Tasks.forResult(null); }
}
