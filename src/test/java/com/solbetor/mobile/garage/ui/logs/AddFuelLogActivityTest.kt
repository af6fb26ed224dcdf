/*
 * Runs AddFuelLogActivity under Robolectric against the local vehicle service. open() starts it
 * for one vehicle and waits until its view model holds that vehicle; enter() types the receipt
 * page's price and total; the first nextButton click moves to the vehicle page and the second
 * saves and finishes the activity. After a save, logs() reads the vehicle's logs back through
 * GarageRepository, so the checks cover what the service stored, not just the screen. Amounts are
 * typed as digits in cents, so "345" is 3.45 and "4500" is 45.00.
 */
package com.solbetor.mobile.garage.ui.logs

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.lifecycle.ViewModelProvider
import com.solbetor.mobile.common.entities.garage.FuelLog
import com.solbetor.mobile.common.entities.garage.UnitType
import com.solbetor.mobile.common.webservices.apis.VehicleApi
import com.solbetor.mobile.garage.repository.GarageRepository
import com.solbetor.mobile.garage.ui.logs.fuel.add.AddFuelLogActivity
import com.solbetor.mobile.garage.ui.logs.fuel.add.AddFuelLogViewModel
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import android.content.Intent
import android.os.Looper
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.entities.responses.v2.WsStationInformation
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import android.widget.CompoundButton
import com.solbetor.mobile.common.json.GsonInstances
import com.solbetor.mobile.garage.ui.GarageViewModel
import com.solbetor.mobile.garage.ui.ViewState
import com.solbetor.mobile.main.ui.MainActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.threeten.bp.OffsetDateTime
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

/** Adding a fuel log: the receipt, then the vehicle page; saving sends it to the local vehicle service. */
@RunWith(RobolectricTestRunner::class)
class AddFuelLogActivityTest {
    /**
     * Saves and reads go to the local services this rule manages; the single() checks below rely
     * on the vehicle holding no logs besides those the test adds.
     */
    @get:Rule
    val services = LocalWebServices()

    /**
     * Seeds the Regular and Diesel fuel groups before any activity starts; commit() writes
     * synchronously, so the screen sees them when created. A log saved without picking a type
     * records Regular.
     */
    @Before
    fun fuelGroups() {
        RuntimeEnvironment.getApplication().getSharedPreferences("data_manager", Context.MODE_PRIVATE).edit()
            .putString("fuel_groups", """[{"Id":1,"SortOrder":1,"Name":"Regular","LocalNames":[{"CountryCode":"US","Value":"Regular"}]},
                {"Id":4,"SortOrder":4,"Name":"Diesel","LocalNames":[{"CountryCode":"US","Value":"Diesel"}]}]""").commit()
    }

    /**
     * ViewModelProvider on the same activity returns that activity's own AddFuelLogViewModel, so
     * the wait ends only once the screen has loaded the vehicle.
     */
    private fun open(vehicleId: String): AddFuelLogActivity {
        val intent = AddFuelLogActivity.createIntent(RuntimeEnvironment.getApplication(), vehicleId)
        val activity = Robolectric.buildActivity(AddFuelLogActivity::class.java, intent).setup().get()
        val viewModel = ViewModelProvider(activity).get(AddFuelLogViewModel::class.java)
        waitFor { viewModel.getSelectedVehicle() != null }
        return activity
    }

    /**
     * The total field is a compound view, so the text goes into its inner currencyEditTextView.
     */
    private fun enter(activity: Activity, price: String, total: String) {
        activity.findViewById<TextView>(R.id.pricePerUnitInput).setText(price)
        activity.findViewById<View>(R.id.totalPriceInput).findViewById<TextView>(R.id.currencyEditTextView).setText(total)
    }

    /**
     * Blocks until the service returns the vehicle's logs.
     */
    private fun logs(vehicleId: String) = GarageRepository(VehicleApi.create()).getLogs(vehicleId).blockingGet().logs

    @Test
    fun savingALogSendsItToTheServiceAndTheVehiclesLogsShowIt() {
        val activity = open("v-truck")
        enter(activity, "345", "4500")
        // 45.00 / 3.45 = 13.0434..., shown with three decimals.
        assertEquals("13.043", activity.findViewById<TextView>(R.id.totalUnitsView).text.toString())

        // The first next only switches pages and shows the chosen vehicle's name; nothing is saved
        // yet.
        activity.findViewById<View>(R.id.nextButton).performClick()
        val pages = activity.findViewById<ViewSwitcher>(R.id.viewSwitcher)
        assertEquals(R.id.vehicleView, pages.currentView.id)
        assertEquals("Work truck", activity.findViewById<TextView>(R.id.carName).text.toString())

        activity.findViewById<View>(R.id.nextButton).performClick()
        // The save completes asynchronously, so the test waits for the finish before checking
        // RESULT_OK.
        waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)

        // Gallons and Regular are what the log records when neither was changed on the page.
        val log = logs("v-truck").single().log as FuelLog
        assertEquals("3.45", log.pricePerUnit)
        assertEquals("45.00", log.totalCost)
        assertEquals("13.043", log.amountFilled)
        assertEquals(UnitType.GALLONS, log.unit)
        assertEquals("Regular", log.fuelType)
    }

    @Test
    fun theFuelTypeSheetAndLitersChangeWhatTheLogRecords() {
        val activity = open("v-truck")
        // The fuel type card opens a bottom sheet fragment; idling the main looper runs the
        // pending transaction so its view exists.
        activity.findViewById<View>(R.id.fuelTypeCard).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // From the sheet's rows, single() picks the one reading Diesel and fails unless exactly
        // one does.
        val sheet = activity.supportFragmentManager.findFragmentByTag("FuelTypeBottomSheet")!!.requireView() as ViewGroup
        (0 until sheet.childCount).map { sheet.getChildAt(it) }.single { it.findViewById<TextView>(R.id.log_text).text == "Diesel" }.performClick()
        assertEquals("Diesel", activity.findViewById<TextView>(R.id.fuelName).text.toString())

        // The unit card opens an AlertDialog list whose position 1 is liters, as the label and
        // saved unit below show.
        activity.findViewById<View>(R.id.unitCard).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        assertEquals(activity.getString(R.string.pricePerLiterLabel), activity.findViewById<TextView>(R.id.pricePerLiter).text.toString())
        // a liter's price is in cents: 99.9 cents and 39.96 give 40 liters
        enter(activity, "999", "3996")
        assertEquals("40.000", activity.findViewById<TextView>(R.id.totalUnitsView).text.toString())

        // Page change, then save.
        activity.findViewById<View>(R.id.nextButton).performClick()
        activity.findViewById<View>(R.id.nextButton).performClick()
        waitFor { activity.isFinishing }
        val log = logs("v-truck").single().log as FuelLog
        assertEquals("Diesel", log.fuelType)
        assertEquals(UnitType.LITERS, log.unit)
        // The stored per-liter price keeps the cents figure as typed, 99.9.
        assertEquals("99.9", log.pricePerUnit)
    }

    @Test
    fun aLogStartedAtAStationRecordsItsPlace() {
        // A station with id 101 and info parsed from JSON is passed in the intent, so the page
        // starts with that station.
        val station = WsStation().apply {
            setId(101)
            setInfo(GsonInstances.gson.fromJson("""{"Name":"Corner Gas","Address":"1 Main St","City":"Springfield","State":"IL",
                "Country":"US","Lat":39.8,"Lng":-89.6}""", WsStationInformation::class.java))
        }
        val intent = AddFuelLogActivity.createIntent(RuntimeEnvironment.getApplication(), "v-truck", station = station)
        val activity = Robolectric.buildActivity(AddFuelLogActivity::class.java, intent).setup().get()
        waitFor { ViewModelProvider(activity).get(AddFuelLogViewModel::class.java).getSelectedVehicle() != null }
        assertEquals("Corner Gas", activity.findViewById<TextView>(R.id.stationName).text.toString())

        enter(activity, "345", "4500")
        activity.findViewById<View>(R.id.nextButton).performClick()
        activity.findViewById<View>(R.id.nextButton).performClick()
        waitFor { activity.isFinishing }
        val log = logs("v-truck").single().log as FuelLog
        // The saved log carries the station's id as poiId and the city from its info as its
        // location.
        assertEquals(101, log.poiId)
        assertEquals("Springfield", log.location?.city)
    }

    @Test
    fun aReceiptWithoutATotalStaysOnTheReceiptWithAMessage() {
        val activity = open("v-truck")
        // An empty total leaves the receipt incomplete.
        enter(activity, "345", "")
        activity.findViewById<View>(R.id.nextButton).performClick()

        // Next stays on the receipt page and shows receiptToastMessage, read back through
        // ShadowToast.
        assertEquals(R.id.receiptView, activity.findViewById<ViewSwitcher>(R.id.viewSwitcher).currentView.id)
        assertEquals(activity.getString(R.string.receiptToastMessage), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun backAsksBeforeDroppingEntriesAndLeavesTheVehiclePageForTheReceipt() {
        val activity = open("v-truck")
        enter(activity, "345", "4500")
        activity.findViewById<View>(R.id.nextButton).performClick()
        // Back from the vehicle page returns to the receipt and sets the button's label back to
        // the next string instead of finishing.
        activity.onBackPressed()
        assertEquals(R.id.receiptView, activity.findViewById<ViewSwitcher>(R.id.viewSwitcher).currentView.id)
        assertEquals(activity.getString(R.string.next), activity.findViewById<TextView>(R.id.nextButton).text.toString())

        // Back on the receipt with entries typed opens a confirmation dialog, and the activity
        // keeps running.
        activity.onBackPressed()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun fuelEconomyNeedsTheOdometerBeforeSaving() {
        // 1459 is 14.59 and 6000 is 60.00.
        val activity = open("v-civic")
        enter(activity, "1459", "6000")
        activity.findViewById<View>(R.id.nextButton).performClick()
        // With the economy switch on and no odometer, the save is refused and the activity stays
        // open.
        activity.findViewById<CompoundButton>(R.id.calculateFuelEconomySwitch).isChecked = true
        activity.findViewById<View>(R.id.nextButton).performClick()
        assertFalse(activity.isFinishing)

        // The grouped entry "12,500" is stored as 12500.
        activity.findViewById<TextView>(R.id.mileageView).setText("12,500")
        activity.findViewById<View>(R.id.nextButton).performClick()
        waitFor { activity.isFinishing }
        assertEquals(12500, (logs("v-civic").single().log as FuelLog).odometer)
    }

    @Test
    fun anEditedLogReplacesItsEntryOnTheService() {
        // Stores a liters log first, so the edit starts from a log the service already has.
        val saved = GarageRepository(VehicleApi.create()).addLog(FuelLog("Diesel", "1.45", UnitType.LITERS, "40.000", guid = "log-1",
            totalCost = "58.00", purchaseDate = OffsetDateTime.parse("2026-12-01T08:00:00Z"), vehicleGuid = "v-truck")).blockingGet()
        // The intent carries the log's JSON and its guid, from which the screen fills its fields.
        val intent = AddFuelLogActivity.createIntent(RuntimeEnvironment.getApplication(), "v-truck",
            GsonInstances.gson.toJson(saved.log), logGuid = "log-1")
        val activity = Robolectric.buildActivity(AddFuelLogActivity::class.java, intent).setup().get()
        val viewModel = ViewModelProvider(activity).get(AddFuelLogViewModel::class.java)
        waitFor { viewModel.getSelectedVehicle() != null }
        assertEquals("Diesel", activity.findViewById<TextView>(R.id.fuelName).text.toString())

        // Only the total changes, 6000 meaning 60.00.
        activity.findViewById<View>(R.id.totalPriceInput).findViewById<TextView>(R.id.currencyEditTextView).setText("6000")
        activity.findViewById<View>(R.id.nextButton).performClick()
        activity.findViewById<View>(R.id.nextButton).performClick()
        waitFor { activity.isFinishing }

        // single() shows the save replaced the log under the same guid rather than adding one, and
        // the liters unit was kept.
        val log = logs("v-truck").single().log as FuelLog
        assertEquals("log-1", log.guid)
        assertEquals("60.00", log.totalCost)
        assertEquals(UnitType.LITERS, log.unit)
    }

    @Test
    fun aLogGivenByItsGuidIsReadFromTheServiceForEditing() {
        // The stored log has a price and a total but no amount filled.
        GarageRepository(VehicleApi.create()).addLog(FuelLog("Regular", "3.45", UnitType.GALLONS, guid = "log-2", totalCost = "20.70",
            purchaseDate = OffsetDateTime.parse("2026-12-02T08:00:00Z"), vehicleGuid = "v-truck")).blockingGet()
        // Only the guid is given, with no vehicle id and no log JSON, so the screen must fetch the
        // log from the service.
        val intent = AddFuelLogActivity.createIntent(RuntimeEnvironment.getApplication(), logGuid = "log-2")
        val activity = Robolectric.buildActivity(AddFuelLogActivity::class.java, intent).setup().get()
        // The amount appears once the log is read, worked out as 20.70 / 3.45 = 6.000, and the
        // title becomes the edit title.
        waitFor { activity.findViewById<TextView>(R.id.totalUnitsView).text.toString() == "6.000" }
        assertEquals(activity.getString(R.string.edit_fuel_log_title), activity.supportActionBar?.title)
    }

    @Test
    fun theGarageHomesFuelLogCardOpensAddingALogForTheSelectedVehicle() {
        // Starts the main screen on the garage deep link.
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("deep_link_uri", "solbetor://garage")
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // The garage's state comes from the activity-scoped GarageViewModel, so waiting on it
        // waits on the screen's load.
        val garage = ViewModelProvider(main).get(GarageViewModel::class.java)
        waitFor { garage.viewState.value == ViewState.SUCCESS_VEHICLES }
        // The second wait covers the fuel log card's done button being shown, which the click
        // below needs.
        waitFor { main.findViewById<View>(R.id.fuelLogDoneButton)?.isShown == true }

        main.findViewById<View>(R.id.fuelLogDoneButton).performClick()
        // The click starts AddFuelLogActivity for the selected, first vehicle, passing its id
        // under extra-vehicle-id.
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(AddFuelLogActivity::class.java.name, opened.component?.className)
        assertEquals("v-civic", opened.getStringExtra("extra-vehicle-id"))
    }
}
