/*
 * Checks what a fill-up's save leads to: fillUp() stores a full 10-gallon tank for the truck
 * straight through GarageRepository, while save() goes through AddFuelLogActivity with the economy
 * switch on and returns the intent the activity started as it finished. Logs build up on the truck
 * within a test, so each save is judged against the ones before it. The last test follows the
 * garage home in MainActivity through a new fill-up and into LogListActivity, checking the economy
 * each screen shows.
 */
package com.solbetor.mobile.garage.ui.logs

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.common.entities.garage.FuelLog
import com.solbetor.mobile.common.entities.garage.UnitType
import com.solbetor.mobile.common.webservices.apis.VehicleApi
import com.solbetor.mobile.garage.repository.GarageRepository
import com.solbetor.mobile.garage.ui.GarageViewModel
import com.solbetor.mobile.garage.ui.ViewState
import com.solbetor.mobile.garage.ui.logs.fuel.add.AddFuelLogActivity
import com.solbetor.mobile.garage.ui.logs.fuel.add.AddFuelLogViewModel
import com.solbetor.mobile.garage.ui.logs.fuel.add.FirstLogModalActivity
import com.solbetor.mobile.garage.ui.logs.list.LogListActivity
import com.solbetor.mobile.garage.ui.modals.fuelefficiency.FuelEfficiencyFailedModalActivity
import com.solbetor.mobile.garage.ui.modals.fuelefficiency.FuelEfficiencyInvalidOdometerModalActivity
import com.solbetor.mobile.garage.ui.modals.fuelefficiency.FuelEfficiencyMileageModalActivity
import com.solbetor.mobile.main.ui.MainActivity
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.OffsetDateTime
import servers.LocalWebServices
import servers.waitFor

/** A fill-up's fuel economy, worked out by the local vehicle service, and the garage home's statistics and log list. */
@RunWith(RobolectricTestRunner::class)
class FuelEconomyTest {
    /**
     * Both the repository calls and the saving screen talk to the local services this rule
     * manages.
     */
    @get:Rule
    val services = LocalWebServices()

    /**
     * Only Regular is seeded, the type every log here records.
     */
    @Before
    fun fuelGroups() {
        RuntimeEnvironment.getApplication().getSharedPreferences("data_manager", Context.MODE_PRIVATE).edit()
            .putString("fuel_groups", """[{"Id":1,"SortOrder":1,"Name":"Regular","LocalNames":[{"CountryCode":"US","Value":"Regular"}]}]""")
            .commit()
    }

    /** A full tank of 10 gallons at [odometer] miles on the work truck, logged on [date]. */
    private fun fillUp(guid: String, odometer: Int, date: String) = GarageRepository(VehicleApi.create()).addLog(
        FuelLog("Regular", "3.00", UnitType.GALLONS, "10.000", wasFilled = true, recordedLastFill = true, guid = guid,
            totalCost = "30.00", purchaseDate = OffsetDateTime.parse(date), vehicleGuid = "v-truck", odometer = odometer)).blockingGet()

    /** Logs 10 gallons for $30 today at [odometer] with the page's switches as given; the screen the save opened. */
    private fun save(odometer: String, didNotFill: Boolean = false, missedLast: Boolean = false): Intent {
        // "300" is 3.00 and "3000" is 30.00, so each save logs 10 gallons.
        val intent = AddFuelLogActivity.createIntent(RuntimeEnvironment.getApplication(), "v-truck")
        val activity = Robolectric.buildActivity(AddFuelLogActivity::class.java, intent).setup().get()
        waitFor { ViewModelProvider(activity).get(AddFuelLogViewModel::class.java).getSelectedVehicle() != null }
        activity.findViewById<TextView>(R.id.pricePerUnitInput).setText("300")
        activity.findViewById<View>(R.id.totalPriceInput).findViewById<TextView>(R.id.currencyEditTextView).setText("3000")
        activity.findViewById<View>(R.id.nextButton).performClick()
        // The switches sit on the vehicle page, so they are set after the first next.
        activity.findViewById<CompoundButton>(R.id.calculateFuelEconomySwitch).isChecked = true
        activity.findViewById<TextView>(R.id.mileageView).setText(odometer)
        activity.findViewById<CompoundButton>(R.id.didNotFillUpSwitch).isChecked = didNotFill
        activity.findViewById<CompoundButton>(R.id.missedLastFillUpSwitch).isChecked = missedLast
        activity.findViewById<View>(R.id.nextButton).performClick()
        waitFor { activity.isFinishing }
        // The started activity is the modal the save chose, returned so the tests can check its
        // class and extras.
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun aSecondFullTankShowsTheMilesPerGallonSinceTheOneBefore() {
        // The earlier full tank, at 1000 miles.
        fillUp("log-1", 1000, "2026-11-01T08:00:00Z")
        // 1,300 - 1,000 = 300 miles on 10 gallons gives 30.0 mpg, and the extras carry that
        // distance and this fill's amount.
        val modal = save("1,300")
        assertEquals(FuelEfficiencyMileageModalActivity::class.java.name, modal.component?.className)
        assertEquals("30.0", modal.getStringExtra("extra-mileage"))
        assertEquals("mpg", modal.getStringExtra("extra-mileage-unit"))
        assertEquals("300", modal.getStringExtra("extra-distance"))
        assertEquals("10.000", modal.getStringExtra("extra-fuel-amount"))
    }

    @Test
    fun aFillUpWithoutAFuelEconomySaysWhy() {
        // The first save has no earlier log, so it gets the first log modal.
        assertEquals(FirstLogModalActivity::class.java.name, save("1,000").component?.className)
        // At 1,200 with the last fill-up marked missed, no economy is worked out and the failed
        // modal gives that reason.
        val missed = save("1,200", missedLast = true)
        assertEquals(FuelEfficiencyFailedModalActivity.ModalType.MISSED_LAST_FILL_UP, missed.getSerializableExtra("extra-modal-type"))
        // 100 is below the earlier odometer readings, so it opens the invalid odometer modal.
        assertEquals(FuelEfficiencyInvalidOdometerModalActivity::class.java.name, save("100").component?.className)
        // A partial fill gives no economy either, with the did-not-fill type.
        val partial = save("1,400", didNotFill = true)
        assertEquals(FuelEfficiencyFailedModalActivity.ModalType.DID_NOT_FILL_TANK, partial.getSerializableExtra("extra-modal-type"))
    }

    @Test
    fun theGarageHomeShowsTheVehiclesEconomyAfterEachFillUpAndItsLogsEachOnes() {
        // 1,400 - 1,000 = 400 miles on 10 gallons, so the card shows 40.0.
        fillUp("log-1", 1000, "2026-10-01T08:00:00Z")
        fillUp("log-2", 1400, "2026-11-01T08:00:00Z")
        // extra_vehicle_id selects the truck rather than the first vehicle.
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("deep_link_uri", "solbetor://garage").putExtra("extra_vehicle_id", "v-truck")
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val garage = ViewModelProvider(main).get(GarageViewModel::class.java)
        waitFor { garage.viewState.value == ViewState.SUCCESS_VEHICLES && garage.selectedVehicle.value?.id == "v-truck" }
        waitFor { main.findViewById<View>(R.id.homeDetailCardEfficiency)?.isShown == true }
        assertEquals("40.0", main.findViewById<TextView>(R.id.lastFuelEconomyValue).text.toString())

        // a fill-up logged from the card: the garage reloads, its economy the latest
        main.findViewById<View>(R.id.fuelLogDoneButton).performClick()
        // The card's click started adding a log for a result; the test stores the next fill-up
        // directly and hands back RESULT_OK, which makes the garage reload.
        val adding = shadowOf(main).nextStartedActivityForResult
        // 1,700 - 1,400 = 300 miles, so the latest economy becomes 30.0 while the best stays 40.0.
        fillUp("log-3", 1700, "2026-12-01T08:00:00Z")
        shadowOf(main).receiveResult(adding.intent, android.app.Activity.RESULT_OK, null)
        waitFor { main.findViewById<TextView>(R.id.lastFuelEconomyValue).text.toString() == "30.0" }
        assertEquals("40.0", main.findViewById<TextView>(R.id.bestFuelEconomyValue).text.toString())

        // Finds the one TextView whose text is the fuel_logs string and taps it, opening the log
        // list for a result.
        val logs = main.getString(R.string.fuel_logs)
        ArrayList<View>().also { main.window.decorView.findViewsWithText(it, logs, View.FIND_VIEWS_WITH_TEXT) }
            .filterIsInstance<TextView>().single { it.text.toString() == logs }.performClick()
        val opened = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(LogListActivity::class.java.name, opened.component?.className)
        assertEquals("v-truck", opened.getStringExtra("extra-vehicle-id"))
        // The list activity is started from the very intent the garage sent.
        val list = Robolectric.buildActivity(LogListActivity::class.java, opened).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.logList)
        waitFor { rows.adapter?.itemCount == 3 }
        // Measuring and laying out the RecyclerView creates its row views, without which
        // getChildAt would return null.
        rows.measure(0, 0); rows.layout(0, 0, 1080, 1920)
        // Rows run newest first: log-3 at 30.0, log-2 at 40.0, and log-1 blank since no fill-up
        // came before it.
        assertEquals(listOf("30.0 mpg", "40.0 mpg", ""),
            (0 until 3).map { rows.getChildAt(it).findViewById<TextView>(R.id.logListEconomy).text.toString() })
    }
}
