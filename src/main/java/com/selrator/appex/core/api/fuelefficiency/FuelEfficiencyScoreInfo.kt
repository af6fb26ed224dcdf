package com.selrator.appex.core.api.fuelefficiency

/**
 * Not Serializable, unlike its trips, so kotlinx.serialization cannot encode it whole.
 */
data class FuelEfficiencyScoreInfo (
    /**
     * Average fuel efficiency score.
     */
    val averageScore: FuelScore,

    /**
     * Trips considered for the computed average fuel efficiency score.
     */
    val trips: List<FuelEfficiencyScoreDetail>
)
