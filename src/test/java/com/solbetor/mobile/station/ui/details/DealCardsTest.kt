/*
 * Exercises the two deal card views on their own, built with a host activity as context, by
 * calling their setters and clicking their buttons. The activate card puts a discount text into
 * its title and, after setActivateButtonState(false), shows a disabled "Deal activated" button.
 * The receipt card switches between a pending state that states a time and a ready state with an
 * upload button and a countdown.
 */
package com.solbetor.mobile.station.ui.details

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.ui.details.station.dynamicdiscount.DynamicDiscountHowItWorksActivity
import com.solbetor.mobile.station.ui.details.station.getupside.activation.ActivateDealView
import com.solbetor.mobile.station.ui.details.station.getupside.receipt.UploadReceiptView
import com.solbetor.ui.CountdownView
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The deal cards of the details screen: activate a deal, then upload its receipt. */
@RunWith(RobolectricTestRunner::class)
class DealCardsTest {
    private val activity = Robolectric.buildActivity(DynamicDiscountHowItWorksActivity::class.java).setup().get()

    @Test
    fun activatedDealDisablesItsButtonAndClicksReachTheCallback() {
        // Built with the activity as context, with no parent view.
        val view = ActivateDealView(activity)
        var clicks = 0
        // The first lambda counts activate clicks; the second is unused here.
        view.setClickListeners({ clicks++ }, {})
        view.setTitleDiscount("5¢/L")
        assertEquals("Save 5¢/L with this deal", view.findViewById<TextView>(R.id.titleView).text.toString())
        // The click comes before the state change, so it still reaches the callback.
        view.findViewById<AppCompatButton>(R.id.activateDealButton).performClick()
        view.setActivateButtonState(false)
        // Looked up again after the state change to read the button's new state.
        val button = view.findViewById<AppCompatButton>(R.id.activateDealButton)
        assertEquals(1, clicks)
        assertFalse(button.isEnabled)
        assertEquals("Deal activated", button.text.toString())
    }

    @Test
    fun receiptCardShowsTheStateItIsIn() {
        val card = UploadReceiptView(activity)
        var uploads = 0
        // The first callback counts uploads; the other two are unused here.
        card.setCallbacks({ uploads++ }, {}, {})
        // Pending with canUploadReceipt false hides both the upload button and the countdown and
        // puts the time into the description.
        card.showPendingWithTime("2 hours", canUploadReceipt = false)
        assertEquals(View.GONE, card.findViewById<Button>(StationIds.uploadReceiptButton).visibility)
        assertEquals(View.GONE, card.findViewById<CountdownView>(StationIds.countdownView).visibility)
        assertEquals("You can upload your receipt in 2 hours.", card.findViewById<TextView>(StationIds.description).text.toString())

        // Ready with canUploadReceipt true shows "Upload now" and hides the description.
        card.showReady(canUploadReceipt = true)
        val upload = card.findViewById<Button>(StationIds.uploadReceiptButton)
        assertEquals("Upload now", upload.text.toString())
        assertEquals(View.GONE, card.findViewById<TextView>(StationIds.description).visibility)
        upload.performClick()
        // Disabling after the click: the click still counted, and the countdown shows at this
        // point.
        card.updateButtonsState(shouldDisable = true)
        assertEquals(1, uploads)
        assertFalse(upload.isEnabled)
        assertTrue(card.findViewById<CountdownView>(StationIds.countdownView).visibility == View.VISIBLE)
    }
}
