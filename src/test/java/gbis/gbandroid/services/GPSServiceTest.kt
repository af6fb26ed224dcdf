/*
 * Drives GPSService directly under Robolectric. The shadow LocationManager simulates fixes and
 * turns providers off and on, and two of the tests grant location permission on the shadow
 * application. The first test binds, registers a listener through the binder and feeds fixes both
 * through the manager and straight into onLocationChanged, to check which of them are reported as
 * better. The other two start the location listener and switch providers to check
 * lastKnownLocation and selfLocation.
 */
package gbis.gbandroid.services

import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GPSServiceTest {
    /**
     * Every fix is at the same place, so fixes differ only in provider, accuracy in metres and
     * time in milliseconds.
     */
    private fun fix(provider: String, accuracy: Float, time: Long) = Location(provider).apply {
        latitude = 43.65; longitude = -79.38; this.accuracy = accuracy; this.time = time
    }

    @Test
    fun boundServiceReportsBetterFixesToItsListener() {
        val app: android.app.Application = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        val controller = Robolectric.buildService(GPSService::class.java, Intent(app, GPSService::class.java)).create()
        val service = controller.get()
        // onBind is called directly and its result cast to GPSBinder; the listener is registered
        // on the service that the binder exposes.
        val binder = service.onBind(Intent(app, GPSService::class.java)) as GPSService.GPSBinder
        val seen = mutableListOf<Location>()
        binder.service.registerMyLocationChangedListener { seen.add(it) }

        val first = fix(LocationManager.GPS_PROVIDER, 10f, 1_000_000)
        val shadowManager = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        // This first fix reaches the service through the shadow manager and is the first one the
        // listener sees.
        shadowManager.simulateLocation(first)
        // a less accurate fix from another provider a minute later is not better
        service.onLocationChanged(fix(LocationManager.NETWORK_PROVIDER, 500f, 1_060_000))
        // one three minutes later is, however inaccurate
        val later = fix(LocationManager.NETWORK_PROVIDER, 900f, 1_180_001)
        // 1,180,001 − 1,000,000 = 180,001 ms, one millisecond over three minutes after the first
        // fix.
        service.onLocationChanged(later)

        // The first fix and the later one are reported; the 500 m network fix 60,000 ms after the
        // first is not.
        assertEquals(2, seen.size)
        // assertSame checks that the listener got the very Location object passed in.
        assertSame(later, seen[1])
    }

    @Test
    fun withNoLastFixFromTheProvidersTheLastHeardFixIsKnown() {
        val app: android.app.Application = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        val service = Robolectric.buildService(GPSService::class.java).create().get()
        service.startLocationListener()
        val shadowManager = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        // GPS is off, network is on and no last fix was simulated, so the only fix available is
        // the one passed to onLocationChanged.
        shadowManager.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        shadowManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        val heard = fix(LocationManager.NETWORK_PROVIDER, 50f, 1_000_000)
        service.onLocationChanged(heard)
        assertSame(heard, service.lastKnownLocation)
    }

    @Test
    fun withNoProviderEnabledThereIsNoSelfLocation() {
        val app: android.app.Application = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(GPSService::class.java).create().get()
        service.startLocationListener()
        val shadowManager = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        shadowManager.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        shadowManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        // This test grants no permission, and both providers are off.
        assertNull(service.selfLocation)
    }
}
