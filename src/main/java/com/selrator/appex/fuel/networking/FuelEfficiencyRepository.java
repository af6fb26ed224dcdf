package com.selrator.appex.fuel.networking;

import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreDetail;
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreInfo;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

/**
 * These are Kotlin suspend functions as seen from Java. The result goes to the Continuation, and
 * the returned Object may be a suspension marker instead of the value.
 */
public interface FuelEfficiencyRepository {
    /**
     * Exception thrown by the repository queries
     */
    final class FuelEfficiencyException extends Exception {
        /**
         * This takes only a message. There is no constructor that keeps a cause.
         */
        public FuelEfficiencyException(String message) {
            super(message);
        }
    }

    /**
     * Query fuel efficiency raw information from the host
     *
     * @param since the start of the query time filter
     * @return the FuelEfficiencyScoreInfo object containing the results
     * @exception FuelEfficiencyException will be thrown when an error occurred
     */
    Object queryFuelEfficiencyInfo(long since, @NotNull Continuation<? super FuelEfficiencyScoreInfo> continuation) throws FuelEfficiencyException;

    /**
     * Query fuel efficiency detail information for the given trip
     *
     * @param tripId - tripId identifier to mark the trip
     * @return the FuelEfficiencyScoreDetail object containing the results
     * @exception FuelEfficiencyException will be thrown when an error occurred
     */
    Object queryFuelEfficiencyInfoForTrip(@NotNull String tripId, @NotNull Continuation<? super FuelEfficiencyScoreDetail> continuation) throws FuelEfficiencyException;
}
