/*
 * Covers three savings modals, tapping one button in each and checking how the activity ends:
 * finishing, the result code it sets, or the main-screen intent it starts. Every tap goes through
 * a helper that first advances the main looper's clock by one second.
 */
package com.solbetor.mobile.savings

import android.app.Activity
import android.os.Looper
import android.view.View
import com.solbetor.mobile.common.utils.MainTags
import com.solbetor.mobile.main.ui.MainActivity
import com.solbetor.mobile.savings.clo.modals.OfferConfirmationModalActivity
import com.solbetor.mobile.savings.clo.modals.ReLinkCardModalActivity
import com.solbetor.mobile.savings.requestcard.DisableCardModalActivity
import gbis.gbandroid.R
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SavingsModalsTest {
    /**
     * Advancing the clock before each tap also keeps two taps in one test from falling inside the
     * same debounce window.
     */
    private fun click(activity: Activity, id: Int) {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS) // past the click debounce
        activity.findViewById<View>(id).performClick()
    }

    @Test
    fun offerConfirmedModalDismisses() {
        val activity = Robolectric.buildActivity(OfferConfirmationModalActivity::class.java).setup().get()
        click(activity, R.id.offer_confirmed_dismiss)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun disableCardModalConfirmsOnlyThroughTheConfirmButton() {
        val confirmed = Robolectric.buildActivity(DisableCardModalActivity::class.java).setup().get()
        click(confirmed, R.id.CONFIRM_BUTTON)
        // Confirm sets RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(confirmed).resultCode)

        val cancelled = Robolectric.buildActivity(DisableCardModalActivity::class.java).setup().get()
        click(cancelled, R.id.CANCEL_ICON)
        assertTrue(cancelled.isFinishing)
        // RESULT_CANCELED is also an activity's default result, so this mainly shows that the
        // cancel icon finishes the modal without reaching confirm.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).resultCode)
    }

    @Test
    fun reLinkCardModalOpensCardLinking() {
        val activity = Robolectric.buildActivity(ReLinkCardModalActivity::class.java).setup().get()
        click(activity, R.id.relink_card_positive)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        // The relink tap sends the main screen the savings tab's tag in "extra_screen_to_show",
        // then finishes the modal itself.
        assertEquals(MainTags.SAVINGS.tag, next.getStringExtra("extra_screen_to_show"))
        assertTrue(activity.isFinishing)
    }
}
