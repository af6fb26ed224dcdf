// Stand-in for the Facebook SDK (not served by the registry), a sign-in service: only the members the code calls.
// No Facebook app or session here: there is never a current access token.
package com.facebook;

public class AccessToken {
    private final String token;
    private final long expires;

    public AccessToken(String token, long expires) {
        this.token = token;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() { return null; }

    public String getToken() { return token; }

    public boolean isExpired() { return System.currentTimeMillis() >= expires; }
}
