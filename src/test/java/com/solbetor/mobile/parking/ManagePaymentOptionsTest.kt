/*
 * Follows the app's own route to the saved parking cards. Served feature flags are loaded so the
 * driving settings show the payment options row, clicking that row starts the manage screen, and
 * the manage screen is built from the captured intent. The card list loads from the local web
 * services, and deleting a card goes through a confirmation dialog before the row disappears.
 * Experiments and the default locale are process-wide, so the @After restores both for later
 * tests.
 */
package com.solbetor.mobile.parking

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.solbetor.mobile.common.feature.Experiments
import com.solbetor.mobile.common.feature.FeatureFlags
import com.solbetor.mobile.garage.ui.settings.VehiclesDrivingSettingsActivity
import com.solbetor.mobile.parking.paymentoptions.manage.ManagePaymentOptionsActivity
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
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
import unnamed.ViewIds
import servers.loadServedFeatures

/** The member's saved parking cards (the garage's payment options row opens them): listed, and one deleted after asking. */
@RunWith(RobolectricTestRunner::class)
class ManagePaymentOptionsTest {
    @get:Rule
    val services = LocalWebServices()

    /**
     * Captured when the test instance is created, before the test switches to US, so clear() can
     * put it back.
     */
    private val locale = Locale.getDefault()

    @After
    fun clear() {
        Experiments.instance.clear()
        Locale.setDefault(locale)
    }

    @Test
    fun aSavedCardIsListedAndDeletedOnceConfirmed() {
        // Opened as the app opens it: the garage's driving settings, payment options row (shown where parking is on).
        loadServedFeatures()
        // Set before any screen is built, so everything the screens format uses the US locale.
        Locale.setDefault(Locale.US)
        val settings = Robolectric.buildActivity(VehiclesDrivingSettingsActivity::class.java,
            VehiclesDrivingSettingsActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get()
        val row = settings.findViewById<View>(ViewIds.paymentOptionsRow)
        assertEquals(View.VISIBLE, row.visibility)
        row.performClick()
        // The click's navigation runs on the main looper, and idling it queues the intent that is
        // read next.
        shadowOf(Looper.getMainLooper()).idle()
        val opened = shadowOf(settings).nextStartedActivity
        assertEquals(ManagePaymentOptionsActivity::class.java.name, opened.component!!.className)

        val screen = Robolectric.buildActivity(ManagePaymentOptionsActivity::class.java, opened).setup().get()
        val rows = screen.findViewById<ViewGroup>(ViewIds.optionsContainer)
        waitFor { rows.childCount == 1 }
        assertEquals("Visa ending in 4242", rows.getChildAt(0).findViewById<TextView>(ViewIds.description).text.toString())
        // Google Pay isn't a row here; it appears only in the note below the saved cards.
        assertEquals("You can also pay with Google Pay.", screen.findViewById<TextView>(ViewIds.otherOptionsText).text.toString())

        // The row's edit button starts the deletion, which must be confirmed with the dialog's
        // positive button.
        rows.getChildAt(0).findViewById<View>(ViewIds.editButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // waitFor polls until both hold: the row is gone and the payment options container is
        // visible.
        waitFor { rows.childCount == 0 && screen.findViewById<View>(ViewIds.paymentOptionsContainer).visibility == View.VISIBLE }
    }
}
