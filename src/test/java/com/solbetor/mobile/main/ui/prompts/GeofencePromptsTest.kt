package com.solbetor.mobile.main.ui.prompts

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import com.solbetor.mobile.analytics.events.HomePromptDisplayedEvent
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.entities.CuebiqConsent
import com.solbetor.mobile.common.entities.MemoryAnalyticsEventLogEntry
import com.solbetor.mobile.geofences.receivers.GeofenceReceiver
import com.solbetor.mobile.main.ui.MainActivity
import com.solbetor.mobile.main.ui.openMainScreen
import com.solbetor.mobile.station.ui.details.station.StationDetailsActivity
import com.solbetor.mobile.station.ui.ratings.prompted.PromptedRatingActivity
import gbis.gbandroid.R
import io.radar.sdk.model.RadarEvent
import io.radar.sdk.model.RadarEvent.RadarEventConfidence
import io.radar.sdk.model.RadarEvent.RadarEventType
import io.radar.sdk.model.RadarGeofence
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.LocalWebServices
import servers.waitFor
import unnamed.MemoryAnalyticsLog

/** The home screen's prompts about a station's geofence, as the geofence receiver stores it. */
@RunWith(RobolectricTestRunner::class)
class GeofencePromptsTest {
    @get:Rule
    val services = LocalWebServices()

    private val app = RuntimeEnvironment.getApplication()
    private val started = mutableListOf<Intent>()

    /** The device at Corner Fuel (station 101) with location on; the location-sharing prompt, which comes first, answered. */
    @Before
    fun atCornerFuel() {
        MemoryAnalyticsLog.clear()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 43.651; longitude = -79.347; time = System.currentTimeMillis() })
        AppComponent.getInstance().dataManagerDelegate.setCuebiqConsent(CuebiqConsent.DENIED)
    }

    /** The location SDK hands [type] of station [stationId]'s geofence to the app's receiver. */
    private fun geofence(type: RadarEventType, stationId: Int = 101) = GeofenceReceiver().onEventsReceived(app,
        arrayOf(RadarEvent(type, RadarGeofence(stationId.toString(), "station-$stationId"), RadarEventConfidence.HIGH)), null)

    private fun shownPrompts() = MemoryAnalyticsLog.getEntries().filterIsInstance<MemoryAnalyticsEventLogEntry>()
        .filter { it.name == HomePromptDisplayedEvent.EVENT_NAME }.map { it.description }

    /** Whether [main] has started [screen] for station 101 (the screens it started are kept). */
    private fun startedFor101(main: Activity, screen: Class<*>, extra: String): Boolean {
        generateSequence { shadowOf(main).nextStartedActivity }.toCollection(started)
        return started.any { it.component?.className == screen.name && it.getIntExtra(extra, 0) == 101 }
    }

    @Test
    fun insideAStationsGeofenceHomeOpensItsDetailsOnce() {
        geofence(RadarEventType.USER_ENTERED_GEOFENCE)
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        waitFor { shownPrompts().any { it.contains("StationDetails") } }
        // the station's details, asked for as home resumed, are checked against the location when the screen starts again
        main.pause().stop()
        main.restart().start().resume()
        waitFor { startedFor101(main.get(), StationDetailsActivity::class.java, "station_id") }
        // shown: not again until the geofence is entered again
        assertFalse(AppComponent.getInstance().dataManagerDelegate.isGeofenceEntered())
    }

    @Test
    fun aVisitToTheStationDirectionsWereAskedForIsOfferedForRatingOnce() {
        val details = Robolectric.buildActivity(StationDetailsActivity::class.java,
            StationDetailsActivity.newInstance(app, 101, 1, false, false)).setup().get()
        val directions = details.findViewById<View>(R.id.stationDirectionsButton)
        waitFor { directions.visibility == View.VISIBLE }
        directions.findViewById<View>(R.id.directionsButton).performClick()
        // another station's geofence is no visit to this one
        geofence(RadarEventType.USER_ENTERED_GEOFENCE, 102)
        geofence(RadarEventType.USER_EXITED_GEOFENCE, 102)
        assertEquals(0, AppComponent.getInstance().dataManagerDelegate.reviewPromptStationId)
        // the member drives there and leaves again
        geofence(RadarEventType.USER_ENTERED_GEOFENCE)
        geofence(RadarEventType.USER_EXITED_GEOFENCE)

        val main = openMainScreen()
        waitFor { startedFor101(main, PromptedRatingActivity::class.java, PromptedRatingActivity.EXTRA_STATION_ID) }
        started.clear()
        MemoryAnalyticsLog.clear()
        val next = openMainScreen()
        waitFor { shownPrompts().isNotEmpty() }
        assertFalse(startedFor101(next, PromptedRatingActivity::class.java, PromptedRatingActivity.EXTRA_STATION_ID))
    }
}
