/*
 * Declares the Retrofit requests for fuel efficiency data; each returns a Call that the caller
 * must execute or enqueue to get a FuelEfficiencySchema body.
 */
package com.selrator.appex.fuel.networking.endpoint;

import com.selrator.appex.core.api.schema.fuelefficiency.FuelEfficiencySchema;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface FuelEfficiencyEndpoint {
    /**
     * Relative path: e.g. orgId o1, userId u1 and since s give
     * fuelefficiency/v2/insights/o1/fuel/u1?since=s on the configured base URL.
     */
    @GET("fuelefficiency/v2/insights/{orgId}/fuel/{userId}")
    @Headers({"Content-Type: application/json"})
    @NotNull
    Call<FuelEfficiencySchema> queryFuelEfficiency(
            @Path("orgId") @NotNull String orgId,
            @Path("userId") @NotNull String userId,
            @Query("since") @NotNull String since);

    /**
     * Same path with the trip id as a final segment and no since query.
     */
    @GET("fuelefficiency/v2/insights/{orgId}/fuel/{userId}/{tripId}")
    @Headers({"Content-Type: application/json"})
    @NotNull
    Call<FuelEfficiencySchema> queryFuelEfficiencyForTrip(
            @Path("orgId") @NotNull String orgId,
            @Path("userId") @NotNull String userId,
            @Path("tripId") @NotNull String tripId);
}
