/*
 * Checks the upcoming-pass list, an upcoming pass's screen and an active pass's screen, all for
 * booking pw-1001 on the local services. Taps on the list card open directions as a view intent
 * and open the pass screen with the booking id. The detail screens show garage, times, directions
 * text, thumbnails and payment, and they start cancellation or the full QR code. One test edits
 * the server's booking between two loads and fires the swipe-refresh listener, checking that the
 * reload empties the list without Rx errors. Expected times are computed by local from the
 * service's offset times, so they match in any system zone.
 */
package com.solbetor.mobile.parking

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.solbetor.mobile.parking.cancelparking.CancelParkingActivity
import com.solbetor.mobile.parking.details.activepasses.ActivePassesActivity
import com.solbetor.mobile.parking.qrcode.QrCodeActivity
import com.solbetor.mobile.parking.details.upcomingpasses.UpcomingPassesActivity
import com.solbetor.mobile.parking.upcomingpasses.UpcomingPassListActivity
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import servers.LocalWebServices
import servers.waitFor
import unnamed.ViewIds
import unnamed.ViewIds2

/** The upcoming parking passes (pass cards) and an upcoming pass's screen. */
@RunWith(RobolectricTestRunner::class)
class UpcomingPassesTest {
    @get:Rule
    val services = LocalWebServices()

    private val app get() = RuntimeEnvironment.getApplication()

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * Converts a service time to the device zone and formats it the way the cards do: weekday,
     * month and day, then the preposition, then the 12-hour time. For example, 09:00 at -05:00 in
     * a UTC zone ends in "at 2:00 PM".
     */
    private fun local(time: String, preposition: String) = OffsetDateTime.parse(time).atZoneSameInstant(ZoneId.systemDefault())
        .let { DateTimeFormatter.ofPattern("EEE, MMM d").format(it) + " $preposition " + DateTimeFormatter.ofPattern("h:mm a").format(it) }

    /**
     * Waits until the screen records a start, then pops it. Consecutive calls therefore each
     * return the next started intent in order.
     */
    private fun nextStarted(screen: android.app.Activity): Intent {
        waitFor { shadowOf(screen).peekNextStartedActivity() != null }
        return shadowOf(screen).nextStartedActivity
    }

    @Test
    fun theUpcomingPassesShowTheirGarageAndTimesAndOpen() {
        val screen = Robolectric.buildActivity(UpcomingPassListActivity::class.java, UpcomingPassListActivity.createIntent(app)).setup().get()
        val list = screen.findViewById<RecyclerView>(ViewIds.upcomingPassRecyclerView)
        waitFor { list.adapter!!.itemCount == 1 }
        // EXACTLY specs give the list a real 1080×1920 size so it binds its first holder. Without
        // layout, findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val card = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Main Street Garage", text(card, ViewIds2.parkingSpotInfoViewNameTextView))
        assertEquals(local("2099-12-20T09:00:00-05:00", "at"), text(card, ViewIds2.arrivingDateTime))
        assertEquals(local("2099-12-20T17:00:00-05:00", "by"), text(card, ViewIds2.exitingDateTime))
        assertEquals(View.GONE, screen.findViewById<View>(ViewIds.upcomingPassEmptyText).visibility)

        card.findViewById<View>(ViewIds2.actionButtonText).performClick()
        val directions = nextStarted(screen)
        assertEquals(Intent.ACTION_VIEW, directions.action)
        // On the card, directions carry the garage's coordinates in the URI data.
        assertTrue(directions.dataString!!.contains("40.7128,-74.006"))

        card.findViewById<View>(ViewIds2.cardLayout).performClick()
        val opened = nextStarted(screen)
        assertEquals(UpcomingPassesActivity::class.java.name, opened.component!!.className)
        assertEquals("pw-1001", opened.getStringExtra(UpcomingPassesActivity.bookingIdArgKey))
    }

    /** A pull-down loads the passes again, on the screen's thread: a pass cancelled meanwhile is gone. */
    @Test
    fun aPullDownReloadsThePasses() {
        val failures = CopyOnWriteArrayList<Throwable>()
        // Rx errors that reach the global handler are collected and later asserted empty. The
        // finally block restores the default handler so the next tests are unaffected.
        RxJavaPlugins.setErrorHandler { failures += it }
        try {
            // An end time far ahead keeps the booking upcoming for the first load.
            services.server.parkingBooking("pw-1001").addProperty("end_time", "2099-12-20T17:00:00-05:00")
            val screen = Robolectric.buildActivity(UpcomingPassListActivity::class.java, UpcomingPassListActivity.createIntent(app)).setup().get()
            val list = screen.findViewById<RecyclerView>(ViewIds.upcomingPassRecyclerView)
            waitFor { list.adapter!!.itemCount == 1 }
            // The booking is marked cancelled on the server only after the first load, so only a
            // real second request can remove it from the list.
            services.server.parkingBooking("pw-1001").addProperty("cancelled_at", "2026-12-19T08:00:00-05:00")
            // The layout's private mListener field is read reflectively and called directly. This
            // runs the refresh a pull-down would trigger without simulating a gesture.
            ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(
                screen.findViewById<SwipeRefreshLayout>(ViewIds.upcomingPassSwipeRefreshLayout), "mListener").onRefresh()
            waitFor { screen.findViewById<View>(ViewIds.upcomingPassEmptyText).visibility == View.VISIBLE }
            assertEquals(0, list.adapter!!.itemCount)
            assertEquals(emptyList<Throwable>(), failures)
        } finally {
            RxJavaPlugins.setErrorHandler(null)
        }
    }

    @Test
    fun anUpcomingPassShowsItsGarageTimesCodeHowToFindItAndPaymentAndCanBeCancelled() {
        val screen = Robolectric.buildActivity(UpcomingPassesActivity::class.java, UpcomingPassesActivity.createIntent(app, "pw-1001")).setup().get()
        val root = screen.window.decorView
        // The detail screen fills its views after the booking arrives, so an empty pass number
        // means it has not loaded yet.
        waitFor { text(root, ViewIds.parkingPassNumber).isNotEmpty() }
        assertEquals("Pass #pw-1001", text(root, ViewIds.parkingPassNumber))
        val spot = screen.findViewById<View>(ViewIds.bookingDetailsParkingSpotInfoView)
        assertEquals("Main Street Garage", text(spot, ViewIds2.parkingSpotInfoViewNameTextView))
        val times = screen.findViewById<View>(ViewIds.bookingDetailsParkingTimeView)
        assertEquals(local("2099-12-20T09:00:00-05:00", "at"), text(times, ViewIds2.arrivingDateTime))
        assertEquals(local("2099-12-20T17:00:00-05:00", "by"), text(times, ViewIds2.exitingDateTime))
        assertEquals("Enter from Main St; the garage is on the left.", text(root, ViewIds2.howToFindTextView))
        assertEquals(1, screen.findViewById<android.view.ViewGroup>(ViewIds2.thumbnails).childCount)
        assertEquals("Paid with Google Pay", text(root, ViewIds.paymentMethodDescription))
        assertEquals("Total $24.00", text(root, ViewIds.paymentMethodAmount))

        screen.findViewById<View>(ViewIds2.directionsButton).performClick()
        // On the pass screen, directions go by the URL-encoded garage name rather than the
        // coordinates the card uses.
        assertTrue(nextStarted(screen).dataString!!.contains("Main%20Street%20Garage"))

        screen.findViewById<View>(ViewIds2.cancelParkingPassButtonView).performClick()
        val cancel = nextStarted(screen)
        assertEquals(CancelParkingActivity::class.java.name, cancel.component!!.className)
        assertEquals("pw-1001", cancel.getStringExtra("BOOKING_ID"))
        // The cancel screen receives the booking id and a ready-made cancellation-deadline text
        // under these extra keys.
        assertTrue(cancel.getStringExtra("BOOKING_CANCEL_TIME")!!.startsWith("Free cancellation until Dec 20"))
    }

    @Test
    fun anActivePassShowsItsCodeAndPaymentWithoutSupportWhenThereIsNoSupportPhone() {
        val screen = Robolectric.buildActivity(ActivePassesActivity::class.java, ActivePassesActivity.createIntent(app, "pw-1001")).setup().get()
        val root = screen.window.decorView
        waitFor { text(root, ViewIds.parkingPassNumber).isNotEmpty() }
        assertEquals("Pass #pw-1001", text(root, ViewIds.parkingPassNumber))
        assertEquals("Total $24.00", text(root, ViewIds.paymentMethodAmount))
        // Per the test's premise, the booking has no support phone, so the call-support menu item
        // stays hidden.
        assertFalse(shadowOf(screen).optionsMenu.findItem(ViewIds2.call_support).isVisible)

        screen.findViewById<View>(ViewIds.parkingPassQrCode).performClick()
        val full = nextStarted(screen)
        assertEquals(QrCodeActivity::class.java.name, full.component!!.className)
    }
}
