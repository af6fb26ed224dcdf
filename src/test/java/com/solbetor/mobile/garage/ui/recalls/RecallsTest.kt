package com.solbetor.mobile.garage.ui.recalls

import android.app.Activity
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

    private fun openList(vehicleId: String): RecallListActivity {
        val intent = RecallListActivity.createIntent(RuntimeEnvironment.getApplication(), vehicleId)
        return Robolectric.buildActivity(RecallListActivity::class.java, intent).setup().get()
    }

    private fun rows(activity: Activity) = activity.findViewById<RecyclerView>(R.id.recyclerView).also {
        it.measure(0, 0); it.layout(0, 0, 1080, 1920)
    }

    @Test
    fun listsAVehiclesRecallsNewestFirstAndOpensOne() {
        val activity = openList("v-civic")
        waitFor { (rows(activity).adapter?.itemCount ?: 0) == 2 && activity.supportActionBar?.title == "2016 Honda Civic" }

        val list = rows(activity)
        assertEquals("Fuel pump", list.getChildAt(0).findViewById<TextView>(R.id.recallTitle).text.toString())
        assertEquals("Air bags", list.getChildAt(1).findViewById<TextView>(R.id.recallTitle).text.toString())
        list.getChildAt(1).performClick()
        val next = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RecallDetailsActivity::class.java.name, next.intent.component!!.className)
        assertEquals("16V-061", next.intent.getStringExtra("recall_id"))
    }

    @Test
    fun dismissingARecallAfterConfirmingClosesWithOkAndDropsItFromTheList() {
        val intent = RecallDetailsActivity.createIntent(RuntimeEnvironment.getApplication(), "16V-061", "v-civic")
        val details = Robolectric.buildActivity(RecallDetailsActivity::class.java, intent).setup().get()
        waitFor { details.findViewById<TextView>(R.id.recallTitle).text.toString() == "Air bags" }
        assertEquals("The driver's air bag inflator may rupture when the bag deploys.",
            details.findViewById<TextView>(R.id.recallDescription).text.toString())

        details.findViewById<TextView>(R.id.vRecallDismissButton).performClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
        waitFor { details.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(details).resultCode)

        val list = openList("v-civic")
        waitFor { rows(list).adapter?.itemCount == 1 }
        assertEquals("Fuel pump", rows(list).getChildAt(0).findViewById<TextView>(R.id.recallTitle).text.toString())
    }

    @Test
    fun anUnknownVehicleShowsTheLoadError() {
        openList("no-such-vehicle")
        waitFor { ShadowToast.getTextOfLatestToast() == RuntimeEnvironment.getApplication().getString(R.string.recallsError) }
    }
}
