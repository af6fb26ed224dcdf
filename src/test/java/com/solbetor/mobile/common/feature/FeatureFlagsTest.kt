/*
 * Tests feature flags fed from a feature-gate config. gate() parses JSON with
 * FeatureGateFeaturesDeserializer into a FeatureConfig and hands it to the shared Experiments
 * instance, and each feature's load() then reads from that instance. clear() runs after every
 * test, so one test's config or forced variant cannot reach the next.
 */
package com.solbetor.mobile.common.feature

import com.google.gson.GsonBuilder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeatureFlagsTest {
    /**
     * The deserializer reads the short keys: n for the name, v for the variant, r for recording
     * analytics, d for the default.
     */
    private val gson = GsonBuilder().registerTypeAdapter(FeatureConfig::class.java, FeatureGateFeaturesDeserializer()).create()

    private fun gate(json: String) = Experiments.instance.update(gson.fromJson(json, FeatureConfig::class.java))

    @After
    fun clear() = Experiments.instance.clear()

    @Test
    fun featuresReadTheFeatureGateConfig() {
        // savings has v "on" and no r, so it is enabled and records analytics. wallet has
        // "wallet-off" and r false, so it is disabled and records none. nearby-modal gives only a
        // default.
        gate("""{"ver":"7","features":[{"n":"savings","v":"on"},{"n":"wallet","v":"wallet-off","r":false},
            {"n":"nearby-modal","d":"off"}]}""")
        assertEquals("7", Experiments.instance.version)
        val savings = SavingsFeature.load()
        assertTrue(savings.isEnabled())
        assertTrue(savings.recordAnalytics)
        val wallet = WalletFeature.load()
        assertFalse(wallet.isEnabled())
        assertFalse(wallet.recordAnalytics)
        // no "v": the default variant stands
        assertEquals("off", StationPromptFeature.load().variant)
    }

    @Test
    fun withoutConfigDefaultsApply() {
        // With no config, savings is off and the station prompt uses its "control" variant.
        assertFalse(SavingsFeature.load().isEnabled())
        assertEquals("control", StationPromptFeature.load().variant)
        // no experiment and pay not enabled: wallet is on
        assertTrue(WalletFeature.load().isEnabled())
    }

    @Test
    fun aForcedVariantOutlivesTheNextConfig() {
        // The variant forced here survives a later config that sets savings "off".
        SavingsFeature.enableAndRecord()
        gate("""{"ver":"8","features":[{"n":"savings","v":"off"}]}""")
        assertTrue(SavingsFeature.load().isEnabled())
    }

    @Test
    fun aConfigWithNoFeaturesIsNone() {
        // A config whose features list is empty parses to null, not to an empty FeatureConfig.
        assertEquals(null, gson.fromJson("""{"ver":"9","features":[]}""", FeatureConfig::class.java))
    }
}
