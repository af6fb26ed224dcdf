package com.solbetor.mobile.main.init

import com.solbetor.mobile.common.feature.Experiments
import com.solbetor.mobile.common.feature.RootToastFeature
import com.solbetor.mobile.common.feature.SavingsFeature
import com.solbetor.mobile.common.feature.SuppressSupportNumberFeature
import com.solbetor.mobile.main.ui.openMainScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import servers.LocalWebServices
import servers.waitFor

/** The feature gate's answer (local server's featureGate) taken by the main screen's init. */
@RunWith(RobolectricTestRunner::class)
class FeatureGatingInitTaskTest {
    @get:Rule val services = LocalWebServices()

    @After
    fun clear() = Experiments.instance.clear()

    @Test
    fun theInitTurnsOnWhatTheGateTurnsOnWithItsObjectPayloadAndKeepsAVariantForcedOnTheDevice() {
        SavingsFeature.enableAndRecord()
        assertFalse(SuppressSupportNumberFeature.load().isEnabled())
        openMainScreen()
        waitFor { Experiments.instance.version == "3" }
        // the server hides the pay support numbers; it has savings off, but the device forced it on
        assertTrue(SuppressSupportNumberFeature.load().isEnabled())
        assertTrue(SavingsFeature.load().isEnabled())
        // root_toast's payload is a JSON object: its cards, read by the toast
        assertEquals("https://example.com/quote", RootToastFeature.card("quote")?.ctaUrl)
    }
}
