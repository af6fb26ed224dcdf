/*
 * Describes, for Retrofit, the single call that refreshes a session's tokens. Unlike the
 * enrollment calls, it sends its credential in a header named refresh_token, not Authorization.
 * orgId and userId fill the path, and a DeviceIdSchema is sent as the JSON body.
 */
package com.selrator.appex.registration.networking.endpoint;

import com.selrator.appex.core.api.schema.registration.DeviceIdSchema;
import com.selrator.appex.core.api.schema.registration.SessionRefreshSchema;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface TokenRefreshEndpoint {

    Companion COMPANION = Companion.INSTANCE;

    final class Companion {
        @NotNull
        private static final String ENDPOINT_VERSION = "v2";

        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }

    /**
     * Resolves to enrollment/v2/orgs/{orgId}/users/{userId}/tokens/refresh, and the reply is
     * parsed as a SessionRefreshSchema.
     */
    @Headers("Content-Type: application/json")
    @POST("enrollment/" + Companion.ENDPOINT_VERSION + "/orgs/{orgId}/users/{userId}/tokens/refresh")
    @NotNull
    Call<SessionRefreshSchema> refreshSession(@Header("refresh_token") @NotNull String refreshToken,
                                              @Path("orgId") @NotNull String orgId,
                                              @Path("userId") @NotNull String userId,
                                              @Body @NotNull DeviceIdSchema schema);
}
