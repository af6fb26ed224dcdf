/*
 * Shows the vehicle bottom sheet over a bare AppCompat host against the local vehicle service. The
 * test waits until the sheet has filled its list from the service, then taps a row. It checks that
 * the listener receives that vehicle and that the sheet removes itself.
 */
package com.solbetor.mobile.garage.ui.logs

import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.solbetor.mobile.common.entities.garage.Vehicle
import com.solbetor.mobile.garage.ui.logs.fuel.add.VehicleBottomSheet
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.LocalWebServices
import servers.waitFor

/** The vehicle picker lists the garage's vehicles from the local vehicle service and hands on the one tapped. */
@RunWith(RobolectricTestRunner::class)
class VehicleBottomSheetTest {
    @get:Rule
    val services = LocalWebServices()

    @Test
    fun listsTheVehiclesAndHandsOnTheOneTapped() {
        // The theme is set on the activity before setup, so it is in place when the activity and
        // the sheet inflate their views.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).also {
            it.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        }.setup().get()
        // The listener collects each vehicle it is handed, so the test can check both which
        // vehicle came and that only one did.
        val picked = mutableListOf<Vehicle>()
        val sheet = VehicleBottomSheet().apply {
            setListener(object : VehicleBottomSheet.VehicleSelectionListener {
                override fun onVehicleSelected(vehicle: Vehicle) { picked += vehicle }
            })
        }
        // The sheet loads its vehicles asynchronously after being shown, so the rows are waited
        // for rather than read at once.
        sheet.show(host.supportFragmentManager, "tag-vehicle-bottom-sheet")
        waitFor { (sheet.view?.findViewById<LinearLayout>(R.id.vehicleList)?.childCount ?: 0) == 2 }

        val rows = sheet.requireView().findViewById<LinearLayout>(R.id.vehicleList)
        // The first row shows a year, make and model, and the second shows a name.
        assertEquals("2016 Honda Civic", rows.getChildAt(0).findViewById<TextView>(R.id.log_text).text.toString())
        assertEquals("Work truck", rows.getChildAt(1).findViewById<TextView>(R.id.log_text).text.toString())
        rows.getChildAt(1).performClick()
        // Dismissing a fragment commits a transaction that runs on the main looper, so idling lets
        // it run before isAdded is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("v-truck"), picked.map { it.id })
        assertEquals(false, sheet.isAdded)
    }
}
