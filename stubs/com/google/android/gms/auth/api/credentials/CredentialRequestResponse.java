// Stand-in for Google Play services auth (Smart Lock for Passwords), a sign-in service: only the members the code calls.
package com.google.android.gms.auth.api.credentials;

public class CredentialRequestResponse {
    private final Credential credential;

    public CredentialRequestResponse(Credential credential) { this.credential = credential; }

    public Credential getCredential() { return credential; }
}
