/*
 * Parses a JSON configuration that sets only some keys and adds one the class does not know. Keys
 * the JSON gives take its values, missing keys keep their defaults, and the unknown key does not
 * stop parsing. Converting to a JSON element or string and parsing back must give an equal
 * configuration.
 */
package com.selrator.collisionevent.configuration

import org.junit.Assert.assertEquals
import org.junit.Test

class CollisionConfigurationTest {

    @Test
    fun remoteBlobOverridesGivenKeysKeepsDefaultsAndSurvivesRoundTrip() {
        val config = CollisionConfiguration.fromJson(
            """{"accelerationMagnitudeThresholdGs":2.5,"maximumAccelerometerSampleRate":1,
               "modelParameters":[{"modelName":"m1","modelThreshold":0.8}],"newServerKey":7}"""
        )

        assertEquals(2.5f, config.accelerationMagnitudeThresholdGs)
        // The JSON has no minimumSpeedThresholdMPH, so 25.0 comes from the default.
        assertEquals(25.0f, config.minimumSpeedThresholdMPH)
        assertEquals(1.0, config.accelSamplePeriod, 0.0)
        // The gyroscope period is not in the JSON, so it keeps its default; as a fractional double
        // it is compared within 1e-9.
        assertEquals(0.02, config.gyroSamplePeriod, 1e-9)
        assertEquals(ModelParameters("m1", 0.8f), config.modelParameters.single())
        assertEquals(config, CollisionConfiguration.fromJsonElement(config.toJsonElement()))
        assertEquals(config, CollisionConfiguration.fromJson(config.toJson()))
    }
}
