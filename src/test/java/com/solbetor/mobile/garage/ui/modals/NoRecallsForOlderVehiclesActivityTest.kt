/*
 * Builds the no-recalls screen for an older vehicle with a year, a make and a model. Its done
 * button starts vehicle creation, passing the year, the make's name and the model's id, and no
 * VIN.
 */
package com.solbetor.mobile.garage.ui.modals

import android.view.View
import com.solbetor.mobile.common.entities.garage.VehicleMake
import com.solbetor.mobile.common.entities.garage.VehicleModel
import com.solbetor.mobile.garage.ui.createvehicle.CreateVehicleActivity
import com.solbetor.mobile.garage.ui.modals.norecallsoldvehicles.NoRecallsForOlderVehiclesActivity
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** No recalls for an older vehicle: done goes on to creating that vehicle. */
@RunWith(RobolectricTestRunner::class)
class NoRecallsForOlderVehiclesActivityTest {
    @Test
    fun doneOpensTheVehiclesCreationWithItsYearMakeAndModel() {
        // Makes and models are each built from an id and a name; the screen passes on the make's
        // name but the model's id.
        val intent = NoRecallsForOlderVehiclesActivity.createIntent(RuntimeEnvironment.getApplication(), 2004,
            VehicleMake(9, "Toyota"), VehicleModel(91, "Corolla"))
        val activity = Robolectric.buildActivity(NoRecallsForOlderVehiclesActivity::class.java, intent).setup().get()
        activity.findViewById<View>(R.id.vehicle_recalls_done_btn).performClick()

        // The test takes the next started activity and checks both the target class and every
        // extra it expects.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(CreateVehicleActivity::class.java.name, next.component!!.className)
        assertEquals(2004, next.getIntExtra("extra-vehicle-year", 0))
        assertEquals("Toyota", next.getStringExtra("extra-vehicle-make"))
        assertEquals(91, next.getIntExtra("extra-vehicle-model-id", 0))
        // The screen sends no VIN, so the string extra reads as null.
        assertEquals(null, next.getStringExtra("extra-vehicle-vin"))
    }
}
