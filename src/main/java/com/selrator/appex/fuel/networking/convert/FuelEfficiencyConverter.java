package com.selrator.appex.fuel.networking.convert;

import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreDetail;
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreInfo;
import com.selrator.appex.core.api.schema.fuelefficiency.FuelEfficiencySchema;

import org.jetbrains.annotations.NotNull;

/**
 * Both endpoints return the same FuelEfficiencySchema. This converter maps it either to the
 * summary info or to the per-trip detail, depending on which query produced it.
 */
public interface FuelEfficiencyConverter {

    /**
     * To Convert the [FuelEfficiencySchema], and convert into appropriate [FuelEfficiencyScoreInfo]
     */
    @NotNull
    FuelEfficiencyScoreInfo convertToFuelEfficiencyScoreInfo(@NotNull FuelEfficiencySchema schema) throws ConversionException;

    /**
     * To Convert the [FuelEfficiencySchema], and convert into appropriate [FuelEfficiencyScoreDetail]
     */
    @NotNull
    FuelEfficiencyScoreDetail convertToFuelEfficiencyScoreDetail(@NotNull FuelEfficiencySchema schema) throws ConversionException;

    /**
     * To convert date from timestamp to Day string
     */
    @NotNull
    String toDayString(long timestamp);
}
