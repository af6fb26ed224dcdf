/*
 * Describes, for Retrofit, two GET calls that read a user's score, both parsed as ScoreSchema.
 * Neither takes an Authorization parameter; orgId and userId go only into the path.
 */
package com.selrator.appex.score.networking.endpoint;

import com.selrator.appex.core.api.schema.score.ScoreSchema;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public interface ScoreEndpoint {

    Companion COMPANION = Companion.INSTANCE;

    final class Companion {
        @NotNull
        private static final String ROOT_NAME = "drivinginsights";
        @NotNull
        private static final String ROOT_NAME_VERSION = "v1";

        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }

    /**
     * ROOT_NAME + '/' is a String plus a char, which still concatenates as a constant expression,
     * giving drivinginsights/v1/orgs/{orgId}/users/{userId}/score.
     */
    @GET(Companion.ROOT_NAME + '/' + Companion.ROOT_NAME_VERSION + "/orgs/{orgId}/users/{userId}/score")
    @Headers("Content-Type: application/json")
    @NotNull
    Call<ScoreSchema> queryScore(@Path("orgId") @NotNull String orgId,
                                 @Path("userId") @NotNull String userId);

    /**
     * Differs from queryScore only in the final segment, user-score; the reply has the same
     * ScoreSchema shape.
     */
    @GET(Companion.ROOT_NAME + '/' + Companion.ROOT_NAME_VERSION + "/orgs/{orgId}/users/{userId}/user-score")
    @Headers("Content-Type: application/json")
    @NotNull
    Call<ScoreSchema> querySimpleScore(@Path("orgId") @NotNull String orgId,
                                       @Path("userId") @NotNull String userId);
}
