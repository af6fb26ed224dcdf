/*
 * Authenticated session data: access token, user id and expiry time as a long.
 */
package auth;

import org.jetbrains.annotations.NotNull;

public interface AuthSession {

    @NotNull
    String getAccessToken();

    @NotNull
    String getUserId();

    long getExpiresAt();

}
