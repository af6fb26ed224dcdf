/*
 * Tests call the GBAnalytics module and compare the Localytics SDK's log lines, which ShadowLog
 * captures, against expected texts in order. The SDK's customer and dimension state is read and
 * reset through Localytics' static calls, so clearSdk resets logging, the customer id and
 * dimension 0 after each test.
 */
package gbis.shared.n8tive.analytics

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.localytics.androidx.Localytics
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/** The analytics module as JavaScript calls it (GBAnalytics): what reaches the marketing SDK. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    /**
     * Lazy, so it is created on the test's first call and clearSdk reuses that same instance.
     */
    private val module by lazy { Analytics(ReactApplicationContext(RuntimeEnvironment.getApplication())) }

    /**
     * Only the message texts are kept, in the order they were logged.
     */
    private fun sdkLog() = ShadowLog.getLogsForTag("Localytics").map { it.msg }

    /**
     * Resets the customer and dimension 0, so neither carries into the next test.
     */
    @After
    fun clearSdk() {
        module.enableLogging(false)
        Localytics.setCustomerId(null)
        Localytics.setCustomDimension(0, null)
    }

    @Test
    fun eventsScreensAndTheCustomerReachTheMarketingSdk() {
        // Logging is turned on before any other call so the log holds every line compared below.
        module.enableLogging(true)
        module.loggedIn("c-7", null)
        module.setCustomDimension(0, "gold")
        module.logEvent("Price Reported", Arguments.createMap().apply {
            putDouble("count", 5.0)
            putBoolean("cash", true)
            putNull("note")
            putMap("nested", Arguments.createMap())
        })
        module.logScreen("Station Details")
        assertEquals("c-7", Localytics.getCustomerId())
        // The logged-out event is still tagged with customer c-7, as the last expected line shows,
        // and the customer id is null afterwards.
        module.loggedOut(null)
        assertNull(Localytics.getCustomerId())

        assertEquals(
            listOf(
                "Tagged event Customer Logged In {} customer c-7 dimensions {}",
                // numbers go as their double text, a null keeps its key, maps are left out
                "Tagged event Price Reported {note=null, count=5.0, cash=true} customer c-7 dimensions {0=gold}",
                "Tagged screen Station Details",
                "Tagged event Customer Logged Out {} customer c-7 dimensions {0=gold}",
            ),
            sdkLog(),
        )
    }

    @Test
    fun profileAttributesSetTheCustomerApartAndNumbersWhole() {
        module.enableLogging(true)
        module.setProfileAttributes(Arguments.createMap().apply {
            putString("customerId", "c-9")
            // Logged as 4: the fraction is truncated, not rounded.
            putDouble("visits", 4.9)
            putBoolean("fleet", false)
            // A null value deletes the attribute rather than setting it.
            putNull("nickname")
        })
        // The customerId key sets the customer and does not appear as a profile attribute in the
        // log.
        assertEquals("c-9", Localytics.getCustomerId())
        assertEquals(
            listOf("Profile attribute visits = 4", "Profile attribute fleet = false", "Profile attribute nickname deleted"),
            sdkLog(),
        )
    }
}
