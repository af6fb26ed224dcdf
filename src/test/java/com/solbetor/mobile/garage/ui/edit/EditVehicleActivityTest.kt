/*
 * Drives EditVehicleActivity in the modes chosen by newIntent's entered value. "None" with an id
 * edits a garage vehicle, "Make_And_Model" has both names typed, and "Model_Only" picks year and
 * make from lists and types the model. Rows are filled by tapping DropdownRowViews and answering
 * the MaterialDialog each opens. Saving goes through the actionSave menu item, and adding by hand
 * also needs a confirm dialog. Results are read back from the local vehicle service, whose garage
 * holds v-civic and v-truck at the start.
 */
package com.solbetor.mobile.garage.ui.edit

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import android.net.Uri
import android.view.View
import com.solbetor.mobile.common.di.ServiceLocator
import java.io.File
import java.util.Calendar
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.solbetor.mobile.common.ui.ConfirmationActivity
import com.solbetor.mobile.common.webservices.apis.VehicleApi
import com.solbetor.mobile.garage.repository.GarageRepository
import com.solbetor.mobile.garage.ui.components.DropdownRowView
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import servers.LocalWebServices
import servers.waitFor

/** Adding a vehicle by hand, editing one of the garage and removing it, on the local vehicle service. */
@RunWith(RobolectricTestRunner::class)
class EditVehicleActivityTest {
    /**
     * A fresh local service runs for each test, so every test starts from the same two-vehicle
     * garage.
     */
    @get:Rule
    val services = LocalWebServices()

    /**
     * entered defaults to "None", the mode used when editing a vehicle by its id.
     */
    private fun open(vehicleId: String?, entered: String = "None") = Robolectric.buildActivity(EditVehicleActivity::class.java,
        EditVehicleActivity.newIntent(RuntimeEnvironment.getApplication(), vehicleId, entered)).setup().visible().get()

    /**
     * value is the text a row shows: the entry once set, else a placeholder.
     */
    private fun value(activity: Activity, row: Int) = activity.findViewById<DropdownRowView>(row).value

    /**
     * The row's tap opens an input dialog. The latest dialog is taken to be it, its positive
     * button applies the text, and idling the looper lets the row update.
     */
    private fun enter(activity: Activity, row: Int, text: String) {
        activity.findViewById<DropdownRowView>(row).performClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        dialog.inputEditText!!.setText(text)
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * onItemSelected is called as a tap on the list item would call it, with the dialog's item at
     * index.
     */
    private fun pick(dialog: MaterialDialog, index: Int) {
        dialog.onItemSelected(dialog, android.view.View(dialog.context), index, dialog.items!![index], false)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Each call reads the garage again from the local service.
     */
    private fun garage() = GarageRepository(VehicleApi.create()).getVehicles().blockingFirst()

    @Test
    fun aVehicleEnteredByHandIsAddedOnceConfirmed() {
        val activity = open(null, "Make_And_Model")
        // A new hand-entered vehicle starts with the "Enter make" placeholder.
        assertEquals("Enter make", value(activity, R.id.makeRow))
        enter(activity, R.id.makeRow, "Lada")
        enter(activity, R.id.modelRow, "Niva")
        assertEquals("Lada", value(activity, R.id.makeRow))

        // Adding asks for confirmation, so the save needs the dialog's positive button.
        shadowOf(activity).clickMenuItem(R.id.actionSave)
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        waitFor { activity.isFinishing }

        val added = garage().single { it.model == "Niva" }
        assertEquals("Lada", added.make)
        // The make was typed, not picked from the list, so no make id is stored.
        assertNull(added.makeId)
        assertEquals(true, added.isManuallyEntered)
        // After saving, the activity opens the garage on the new vehicle's id.
        assertEquals(added.id, shadowOf(activity).nextStartedActivity.getStringExtra("extra_vehicle_id"))
    }

    @Test
    fun noModelsFoundPicksTheMakeAmongTheYearsAndTypesTheModel() {
        val activity = open(null, "Model_Only")
        activity.findViewById<DropdownRowView>(R.id.yearRow).performClick()
        val years = ShadowDialog.getLatestDialog() as MaterialDialog
        // The year list starts at the current calendar year.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR).toString(), years.items!![0].toString())
        pick(years, 0)
        // The makes load from the service after a year is picked. The row is tapped again until
        // the dialog it opens has items.
        waitFor {
            activity.findViewById<DropdownRowView>(R.id.makeRow).performClick()
            ((ShadowDialog.getLatestDialog() as MaterialDialog).items?.size ?: 0) > 0
        }
        val makes = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals(listOf("Ford", "Honda", "Mazda", "Tesla"), makes.items!!.map { it.toString() })
        // Index 3 is Tesla, whose service id 9 is saved as makeId.
        pick(makes, 3)
        enter(activity, R.id.modelRow, "Cybertruck")
        assertEquals("Tesla", value(activity, R.id.makeRow))

        shadowOf(activity).clickMenuItem(R.id.actionSave)
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        waitFor { activity.isFinishing }
        val added = garage().single { it.model == "Cybertruck" }
        assertEquals(9, added.makeId)
        // The model was typed, so it has no model id.
        assertNull(added.modelId)
    }

    @Test
    fun savingWithoutAModelFlagsItAndSavesNothing() {
        val activity = open(null, "Make_And_Model")
        enter(activity, R.id.makeRow, "Lada")
        shadowOf(activity).clickMenuItem(R.id.actionSave)

        // Saving without a model resets the model row to the dropdown placeholder, and the
        // activity stays open.
        assertEquals(activity.getString(R.string.dropdown_placeholder), value(activity, R.id.modelRow))
        assertEquals(false, activity.isFinishing)
        // The garage still holds only its two starting vehicles.
        assertEquals(2, garage().size)
    }

    @Test
    fun aRenamedVehicleIsSavedAndTheGarageOpensOnIt() {
        val activity = open("v-civic")
        // The vehicle's fields fill in only after the service returns it.
        waitFor { value(activity, R.id.makeRow) == "Honda" }
        assertEquals("2016", value(activity, R.id.yearRow))
        assertEquals("Civic", value(activity, R.id.modelRow))

        enter(activity, R.id.vehicleNameRow, "Daily driver")
        assertEquals("Daily driver", activity.findViewById<TextView>(R.id.vehicleNameLarge).text.toString())
        // Unlike the add tests, saving an existing vehicle is answered with no confirm dialog.
        shadowOf(activity).clickMenuItem(R.id.actionSave)
        waitFor { activity.isFinishing }

        val civic = garage().single { it.id == "v-civic" }
        assertEquals("Daily driver", civic.nickname)
        // The VIN the service already held is kept through the rename.
        assertEquals("2HGFC2F59GH500001", civic.vin)
        assertEquals("v-civic", shadowOf(activity).nextStartedActivity.getStringExtra("extra_vehicle_id"))
    }

    @Test
    fun aPhotoPickedAndCroppedIsUploadedWithTheSavedVehicle() {
        val activity = open("v-truck")
        waitFor { value(activity, R.id.makeRow) == "Ford" }
        activity.findViewById<View>(R.id.editPhotoButton).performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        // The photo button opens a content picker for a result.
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://photos/1")))
        val crop = shadowOf(activity).nextStartedActivityForResult
        // The picked image goes on to a crop step started with request code 7280.
        assertEquals(7280, crop.requestCode)

        val photo = File.createTempFile("truck", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // The crop result passes the cropped file's path, which is uploaded when the vehicle is
        // saved.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, Intent().putExtra("extra-cropped-image-path", photo.path))
        shadowOf(activity).clickMenuItem(R.id.actionSave)
        waitFor { activity.isFinishing }

        // The stored image URL points at this vehicle's image path, and the image version becomes
        // 1.
        assertEquals(true, garage().single { it.id == "v-truck" }.imageUrl?.endsWith("/vehicles/v-truck/image"))
        assertEquals(1, ServiceLocator.get().dataManagerDelegate.getVehicleImageVersion("v-truck"))
    }

    @Test
    fun removingAVehicleAsksFirstThenDropsItFromTheGarage() {
        val activity = open("v-truck")
        waitFor { value(activity, R.id.makeRow) == "Ford" }
        // Tapping the header starts a ConfirmationActivity before anything is removed.
        activity.findViewById<TextView>(R.id.headerText).performClick()
        val confirm = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ConfirmationActivity::class.java.name, confirm.intent.component?.className)

        // RESULT_OK from the confirmation removes the vehicle, then the activity finishes.
        shadowOf(activity).receiveResult(confirm.intent, Activity.RESULT_OK, Intent())
        waitFor { activity.isFinishing }
        assertEquals(listOf("v-civic"), garage().map { it.id })
    }

    @Test
    fun backWithChangesAsksToDiscardThem() {
        val activity = open(null, "Make_And_Model")
        // With nothing changed, back closes the form at once.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)

        val changed = open(null, "Make_And_Model")
        enter(changed, R.id.makeRow, "Lada")
        changed.onBackPressed()
        // With a change made, back opens a discard dialog instead of closing.
        assertEquals(false, changed.isFinishing)
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        // The dialog's positive button discards the change and closes the form.
        assertTrue(changed.isFinishing)
    }
}
