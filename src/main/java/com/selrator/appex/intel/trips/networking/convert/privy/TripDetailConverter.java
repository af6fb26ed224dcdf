package com.selrator.appex.intel.trips.networking.convert.privy;

import android.location.Location;

import com.selrator.appex.core.api.schema.trips.TripDetailsSchema;
import com.selrator.appex.core.api.schema.trips.TripGeopointSchema;
import com.selrator.appex.core.api.trips.TripDetail;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * TripsConverter resposible for converting datamodel from trip detail schemas to any necessary model.
 */
public interface TripDetailConverter {
    /**
     * These match TripConverter's signatures but do not declare ConversionException.
     */
    @NotNull
    List<Location> convert(@NotNull TripGeopointSchema geopointSchema);

    @NotNull
    TripDetail convert(@NotNull TripDetailsSchema tripSchema);
}
