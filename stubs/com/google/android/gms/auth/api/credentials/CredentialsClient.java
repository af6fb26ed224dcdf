// Stand-in for Google Play services auth (Smart Lock for Passwords), a sign-in service: only the members the code calls.
// Play services are not on this device: every request fails with API_NOT_CONNECTED (not resolvable),
// so nothing is read, saved or deleted and no picker is shown.
package com.google.android.gms.auth.api.credentials;

import android.app.PendingIntent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class CredentialsClient {
    CredentialsClient() {}

    public Task<CredentialRequestResponse> request(CredentialRequest request) { return Tasks.forException(notAvailable()); }

    public Task<Void> save(Credential credential) { return Tasks.forException(notAvailable()); }

    public Task<Void> delete(Credential credential) { return Tasks.forException(notAvailable()); }

    public PendingIntent getHintPickerIntent(HintRequest request) {
        throw new IllegalStateException("Play services are not available");
    }

    private static ApiException notAvailable() { return new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED)); }
}
