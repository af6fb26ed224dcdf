/*
 * Retrofit declarations for the mobility-score insights API. Each method returns a Call that is
 * not yet run; when executed, it sends a GET under mobilityscore/v1/insights with the org and user
 * ids as path segments. The response body is read as MobilityScoreResponseSchema. The overloads
 * differ only in their query parameters or an extra trip path segment.
 */
package com.selrator.appex.mobilityscore.networking.endpoint;

import com.selrator.appex.core.api.schema.mobilityscore.MobilityScoreResponseSchema;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MobilityScoreEndpoint {
   /**
    * The since value is passed as a string query parameter, with no upper bound.
    */
   @GET("mobilityscore/v1/insights/{orgId}/mobility/{userId}")
   @Headers({"Content-Type: application/json"})
   @NotNull
   Call<MobilityScoreResponseSchema> queryMobilityScore(@Path("orgId") @NotNull String orgId, @Path("userId") @NotNull String userId, @Query("since") @NotNull String since);

   /**
    * Adds the to query parameter as an upper bound after since.
    */
   @GET("mobilityscore/v1/insights/{orgId}/mobility/{userId}")
   @Headers({"Content-Type: application/json"})
   @NotNull
   Call<MobilityScoreResponseSchema> queryMobilityScore(@Path("orgId") @NotNull String orgId, @Path("userId") @NotNull String userId, @Query("since") @NotNull String since, @Query("to") @NotNull String to);

   /**
    * The trip id is appended as its own path segment, and no time filters are sent.
    */
   @GET("mobilityscore/v1/insights/{orgId}/mobility/{userId}/{tripId}")
   @Headers({"Content-Type: application/json"})
   @NotNull
   Call<MobilityScoreResponseSchema> queryMobilityScoreForTrip(@Path("orgId") @NotNull String orgId, @Path("userId") @NotNull String userId, @Path("tripId") @NotNull String tripId);
}
