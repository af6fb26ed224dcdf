/*
 * Calls the GBAmazonAds module's initializeSDK twice, then reads the resulting state back through
 * the Amazon SDK's static AdRegistration calls.
 */
package gbis.shared.n8tive.amazon

import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.MRAIDPolicy
import com.facebook.react.bridge.ReactApplicationContext
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** GBAmazonAds as JavaScript calls it: the app key and the ad settings go to the Amazon SDK. */
@RunWith(RobolectricTestRunner::class)
class AmazonAdsTest {
    @Test
    fun initializingRegistersTheAppKeyWithMraidAndTesting() {
        val module = AmazonAds(ReactApplicationContext(RuntimeEnvironment.getApplication()))
        assertEquals("GBAmazonAds", module.name)
        module.initializeSDK("amzn-key", true, true)
        // After this second call with both flags false, the asserts below find geolocation off and
        // test mode still on.
        module.initializeSDK("amzn-key", false, false)

        assertEquals("amzn-key", AdRegistration.getAppKey())
        assertEquals(false, AdRegistration.isGeoLocationEnabled())
        // The MRAID versions and the CUSTOM policy are set by the module itself, not passed in by
        // either call.
        assertArrayEquals(arrayOf("1.0", "2.0", "3.0"), AdRegistration.getMRAIDSupportedVersions())
        assertEquals(MRAIDPolicy.CUSTOM, AdRegistration.getMRAIDPolicy())
        assertTrue(AdRegistration.isTestMode())
    }
}
