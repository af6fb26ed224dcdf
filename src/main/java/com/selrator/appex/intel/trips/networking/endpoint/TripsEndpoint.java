/*
 * Declares the Retrofit HTTP calls for trip data. Reads list trips in a since/until window with
 * offset paging, or fetch one trip's details, events or geopoints, sending userId and deviceId as
 * headers. Writes use PUT to update a trip and POST to reject it, and carry userId as a path
 * segment. Each method returns an unexecuted Call, which the caller runs with execute or enqueue.
 * Companion only holds a version constant.
 */
package com.selrator.appex.intel.trips.networking.endpoint;

import com.selrator.appex.core.api.schema.trips.TripDetailsSchema;
import com.selrator.appex.core.api.schema.trips.TripGeopointSchema;
import com.selrator.appex.core.api.schema.trips.TripRejectionSchema;
import com.selrator.appex.core.api.schema.trips.TripSummarySchema;
import com.selrator.appex.core.api.schema.trips.TripUpdatePropertiesSchema;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface TripsEndpoint {
    @NotNull
    Companion COMPANION = Companion.$$INSTANCE;

    /**
     * Retrofit appends since, until and offset as query parameters, for example
     * ?since=...&until=...&offset=0, and sends no limit parameter.
     */
    @GET("drivingBehavior/v3/trips")
    @Headers("Content-Type: application/json")
    @NotNull
    Call<TripSummarySchema> queryTrips(@Header("userId") @NotNull String userId, @Header("deviceId") @NotNull String deviceId, @Query("since") @NotNull String since, @Query("until") @NotNull String until, @Query("offset") int offset);

    /**
     * This overload adds limit before offset, so limit=20 and offset=40 produce
     * ...&limit=20&offset=40.
     */
    @GET("drivingBehavior/v3/trips")
    @Headers("Content-Type: application/json")
    @NotNull
    Call<TripSummarySchema> queryTrips(@Header("userId") @NotNull String userId, @Header("deviceId") @NotNull String deviceId, @Query("since") @NotNull String since, @Query("until") @NotNull String until, @Query("limit") int limit, @Query("offset") int offset);

    /**
     * Retrofit substitutes tripId into {tripId}, URL-encoding it by default.
     */
    @GET("drivingBehavior/v3/trips/{tripId}")
    @Headers("Content-Type: application/json")
    @NotNull
    Call<TripDetailsSchema> queryTripDetails(@Header("userId") @NotNull String userId, @Header("deviceId") @NotNull String deviceId, @Path("tripId") @NotNull String tripId);

    /**
     * This call returns the same schema type as queryTripDetails, but from the /events
     * sub-resource.
     */
    @GET("drivingBehavior/v3/trips/{tripId}/events")
    @Headers("Content-Type: application/json")
    @NotNull
    Call<TripDetailsSchema> queryTripDetailsWithEvents(@Header("userId") @NotNull String userId, @Header("deviceId") @NotNull String deviceId, @Path("tripId") @NotNull String tripId);

    /**
     * The parameter order here is tripId, deviceId, userId, unlike the other reads. All three are
     * Strings, so swapping them still compiles and sends the wrong values.
     */
    @GET("drivingBehavior/v3/trips/{tripId}/geopoints")
    @Headers("Content-Type: application/json")
    @NotNull
    Call<TripGeopointSchema> fetchTripGeopoints(@Path("tripId") @NotNull String tripId, @Header("deviceId") @NotNull String deviceId, @Header("userId") @NotNull String userId);

    /**
     * The body is serialized by whichever converter the Retrofit instance was built with. The raw
     * ResponseBody must be closed by the caller.
     */
    @Headers("Content-Type: application/json")
    @PUT("drivingbehavior/v3/users/{userId}/trips/{tripId}")
    @NotNull
    Call<ResponseBody> updateTrip(@Path("userId") @NotNull String userId, @Path("tripId") @NotNull String tripId, @Body @NotNull TripUpdatePropertiesSchema tripUpdatePropertiesSchema);

    /**
     * This shares updateTrip's path, and only the HTTP method and the body type distinguish the
     * two calls.
     */
    @Headers("Content-Type: application/json")
    @POST("drivingbehavior/v3/users/{userId}/trips/{tripId}")
    @NotNull
    Call<ResponseBody> rejectTrip(@Path("userId") @NotNull String userId, @Path("tripId") @NotNull String tripId, @Body @NotNull TripRejectionSchema tripRejectionSchema);

    /**
     * This is a singleton holder reached through COMPANION. Its private constructor means
     * $$INSTANCE is the only instance.
     */
    final class Companion {
        static final Companion $$INSTANCE = new Companion();
        @NotNull
        private static final String ROOT_NAME_VERSION = "v3";

        private Companion() {
        }
    }
}
