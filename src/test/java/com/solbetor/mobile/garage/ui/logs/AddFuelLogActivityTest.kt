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
    @get:Rule
    val services = LocalWebServices()

    @Before
    fun fuelGroups() {
        RuntimeEnvironment.getApplication().getSharedPreferences("data_manager", Context.MODE_PRIVATE).edit()
            .putString("fuel_groups", """[{"Id":1,"SortOrder":1,"Name":"Regular","LocalNames":[{"CountryCode":"US","Value":"Regular"}]},
                {"Id":4,"SortOrder":4,"Name":"Diesel","LocalNames":[{"CountryCode":"US","Value":"Diesel"}]}]""").commit()
    }

    private fun open(vehicleId: String): AddFuelLogActivity {
        val intent = AddFuelLogActivity.createIntent(RuntimeEnvironment.getApplication(), vehicleId)
        val activity = Robolectric.buildActivity(AddFuelLogActivity::class.java, intent).setup().get()
        val viewModel = ViewModelProvider(activity).get(AddFuelLogViewModel::class.java)
        waitFor { viewModel.getSelectedVehicle() != null }
        return activity
    }

    private fun enter(activity: Activity, price: String, total: String) {
        activity.findViewById<TextView>(R.id.pricePerUnitInput).setText(price)
        activity.findViewById<View>(R.id.totalPriceInput).findViewById<TextView>(R.id.currencyEditTextView).setText(total)
    }

    private fun logs(vehicleId: String) = GarageRepository(VehicleApi.create()).getLogs(vehicleId).blockingGet().logs

    @Test
    fun savingALogSendsItToTheServiceAndTheVehiclesLogsShowIt() {
        val activity = open("v-truck")
        enter(activity, "345", "4500")
        assertEquals("13.043", activity.findViewById<TextView>(R.id.totalUnitsView).text.toString())

        activity.findViewById<View>(R.id.nextButton).performClick()
        val pages = activity.findViewById<ViewSwitcher>(R.id.viewSwitcher)
        assertEquals(R.id.vehicleView, pages.currentView.id)
        assertEquals("Work truck", activity.findViewById<TextView>(R.id.carName).text.toString())

        activity.findViewById<View>(R.id.nextButton).performClick()
        waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)

        val log = logs("v-truck").single().log as FuelLog
        assertEquals("3.45", log.pricePerUnit)
        assertEquals("45.00", log.totalCost)
        assertEquals("13.043", log.amountFilled)
        assertEquals(UnitType.GALLONS, log.unit)
        assertEquals("Regular", log.fuelType)
    }
}
