/*
 * Starts the main screen while the Play services check answers SERVICE_MISSING and expects the app
 * to stay on its Init screen. The answer comes from the shadow's static result, so the
 * after-method puts SUCCESS back for later tests.
 */
package gms

import android.content.Intent
import com.google.android.gms.common.ConnectionResult
import com.solbetor.mobile.main.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PlayServicesInitTest {
    @After
    fun playServicesBack() {
        // The answer is a static field shared by every test in the JVM; without this reset, later
        // tests would see Play services as missing.
        ShadowGoogleApiAvailability.result = ConnectionResult.SUCCESS
    }

    /** The real availability check (GoogleApiAvailability) answers through the device; here it has no Play services. */
    @Test
    fun startWaitsAtInitWithoutPlayServices() {
        ShadowGoogleApiAvailability.result = ConnectionResult.SERVICE_MISSING
        val activity = Robolectric.buildActivity(MainActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)).setup().get()
        // Runs the main looper for a fixed 3 s, so init work posted back there has run before the
        // checks.
        val end = System.currentTimeMillis() + 3000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        assertFalse(activity.initPresenter.isGooglePlayServicesAvailable())
        assertEquals("Init", activity.backstack.currentTag)
    }
}
