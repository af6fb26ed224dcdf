/*
 * Checks the VIN verification screen against the local web services. The screen is built from the
 * intent its own createIntent gives for a VIN. Each test then waits until the screen either shows
 * its content or finishes, and reads the dropdowns or the activity started next. A known VIN must
 * fill year, make and model, and pass the VIN and a model id on to vehicle creation. An unknown
 * VIN must finish the screen and start the lookup-failed modal.
 */
package com.solbetor.mobile.garage.ui.vin

import android.view.View
import com.solbetor.mobile.garage.ui.components.DropdownRowView
import com.solbetor.mobile.garage.ui.createvehicle.CreateVehicleActivity
import com.solbetor.mobile.garage.ui.modals.vinlookupfailed.VinLookupFailedActivity
import com.solbetor.mobile.garage.ui.vin.verification.VinVehicleVerificationActivity
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.LocalWebServices
import servers.waitFor

/** A VIN decoded on the local vehicle service shows its vehicle, which goes on to its creation; an unknown one fails. */
@RunWith(RobolectricTestRunner::class)
class VinVehicleVerificationActivityTest {
    /**
     * As a JUnit rule it wraps each test, so the local services the lookup talks to are up before
     * open is called.
     */
    @get:Rule
    val services = LocalWebServices()

    /**
     * setup() takes the activity through create, start and resume, so whatever those callbacks
     * start is under way when it returns.
     */
    private fun open(vin: String) = Robolectric.buildActivity(VinVehicleVerificationActivity::class.java,
        VinVehicleVerificationActivity.createIntent(RuntimeEnvironment.getApplication(), vin)).setup().get()

    @Test
    fun theDecodedVehicleIsShownAndCreatedWithItsVin() {
        val activity = open("1FTFW1E50JFA00001")
        // The lookup answers off the test thread, so this polls the container's visibility instead
        // of reading the dropdowns straight after open.
        waitFor { activity.findViewById<View>(R.id.contentContainer).visibility == View.VISIBLE }
        assertEquals("2018", activity.findViewById<DropdownRowView>(R.id.vehicleYearDropdown).value)
        assertEquals("Ford", activity.findViewById<DropdownRowView>(R.id.vehicleMakeDropdown).value)
        assertEquals("F-150", activity.findViewById<DropdownRowView>(R.id.vehicleModelDropdown).value)

        // Continue must start vehicle creation with the VIN it was opened with and the model id
        // from the lookup, 31 here; the default of 0 would mean the id was missing.
        activity.findViewById<View>(R.id.continueButton).performClick()
        val create = shadowOf(activity).nextStartedActivity
        assertEquals(CreateVehicleActivity::class.java.name, create.component?.className)
        assertEquals("1FTFW1E50JFA00001", create.getStringExtra("extra-vehicle-vin"))
        assertEquals(31, create.getIntExtra("extra-vehicle-model-id", 0))
    }

    @Test
    fun aVinTheServiceDoesNotKnowOpensTheLookupFailedModal() {
        val activity = open("1HGCM82633A004352")
        // For an unknown VIN the screen finishing is the signal that it has already started
        // whatever it opens next.
        waitFor { activity.isFinishing }
        assertEquals(VinLookupFailedActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
