/*
 * Opens CreateVehicleActivity for a 2019 Mazda CX-5 with an optional VIN and photo path, taps
 * create, and waits for the activity to finish. It then reads the garage back from the local
 * vehicle service through GarageRepository to check what was saved. The first test follows the
 * started intent into the main screen. The second checks that the uploaded photo sets an image URL
 * and raises the stored image version.
 */
package com.solbetor.mobile.garage.ui.createvehicle

import android.content.Context
import android.view.View
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.entities.garage.VehicleMake
import com.solbetor.mobile.common.entities.garage.VehicleModel
import com.solbetor.mobile.common.webservices.apis.VehicleApi
import com.solbetor.mobile.garage.repository.GarageRepository
import gbis.gbandroid.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import servers.LocalWebServices
import servers.waitFor

/** Creating a vehicle (and uploading its photo) on the local vehicle service. */
@RunWith(RobolectricTestRunner::class)
class CreateVehicleActivityTest {
    /**
     * A fresh local vehicle service runs for each test and holds the created vehicle.
     */
    @get:Rule
    val services = LocalWebServices()

    /**
     * Make 4 Mazda and model 41 CX-5 are fixed. A null vin or photo means none was given.
     */
    private fun open(vin: String?, photo: String?): CreateVehicleActivity {
        val intent = CreateVehicleActivity.createIntent(RuntimeEnvironment.getApplication(), 2019,
            VehicleMake(4, "Mazda"), VehicleModel(41, "CX-5"), vin, photo)
        return Robolectric.buildActivity(CreateVehicleActivity::class.java, intent).setup().get()
    }

    /**
     * blockingFirst waits for the first list emitted. Each call asks the local service again, so
     * it sees what the activity saved.
     */
    private fun garage() = GarageRepository(VehicleApi.create()).getVehicles().blockingFirst()

    @Test
    fun addsTheVehicleAndOpensItInTheGarage() {
        val activity = open("JM3KFBDM0K0000001", null)
        activity.findViewById<View>(R.id.createVehicleButton).performClick()
        // The activity finishes once creation is done, so the garage is only read after that.
        waitFor { activity.isFinishing }

        // single fails if the create produced no CX-5 or more than one.
        val added = garage().single { it.model == "CX-5" }
        assertEquals(2019, added.year)
        assertEquals("JM3KFBDM0K0000001", added.vin)
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(added.id, opened.getStringExtra("extra_vehicle_id"))
        // The screen name is compared in lower case, so its case does not matter.
        assertEquals("garage", opened.getStringExtra("extra_screen_to_show")?.lowercase())
        // the main screen it opens shows the garage once its init is through
        assertEquals("Garage", com.solbetor.mobile.main.ui.openMainScreen(opened).backstack.currentTag)
    }

    @Test
    fun aPhotoTakenIsUploadedAfterTheVehicleExistsAndRaisesItsPhotoVersion() {
        // A few bytes are enough as photo content for the local service to store.
        val photo = File.createTempFile("vehicle", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        val activity = open(null, photo.path)
        activity.findViewById<View>(R.id.createVehicleButton).performClick()
        waitFor { activity.isFinishing }

        val added = garage().single { it.model == "CX-5" }
        assertNotNull(added.imageUrl)
        assertEquals(true, added.isManuallyEntered)
        // One upload raises the vehicle's image version to 1.
        assertEquals(1, ServiceLocator.get().dataManagerDelegate.getVehicleImageVersion(added.id))
    }
}
