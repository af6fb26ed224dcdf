package com.selrator.appex.intel.trips.networking.convert;

import android.location.Location;

import com.selrator.appex.core.api.schema.trips.TripDetailsSchema;
import com.selrator.appex.core.api.schema.trips.TripGeopointSchema;
import com.selrator.appex.core.api.schema.trips.TripRejectionSchema;
import com.selrator.appex.core.api.schema.trips.TripSummarySchema;
import com.selrator.appex.core.api.schema.trips.TripUpdatePropertiesSchema;
import com.selrator.appex.core.api.trips.TripDetail;
import com.selrator.appex.core.api.trips.TripIntelInfo;
import com.selrator.appex.core.api.trips.TripRejectionReason;
import com.selrator.appex.core.api.trips.TripUpdateProperties;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * TripsConverter resposible for converting datamodel from trip schemas to any necessary model.
 */
public interface TripConverter {
    /**
     * To Convert the TripDetailsSchema object to passed out public TripDetail.
     */
    @NotNull
    TripDetail convert(@NotNull TripDetailsSchema tripSchema) throws ConversionException;

    /**
     * To Convert the TripGeopointSchema to Location.
     */
    @NotNull
    List<Location> convert(@NotNull TripGeopointSchema geopointSchema) throws ConversionException;

    /**
     * To Convert the TripSummarySchema to passed out public TripIntelInfo object.
     */
    @NotNull
    TripIntelInfo convert(@NotNull TripSummarySchema trip,
                          int distanceUnit) throws ConversionException;

    /**
     * To Convert the TripSummarySchema array to passed out public TripIntelInfo object.
     */
    @NotNull
    TripIntelInfo convert(@NotNull ArrayList<TripSummarySchema> trip) throws ConversionException;

    /**
     * To Convert the TripUpdateProperties object to TripUpdatePropertiesSchema
     */
    @NotNull
    TripUpdatePropertiesSchema convert(@NotNull TripUpdateProperties propToUpdate) throws ConversionException;

    /**
     * To Convert the TripRejectionReason to TripRejectionSchema.
     */
    @NotNull
    TripRejectionSchema convert(@NotNull TripRejectionReason rejectionReason) throws ConversionException;

    /**
     * To Convert the date from timestamp to datetime string with day start
     */
    @NotNull
    String toBeginningOfDayString(long timestamp);

    /**
     * To Convert the date from timestamp to datetime string with day end
     */
    @NotNull
    String toEndOfDayString(long timestamp);
}
