/*
 * Tests HomeHeaderView with a listener that records callbacks. update() takes the favourites set
 * earlier, shows the best price and reports ready, after which the car lap ends with "driven".
 * Without a price, the header reports a timeout after 5 seconds. release() stops both that timeout
 * and any later update from calling the listener.
 */
package gbis.gbandroid.ui.home

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import com.google.gson.Gson
import com.solbetor.mobile.common.entities.GPSLocation
import com.solbetor.mobile.common.entities.Station
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import gbis.gbandroid.ui.home.button.HomeHeaderView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The older home screen's header: the best price of the member's favourites, the drive off, its timeout and release. */
@RunWith(RobolectricTestRunner::class)
class HomeHeaderViewTest {
    private val events = mutableListOf<String>()
    private val listener = object : HomeHeaderView.HeaderListener {
        override fun onDrivingComplete() { events += "driven" }
        override fun onHeaderReady() { events += "ready" }
        override fun onOffScreenDone() { events += "off" }
        override fun onPermissionNeeded() { events += "permission" }
        override fun onTapHandled() { events += "tap" }
        override fun onTimeout() { events += "timeout" }
    }

    /**
     * Builds a station whose single fuel product has one price of the given amount, at a fixed
     * location.
     */
    private fun station(id: Int, regular: Double) = Station(Gson().fromJson(
        """{"Id":$id,"Info":{"Name":"S$id","Country":"CA","Lat":43.65,"Lng":-79.35},"FuelProducts":[
        {"Id":1,"FuelGroupId":1,"Prices":[{"Amount":$regular,"PriceTypeId":1,"FuelGroupId":1}]}]}""",
        WsStation::class.java), GPSLocation(43.65, -79.35))

    private fun header(): HomeHeaderView {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val header = HomeHeaderView(activity)
        activity.setContentView(FrameLayout(activity).apply { addView(header) })
        header.setListener(listener)
        return header
    }

    @Test
    fun anUpdateShowsTheBestPriceOfTheFavouritesThenTheCarDrivesOff() {
        val header = header()
        // Of 158.9, 151.9 and 0.0, the label shows 151.9, so the zero price is not taken as the
        // best.
        header.setFavorites(listOf(station(1, 158.9), station(2, 151.9), station(3, 0.0)))
        header.update()
        assertEquals("Best price in your area: \$151.9", header.homeAnimatedButton.bestPriceTextView.text.toString())
        assertEquals(listOf("ready"), events)

        // the car ends its lap; the circle becomes the price button
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300))
        // A lap of 1300 ms ends the drive, and "driven" follows "ready".
        assertEquals(listOf("ready", "driven"), events)
        // no timeout once the price is there
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals(false, events.contains("timeout"))
    }

    @Test
    fun clearedFavouritesLeaveNoPriceYetTheHeaderIsReady() {
        val header = header()
        header.setFavorites(listOf(station(1, 158.9)))
        // Passing null clears the earlier list. update then leaves the label empty but still
        // reports ready.
        header.setFavorites(null)
        header.update()
        assertEquals("", header.homeAnimatedButton.bestPriceTextView.text.toString())
        assertEquals(listOf("ready"), events)
    }

    @Test
    fun withoutAPriceTheHeaderTimesOutUnlessItWasReleased() {
        header()
        // With no update at all, the timeout fires once within 5 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(listOf("timeout"), events)

        // Both headers use the same listener, so the list is cleared before the second check.
        events.clear()
        val released = header()
        // Released before its timeout, the header stays silent through six seconds and through a
        // later update.
        released.release()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        released.update()
        assertEquals(listOf<String>(), events)
    }
}
