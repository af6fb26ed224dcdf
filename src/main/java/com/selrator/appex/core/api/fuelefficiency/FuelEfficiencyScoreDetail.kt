package com.selrator.appex.core.api.fuelefficiency

import com.selrator.appex.core.api.measurements.DateConverter
import java.util.ArrayList
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Serializable, but startTime is Contextual, so the format must register a DateConverter
 * serializer in its SerializersModule. Without one, encoding and decoding throw at runtime.
 */
@Serializable
data class FuelEfficiencyScoreDetail (
    /**
     * Trip ID associated with the fuel efficiency score detail.
     */
    val tripId: String,
    /**
     * Fuel efficiency score associated with a trip.
     */
    val score: FuelScore,
    /**
     * Start time of the trip.
     */
    @Contextual val startTime: DateConverter,
    /**
     * Amount of gallons the trip was predicted to use.
     */
    val predictedGallonsUsed: Float,
    /**
     * Amount of gallons predicted to be used if there were no fuel inefficiency events.
     */
    val idealGallonsUsed: Float,
    /**
     * An estimated amount of gasoline in gallons wasted due to fuel inefficiency driving events.
     */
    val gallonsWasted: Float,
    /**
     * Fuel efficiency events contributing to the fuel efficiency score detail.
     */
    val events: ArrayList<FuelEfficiencyScoreEvent>
)
