/*
 * Describes, for Retrofit, a single POST call that reactivates a user's enrollment. The access
 * token goes, exactly as passed, into the Authorization header, orgId and userId fill the path,
 * and the ReconnectRequestSchema is serialized as the JSON body. The reply is read as a
 * ReconnectResponseSchema.
 */
package com.selrator.appex.registration.networking.endpoint;

import com.selrator.appex.core.api.schema.registration.ReconnectRequestSchema;
import com.selrator.appex.core.api.schema.registration.ReconnectResponseSchema;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

import org.jetbrains.annotations.NotNull;

public interface ReconnectEndpoint {

    Companion COMPANION = Companion.INSTANCE;

    /**
     * ENDPOINT_VERSION is a compile-time constant, so the annotation below can join it into its
     * path, giving enrollment/v2/orgs/{orgId}/users/{userId}/reactivation.
     */
    final class Companion {
        @NotNull
        private static final String ENDPOINT_VERSION = "v2";

        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }

    @Headers("Content-Type: application/json")
    @POST("enrollment/" + Companion.ENDPOINT_VERSION + "/orgs/{orgId}/users/{userId}/reactivation")
    @NotNull
    Call<ReconnectResponseSchema> reconnectSession(@Header("Authorization") @NotNull String accessToken,
                                                   @Path("orgId") @NotNull String orgId,
                                                   @Path("userId") @NotNull String userId,
                                                   @Body @NotNull ReconnectRequestSchema schema);
}
