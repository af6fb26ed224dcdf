/*
 * Drives the trips introduction and list screens through Robolectric against local web services.
 * Each test checks the rows the list adapter shows, what the trips database holds, and which
 * activity each action starts. Every test starts from an emptied trips database, no Airship named
 * user, fine location granted and recording started, so a test that wants otherwise changes these
 * itself, as the paused-recording test does. List tests open the activity through openList and
 * wait for the adapter to fill before asserting, because the rows arrive after setup returns.
 * Deletion tests call the list's presenter directly rather than swiping, in the order request,
 * reason, then confirm or undo.
 */
package com.solbetor.mobile.trips

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.solbetor.mobile.authentication.R as AuthR
import com.solbetor.mobile.authentication.registration.RegistrationEmailAddressActivity
import com.solbetor.mobile.main.ui.openMainScreen
import com.solbetor.mobile.trips.detail.TripsDetailActivity
import com.solbetor.mobile.trips.introduction.TripsIntroductionActivity
import com.solbetor.mobile.trips.list.ListActivity
import com.solbetor.mobile.trips.persistence.trip.tripsdatabase.TripsDatabase
import com.solbetor.mobile.trips.utils.BatteryStateHandler
import com.solbetor.ui.list.GbRecyclerView
import com.urbanairship.UAirship
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.LocalWebServices
import servers.startAndSignIn
import servers.waitFor
import unnamed.AppResources
import unnamed.ListAdapter

/** The trips introduction and the trips list: the driver's trips from the trip service, by month, swiped away with a reason. */
@RunWith(RobolectricTestRunner::class)
class TripsListTest {
    /**
     * The get: target puts the annotation on the generated getter, which is where JUnit looks for
     * rules.
     */
    @get:Rule
    val services = LocalWebServices()

    /**
     * A getter rather than a stored value, so each access asks Robolectric for the current test's
     * application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * One database object is shared by every test; setUp clears it so trips stored by one test
     * don't show up in the next.
     */
    private val db = TripsDatabase.companion

    @Before
    fun setUp() {
        // blockingAwait holds setUp until the clear has finished, so no test reads a half-cleared
        // database.
        db.clear().blockingAwait()
        // Starting from a null id lets register wait for a fresh change to the member's id, and
        // lets the log-out test wait for it to go back to null.
        UAirship.shared().namedUser.id = null
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Recording is running by default, so the list shows no toggle row unless a test stops it
        // first.
        BatteryStateHandler.start()
    }

    /**
     * setup() carries the activity through create, start and resume, so the list has begun loading
     * by the time it is returned.
     */
    private fun openList(): ListActivity = Robolectric.buildActivity(ListActivity::class.java, ListActivity.createIntent(app)).setup().get()

    /**
     * Casts to ListAdapter; a list holding any other adapter type fails here with a
     * ClassCastException.
     */
    private fun ListActivity.adapter() = findViewById<GbRecyclerView>(AppResources.id.tripsList).adapter as ListAdapter

    /**
     * Maps each position to its view type, so assertions compare the row layout, such as a header
     * then two trips, rather than the rows' contents.
     */
    private fun ListActivity.rows() = adapter().let { a -> (0 until a.itemCount).map { a.getItemViewType(it) } }

    @Test
    fun introductionOkOpensTheTripsList() {
        val intro = Robolectric.buildActivity(TripsIntroductionActivity::class.java, TripsIntroductionActivity.createIntent(app)).setup().get()
        // The OK click must both start the list and finish the introduction.
        intro.findViewById<View>(AppResources.id.okButton).performClick()
        assertEquals(ListActivity::class.java.name, shadowOf(intro).nextStartedActivity.component!!.className)
        assertTrue(intro.isFinishing)
    }

    @Test
    fun listShowsTheServicesTripsUnderTheirMonthAndOpensATrip() {
        startAndSignIn("ann", "secret")
        val list = openList()
        // Waits for the first rows to arrive; the service's two trips come under a single month
        // header.
        waitFor { list.adapter().itemCount > 0 }
        assertEquals(listOf(ListAdapter.HEADER, ListAdapter.TRIP, ListAdapter.TRIP), list.rows())
        // The database holds the same two trips that the list shows.
        assertEquals(2, db.getAllTrips(null, null).blockingGet().size)

        // Calls the presenter the row click would reach; the trip id reaches the detail screen as
        // the DRIVE_ID extra.
        list.presenter.onTripClicked("trip-1", 0)
        val opened = shadowOf(list).nextStartedActivity
        assertEquals(TripsDetailActivity::class.java.name, opened.component!!.className)
        assertEquals("trip-1", opened.getStringExtra("DRIVE_ID"))
    }

    @Test
    fun aSwipedTripIsDeletedOnceTheUndoIsGone() {
        startAndSignIn("ann", "secret")
        val list = openList()
        waitFor { list.adapter().itemCount > 0 }
        val presenter = list.presenter
        // Removal takes steps: after the request and a reason index, the row leaves the adapter,
        // but the trip stays stored until confirmation.
        presenter.onTripDeletionRequested("trip-2", 0)
        presenter.onDeleteReasonSelected(1)
        assertEquals(listOf(ListAdapter.HEADER, ListAdapter.TRIP), list.rows())

        // Confirming with the adapter's pending deletion is what removes the trip from the
        // database; that happens later, hence the waitFor.
        presenter.onTripDeletionConfirmed(list.adapter().getPendingDeletion())
        waitFor { db.getTripById("trip-2").blockingGet() == null }
        // Only trip-1 remains, read back through its tripServerInfo id.
        assertEquals(listOf("trip-1"), db.getAllTrips(null, null).blockingGet().map { it.tripServerInfo.id })
    }

    @Test
    fun undoPutsTheTripBackAndDismissingTheDialogKeepsIt() {
        startAndSignIn("ann", "secret")
        val list = openList()
        waitFor { list.adapter().itemCount > 0 }
        val presenter = list.presenter
        presenter.onTripDeletionRequested("trip-1", 0)
        // Dismissing the reason dialog cancels the request, so all three rows stay.
        presenter.onReasonDialogDismissed()
        assertEquals(3, list.adapter().itemCount)

        presenter.onTripDeletionRequested("trip-1", 0)
        presenter.onDeleteReasonSelected(0)
        // Undo after a reason is chosen restores the row and clears the pending deletion, so the
        // later confirm with null leaves both trips stored.
        presenter.onUndoClicked()
        assertEquals(listOf(ListAdapter.HEADER, ListAdapter.TRIP, ListAdapter.TRIP), list.rows())
        assertNull(list.adapter().getPendingDeletion())
        presenter.onTripDeletionConfirmed(null)
        assertEquals(2, db.getAllTrips(null, null).blockingGet().size)
    }

    @Test
    fun pausedRecordingAndMissingLocationAddTheirRowsOnTop() {
        // Both are set before the list opens so that its first load sees them.
        BatteryStateHandler.stop()
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        startAndSignIn("ann", "secret")
        val list = openList()
        // More than three rows means the two status rows have joined the header and two trips;
        // location comes first, then the toggle.
        waitFor { list.adapter().itemCount > 3 }
        assertEquals(listOf(ListAdapter.LOCATION, ListAdapter.TOGGLE, ListAdapter.HEADER, ListAdapter.TRIP, ListAdapter.TRIP), list.rows())
    }

    /** A member signing up on the sign-up form: their session id comes with the registration; the app's hand-off of the
     *  sign-up is through once Airship names the member, so none of it runs into what follows. */
    private fun register(member: String, password: String) {
        // setup brings the form to resumed before its fields are filled.
        val form = Robolectric.buildActivity(RegistrationEmailAddressActivity::class.java, RegistrationEmailAddressActivity.createIntent(app)).setup().get()
        form.findViewById<EditText>(AuthR.id.emailAddressEditText).setText("$member@example.com")
        form.findViewById<EditText>(AuthR.id.memberIdEditText).setText(member)
        form.findViewById<EditText>(AuthR.id.passwordEditText).setText(password)
        form.findViewById<EditText>(AuthR.id.zipCodeEditText).setText("12345")
        // Idles the main looper so the form handles the typed text before Continue is pressed.
        shadowOf(Looper.getMainLooper()).idle()
        form.findViewById<View>(AuthR.id.continueButton).performClick()
        waitFor { form.isFinishing }
        waitFor { UAirship.shared().namedUser.id == member }
    }

    @Test
    fun aNewlyRegisteredMembersTripsLoad() {
        // Registration alone, with no startAndSignIn, is enough for the list to load the two
        // trips.
        register("frank", "pw5")
        val list = openList()
        waitFor { list.adapter().itemCount > 0 }
        assertEquals(listOf(ListAdapter.HEADER, ListAdapter.TRIP, ListAdapter.TRIP), list.rows())
    }

    /** The drawer's log-out forgets the member's stored trips: the next member to register has the trip service's list. */
    @Test
    fun theNextMemberAfterALogOutDoesNotSeeTheLastMembersTrips() {
        // The main screen is opened first so its drawer row exists for the log-out click later.
        val main = openMainScreen()
        register("finn", "pw6")
        val finns = openList()
        waitFor { finns.adapter().itemCount > 0 }
        // ninthRow is the drawer's log-out entry; its effect is awaited through the named user
        // becoming null.
        main.findViewById<View>(R.id.ninthRow).performClick()
        waitFor { UAirship.shared().namedUser.id == null }
        // isNullOrEmpty accepts either a null result or an empty list as cleared.
        assertTrue(db.getAllTrips(null, null).blockingGet().isNullOrEmpty())

        register("gwen", "pw7")
        val gwens = openList()
        waitFor { gwens.adapter().itemCount > 0 }
        assertEquals(listOf(ListAdapter.HEADER, ListAdapter.TRIP, ListAdapter.TRIP), gwens.rows())
    }

    @Test
    fun aSignedOutMemberWithNoTripsSeesTheError() {
        // With no sign-in, the error container appears and the adapter stays empty.
        val list = openList()
        waitFor { list.findViewById<View>(AppResources.id.errorContainer).visibility == View.VISIBLE }
        assertEquals(0, list.adapter().itemCount)
    }
}
