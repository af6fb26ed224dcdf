/*
 * Describes, for Retrofit, four calls: fetching an enrollment token, enrolling a device,
 * unenrolling it, and a data-sale opt-out. Every call except fetchEnrollmentToken takes an access
 * token for the Authorization header. fetchEnrollmentToken is also the only call that sends a
 * form-encoded body and builds its path without ENDPOINT_VERSION.
 */
package com.selrator.appex.registration.networking.endpoint;

import com.selrator.appex.core.api.registration.DataSaleOptOutRequest;
import com.selrator.appex.core.api.schema.registration.EnrollSchema;
import com.selrator.appex.core.api.schema.registration.EnrollmentTokenSchema;
import com.selrator.appex.core.api.schema.registration.SessionSchema;
import com.selrator.appex.core.api.schema.registration.SessionUnenrollSchema;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PUT;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface RegistrationEndpoint {

    Companion COMPANION = Companion.INSTANCE;

    final class Companion {
        /**
         * These constants are compile-time values, so the annotations below can use them; private
         * members of this nested class stay reachable from the enclosing interface.
         */
        @NotNull
        private static final String ENDPOINT_VERSION = "v2";
        @NotNull
        private static final String CONTENT_TYPE_FORM = "Content-Type: application/x-www-form-urlencoded";
        @NotNull
        private static final String CONTENT_TYPE_JSON = "Content-Type: application/json";

        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }

    /**
     * Posts under a different root than the enrollment calls, giving
     * arity-customer-targeting/v2/opt-out-user; the reply is a raw ResponseBody, so no schema is
     * parsed and the caller must read and close it.
     */
    @Headers(Companion.CONTENT_TYPE_JSON)
    @POST("arity-customer-targeting/" + Companion.ENDPOINT_VERSION + "/opt-out-user")
    @NotNull
    Call<ResponseBody> dataSaleOptOut(@Header("Authorization") @NotNull String accessToken,
                                      @Body @NotNull DataSaleOptOutRequest schema);

    /**
     * The reply is parsed as a SessionSchema, the form that SessionConverter.toSession turns into
     * a Session.
     */
    @Headers(Companion.CONTENT_TYPE_JSON)
    @POST("enrollment/" + Companion.ENDPOINT_VERSION + "/enrollment")
    @NotNull
    Call<SessionSchema> enrollDevice(@Header("Authorization") @NotNull String accessToken,
                                     @Body @NotNull EnrollSchema schema);

    /**
     * Uses PUT with no body; orgId and userId fill the path, so orgId "o1" and userId "u1" give
     * enrollment/v2/orgs/o1/users/u1/unenrollment.
     */
    @Headers(Companion.CONTENT_TYPE_JSON)
    @PUT("enrollment/" + Companion.ENDPOINT_VERSION + "/orgs/{orgId}/users/{userId}/unenrollment")
    @NotNull
    Call<SessionUnenrollSchema> unenrollDevice(@Header("Authorization") @NotNull String accessToken,
                                               @Path("orgId") @NotNull String orgId,
                                               @Path("userId") @NotNull String userId);

    /**
     * The RequestBody is passed through without a converter, so its bytes must already be in
     * form-encoded shape.
     */
    @Headers(Companion.CONTENT_TYPE_FORM)
    @POST("platform/oauth/enrollment/v1/token")
    @NotNull
    Call<EnrollmentTokenSchema> fetchEnrollmentToken(@Body @NotNull RequestBody body);
}
