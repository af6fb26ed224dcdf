/*
 * Calls the GBButtonSDK module as JavaScript would: initializeSDK with an app id, then
 * startPurchasePath with an offer map. The test checks that the offer's pub_user becomes the
 * Button user's identifier and that the offer's url is opened with ACTION_VIEW. clearAllData then
 * empties the identifier again.
 */
package gbis.shared.n8tive.button

import android.content.Intent
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.usebutton.sdk.Button
import gbis.shared.n8tive.TestPromise
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** GBButtonSDK as JavaScript calls it: configure, then a purchase path opens the offer's link. */
@RunWith(RobolectricTestRunner::class)
class ButtonSDKTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun aConfiguredSdkStartsThePurchasePathForTheUsersOffer() {
        val module = ButtonSDK(ReactApplicationContext(app))
        val configured = TestPromise()
        module.initializeSDK("app-123", configured)
        // Both promises here settle before the call returns, so there is no waiting.
        assertTrue(configured.settled)
        assertNull(configured.rejection)

        val offer = Arguments.createMap().apply {
            putString("url", "https://shop.example/offer")
            putString("pub_ref", "ref-1")
            putString("pub_user", "user-9")
            putString("offer_id", "offer-5")
        }
        val started = TestPromise()
        module.startPurchasePath(offer, started)
        assertTrue(started.settled)
        assertNull(started.rejection)
        // The pub_user value, not pub_ref, becomes the user identifier.
        assertEquals("user-9", Button.user().identifier)
        // Read from the application's shadow, since no activity exists in this test.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://shop.example/offer", opened.dataString)

        module.clearAllData()
        // clearAllData resets the user identifier to null.
        assertNull(Button.user().identifier)
    }
}
