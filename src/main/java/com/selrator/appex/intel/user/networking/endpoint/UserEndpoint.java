/*
 * Declares Retrofit POST calls for user commutes under the v2 API, scoped by organization and user
 * path segments. One call queries commute behavior with a request schema, and the other saves a
 * commute. Each returns an unexecuted Call.
 */
package com.selrator.appex.intel.user.networking.endpoint;

import com.selrator.appex.core.api.schema.user.UserBehaviorRequestSchema;
import com.selrator.appex.core.api.schema.user.UserBehaviorSaveRequestSchema;
import com.selrator.appex.core.api.schema.user.UserBehaviorSaveSchema;
import com.selrator.appex.core.api.schema.user.UserBehaviorSchema;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface UserEndpoint {
    Companion COMPANION = Companion.$$INSTANCE;

    /**
     * Retrofit substitutes orgId and userId into the path and serializes the request schema as the
     * JSON body.
     */
    @Headers("Content-Type: application/json")
    @POST("user-commutes/v2/orgs/{orgId}/users/{userId}/commute-query")
    @NotNull
    Call<UserBehaviorSchema> queryUserBehavior(@Path("orgId") @NotNull String orgId, @Path("userId") @NotNull String userId, @Body @NotNull UserBehaviorRequestSchema userBehaviorRequestSchema);

    /**
     * This targets the /save sub-path of the query endpoint and returns its own response schema.
     */
    @Headers("Content-Type: application/json")
    @POST("user-commutes/v2/orgs/{orgId}/users/{userId}/commute-query/save")
    @NotNull
    Call<UserBehaviorSaveSchema> saveCommute(@Path("orgId") @NotNull String orgId, @Path("userId") @NotNull String userId, @Body @NotNull UserBehaviorSaveRequestSchema userBehaviorSaveRequestSchema);

    /**
     * This is a singleton holder of constants. Its private constructor leaves $$INSTANCE as the
     * only instance.
     */
    final class Companion {
        static final Companion $$INSTANCE = new Companion();
        @NotNull
        private static final String ROOT_NAME_VERSION = "v2";
        @NotNull
        private static final String CONTENT_TYPE_JSON = "Content-Type: application/json";

        private Companion() {
        }
    }
}
