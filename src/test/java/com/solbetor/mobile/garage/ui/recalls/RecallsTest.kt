/*
 * Drives the recall list, the recall details and the garage home's recall card against the local
 * vehicle service. Each screen loads asynchronously, so every test waits for its data before
 * asserting. The tests check the list order and the row that opens details, dismissal after
 * confirming, the home card with its links, the card dropping a recall dismissed on the service
 * once the home resumes, and the load error for an unknown vehicle.
 */
package com.solbetor.mobile.garage.ui.recalls

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import com.solbetor.mobile.common.entities.garage.RecallNotifyStatus
import com.solbetor.mobile.common.webservices.apis.VehicleApi
import com.solbetor.mobile.garage.repository.GarageRepository
import com.solbetor.mobile.main.ui.MainActivity
import org.junit.Assert.assertTrue
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.solbetor.mobile.garage.ui.recalls.recalldetails.RecallDetailsActivity
import com.solbetor.mobile.garage.ui.recalls.recalllist.RecallListActivity
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import servers.LocalWebServices
import servers.waitFor

/** The recall list and details against the local vehicle service. */
@RunWith(RobolectricTestRunner::class)
class RecallsTest {
    @get:Rule
    val services = LocalWebServices()

    /**
     * setup() takes the list through create, start and resume, so its load is already under way
     * when this returns.
     */
    private fun openList(vehicleId: String): RecallListActivity {
        val intent = RecallListActivity.createIntent(RuntimeEnvironment.getApplication(), vehicleId)
        return Robolectric.buildActivity(RecallListActivity::class.java, intent).setup().get()
    }

    /**
     * Measuring and laying out on every call creates the rows anew after the data changes; without
     * it getChildAt would find no rows.
     */
    private fun rows(activity: Activity) = activity.findViewById<RecyclerView>(R.id.recyclerView).also {
        it.measure(0, 0); it.layout(0, 0, 1080, 1920)
    }

    @Test
    fun listsAVehiclesRecallsNewestFirstAndOpensOne() {
        val activity = openList("v-civic")
        // The recalls and the toolbar title arrive separately, so the wait checks both before
        // anything is asserted.
        waitFor { (rows(activity).adapter?.itemCount ?: 0) == 2 && activity.supportActionBar?.title == "2016 Honda Civic" }

        val list = rows(activity)
        // For this vehicle the newer recall comes first.
        assertEquals("Fuel pump", list.getChildAt(0).findViewById<TextView>(R.id.recallTitle).text.toString())
        assertEquals("Air bags", list.getChildAt(1).findViewById<TextView>(R.id.recallTitle).text.toString())
        // the row's texts below its divider, across the row (not squeezed beside it, a letter a line)
        val title = list.getChildAt(0).findViewById<TextView>(R.id.recallTitle)
        assertTrue(title.width > 0 && title.lineCount == 1)
        // The second row is the older recall, and its details start for a result with the recall's
        // id under "recall_id".
        list.getChildAt(1).performClick()
        val next = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RecallDetailsActivity::class.java.name, next.intent.component!!.className)
        assertEquals("16V-061", next.intent.getStringExtra("recall_id"))
    }

    @Test
    fun dismissingARecallAfterConfirmingClosesWithOkAndDropsItFromTheList() {
        // The details screen takes both the recall's id and the vehicle's id.
        val intent = RecallDetailsActivity.createIntent(RuntimeEnvironment.getApplication(), "16V-061", "v-civic")
        val details = Robolectric.buildActivity(RecallDetailsActivity::class.java, intent).setup().get()
        // The title stays unset until the recall loads from the service, so the test waits for it.
        waitFor { details.findViewById<TextView>(R.id.recallTitle).text.toString() == "Air bags" }
        assertEquals("The driver's air bag inflator may rupture when the bag deploys.",
            details.findViewById<TextView>(R.id.recallDescription).text.toString())

        // The dismiss button opens a confirmation dialog, and only its positive button dismisses
        // the recall.
        details.findViewById<TextView>(R.id.vRecallDismissButton).performClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
        // The activity finishes after the status update, so the test waits for that before
        // checking RESULT_OK.
        waitFor { details.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(details).resultCode)

        // A newly opened list reads from the service, so seeing only the other recall shows the
        // dismissal was stored there.
        val list = openList("v-civic")
        waitFor { rows(list).adapter?.itemCount == 1 }
        assertEquals("Fuel pump", rows(list).getChildAt(0).findViewById<TextView>(R.id.recallTitle).text.toString())
    }

    @Test
    fun theGarageHomesRecallCardListsTheSelectedVehiclesRecallsAndOpensThem() {
        // The deep link extra makes the main activity open on the garage, where the recall card
        // is.
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("deep_link_uri", "solbetor://garage")
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        // Both lambdas look the views up again on each call; titles is null while the placeholder
        // is absent, so the wait keeps polling.
        val rows = { main.get().findViewById<LinearLayout>(R.id.recallsPlaceholder) }
        val titles = { rows()?.let { r -> (0 until r.childCount).map { r.getChildAt(it).findViewById<TextView>(R.id.recallTitle).text.toString() } } }
        waitFor { titles() == listOf("Fuel pump", "Air bags") }
        // isShown holds only when the view and all its ancestors are visible.
        assertTrue(main.get().findViewById<View>(R.id.recallContainer).isShown)

        // The second card row opens the details for the same recall the list test opened.
        rows().getChildAt(1).performClick()
        val details = shadowOf(main.get()).nextStartedActivity
        assertEquals(RecallDetailsActivity::class.java.name, details.component?.className)
        assertEquals("16V-061", details.getStringExtra("recall_id"))
        // Running posted main-thread work here lets anything queued by the first click finish
        // before the next one.
        shadowOf(Looper.getMainLooper()).idle()
        main.get().findViewById<View>(R.id.viewAllRecallsButton).performClick()
        val list = shadowOf(main.get()).nextStartedActivity
        assertEquals(RecallListActivity::class.java.name, list.component?.className)
        // The full list is opened for the selected vehicle under "EXTRA_VEHICLE_ID".
        assertEquals("v-civic", list.getStringExtra("EXTRA_VEHICLE_ID"))

        // a recall dismissed in its details is gone once the garage shows again
        GarageRepository(VehicleApi.create()).updateRecallStatus(RecallNotifyStatus("v-civic", "16V-061", RecallNotifyStatus.DISMISSED)).blockingAwait()
        // Pausing and resuming makes the garage load its recalls again, and the dismissed recall
        // is gone from the card.
        main.pause().resume()
        waitFor { titles() == listOf("Fuel pump") }
    }

    @Test
    fun anUnknownVehicleShowsTheLoadError() {
        // For an unknown vehicle the load fails, and the screen shows recallsError as a toast; the
        // wait compares the toast's text directly.
        openList("no-such-vehicle")
        waitFor { ShadowToast.getTextOfLatestToast() == RuntimeEnvironment.getApplication().getString(R.string.recallsError) }
    }
}
