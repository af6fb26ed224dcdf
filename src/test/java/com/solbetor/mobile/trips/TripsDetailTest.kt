/*
 * Opens TripsDetailActivity for a trip id; setUp has already emptied TripsDatabase, signed in and
 * stored the trips the local trip service returns. The screen fills asynchronously, so the tests
 * poll with waitFor before reading text views or the database. They check the summary texts, and
 * that choosing work stores business and sets a result carrying the drive id. They also check that
 * back closes the full map before the screen, and that an unknown id ends in an error toast.
 */
package com.solbetor.mobile.trips

import android.view.View
import android.widget.TextView
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.webservices.trips.TripsQueryProvider
import com.solbetor.mobile.trips.detail.TripsDetailActivity
import com.solbetor.mobile.trips.persistence.trip.tripsdatabase.TripsDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import servers.LocalWebServices
import servers.startAndSignIn
import servers.waitFor
import unnamed.AppResources

/** A stored trip's details: its summary and timeline, its expense type changed and stored, the full map and back. */
@RunWith(RobolectricTestRunner::class)
class TripsDetailTest {
    @get:Rule
    val services = LocalWebServices()

    private val app get() = RuntimeEnvironment.getApplication()
    private val db = TripsDatabase.companion

    @Before
    fun setUp() {
        db.clear().blockingAwait()
        startAndSignIn("ann", "secret")
        TripsQueryProvider(AppComponent.getInstance().dataManagerDelegate).getTrips().blockingGet().forEach { db.insertTrip(it).blockingAwait() }
    }

    private fun open(id: String) =
        Robolectric.buildActivity(TripsDetailActivity::class.java, TripsDetailActivity.createIntent(app, id)).setup().get()

    /**
     * Reads a TextView's text as a String for the equality checks.
     */
    private fun TripsDetailActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun detailsShowTheStoredTripAndStoreANewExpenseType() {
        val screen = open("trip-1")
        // The test waits until the duration is non-empty and then reads the other fields, taking
        // that as the sign the trip has loaded.
        waitFor { screen.text(AppResources.id.durationTextView).isNotEmpty() }
        assertEquals("0 h 25 min", screen.text(AppResources.id.durationTextView))
        assertEquals("11.3 mi", screen.text(AppResources.id.distanceTextView))
        assertEquals("100 Queen St W, Toronto", screen.text(AppResources.id.startAddressTextView))
        assertEquals("Arrived at", screen.text(AppResources.id.eventTextView))
        // The personal button starts out selected, so a click on work is a real change.
        assertTrue(screen.findViewById<View>(AppResources.id.personalButton).isSelected)

        screen.findViewById<View>(AppResources.id.workButton).performClick()
        // The expense type is stored asynchronously, so the test polls for business in the
        // database and then for the result code.
        waitFor { db.getTripById("trip-1").blockingGet()!!.tripServerInfo.wsExpenseType == "business" }
        waitFor { shadowOf(screen).resultCode == 1009 }
        assertEquals("trip-1", shadowOf(screen).resultIntent.getStringExtra("extra_drive_id"))
    }

    @Test
    fun backLeavesTheFullMapFirstThenTheScreen() {
        val screen = open("trip-2")
        // onMapClicked is called on the presenter directly, not through a view click.
        screen.presenter.onMapClicked()
        assertEquals(View.VISIBLE, screen.findViewById<View>(AppResources.id.fullMapView).visibility)
        // The first back press only returns from the full map to the scroll view; the screen stays
        // open.
        screen.onBackPressed()
        assertEquals(View.VISIBLE, screen.findViewById<View>(AppResources.id.scrollView).visibility)
        assertFalse(screen.isFinishing)
        screen.findViewById<View>(AppResources.id.back).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aTripNotStoredShowsTheError() {
        // No stored trip has this id, so the screen must show trip_summary_error as a toast.
        open("unknown")
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(AppResources.string.trip_summary_error), ShadowToast.getTextOfLatestToast())
    }
}
