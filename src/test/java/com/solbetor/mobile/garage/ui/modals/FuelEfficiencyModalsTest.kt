/*
 * Builds the two fuel efficiency modals under Robolectric. The failed modal takes a ModalType that
 * chooses its title and closes on its ok button once the click debounce has passed. The info modal
 * records through its data manager delegate that it has been shown, and it stays open after setup.
 */
package com.solbetor.mobile.garage.ui.modals

import android.os.Looper
import android.widget.TextView
import java.util.concurrent.TimeUnit
import com.solbetor.mobile.garage.ui.modals.fuelefficiency.FuelEfficiencyFailedModalActivity
import com.solbetor.mobile.garage.ui.modals.fuelefficiency.FuelEfficiencyFailedModalActivity.ModalType
import com.solbetor.mobile.garage.ui.modals.fuelefficiency.FuelEfficiencyInfoModalActivity
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FuelEfficiencyModalsTest {
    /**
     * This is a getter, so each use reads the current test's application.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun failedModalExplainsAPartialFillAndOkCloses() {
        // DID_NOT_FILL_TANK selects the partial-record title asserted below.
        val intent = FuelEfficiencyFailedModalActivity.createIntent(context, ModalType.DID_NOT_FILL_TANK)
        val activity = Robolectric.buildActivity(FuelEfficiencyFailedModalActivity::class.java, intent).setup().get()

        assertEquals(context.getString(R.string.fillup_partial_record_title),
            activity.findViewById<TextView>(R.id.modalTitle).text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS) // past the click debounce
        // Robolectric's clock moves only when advanced, so this click comes one second after
        // setup.
        activity.findViewById<android.view.View>(R.id.ok).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun infoModalIsRecordedAsShown() {
        val activity = Robolectric.buildActivity(FuelEfficiencyInfoModalActivity::class.java,
            FuelEfficiencyInfoModalActivity.createIntent(context)).setup().get()
        // The flag is already set right after setup, so showing the modal, not closing it, is what
        // records it.
        assertTrue(activity.dataManagerDelegate.infoModalShown)
        assertFalse(activity.isFinishing)
    }
}
