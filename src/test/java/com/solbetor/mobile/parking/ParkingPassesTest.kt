/*
 * Tests the previous passes list and an expired pass's screen against passes served by the local
 * web services. lay() forces a measure and layout at a fixed 1080 by 1920 size, so row() can find
 * the view holder for a position. The list and the pass screens load asynchronously, so each test
 * first waits for an item count or a filled-in field. Stopping the server makes loading fail, and
 * the list then closes with an error toast.
 */
package com.solbetor.mobile.parking

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.common.ui.WebViewActivity
import com.solbetor.mobile.parking.details.expiredpasses.ExpiredPassesActivity
import com.solbetor.mobile.parking.previouspasses.PreviousPassesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
import unnamed.ParkingStrings
import unnamed.ViewIds
import unnamed.ViewIds2

/** The previous parking passes (from the loyalty service, latest first) and an expired pass's screen. */
@RunWith(RobolectricTestRunner::class)
class ParkingPassesTest {
    @get:Rule
    val services = LocalWebServices()

    private val app get() = RuntimeEnvironment.getApplication()

    private fun RecyclerView.lay() {
        // EXACTLY specs give the list a definite size; until a layout pass has run,
        // findViewHolderForAdapterPosition has no holder to return.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    private fun RecyclerView.row(position: Int): View {
        lay()
        // !! throws if the position has no holder after that layout.
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun thePreviousPassesListTheEndedOnesAndATapOpensOne() {
        val screen = Robolectric.buildActivity(PreviousPassesActivity::class.java, PreviousPassesActivity.createIntent(app)).setup().get()
        val list = screen.findViewById<RecyclerView>(ViewIds.recyclerView)
        waitFor { list.adapter!!.itemCount == 2 }
        // Row 0 is the later pass and row 1 the earlier one, following the latest-first order.
        assertEquals("Union Square Garage", text(list.row(0), ViewIds2.previousParkingSotInfoNameTextView))
        assertEquals("2 Water St, New York, NY 10004", text(list.row(1), ViewIds2.previousParkingSotInfoAddressTextView))

        // Tapping a row opens the expired pass screen, with that pass's booking id in BOOKING_ID.
        list.row(1).performClick()
        waitFor { shadowOf(screen).peekNextStartedActivity() != null }
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(ExpiredPassesActivity::class.java.name, opened.component!!.className)
        assertEquals("pw-0901", opened.getStringExtra("BOOKING_ID"))
    }

    @Test
    fun refreshingWhileAPageLoadsListsThePassesAgain() {
        val screen = Robolectric.buildActivity(PreviousPassesActivity::class.java, PreviousPassesActivity.createIntent(app)).setup().get()
        val list = screen.findViewById<RecyclerView>(ViewIds.recyclerView)
        waitFor { list.adapter!!.itemCount == 2 }
        // While a page is loading, the list has an item at position 2 after the two passes; row(2)
        // lays it out before the refresh.
        screen.showPageLoading()
        list.row(2)
        // After the refresh the list again holds just the two passes, and row 0 still shows the
        // latest one.
        screen.presenter.refreshPasses()
        list.lay()
        waitFor { list.adapter!!.itemCount == 2 }
        assertEquals("Union Square Garage", text(list.row(0), ViewIds2.previousParkingSotInfoNameTextView))
    }

    @Test
    fun aPassWithoutABookAgainPageShowsItsCodeAndPayment() {
        val screen = Robolectric.buildActivity(ExpiredPassesActivity::class.java, ExpiredPassesActivity.createIntent(app, "pw-0902")).setup().get()
        // The pass details fill in only after loading, so the test waits for the pass number.
        waitFor { text(screen.window.decorView, ViewIds.parkingPassNumber).isNotEmpty() }
        assertEquals(View.VISIBLE, screen.findViewById<View>(ViewIds.passCard).visibility)
        assertEquals("Pass #pw-0902", text(screen.window.decorView, ViewIds.parkingPassNumber))
        // A non-null drawable shows that a QR code image was set on the view.
        assertTrue(screen.findViewById<ImageView>(ViewIds.parkingPassQrCode).drawable != null)
        assertEquals("Paid with Pay with SolbeTor", text(screen.window.decorView, ViewIds.paymentMethodDescription))
        assertEquals("Total $12.00", text(screen.window.decorView, ViewIds.paymentMethodAmount))

        // This pass has no book-again page, so the button only shows the error toast.
        screen.findViewById<View>(ViewIds.bookItAgainButton).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(screen.getString(ParkingStrings.errorToast), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun passesThatCantBeLoadedSaySoAndClose() {
        // Stopped before the screen opens, so the screen's first load fails.
        services.server.stop()
        val screen = Robolectric.buildActivity(PreviousPassesActivity::class.java, PreviousPassesActivity.createIntent(app)).setup().get()
        waitFor { screen.isFinishing }
        assertEquals(screen.getString(ParkingStrings.previousPassesLoadError), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun bookingAPassAgainOpensItsBookingPage() {
        val screen = Robolectric.buildActivity(ExpiredPassesActivity::class.java, ExpiredPassesActivity.createIntent(app, "pw-0901")).setup().get()
        waitFor { text(screen.window.decorView, ViewIds.paymentMethodAmount).isNotEmpty() }
        // A pass with a book-again page hides the pass card.
        assertEquals(View.GONE, screen.findViewById<View>(ViewIds.passCard).visibility)
        assertEquals("Total $18.50", text(screen.window.decorView, ViewIds.paymentMethodAmount))

        screen.findViewById<View>(ViewIds.bookItAgainButton).performClick()
        waitFor { shadowOf(screen).peekNextStartedActivity() != null }
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, opened.component!!.className)
        // The test searches the string form of the extras for the booking URL rather than reading
        // a named key.
        assertTrue(opened.extras.toString().contains("https://parking.example.test/book/harbor-lot"))
    }
}
