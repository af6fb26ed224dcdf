/*
 * Drives the parking search map against local web services. An address result handed back from the
 * address-search screen starts a quote search. A quote set as selected fills the location card,
 * and that card's book button opens the booking page with a URL built for that quote and place.
 * Another test saves an amenity filter as chosen through the filters repository and waits for the
 * map's filtered quotes to shrink to the quote offering it. The address-search screen is also
 * checked on its own. A launch without the introduction flag opens the introduction and keeps the
 * search card hidden.
 */
package com.solbetor.mobile.parking

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.maps.model.LatLng
import com.solbetor.mobile.parking.details.parkingwebview.ParkingDetailsActivity
import com.solbetor.mobile.parking.introduction.ParkingIntroductionActivity
import com.solbetor.mobile.parking.search.SearchMapActivity
import com.solbetor.mobile.parking.search.SearchMapViewModel
import com.solbetor.mobile.parking.search.address.SearchAddressActivity
import com.solbetor.mobile.parking.search.filters.database.ParkingFiltersRepository
import com.solbetor.mobile.parking.search.map.ParkingSearchMapViewModel
import com.solbetor.mobile.parking.webservices.entities.ParkingFilter
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.LocalWebServices
import servers.waitFor
import unnamed.ViewIds
import unnamed.ViewIds2

/** The parking search map: an address's quotes from the parking service, a chosen quote's card opening its booking page. */
@RunWith(RobolectricTestRunner::class)
class SearchMapTest {
    @get:Rule
    val services = LocalWebServices()

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Writes the preference the search map reads to skip its introduction. commit is synchronous,
     * so the flag is stored before the activity is built. The introduction test leaves this out
     * and so sees the introduction.
     */
    private fun introductionSeen() = app.getSharedPreferences("data_manager", Context.MODE_PRIVATE).edit()
        .putBoolean("has_seen_parking_introduction", true).commit()

    private fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    /** The search screen, searching around the address the address search answered. */
    private fun searchAround(address: String, place: LatLng): SearchMapActivity {
        // Tapping the search bar must start the address search for a result. The test then answers
        // it directly with the extras the map reads: a LatLng under location_returned, the shown
        // text and a search type.
        val screen = Robolectric.buildActivity(SearchMapActivity::class.java, SearchMapActivity.createIntent(app)).setup().get()
        screen.findViewById<View>(ViewIds2.searchBar).performClick()
        val addressSearch = shadowOf(screen).nextStartedActivityForResult
        assertEquals(SearchAddressActivity::class.java.name, addressSearch.intent.component!!.className)
        shadowOf(screen).receiveResult(addressSearch.intent, Activity.RESULT_OK, Intent()
            .putExtra("location_returned", place).putExtra("search_text", address).putExtra("search_type", "ADDRESS"))
        // Advances the main looper's clock by one second, so work posted with a delay up to that
        // long runs before callers start polling for quotes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return screen
    }

    /**
     * ViewModelProvider on the same activity returns the instance the screen itself holds, so
     * filteredQuotes is the list the map shows.
     */
    private fun quotesOf(screen: SearchMapActivity) = ViewModelProvider(screen)[SearchMapViewModel::class.java].filteredQuotes

    @Test
    fun anAddressesQuotesShowAndAChosenOneOpensItsBookingPage() {
        introductionSeen()
        val screen = searchAround("100 Main St", LatLng(40.7128, -74.006))
        // The local service answers this place with two quotes, in this order. The 24.00 price and
        // 1.20 reward checked below are the first quote's values as the card formats them.
        waitFor { quotesOf(screen).value?.size == 2 }
        assertEquals(listOf("Main Street Garage", "Harbor Lot"), quotesOf(screen).value!!.map { it.title })
        assertEquals("100 Main St", text(screen, ViewIds2.searchBar))
        assertEquals("Today", text(screen, ViewIds2.startDate))

        // a pin tapped: its quote on the card
        ViewModelProvider(screen)[ParkingSearchMapViewModel::class.java].selectedQuote.value = quotesOf(screen).value!!.first()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, screen.findViewById<View>(ViewIds2.locationCard).visibility)
        assertEquals("Main Street Garage", text(screen, ViewIds.addressTitle))
        assertEquals("$24.00", text(screen, ViewIds.price))
        assertEquals("Earn $1.20 GasBack", text(screen, ViewIds.gasbackAmount))

        // Draining every recorded start, not just one, leaves the queue empty, so the wait below
        // can only be satisfied by the booking screen's start.
        while (shadowOf(screen).nextStartedActivity != null) Unit // the address search, answered above
        screen.findViewById<View>(ViewIds.bookThisSpotButton).performClick()
        waitFor { shadowOf(screen).peekNextStartedActivity() != null }
        val booking = shadowOf(screen).nextStartedActivity
        assertEquals(ParkingDetailsActivity::class.java.name, booking.component!!.className)
        // The URL joins the quote id with the searched latitude and longitude. The map must
        // therefore carry the place from the address result all the way to booking.
        assertEquals("https://parking.example.test/book?quote=q-101&destination-latitude=40.7128&destination-longitude=-74.006",
            booking.getStringExtra("booking_url"))
    }

    @Test
    fun theServicesAmenitiesBecomeFiltersAndAChosenOneKeepsOnlyTheQuotesOfferingIt() {
        introductionSeen()
        val screen = searchAround("9 Water St", LatLng(40.7075, -74.0113))
        waitFor { quotesOf(screen).value?.size == 2 }
        // A second repository instance reads the same stored filters. observeForever keeps the
        // LiveData active so its value gets loaded without a lifecycle owner.
        val filters = ParkingFiltersRepository(app).getFilters().apply { observeForever {} }
        waitFor { filters.value?.size == 2 }
        assertEquals(listOf(ParkingFilter("covered", "Covered", "Amenities", false), ParkingFilter("valet", "Valet", "Amenities", false)),
            filters.value)

        // Saving covered as selected, on an IO thread and blocking until done, is the change the
        // map reacts to. Its filtered list then drops Harbor Lot, leaving only Main Street Garage.
        ParkingFiltersRepository(app).saveFilter(ParkingFilter("covered", "Covered", "Amenities", true))
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).blockingAwait()
        waitFor { quotesOf(screen).value?.map { it.title } == listOf("Main Street Garage") }
    }

    @Test
    fun typedTextBringsTheAddressSearchsPlacesAndAChosenOneIsAnswered() {
        val search = Robolectric.buildActivity(SearchAddressActivity::class.java, SearchAddressActivity.createIntent(app)).setup().get()
        search.findViewById<android.widget.EditText>(ViewIds2.addressSearchEditText).setText("main")
        val rows = search.findViewById<androidx.recyclerview.widget.RecyclerView>(ViewIds2.searchResultRecyclerView)
        waitFor { rows.adapter!!.itemCount == 1 }
        // A RecyclerView creates no child views until it is measured and laid out, so this step
        // makes row 0 exist before getChildAt(0) is clicked.
        rows.measure(0, 0)
        rows.layout(0, 0, 1080, 1920)
        rows.getChildAt(0).performClick()
        waitFor { search.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(search).resultCode)
        // The chosen place comes back as a parcelable LatLng under the same key that searchAround
        // hands to the map.
        assertEquals(LatLng(40.7128, -74.006), shadowOf(search).resultIntent.getParcelableExtra<LatLng>("location_returned"))
    }

    @Test
    fun theFirstSearchShowsTheParkingIntroduction() {
        val screen = Robolectric.buildActivity(SearchMapActivity::class.java, SearchMapActivity.createIntent(app)).setup().get()
        // Without the introduction flag, the map's first start is the introduction screen, and the
        // search card is not shown.
        assertEquals(ParkingIntroductionActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.findViewById<View>(ViewIds2.searchCard).visibility != View.VISIBLE)
    }
}
