/*
 * Calls the GBOpenWrap module and reads the OpenWrap SDK's static state. A location set before
 * initializeOpenWrap is not passed on. After initialisation, the source text picks the location
 * source.
 */
package gbis.shared.n8tive.openwrap

import com.facebook.react.bridge.ReactApplicationContext
import com.pubmatic.sdk.common.OpenWrapSDK
import com.pubmatic.sdk.common.models.POBLocation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** GBOpenWrap as JavaScript calls it: locations reach the SDK only once it is initialised. */
@RunWith(RobolectricTestRunner::class)
class OpenWrapTest {
    @Test
    fun theLocationIsSentOnlyAfterInitialisation() {
        val module = OpenWrap(ReactApplicationContext(RuntimeEnvironment.getApplication()))
        module.setLocation("ip", "40.7", "-74.0")
        // Before initialisation the SDK still has no location.
        assertNull(OpenWrapSDK.getLocation())

        module.initializeOpenWrap("https://store.example/app")
        assertEquals("https://store.example/app", OpenWrapSDK.getApplicationInfo().storeURL.toString())
        module.setLocation("ip", "40.7", "-74.0")
        assertEquals(POBLocation.Source.IP_ADDRESS, OpenWrapSDK.getLocation().source)
        // The latitude text "40.7" arrives parsed as the double 40.7.
        assertEquals(40.7, OpenWrapSDK.getLocation().latitude, 0.0)
        module.setLocation("wifi", "1.5", "2.5")
        // The source text "wifi" is reported as GPS, while "ip" maps to IP_ADDRESS.
        assertEquals(POBLocation.Source.GPS, OpenWrapSDK.getLocation().source)
    }
}
